/*
 * A two-lane obstacle, with its own texture loaded from skinPath, that EnemySpawner only picks
 * while the current shopping-list division equals the name set here.
 */
package fi.obrebex.tamk.grocerydash.enemy;

import com.badlogic.gdx.graphics.Texture;

/**
 * Obstacle item that should only exist in fruit & veggies section
 */
public class FruitRack extends Enemy {
    public FruitRack(String skinPath) {
        super(new Texture(skinPath), 1, 1, 0.75f);
        this.setDivision("Fruit & Veggies Section");
        this.setSpawnDistance(6f);
        this.setLaneSpace(2);
    }

    @Override
    public void update() {
        super.update();
        // The centre sits half a height below zero only once the whole sprite is off-screen;
        // EnemySpawner.draw then returns its lanes and removes it.
        if(getPosY() < -this.getHeight()/2) {
            this.markedForRemoval = true;
        }
    }
}
