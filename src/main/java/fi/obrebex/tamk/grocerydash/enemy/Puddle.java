/*
 * Enemy that makes a touching player slip while it is active, and flags itself for removal once it
 * drops more than half its height below zero.
 */
package fi.obrebex.tamk.grocerydash.enemy;

import com.badlogic.gdx.graphics.Texture;

import fi.obrebex.tamk.grocerydash.Player;

public class Puddle extends Enemy {
    public Puddle(Texture texture) {
        super(texture, 1, 1, 0.75f);
        setSpawnDistance(6);
    }

    @Override
    public void update() {
        super.update();

        if (getPosY() < -getHeight()/2)
            markedForRemoval = true;
    }

    @Override
    public void playerHit(Player player) {
        if (isActive())
            player.slip();
    }

    /**
     * Does nothing, so this enemy leaves the texture given to its constructor undisposed.
     */
    @Override
    public void disposeAll() {}
}
