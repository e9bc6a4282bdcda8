/*
 * Enemy in the Fruit & Veggies division that loads its own texture from a path and flags itself
 * for removal once it is half its height below zero.
 */
package fi.obrebex.tamk.grocerydash.enemy;

import com.badlogic.gdx.graphics.Texture;

public class Scale extends Enemy {
    public Scale(String path) {
        super(new Texture(path), 1, 1, 1);
        setDivision("Fruit & Veggies Section");
        setSpawnDistance(6);
    }

    @Override
    public void update() {
        super.update();

        if (getPosY() < -getHeight()/2)
            markedForRemoval = true;
    }
}
