/*
 * Enemy turned 180 degrees with a y speed of -0.025 that flags itself for removal once it is more
 * than half its height below zero.
 */
package fi.obrebex.tamk.grocerydash.enemy;

import com.badlogic.gdx.graphics.Texture;

public class Shopper extends Enemy {
    public Shopper(Texture texture) {
        super(texture, 12, 1, 0.75f);
        setRotation(180);
        setSpeedY(-0.025f);
        setSpawnDistance(2);
    }

    @Override
    public void update() {
        super.update();

        if (getPosY() < -getHeight()/2)
            markedForRemoval = true;
    }

    @Override
    public void disposeAll() {}
}
