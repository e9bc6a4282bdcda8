/*
 * Starts the game: loads stored preferences, builds the shared sprite batch, audio and the two
 * main screens, and shows a language picker on a world-unit stage the first time. Choosing English
 * or Finnish stores the choice and the isPrefLangSet flag, disposes the picker stage and hands
 * control to the menu screen. Later launches read the flag and jump straight to the menu. Until a
 * language is set, render draws the picker itself; after that it defers to the active screen
 * through Game.
 */
package fi.obrebex.tamk.grocerydash;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class GroceryDashPrototype extends Game {
    // Debug flag
    public static final boolean DEBUG = false;
    // World parameters
    public static final float VIEWPORT_WIDTH = 4f;
    /**
     * The world is 4 by 8 units; the camera and viewports size everything in these units, so
     * actors are placed in world coordinates.
     */
    public static final float VIEWPORT_HEIGHT = 8f;
    // Global variables for screens
    private SpriteBatch batch;
    /**
     * Static so other screens can return to the menu through GroceryDashPrototype.menu.
     */
    public static MainMenu menu;
    public static MainGame game;
    private SoundsAndMusic soundsAndMusic;
    /**
     * Shared static preferences; the keys used here are isPrefLangSet and inEnglish.
     */
    public static Preferences prefs;
    /**
     * Decides what render draws: false keeps the language picker on screen, true hands each frame
     * to the current screen.
     */
    private boolean isLangSet;
    private Stage stage;
    private GDActor langFI;
    private GDActor langENG;
    private Camera cam;
    /**
     * Read by other screens to pick English or Finnish textures and text; assigned here only once
     * a language is known.
     */
    public boolean inEnglish;

    public int storeLanes;
    public String storeJsonName;
    public Color backgroundColor;
    public float scrollSpeed;

    public void create() {

        // Get preferences File
        prefs = Gdx.app.getPreferences("Grocery Dash Preferences");

        // Create batch and screens
        batch = new SpriteBatch();
        // Both screens share this batch and audio object, and they exist before the picker so
        // either click can switch to the menu at once.
        soundsAndMusic = new SoundsAndMusic(1, 1);
        game = new MainGame(this, batch, soundsAndMusic);
        menu = new MainMenu(this, batch, soundsAndMusic);

        //Check isPrefLangSet from preferences
        isLangSet = prefs.getBoolean("isPrefLangSet", false);

        // UI setup
        cam = new Camera(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
        Viewport gameViewport = new ExtendViewport(VIEWPORT_WIDTH, VIEWPORT_HEIGHT, cam);
        stage = new Stage(gameViewport, batch);
        // resize uses both cam and stage, so it is called only after both exist; it fits the
        // camera width to the window's aspect.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // The picker stage receives touches until a language is chosen.
        Gdx.input.setInputProcessor(stage);
        langFI = new GDActor(new Texture("MainMenu2D/GD-FIN_L.png"),0,-1.5f);
        langFI.setVisible(true);
        langENG = new GDActor(new Texture("MainMenu2D/GD-ENG_L.png"),0,1.5f);
        langENG.setVisible(true);
        langENG.addListener(new ClickListener (){
            @Override
            public void clicked(InputEvent event, float x, float y){
                // Save English as the language preference, activate menu
                isLangSet = true;
                prefs.putBoolean("inEnglish", true);
                prefs.putBoolean("isPrefLangSet", true);
                prefs.flush();
                // Reading back the flushed value keeps inEnglish equal to what is stored.
                inEnglish = prefs.getBoolean("inEnglish");
                // Disposes only the picker stage; render no longer draws it because isLangSet is
                // now true.
                dispose();
                GroceryDashPrototype.this.setScreen(menu);
            }
        });
        langFI.addListener(new ClickListener (){
            @Override
            public void clicked(InputEvent event, float x, float y){
                // Save Finnish as the language preference, activate menu
                isLangSet = true;
                prefs.putBoolean("inEnglish", false);
                prefs.putBoolean("isPrefLangSet", true);
                prefs.flush();
                inEnglish = prefs.getBoolean("inEnglish");
                dispose();
                GroceryDashPrototype.this.setScreen(menu);
            }
        });
        stage.addActor(langENG);
        stage.addActor(langFI);


        // Are we playing in English?
        if (prefs.getBoolean("isPrefLangSet")) {
            inEnglish = prefs.getBoolean("inEnglish");
            // Switch to game before anything
            dispose();
            this.setScreen(menu);
        }
    }
    public void render() {
        // Render language selection screen if still needed
        if (!isLangSet) {
            Gdx.gl.glClearColor(0, 0.9f, 0.9f, 1f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            stage.act(Gdx.graphics.getDeltaTime());
            stage.draw();
            // Keeps the camera on the middle of the world, (2, 4) for the 4 by 8 world.
            cam.update();
            cam.position.set(VIEWPORT_WIDTH / 2, VIEWPORT_HEIGHT / 2, 0);

            //If language is already set, skip straight to super.render()
        } else {
            super.render();
        }

    }
    public void dispose() {
        stage.clear();
        stage.dispose();
    }
    public void resize(int width, int height) {
        super.resize(width, height);
        // Keeps the height at 8 units and scales the width to the window; a 1080x1920 window gives
        // 8 * 0.5625 = 4.5 units wide.
        cam.viewportWidth = cam.viewportHeight * ((float) width / height);
        cam.update();
        stage.getViewport().update(width, height, true);
    }
}
