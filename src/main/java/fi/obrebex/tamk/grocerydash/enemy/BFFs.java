package fi.obrebex.tamk.grocerydash.enemy;

import com.badlogic.gdx.graphics.Texture;

/**
 * Walking enemy that occupies two lanes
 */
public class BFFs extends Enemy {
    public BFFs(Texture tex) {
        super(tex, 12, 1, 0.75f);
        setSpeedY(-0.0125f);
        // The spawner only picks this when the chosen lane plus one neighbour on a single side are
        // free.
        setLaneSpace(2);
        setSpawnDistance(4f);
    }

    @Override
    public void update() {
        super.update();
        // Removed once it has gone half its height below y = 0.
        if(getPosY() < -this.getHeight()/2) {
            this.markedForRemoval = true;
        }
    }

    @Override
    public void disposeAll() {
        // Nothing to do here since every BFFs object uses the same texture
    }
}
