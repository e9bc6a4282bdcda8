/*
 * Holds the pause overlay: a background and a language-dependent header drawn through draw, plus
 * resume, main menu, sound, music and cog buttons that MainGame adds to its stage and wires up.
 * show and hide swap which buttons are visible and whether the overlay is drawn, so the cog is
 * visible only while the menu is hidden. The sound and music buttons start with images matching
 * the current mute state.
 */
package fi.obrebex.tamk.grocerydash;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class PauseMenu implements Renderable {
    
    private Texture background, header;
    /**
     * Public so MainGame can add these actors to its stage and attach click listeners.
     */
    public GDActor resumeButton, mainMenuButton, musicButton, soundButton, pauseButton;
    /**
     * midX and midY are the centre of the 4 by 8 game view, so the overlay is centred in
     * game-camera units.
     */
    private float bgRatio, hrRatio, width, height, midX, midY;
    private boolean show;
    private SoundsAndMusic audio;
    private GroceryDashPrototype game;

    
    public PauseMenu(GroceryDashPrototype game, SoundsAndMusic audio) {
        this.audio = audio;
        this.game = game;
        
        background = new Texture("UI/GD-DropDownOptions.png");
        if (this.game.inEnglish) {
            header = new Texture("UI/GD-Paused.png");
        } else {
            header = new Texture("UI/GD-PausedFI.png");
        }
        
        bgRatio = (float)background.getWidth()/background.getHeight();
        hrRatio = (float)header.getWidth()/header.getHeight();
        height = 6f;
        // Height is fixed at 6 units and width follows the background image's aspect ratio.
        width = bgRatio * height;
        midX = 2f;
        midY = 4f;
        
        if (this.game.inEnglish) {
            // The second coordinate steps down by 1.1 per button: resume 1.1, main menu 0, music
            // -1.1, sound -2.2.
            resumeButton = new GDActor(new Texture("UI/GD-Resume.png"), 0f, 1.1f);
            mainMenuButton = new GDActor(new Texture("UI/GD-MainMenu.png"), 0f, 0f);
        } else {
            resumeButton = new GDActor(new Texture("UI/GD-ResumeFI.png"), 0f, 1.1f);
            mainMenuButton = new GDActor(new Texture("UI/GD-MainMenuFI.png"), 0f, 0f);
        }
        
        // The starting image must match the mute state, since MainGame's listeners only swap it on
        // click.
        if (!this.audio.isSoundMuted()) {
            soundButton = new GDActor(new Texture("MainMenu2D/GD-Audio.png"), 0f, -2.2f);
        } else {
            soundButton = new GDActor(new Texture("MainMenu2D/GD-AudioOff.png"), 0f, -2.2f);
        }
        if (!this.audio.isMusicMuted()) {
            musicButton = new GDActor(new Texture("MainMenu2D/GD-Music.png"), 0f, -1.1f);
        } else {
            musicButton = new GDActor(new Texture("MainMenu2D/GD-MusicOff.png"), 0f, -1.1f);
        }
        
        // Pause button
        pauseButton = new GDActor(new Texture("MainMenu2D/GD-OptionsCog.png"), 1.6f, 2.9f);
        // Alpha 0.65 makes the cog partly transparent over the game.
        pauseButton.setColor(1, 1, 1, 0.65f);
        
        // Initially only the cog is visible; show and hide swap this set.
        resumeButton.setVisible(false);
        mainMenuButton.setVisible(false);
        soundButton.setVisible(false);
        musicButton.setVisible(false);
        pauseButton.setVisible(true);
        
        show = false;
    }

    @Override
    public void draw(SpriteBatch batch) {
        if (show) {
            batch.draw(background, midX - width/2, midY - height/2, width, height);
            // The header is 80% of the background's width, centred horizontally; its bottom is at
            // (4 - 3) × 5.5 = 5.5, inside the background that spans 1 to 7.
            batch.draw(header, midX - width*0.8f/2, (midY - height/2)*5.5f, width*0.8f, (1/hrRatio)*(width*0.8f));
        }
    }
    
    public void show() {
        resumeButton.setVisible(true);
        mainMenuButton.setVisible(true);
        soundButton.setVisible(true);
        musicButton.setVisible(true);
        pauseButton.setVisible(false);
        show = true;
    }
    
    public void hide() {
        show = false;
        resumeButton.setVisible(false);
        mainMenuButton.setVisible(false);
        soundButton.setVisible(false);
        musicButton.setVisible(false);
        pauseButton.setVisible(true);
    }
    
    /** Disposes the background and header textures. */
    public void dispose() {
        background.dispose();
        header.dispose();
    }
    
}
