/*
 * Slides a sign image in from the left edge to the horizontal centre near the top of the screen,
 * holds it there, then slides it off to the right. Each phase is timed inside draw by subtracting
 * the frame delta, so the animation only advances while draw is called and not paused. While
 * paused the sign is still drawn at its last position.
 */
package fi.obrebex.tamk.grocerydash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class InfoSign implements Renderable, Pausable {
    
    private Texture texture;
    private float size, wRatio, width, height, x, y, displayTime, displayEntryTime, displayExitTime;
    private boolean displaying, paused;
    
    public InfoSign(Texture texture, float size) {
        this.texture = texture;
        this.size = size;
        wRatio = (float)texture.getWidth()/texture.getHeight();
    }
    
    /**
     * Restarts the sequence with a one-second entry, the given hold time in seconds, and a
     * one-second exit.
     */
    public void display(float displayTime) {
        displaying = true;
        this.displayTime = displayTime;
        displayEntryTime = 1;
        displayExitTime = 1;
    }
    
    @Override
    public void draw(SpriteBatch batch) {
        if (displaying) {
            // Size and position are recomputed every frame from the screen size, so a resize takes
            // effect immediately; height is a quarter of the screen height times size.
            height = Gdx.graphics.getHeight()/4f*size;
            width = height*wRatio;
            y = Gdx.graphics.getHeight() - height*2;
            float entryX = -width;
            float exitX = Gdx.graphics.getWidth()/2f - width/2;
            if (!paused) {
                if (displayEntryTime > 0 ) {
                    // The factor is t squared with t falling from 1 to 0, so the sign moves fast
                    // and then slows; at t = 0.5 it has covered three quarters of the path from
                    // -width to the centre.
                    x = exitX - (exitX - entryX) * (displayEntryTime * displayEntryTime);
                    displayEntryTime -= Gdx.graphics.getDeltaTime();
                } else if (displayTime > 0) {
                    displayTime -= Gdx.graphics.getDeltaTime();
                } else {
                    if (displayExitTime > 0) {
                        // Linear path: at 1 the sign is centred, at 0 its left edge is at the
                        // screen's right edge.
                        x = Gdx.graphics.getWidth() - (Gdx.graphics.getWidth() - exitX)* displayExitTime;
                        displayExitTime -= Gdx.graphics.getDeltaTime();
                    } else {
                        displaying = false;
                    }
                }
            }
            batch.draw(texture, x, y, width, height);
        }
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }
    
    public void dispose() {
        
    }
}
