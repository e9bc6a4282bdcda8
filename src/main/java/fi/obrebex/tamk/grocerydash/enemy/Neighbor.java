package fi.obrebex.tamk.grocerydash.enemy;

import com.badlogic.gdx.graphics.Texture;

import fi.obrebex.tamk.grocerydash.Player;

/**
 * Enemy that follows the player's lane until it gets close to the player
 */
public class Neighbor extends Enemy {
    private Player player;
    private float speedX, curLanePos;

    public Neighbor(Texture tex, Player p) {
        super(tex, 12, 1, 0.75f);
        this.setSpeedY(-0.008f);
        // Frames last twice as long as the 1/60 s default.
        this.getAnimation().setFrameDuration(1f / 30f);

        this.setRotation(180f);
        this.setSpawnDistance(4f);

        this.player = p;
        this.speedX = 3f;
    }

    @Override
    public void update() {
        super.update();

        float x = player.getPosX(), y = player.getPosY();
        // Follow the player until about two Neighbors away, then keep to the last recorded lane
        if(this.getPosY() - this.getHeight()/2 - (y + this.getHeight()/2) > this.getHeight() * 2) {
            curLanePos = player.getCurrentLanePos();
            // Speed grows with the offset, e.g. 0.5 units away gives 1.5 units per second.
            this.getBody().setLinearVelocity((x - this.getPosX()) * speedX,  0f);
        } else {
            this.getBody().setLinearVelocity((curLanePos - this.getPosX()) * speedX,  0f);
        }

        // Face moving direction
        this.setRotation(this.getBody().getLinearVelocity().x + 180f);

        if(getPosY() < -this.getHeight()/2) {
            this.markedForRemoval = true;
        }
    }

    @Override
    public void disposeAll() {
        // Nothing to do here
    }
}
