package fi.obrebex.tamk.grocerydash;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Interface that provides a standard draw method for all drawable objects to use.
 */
public interface Renderable {

    /**
     * Draws whatever this actor is supposed to contain.
     * @param batch Batch to draw the object on.
     */
    void draw(SpriteBatch batch);
}
