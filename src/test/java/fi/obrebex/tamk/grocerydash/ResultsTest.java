package fi.obrebex.tamk.grocerydash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Phone;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    /** The results of a level with this many points and kilograms of waste. */
    private static Results results(int level, float points, float waste) {
        // The level number is set before Results is built, because the multiplier and the
        // preference flag checked below both follow it.
        MainMenu.levelToPlay = level;
        Score score = new Score();
        score.addScore(points);
        // This Buyable gives no score and only waste, so the Score holds exactly the given points
        // and kilograms.
        score.addWaste(new Buyable() {
            public void collect() { }
            public float getScore() { return 0; }
            public float getWaste() { return waste; }
        });
        GroceryDashPrototype game = Play.game();
        return new Results(game, Play.field(game, "batch"), Play.field(game, "soundsAndMusic"), score);
    }

    /**
     * The tier is the path of the texture that foodWasteActor draws, read from its private text
     * field.
     */
    private static String wasteTier(Results results) {
        return Play.field(Play.field(results, "foodWasteActor"), "text").toString();
    }

    @Test
    public void finishingALevelShowsItsScoreAndWasteAndUnlocksTheNext() {
        Phone phone = Play.toMenu();
        MainGame game = Play.startLevel(phone, "MainMenu2D/MM-YooMarket.png");
        Score score = Play.field(game, "score");
        Results results = Play.finishLevel(phone, game);
        for (String shown : new String[] {"Results/Sun.png", "Results/Score.png", "Results/SubmitScore.png", "UI/GD-MainMenu_S.png"}) {
            assertTrue(shown, Play.shows(phone, shown));
        }
        // The player score is the points plus the time bonus, both cut to whole numbers.
        assertEquals((int) (score.getScore() + score.getTimeBonus()), (int) Play.field(results, "playerScore"));
        // The first line reads 0 points, since the level ends without collecting anything; then
        // come the bonus, the 1.0x multiplier of level 1, a blank line and the total.
        assertEquals("0\n" + (int) score.getTimeBonus() + "\n1.0x\n\n" + (int) score.getTimeBonus(), Play.field(results, "scoreNumbers"));
        assertTrue(GroceryDashPrototype.prefs.getBoolean("easy"));

        phone.tapOn("UI/GD-MainMenu_S.png");
        Play.waitFor(phone, "MainMenu2D/MM-Start.png");
        phone.tapOn("MainMenu2D/MM-Start.png");
        Play.waitFor(phone, "MainMenu2D/MM-SMOL.png");
        assertFalse(Play.shows(phone, "MainMenu2D/MM-Mumbo.png"));
    }

    @Test
    public void harderLevelsMultiplyTheScoreAndOnlyMediumUnlocksHard() {
        Phone.start();
        // Level 2 gives (800 + 1000) * 1.25 = 2250, the 1000 being the full bonus of a timer left
        // at 0 seconds; level 3 gives (-300 + 1000) * 1.5 = 1050, so negative points are not
        // clamped.
        assertEquals((int) ((800 + 1000) * 1.25f), (int) Play.field(results(2, 800, 0), "playerScore"));
        assertTrue(GroceryDashPrototype.prefs.getBoolean("medium"));
        assertFalse(GroceryDashPrototype.prefs.getBoolean("easy"));
        assertEquals((int) ((-300 + 1000) * 1.5f), (int) Play.field(results(3, -300, 0), "playerScore"));
    }

    @Test
    public void wasteTiersAreSunThenGarbageOneToThree() {
        Phone.start();
        // English is forced so that the yourFoodWaste text can be compared word for word.
        Play.game().inEnglish = true;
        assertEquals("Results/Sun.png", wasteTier(results(1, 0, 0)));
        Results one = results(1, 0, 1f);
        assertEquals("Results/Garbage1.png", wasteTier(one));
        // The yearly figure is the weekly one times 52: 1.00 kg gives 52 kg.
        assertEquals("Weekly food waste: 1.00 kg\nYearly food waste: 52 kg\n\"Not too shabby!\"", Play.field(one, "yourFoodWaste"));
        assertEquals("Results/Garbage2.png", wasteTier(results(1, 0, 3f)));
        // 3 kg still shows tier 2 while 3.01 kg shows tier 3, so the tier 2 bound is inclusive.
        assertEquals("Results/Garbage3.png", wasteTier(results(1, 0, 3.01f)));
    }
}
