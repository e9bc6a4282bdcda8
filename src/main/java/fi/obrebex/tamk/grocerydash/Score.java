package fi.obrebex.tamk.grocerydash;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * This class handles the score the player has.
 */
public class Score implements Pausable {

    private float waste;
    private float score;
    private long timerStartTime;
    private long pauseStartTime;
    private float time;
    private boolean timerEnabled;
    private boolean paused;

    /**
     * Creates a score object.
     */
    public Score() {
        score = 0f;
        timerStartTime = 0;
        time = 0f;
        timerEnabled = false;
    }

    /**
     * Adds the buyable objects score value to the total score.
     * @param buyable The Buyable object has a getScore method
     */
    public void addScore(Buyable buyable) {
        score += buyable.getScore();
    }

    /**
     * Adds or subtracts an arbitrary amount of points from the total score.
     *
     * @param amount Amount of points to add (positive value) or remove (negative value) to/from the score.
     */
    public void addScore(float amount) {
        score += amount;
    }

    /**
     * Adds the buyable objects waste value to the total waste.
     *
     * @param buyable The Buyable object whose waste is added
     */
    public void addWaste(Buyable buyable) {
        waste += buyable.getWaste();
    }

    public float getWaste() {
        return waste;
    }

    /**
     * Returns the current score value.
     *
     * @return The current score value.
     */
    public float getScore() {
        return score;
    }

    /**
     * Gets the time bonus points, which decrease the longer the timer has run.
     *
     * @return The time bonus points, never below zero.
     */
    public float getTimeBonus() {
        // The bonus starts at 1000 and loses 7 points per second, rounded up. At 60 s it is 580,
        // and from about 143 s it is 0.
        float bonus = MathUtils.ceil(1000f - (getTime() * 7f));
        if (bonus > 0f) {
            return bonus;
        }
        return 0f;
    }

    /**
     * Starts or stops the timer that times how fast the player gets their groceries. Timer can be restarted.
     *
     * @param newState true = starts timer, false = stops timer
     */
    public void timeCounter(boolean newState) {
        if (newState) { //start the timer
            // Restarting discards any earlier elapsed time and pause.
            timerStartTime = TimeUtils.millis();
            paused = false;
            timerEnabled = true;
        } else { //stop the timer
            // The running time must be read before disabling, since getTime returns the frozen
            // value afterwards.
            time = getTime();
            timerEnabled = false;
        }
    }

    /**
     * Gets the currently saved time in seconds.
     * Will return the frozen time after the timer has been stopped.
     *
     * @return time in seconds.
     */
    public float getTime() {
        if (timerEnabled) {
            // While paused, elapsed time is frozen at the moment of the pause.
            return ((paused ? pauseStartTime - timerStartTime : TimeUtils.timeSinceMillis(timerStartTime)) / 1000f);
        }
        return time;
    }

    /**
     * Pauses this objects timer.
     */
    @Override
    public void pause() {
        // Pausing an idle timer does nothing, which is why resume also acts only when enabled.
        if (timerEnabled) {
            paused = true;
            pauseStartTime = TimeUtils.millis();
        }
    }

    /**
     * Resumes this objects timer.
     */
    @Override
    public void resume() {
        if (timerEnabled) {
            paused = false;
            // Shifting the start by the pause length excludes the pause. If the timer started at 0
            // s, paused at 10 s and resumed at 15 s, the start moves to 5 s, so 20 s reads as 15
            // s.
            timerStartTime += TimeUtils.timeSinceMillis(pauseStartTime);
        }
    }
}
