/*
 * Runs the high-score screens against a HighScoreStandIn on the port the URL names, seeding and
 * reading it directly with java.net.http. The tests cover listing and reloading, submitting a
 * score from the results screen, a server that is down at first, and a send that fails. Screen
 * text is read from the adapter's four glyph layouts, so each assertion compares the exact lines a
 * player would see.
 */
package fi.obrebex.tamk.grocerydash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.HighScoreStandIn;
import standin.Phone;

@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {
    private static final String URL = "http://localhost:18265/highscores";
    private HighScoreStandIn server;

    /**
     * Stops any server a test left running so the next test can bind the same port. Tests that
     * stop it themselves set the field to null.
     */
    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * Posts a form straight to the server, bypassing the game, and returns the reply body.
     */
    private static String post(String form) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(URL))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /**
     * Joins the three podium layouts and the remaining list with a newline after each, so a screen
     * with no scores reads as four newlines.
     */
    private static String list(HighScore screen) {
        HighScoreListenerAdapter adapter = Play.field(screen, "hsListenerAdapt");
        StringBuilder text = new StringBuilder();
        for (String layout : new String[] {"firstHighScoreLayout", "secondHighScoreLayout", "thirdHighScoreLayout", "highScoresGlyphLayout"}) {
            text.append(Play.text(Play.<GlyphLayout>field(adapter, layout))).append('\n');
        }
        return text.toString();
    }

    @Test
    public void theMenuListsTheServersScoresAndReloads() throws Exception {
        server = new HighScoreStandIn(18265);
        post("name=Ann&score=500");
        post("name=Bob&score=900");
        post("name=Cy&score=100");
        post("name=Di&score=300");
        Phone phone = Play.toMenu();
        phone.tapOn("MainMenu2D/MM-HighScores.png");
        Play.waitFor(phone, "Results/LoadHS.png");
        HighScore screen = (HighScore) Play.game().getScreen();
        // The four seeded scores come out highest first: the top three carry titles, and Cy, the
        // lowest, is numbered 4.
        assertEquals("The Dash God: Bob - 900\nThe Food Master: Ann - 500\nThe Waste Hero: Di - 300\n4. Cy - 100\n", list(screen));

        // Eve is added after the screen has loaded, so she appears only once reload is tapped,
        // placing 700 between 900 and 500.
        post("name=Eve&score=700");
        phone.tapOn("Results/LoadHS.png");
        Play.waitFor(phone, "Results/LoadHS.png");
        assertTrue(list(screen), list(screen).startsWith("The Dash God: Bob - 900\nThe Food Master: Eve - 700\n"));

        phone.tapOn("UI/GD-MainMenu_S.png");
        assertEquals("MainMenu", phone.screen());
        Play.waitFor(phone, "MainMenu2D/MM-HighScores.png");
        // Baseline taken after one full visit: opening and leaving the screen again must not leave
        // extra textures behind.
        int textures = Texture.getNumManagedTextures();
        phone.tapOn("MainMenu2D/MM-HighScores.png");
        Play.waitFor(phone, "Results/LoadHS.png");
        phone.tapOn("UI/GD-MainMenu_S.png");
        Play.waitFor(phone, "MainMenu2D/MM-HighScores.png");
        assertEquals(textures, Texture.getNumManagedTextures());
    }

    @Test
    public void aSubmittedScoreIsStoredAndComesBackInTheList() throws Exception {
        server = new HighScoreStandIn(18265);
        // A seeded 90000 keeps the player's own score in second place.
        post("name=Bob&score=90000");
        Phone phone = Play.toMenu();
        Play.finishLevel(phone, Play.startLevel(phone, "MainMenu2D/MM-YooMarket.png"));
        int score = Play.field(Play.game().getScreen(), "playerScore");
        phone.tapOn("Results/SubmitScore.png");
        Play.waitFor(phone, "Results/SubmitScore.png");
        phone.tapOn("text field ''");
        // Nine characters are typed but the field keeps eight, so the stored name is Tester12.
        phone.type("Tester123");
        assertTrue(phone.shown().toString(), Play.shows(phone, "text field 'Tester12'"));
        phone.tapOn("Results/SubmitScore.png");
        assertFalse(Play.shows(phone, "text field 'Tester12'"));
        Play.waitFor(phone, "Results/LoadHS.png");
        // The server itself must hold both entries, with the submitted one carrying the level's
        // score.
        assertEquals("[{\"name\":\"Bob\",\"score\":90000},{\"name\":\"Tester12\",\"score\":" + score + "}]",
                HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(URL)).build(), HttpResponse.BodyHandlers.ofString()).body());
        assertTrue(list((HighScore) Play.game().getScreen()).startsWith("The Dash God: Bob - 90000\nThe Food Master: Tester12 - " + score + "\n"));
        assertFalse(Play.shows(phone, "Results/SubmitScore.png"));
    }

    @Test
    public void anUnreachableServerLeavesReloadToTryAgain() throws Exception {
        Phone phone = Play.toMenu();
        phone.tapOn("MainMenu2D/MM-HighScores.png");
        Play.waitFor(phone, "Results/LoadHS.png");
        // With nothing listening on the port, the load fails: the loading image goes away and the
        // list stays empty.
        assertFalse(Play.shows(phone, "UI/GD-Loading.png"));
        assertEquals("\n\n\n\n", list((HighScore) Play.game().getScreen()));

        server = new HighScoreStandIn(18265);
        post("name=Ann&score=500");
        phone.tapOn("Results/LoadHS.png");
        Play.waitFor(phone, "Results/LoadHS.png");
        assertEquals("The Dash God: Ann - 500\n\n\n\n", list((HighScore) Play.game().getScreen()));
    }

    @Test
    public void aFailedSendBringsTheNameFieldAndSubmitBack() throws Exception {
        server = new HighScoreStandIn(18265);
        Phone phone = Play.toMenu();
        GroceryDashPrototype game = Play.game();
        // Opens the score screen directly with a score of 1234, skipping a level.
        game.setScreen(new HighScore(game, Play.field(game, "batch"), Play.field(game, "soundsAndMusic"), 1234));
        Play.waitFor(phone, "Results/SubmitScore.png");
        // The server is stopped after the screen is up, so the submit itself fails. Nulling the
        // field keeps stopServer from stopping it a second time.
        server.stop();
        server = null;
        phone.tapOn("text field ''");
        phone.type("Ann");
        phone.tapOn("Results/SubmitScore.png");
        Play.waitFor(phone, "Results/SubmitScore.png");
        // The typed name survives the failure, so the player can submit again.
        assertTrue(Play.shows(phone, "text field 'Ann'"));
    }
}
