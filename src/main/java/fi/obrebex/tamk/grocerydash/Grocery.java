package fi.obrebex.tamk.grocerydash;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.JsonValue;

/** A grocery object in a game. Grocery is Buyable.
 */
public class Grocery extends GameObject implements Buyable {

    /** Determines if this grocery is on discount. */
    private boolean discounted;

    /** Determines the size of the object, can grow and shrink. */
    private float scale = 1;

    /** When the object grows bigger the size is capped with maxScale, value 1
     *  meaning that the object stays the same size, lower value making it smaller
     *  and vice versa. */
    private float maxScale = 1.1f;

    /** scaleRate determines the rate of scaling */
    private float scaleRate = 0.005f;

    /** Json file containing grocery properties. */
    private JsonValue properties;

    /** Texture asset of the discount label. */
    private static Texture discountText;

    /** Grocery object waste amount. Fetched from Json file. */
    private float waste;

    /** Grocery object score. Higher when the grocery is discounted. */
    private float score;

    /** Grocery object constructor.
     *
     *      @param properties A JsonValue object containing Grocery properties.
     *      @param atlas TextureAtlas used for retrieving Grocery texture.
     *      @param posX x-position of the object.
     *      @param posY y-position of the object.
     *      @param isDiscounted Whether this grocery is on discount.
     */
    public Grocery(JsonValue properties, TextureAtlas atlas, float posX, float posY, boolean isDiscounted) {
        // Call super constructor with desired (changeable) parameters
        super(atlas.findRegion(properties.getString("texture")), posX, posY, 0.75f);

        this.properties = properties;

        waste = properties.getFloat("waste");

        // Regular groceries score 100 and discounted ones 150.
        score = 100;

        discounted = isDiscounted;

        if(discounted) {
            // This static label texture is shared by all groceries and set whenever a discounted
            // one is created; the one it replaces is disposed.
            if (discountText != null) discountText.dispose();
            discountText = new Texture("Items/DiscountCard.png");

            score = 150;
        }
    }

    public JsonValue getProperties() {
        return properties;
    }

    /** What happens when the player collects the object.
     * Gets rid of the textures. */
    @Override
    public void collect() {
        // Grocery is built from a TextureRegion, so disposeAll leaves the shared texture alone.
        disposeAll();
    }

    /** Returns the score of this object. */
    @Override
    public float getScore() {
        return score;
    }

    /** Returns the worst-case scenario waste of this food item.
     * Technically the ingredients should not exceed this amount. */
    @Override
    public float getWaste() {
        return waste;
    }

    /** Animates the scale of the object by growing and shrinking it.*/
    @Override
    public void update() {
        // The scale pulses between 1/1.1 (about 0.909) and 1.1 in steps of 0.005 per frame, about
        // 38 frames each way. Only the drawn size changes; the hitbox stays as built.
        if(scale >= maxScale || scale <= 1/maxScale) {
            scaleRate = -scaleRate;
        }
        scale+=(scaleRate);
        setScale(scale);
    }

    /** Draws the Grocery object.*/
    @Override
    public void draw(SpriteBatch batch) {
        super.draw(batch);

        // Handle drawing discount label
        if(discounted) {
            // The label uses the same corner, origin and rotation as the item. Its size is the
            // label-to-region pixel ratio times the item's drawn size, enlarged by 1.25.
            batch.draw(discountText, getPosX() - (getWidth() / 2), getPosY() - (getHeight() / 2), //posx and posy are always in the middle of object
                    getWidth() / 2, getHeight() / 2, //origin (for rotation) always in the middle of object
                    getWidth() * ((float) discountText.getWidth() / getTextWidth()) * 1.25f, getHeight() * ((float) discountText.getHeight() / getTextHeight()) * 1.25f, 1.0f, 1.0f, getRotation(),
                    0, 0,
                    discountText.getWidth(), discountText.getHeight(),
                    false, false);
        }
    }
}
