/*
 * Screen that shows the high-score list, optionally with a field for submitting the player's
 * score. Construction creates the adapter, which starts the fetch and owns the stages, buttons and
 * text. show sets up a pixel-sized camera, and render draws the adapter's stages and then its text
 * through that camera, so show must run before render.
 */
package fi.obrebex.tamk.grocerydash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class HighScore implements Screen {

    // Parent class
    private GroceryDashPrototype game;

    // Graphics related
    private SpriteBatch batch;
    private Stage stage;

    // Audio related
    private SoundsAndMusic audio;

    // Camera and UI related
    private Camera uiCamera;
    private HighScoreListenerAdapter hsListenerAdapt;
    private int playerScore;


    /**
     * Browse-only mode: the adapter is built without a score and shows no name field or Submit
     * button.
     */
    public HighScore(GroceryDashPrototype game, SpriteBatch batch, SoundsAndMusic audio){
        this.game = game;
        this.batch = batch;
        this.audio = audio;
        this.hsListenerAdapt = new HighScoreListenerAdapter(this.game, this.batch, this.audio);
    }

    /**
     * Submission mode: the score goes to the adapter so it can be sent under the name the player
     * types.
     */
    public HighScore(GroceryDashPrototype game, SpriteBatch batch, SoundsAndMusic audio, int playerScore){
        this.game = game;
        this.batch = batch;
        this.audio = audio;
        this.playerScore = playerScore;
        this.hsListenerAdapt = new HighScoreListenerAdapter(this.game, this.batch, this.audio, this.playerScore);
    }

    @Override
    public void show () {
        stage = new Stage(new FitViewport(GroceryDashPrototype.VIEWPORT_WIDTH, GroceryDashPrototype.VIEWPORT_HEIGHT), batch);
        // Sized in pixels because drawUI places text using the window's width and height.
        uiCamera = new Camera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    @Override
    public void render (float delta) {
        // clear the screen with the given RGB color (cyan)
        Gdx.gl.glClearColor(0, 0.9f, 0.9f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Stages draw with their own viewports first; only then is the batch switched to the pixel
        // camera for the text.
        hsListenerAdapt.drawStage();
        batch.setProjectionMatrix(uiCamera.combined);
        batch.begin();
        hsListenerAdapt.drawUI(batch);
        batch.end();
    }

    @Override
    public void resize(int width, int height) {
        // Only this screen's own stage is resized; the adapter's stages are not touched here.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    @Override
    public void hide () {}

    @Override
    public void dispose () {
        stage.clear();
        stage.dispose();
        game.dispose();
        audio.disposeAll();
        batch.dispose();
    }

}
