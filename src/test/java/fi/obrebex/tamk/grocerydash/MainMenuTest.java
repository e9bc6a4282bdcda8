/*
 * Walks through the main menu's first-run choices and its navigation. The language picked on first
 * start is saved, so a later Phone.start opens straight on the menu in that language. The sound
 * question then sets music and sound either both on or both muted. Further tests check that
 * options swap the language and its textures and toggle each audio channel, and that the tutorial
 * and credits move the menu camera and bring it back.
 */
package fi.obrebex.tamk.grocerydash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.glutils.FileTextureData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Phone;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Reads the game's audio object through reflection.
     */
    private static SoundsAndMusic audio() {
        return Play.field(Play.game(), "soundsAndMusic");
    }

    @Test
    public void theLanguageChoiceIsSavedAndALaterStartSkipsIt() {
        Phone phone = Phone.start();
        assertEquals("GroceryDashPrototype", phone.screen());
        assertTrue(Play.shows(phone, "MainMenu2D/GD-ENG_L.png"));
        // Picking Finnish leaves the language screen and asks the sound question in Finnish.
        phone.tapOn("MainMenu2D/GD-FIN_L.png");
        assertEquals("MainMenu", phone.screen());
        assertTrue(Play.shows(phone, "MainMenu2D/MM-SoundFI.png"));

        // A second start opens on the menu, showing that the choice was stored and reused.
        Phone later = Phone.start();
        assertEquals("MainMenu", later.screen());
        assertFalse(Play.game().inEnglish);
        assertTrue(Play.shows(later, "MainMenu2D/MM-SoundFI.png"));
    }

    @Test
    public void yesTurnsSoundOnAndTheIntroEndsInTheMenu() {
        Phone phone = Phone.start();
        phone.tapOn("MainMenu2D/GD-ENG_L.png");
        assertTrue(Play.shows(phone, "MainMenu2D/MM-Sound.png"));
        // Music stays muted until the sound question is answered.
        assertTrue(audio().isMusicMuted());
        phone.tapOn("MainMenu2D/MM-Yes.png");
        assertFalse(audio().isMusicMuted());
        assertFalse(audio().isSoundMuted());
        Play.waitFor(phone, "MainMenu2D/MM-Start.png");
        for (String button : new String[] {"MM-HighScores", "MM-Tutorial", "GD-Credits", "GD-OptionsCog", "GD-Logo"}) {
            assertTrue(button, Play.shows(phone, "MainMenu2D/" + button + ".png"));
        }
        assertFalse(Play.shows(phone, "MainMenu2D/MM-Sound.png"));
    }

    @Test
    public void noMutesSoundAndMusic() {
        Phone phone = Phone.start();
        phone.tapOn("MainMenu2D/GD-ENG_L.png");
        phone.tapOn("MainMenu2D/MM-No.png");
        assertTrue(audio().isMusicMuted());
        assertTrue(audio().isSoundMuted());
        Play.waitFor(phone, "MainMenu2D/GD-OptionsCog.png");
        phone.tapOn("MainMenu2D/GD-OptionsCog.png");
        // Muted channels show their Off icons in options.
        assertTrue(Play.shows(phone, "MainMenu2D/GD-MusicOff.png"));
        assertTrue(Play.shows(phone, "MainMenu2D/GD-AudioOff.png"));
    }

    @Test
    public void optionsSwapTheLanguageAndToggleMusicAndSound() {
        Phone phone = Play.toMenu();
        phone.tapOn("MainMenu2D/GD-OptionsCog.png");
        phone.tapOn("MainMenu2D/GD-FIN.png");
        assertTrue(Play.shows(phone, "MainMenu2D/GD-OptionsFI.png"));
        assertFalse(GroceryDashPrototype.prefs.getBoolean("inEnglish"));
        // Switching the language also reloads the tutorial's first page texture from the Finnish
        // file.
        Material page = Play.field(GroceryDashPrototype.menu, "tutPage1Mat");
        assertEquals("3D/final/page1FI.png", ((FileTextureData) ((TextureAttribute) page.get(TextureAttribute.Diffuse))
                .textureDescription.texture.getTextureData()).getFileHandle().path());

        phone.tapOn("MainMenu2D/GD-Music.png");
        assertTrue(audio().isMusicMuted());
        phone.tapOn("MainMenu2D/GD-Audio.png");
        assertTrue(audio().isSoundMuted());
        // Once muted, the music button shows GD-MusicOff. Tapping it unmutes only the music, and
        // sound stays off.
        phone.tapOn("MainMenu2D/GD-MusicOff.png");
        assertFalse(audio().isMusicMuted());
        assertTrue(Play.shows(phone, "MainMenu2D/GD-AudioOff.png"));

        phone.tapOn("MainMenu2D/GD-BackArrow.png");
        assertTrue(Play.shows(phone, "MainMenu2D/MM-StartFI.png"));
        assertTrue(Play.shows(phone, "MainMenu2D/MM-TutorialFI.png"));
    }

    @Test
    public void theTutorialsArrowsWalkItsThreePages() {
        Phone phone = Play.toMenu();
        CamController camera = Play.field(GroceryDashPrototype.menu, "camController");
        phone.tapOn("MainMenu2D/MM-Tutorial.png");
        Play.waitFor(phone, "UI/GD-MainMenu.png");
        // Tutorial pages are camera positions 1 to 3. The back arrow is hidden on page 1 and the
        // next arrow on page 3.
        assertEquals(1, camera.getCurrentCamPos());
        assertFalse(Play.shows(phone, "MainMenu2D/GD-BackArrow.png"));
        phone.tapOn("MainMenu2D/GD-NextArrow.png");
        Play.waitFor(phone, "UI/GD-MainMenu.png");
        phone.tapOn("MainMenu2D/GD-NextArrow.png");
        Play.waitFor(phone, "UI/GD-MainMenu.png");
        assertEquals(3, camera.getCurrentCamPos());
        assertFalse(Play.shows(phone, "MainMenu2D/GD-NextArrow.png"));
        phone.tapOn("MainMenu2D/GD-BackArrow.png");
        Play.waitFor(phone, "UI/GD-MainMenu.png");
        assertEquals(2, camera.getCurrentCamPos());
        phone.tapOn("UI/GD-MainMenu.png");
        Play.waitFor(phone, "MainMenu2D/MM-Start.png");
        // Returning to the menu puts the camera back at position 0, facing down the negative z
        // axis.
        assertEquals(0, camera.getCurrentCamPos());
        assertEquals(-1f, camera.getCam().direction.z, 1e-3f);
    }

    @Test
    public void creditsGoAndComeBack() {
        Phone phone = Play.toMenu();
        CamController camera = Play.field(GroceryDashPrototype.menu, "camController");
        phone.tapOn("MainMenu2D/GD-Credits.png");
        assertFalse(Play.shows(phone, "MainMenu2D/MM-Start.png"));
        Play.waitFor(phone, "UI/GD-MainMenu.png");
        // Credits move the camera to x 32, and the menu button brings it back to 0.
        assertEquals(32f, camera.getCam().position.x, 0f);
        phone.tapOn("UI/GD-MainMenu.png");
        Play.waitFor(phone, "MainMenu2D/MM-Start.png");
        assertEquals(0f, camera.getCam().position.x, 0f);
    }
}
