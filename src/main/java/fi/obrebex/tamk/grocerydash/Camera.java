package fi.obrebex.tamk.grocerydash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;

/** Extended class of OrthographicCamera that enables animations.
 */
public class Camera extends OrthographicCamera {

    // Variables for a camera shake and its timer
    private boolean shake, useShakeTimer;
    private float shakeX, shakeY;
    private float shakeTimer;

    /** Create an ortographic camera with an instance of libgdx Orthographic camera
     *  constructor and default parameters.
     *
     *  @param width The width of the new camera.
     *  @param height The height of the new camera.
     */
    public Camera(float width, float height) {
        setToOrtho(false, width, height);
    }

    /** Update the camera by adding a random shake effect and updating its
     *  shake timer, if applicable. Call super class's update() when method is done.
     *
     */
    @Override
    public void update() {
        if(shake) {
            // Each update adds a new random offset of up to 0.25 units on x and y to the position.
            shakeX = MathUtils.random(-0.25f, 0.25f);
            shakeY = MathUtils.random(-0.25f, 0.25f);
            position.add(shakeX, shakeY, 0);
            // The timer counts down by frame time, and shaking stops on the first update after it
            // reaches zero. Shaking started with startShake alone runs until stopShake is called.
            if(shakeTimer <= 0 && useShakeTimer) stopShake();
            else shakeTimer -= Gdx.graphics.getDeltaTime();
        }
        super.update();
    }

    /** Start shaking the camera. If the camera is already shaking this method
     *  does nothing.
     *
     */
    public void startShake() {
        if(!shake) {
            shake = true;
        }
    }

    /** Stop shaking the camera, reset shake's timers. If the camera is not shaking,
     *  this method does nothing.
     *
     */
    public void stopShake() {
        if(shake) {
            shake = false;
            shakeTimer = 0;
            useShakeTimer = false;
        }
    }

    /** Shake the camera for a set interval. Set a new shakeTimer and start a shaking
     *  effect.
     *
     *      @param seconds How many seconds to shake for.
     */
    public void shakeForSeconds(float seconds) {
        startShake();
        // Calling this while already shaking replaces the remaining time instead of adding to it.
        shakeTimer = seconds;
        useShakeTimer = true;
    }
}
