/*
 * Tests Score's timer in two ways. The time bonus is checked against elapsed seconds written
 * straight into the private time field by reflection. Pause, resume and stop are checked with real
 * sleeps.
 */
package fi.obrebex.tamk.grocerydash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class ScoreTest {

    private static Score stoppedAt(float seconds) throws Exception {
        Score score = new Score();
        Field time = Score.class.getDeclaredField("time");
        time.setAccessible(true);
        time.set(score, seconds);
        return score;
    }

    @Test
    public void theTimeBonusLosesSevenPointsASecondDownToZero() throws Exception {
        // The bonus is 1000 less 7 a second: 60 s gives 580, and 0.9 s gives 994 rather than
        // 993.7, a whole number; 200 s would go below zero and stays at 0.
        assertEquals(1000f, stoppedAt(0).getTimeBonus(), 0f);
        assertEquals(580f, stoppedAt(60).getTimeBonus(), 0f);
        assertEquals(994f, stoppedAt(0.9f).getTimeBonus(), 0f);
        assertEquals(0f, stoppedAt(200).getTimeBonus(), 0f);
    }

    @Test
    public void aPauseIsLeftOutOfTheTimeAndStoppingFreezesIt() throws Exception {
        Score score = new Score();
        score.timeCounter(true);
        Thread.sleep(200);
        score.pause();
        float paused = score.getTime();
        Thread.sleep(400);
        assertEquals(paused, score.getTime(), 0f);
        score.resume();
        Thread.sleep(200);
        score.timeCounter(false);
        float stopped = score.getTime();
        // The window allows for sleeps that overshoot: the 200 ms after resume must count, and the
        // 400 ms pause must not.
        assertTrue(stopped + " after " + paused, stopped >= paused + 0.19f && stopped < paused + 0.35f);
        Thread.sleep(200);
        assertEquals(stopped, score.getTime(), 0f);
    }
}
