package fi.obrebex.tamk.grocerydash;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Extended actor class. An actor always positioned in the center of the screen with
 *  its current scaleFactor (scale) taken into consideration besides just setting it
 *  in the actual center of the screen.
 */
public class GDActor extends Actor {
    private Texture text; // Texture of this actor

    /** GDActor constructor.
      *
      *      @param text Texture of this actor.
      *      @param offsetX How much right the actor is offset from the center of the screen.
      *      @param offsetY How much up the actor is offset from the center of the screen.
      */
    public GDActor(Texture text, float offsetX, float offsetY) {
        super();
        this.text = text;
        // 100 texture pixels make one world unit, so a 200 x 50 texture becomes 2 x 0.5.
        setWidth(text.getWidth() / 100f);
        setHeight(text.getHeight() / 100f);
        setBounds(0, 0, getWidth(), getHeight());
        // This centres the actor on (2, 4) plus the offset. For example, width 2 gives x = 1 +
        // offsetX.
        setPosition(2 - getWidth() / 2 + offsetX, 4 - getHeight() / 2 + offsetY);
    }

    /** Draw this actor texture witch current posX, posY, width and height.
     *
     *  @param batch The current spritebatch object.
     *  @param parentAlpha set to a float between 0 and 1 that represents how well you can see through an object from 0 to 1
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(text, getX(), getY(), getWidth(), getHeight());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    /** Change texture of this actor. Used to change text of a label, for example.
     *
     *      @param text The new texture of this actor.
     */
    public void setText(Texture text) {
        // Width and height are not recomputed, so the new texture is drawn into the old bounds.
        // The replaced texture belongs to this actor alone and is disposed.
        dispose();
        this.text = text;
    }

    /** Disposes the texture of this actor. */
    public void dispose() {
        text.dispose();
    }
}
