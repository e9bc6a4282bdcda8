/*
 * Enemy with a positive y speed and a spawn distance of -12 that shows a pulsing danger sign until
 * its y position passes zero. update sets the pulse scale and the warning flag that draw reads,
 * and it flags the skater for removal once its lower edge passes the viewport height.
 */
package fi.obrebex.tamk.grocerydash.enemy;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.obrebex.tamk.grocerydash.GroceryDashPrototype;
import fi.obrebex.tamk.grocerydash.MainGame;

public class Skater extends Enemy {
    /**
     * Static, so every Skater shares one sign texture, and each new Skater disposes and reloads
     * it.
     */
    private static Texture warningText;
    private float warningSize = 0.75f;
    private float warningScale = 1, warningMaxScale = 1.1f, warningScaleRate = 0.005f;
    private boolean displayWarning;

    public Skater(Texture texture) {
        super(texture, 12, 1, 1);
        if (warningText != null) warningText.dispose();
        warningText = new Texture("UI/GD-Danger.png");
        setSpeedY(0.04f);
        setSpawnDistance(-12);
        displayWarning = true;
        getAnimation().setFrameDuration(1f / 30f);
    }

    @Override
    public void update() {
        super.update();
        // Pulse the warning sign between 1/max and max scale
        if (warningScale >= warningMaxScale || warningScale <= 1f / warningMaxScale)
            warningScaleRate = -warningScaleRate;
        // Starting from 1 and moving 0.005 per update, the scale reaches the 1.1 bound after about
        // 20 updates, and then the rate flips.
        warningScale += warningScaleRate;
        if (displayWarning && getPosY() > 0) {
            displayWarning = false;
        }

        if (getPosY() - getHeight()/2 > GroceryDashPrototype.VIEWPORT_HEIGHT)
            markedForRemoval = true;
    }

    @Override
    public void draw(SpriteBatch batch) {
        super.draw(batch);

        // Centres the sign on the skater's x at a fixed height of half the sign's pixel height
        // divided by MainGame.scale, and sizes it relative to the skater through getTextWidth and
        // getTextHeight.
        if (displayWarning)
            batch.draw(warningText,
                    getPosX() - (warningText.getWidth() * warningScale * warningSize) / MainGame.scale / 2,
                    warningText.getHeight() / MainGame.scale / 2,
                    getWidth() * ((float) warningText.getWidth() / getTextWidth()) * warningScale * warningSize,
                    getHeight() * ((float) warningText.getHeight() / getTextHeight()) * warningScale * warningSize);
    }

    @Override
    public void disposeAll() {}
}
