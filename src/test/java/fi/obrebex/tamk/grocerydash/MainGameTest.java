/*
 * Drives whole levels through the Phone and Play helpers. The first test checks that the level
 * select shows only the levels unlocked in prefs, and that picking one builds its store and starts
 * its music. The second steers the player through a Mumbo level until the results screen, checking
 * lane changes, mirrored floor drawing, score steps and section signs along the way. The third
 * checks that pause freezes time and scrolling, that the audio toggles work while paused, and that
 * leaving through the main menu gives the next level a fresh state.
 */
package fi.obrebex.tamk.grocerydash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Phone;

@RunWith(RobolectricTestRunner.class)
public class MainGameTest {

    @Test
    public void theLevelSelectShowsUnlockedLevelsAndStartsTheChosenOne() {
        Phone phone = Play.toMenu();
        phone.tapOn("MainMenu2D/MM-Start.png");
        Play.waitFor(phone, "MainMenu2D/MM-YooMarket.png");
        // With no prefs set, only YooMarket is offered. Easy unlocks SMOL and medium unlocks
        // Mumbo.
        assertFalse(Play.shows(phone, "MainMenu2D/MM-SMOL.png"));
        assertFalse(Play.shows(phone, "MainMenu2D/MM-Mumbo.png"));
        phone.tapOn("MainMenu2D/GD-BackArrow.png");
        assertTrue(Play.shows(phone, "MainMenu2D/MM-Start.png"));

        GroceryDashPrototype.prefs.putBoolean("easy", true).flush();
        phone.tapOn("MainMenu2D/MM-Start.png");
        Play.waitFor(phone, "MainMenu2D/MM-SMOL.png");
        assertFalse(Play.shows(phone, "MainMenu2D/MM-Mumbo.png"));
        phone.tapOn("MainMenu2D/GD-BackArrow.png");

        GroceryDashPrototype.prefs.putBoolean("medium", true).flush();
        MainGame game = Play.startLevel(phone, "MainMenu2D/MM-Mumbo.png");
        Store store = Play.field(game, "siwa");
        assertEquals(5, store.getLaneAmount());
        assertEquals("Stores/mumbo.atlas", store.getProperties().getString("atlas"));
        assertTrue(Play.<Music>field(Play.field(Play.game(), "soundsAndMusic"), "levelMusic").isPlaying());
    }

    @Test
    public void aLevelScrollsChangesLanesAndPlaysThroughItsSectionsToTheResults() {
        Phone phone = Play.toMenu();
        GroceryDashPrototype.prefs.putBoolean("easy", true).putBoolean("medium", true).flush();
        MainGame game = Play.startLevel(phone, "MainMenu2D/MM-Mumbo.png");
        Player player = Play.field(game, "player");
        Store store = Play.field(game, "siwa");
        Score score = Play.field(game, "score");
        ShoppingList list = Play.field(game, "shoppingList");
        // The player starts in lane 2, the middle of Mumbo's five lanes, 0 to 4.
        assertEquals(2, (int) Play.field(player, "currentLane"));
        phone.key("LEFT");
        assertEquals(1, (int) Play.field(player, "currentLane"));
        // A tap at x 900 moves one lane right and a tap at x 100 one lane left, so two right taps
        // from lane 1 reach lane 3.
        phone.tap(900, 1200);
        phone.tap(900, 1200);
        assertEquals(3, (int) Play.field(player, "currentLane"));
        phone.tap(100, 1200);
        assertEquals(2, (int) Play.field(player, "currentLane"));
        assertTrue(store.getScrollSpeed() < 0);
        ArrayList<float[]> draws = new ArrayList<>();
        // Records the width and y of each region drawn. The test counts a width of zero or less as
        // a mirrored draw.
        store.draw(new SpriteBatch() {
            @Override
            public void draw(TextureRegion region, float x, float y, float width, float height) {
                draws.add(new float[] {width, y});
            }
        });
        int mirrored = 0;
        for (int i = 1; i < draws.size(); i++) {
            if (draws.get(i)[0] > 0) continue;
            // Each mirrored draw must sit at the same y as the draw just before it.
            assertEquals(draws.get(i - 1)[1], draws.get(i)[1], 0f);
            mirrored++;
        }
        assertTrue(mirrored > 0);

        ArrayList<Grocery> groceries = Play.field(list, "groceries");
        // Waits for the list to spawn items, then checks that one frame moves the first item down.
        Play.waitFor(phone, () -> !groceries.isEmpty());
        float itemY = groceries.get(0).getPosY();
        phone.frame();
        assertTrue(groceries.get(0).getPosY() < itemY);

        // Catches the listed items: each section ends with its sign, and the last one ends the level.
        int section = 0;
        float points = 0;
        boolean cleared = false;
        // Bounds the loop at 300 seconds of real time, so a level that never ends fails instead of
        // hanging.
        long end = System.nanoTime() + 300_000_000_000L;
        while (phone.screen().equals("MainGame")) {
            assertTrue("the level did not end", System.nanoTime() < end);
            Play.steerToListedItems(phone, game);
            float change = score.getScore() - points;
            // Per frame the score may only hold or move by one pickup: +100 or +150 for listed
            // items, or -50 for an unlisted one.
            assertTrue(String.valueOf(change), change == 0 || change == 100 || change == 150 || change == -50);
            points = score.getScore();
            // Sections may only advance one at a time, and each change must show its sign.
            if (list.getCurrentDivision() != section) {
                assertEquals(section + 1, list.getCurrentDivision());
                assertTrue(Play.field(Play.field(list, "sectionSign"), "displaying"));
                section++;
            }
            if (!cleared && Play.<Boolean>field(list, "collectedAll")) {
                assertTrue(Play.field(Play.field(list, "levelCompleteSign"), "displaying"));
                cleared = true;
            }
        }
        assertEquals("Results", phone.screen());
        // The number of section changes equals the division names minus one, since the first
        // section is where the level starts.
        assertEquals(list.getDivisionNames().length - 1, section);
        assertTrue(cleared);
        // The player must have moved past y 8 by the time the results show.
        assertTrue(player.getPosY() > 8f);
    }

    @Test
    public void pauseFreezesTheLevelUntilResumeAndMainMenuLeavesIt() {
        Phone phone = Play.toMenu();
        MainGame game = Play.startLevel(phone, "MainMenu2D/MM-YooMarket.png");
        Score score = Play.field(game, "score");
        Store store = Play.field(game, "siwa");
        // Pressing P pauses the level: the resume button replaces the options cog.
        phone.key("P");
        assertTrue(Play.shows(phone, "UI/GD-Resume.png"));
        assertFalse(Play.shows(phone, "MainMenu2D/GD-OptionsCog.png"));
        float time = score.getTime();
        float floorY = Play.<ArrayList<Float>>field(store, "renderFloorY").get(0);
        phone.waitSeconds(0.5);
        // Half a second while paused leaves both the clock and the first floor position untouched.
        assertEquals(time, score.getTime(), 0f);
        assertEquals(floorY, Play.<ArrayList<Float>>field(store, "renderFloorY").get(0), 0f);

        SoundsAndMusic audio = Play.field(Play.game(), "soundsAndMusic");
        phone.tapOn("MainMenu2D/GD-Music.png");
        assertTrue(audio.isMusicMuted());
        phone.tapOn("MainMenu2D/GD-Audio.png");
        assertTrue(audio.isSoundMuted());
        assertTrue(Play.shows(phone, "MainMenu2D/GD-AudioOff.png"));

        phone.tapOn("UI/GD-Resume.png");
        assertTrue(Play.shows(phone, "MainMenu2D/GD-OptionsCog.png"));
        phone.waitSeconds(0.5);
        assertTrue(score.getTime() > time);
        assertNotEquals(floorY, Play.<ArrayList<Float>>field(store, "renderFloorY").get(0), 0f);

        phone.tapOn("MainMenu2D/GD-OptionsCog.png");
        phone.tapOn("UI/GD-MainMenu.png");
        assertEquals("MainMenu", phone.screen());
        Play.waitFor(phone, "MainMenu2D/MM-Start.png");
        // Starting again after leaving to the menu must build a new Score and an unpaused level.
        MainGame again = Play.startLevel(phone, "MainMenu2D/MM-YooMarket.png");
        assertNotSame(score, Play.field(again, "score"));
        assertFalse(Play.<Boolean>field(again, "paused"));
        assertTrue(Play.shows(phone, "MainMenu2D/GD-OptionsCog.png"));
    }
}
