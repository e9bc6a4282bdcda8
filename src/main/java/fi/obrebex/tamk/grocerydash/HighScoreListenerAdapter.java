/*
 * Runs the high-score view and answers the high-score server's callbacks. Each constructor loads
 * the UI skin, starts a fetch, then builds the font, text layouts and image buttons; the score
 * constructor adds a name field on a second stage and feeds both stages through an input
 * multiplexer. A fetch reply fills the ranked layouts and shows the Load button; Submit sends the
 * typed name with the score, and a reply to that send triggers a fresh fetch. Failures restore the
 * buttons so the player can retry. HighScore draws through drawStage and drawUI, and the main-menu
 * click disposes everything and returns to the menu.
 */
package fi.obrebex.tamk.grocerydash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.List;

public class HighScoreListenerAdapter implements HighScoreListener {

    // Global variables
    private int score;
    /**
     * Starts true so drawUI hides the ranked rows until the first reply arrives.
     */
    private boolean loadingHighScores = true;

    // Parent class
    private GroceryDashPrototype game;

    // Graphics and text layout and sizes
    private SpriteBatch batch;
    /**
     * Holds only the name field and exists only in score mode, so it is null in browse mode, which
     * drawStage and dispose check; its default viewport places the field in pixels.
     */
    private Stage stageA;
    /**
     * Holds the image buttons in 4 by 8 world units; every actor added to it is a GDActor, which
     * dispose relies on.
     */
    private Stage stageB;
    private FreeTypeFontGenerator fontGenerator;
    private FreeTypeFontGenerator.FreeTypeFontParameter fontParameter;
    private BitmapFont font;
    private String highScoreTag;
    private String highScoresText;
    private GlyphLayout firstHighScoreLayout;
    private float firstHighScoreTextWidth;
    private GlyphLayout secondHighScoreLayout;
    private float secondHighScoreTextWidth;
    private GlyphLayout thirdHighScoreLayout;
    private float thirdHighScoreTextWidth;
    private GlyphLayout highScoresGlyphLayout;
    private float highScoresTextWidth;
    private GlyphLayout highScoresTagGlyphLayout;
    private float highScoresTagWidth;
    private String playerNameTag;
    private GlyphLayout playerNameTagGlyphLayout;
    private float playerNameTagWidth;
    private GDActor loadHS;
    private TextField nameField;
    private GDActor submitScore;
    private GDActor mainMenu;
    private InputMultiplexer inputMultiplexer;
    private GDActor loadingTex;

    // Libgdx UI skin
    private Skin skin;
    private SoundsAndMusic audio;

    // Constructor without score
    public HighScoreListenerAdapter(GroceryDashPrototype game, SpriteBatch batch, SoundsAndMusic audio){
        // Initialize variables
        this.game = game;
        this.batch = batch;
        this.audio = audio;
        // Load up skin for UI
        this.skin = new Skin(Gdx.files.internal("Skin/uiskin.json"));
        // Set up and reach out to the HighScoreServer
        HighScoreServer.readConfig("highscore.config");
        HighScoreServer.setVerbose(true);
        // The reply reaches receiveHighScore, which uses the font, layouts and buttons built
        // further down in this constructor.
        HighScoreServer.fetchHighScores(this);
        // Let the listener adapter handle stages and graphics from here onwards
        stageB = new Stage(new FitViewport(GroceryDashPrototype.VIEWPORT_WIDTH, GroceryDashPrototype.VIEWPORT_HEIGHT), this.batch);
        // Browse mode has only one stage, so that stage takes input directly.
        Gdx.input.setInputProcessor(stageB);
        // The font must exist before createHighScores measures text with it.
        generateFont();
        createHighScores(true);
        if (this.game.inEnglish) {
            loadHS = new GDActor(new Texture("Results/LoadHS.png"), 0, -2.5F);
            mainMenu = new GDActor(new Texture("UI/GD-MainMenu_S.png"), 0, -3.478261F);
            // 8/6F is float division, about 1.333, not integer 1.
            loadingTex = new GDActor(new Texture("UI/GD-Loading.png"), 0, 8/6F);
        } else {
            loadHS = new GDActor(new Texture("Results/LoadHSFI.png"), 0, -2.5F);
            mainMenu = new GDActor(new Texture("UI/GD-MainMenuFI_S.png"), 0, -3.478261F);
            loadingTex = new GDActor(new Texture("UI/GD-LoadingFI.png"), 0, 8/6F);
        }
        // Hidden until a fetch either finishes or fails.
        loadHS.setVisible(false);
        loadHS.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Hides the ranked rows in drawUI until the new reply arrives.
                loadingHighScores = true;
                fetchHighScores();
                audio.playMenuUp();
                loadHS.setVisible(false);
                loadingTex.setVisible(true);
            }
        });
        mainMenu.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Frees this adapter's font, skin and stages before leaving, so it cannot be drawn
                // again afterwards.
                dispose();
                game.setScreen(GroceryDashPrototype.menu);
                audio.playMenuDown();
            }
        });

        stageB.addActor(loadHS);
        stageB.addActor(mainMenu);
        stageB.addActor(loadingTex);

    }

    // Constructor with score
    public HighScoreListenerAdapter(GroceryDashPrototype game, SpriteBatch batch, SoundsAndMusic audio, int score){
        // Initialize variables
        this.game = game;
        this.batch = batch;
        this.audio = audio;
        this.score = score;

        // Load up skin for UI
        this.skin = new Skin(Gdx.files.internal("Skin/uiskin.json"));

        // Set up and reach out to the HighScoreServer
        HighScoreServer.readConfig("highscore.config");
        HighScoreServer.setVerbose(true);
        HighScoreServer.fetchHighScores(this);

        // Let the listener adapter handle stages and graphics from here onwards
        stageA = new Stage();
        stageB = new Stage(new FitViewport(GroceryDashPrototype.VIEWPORT_WIDTH, GroceryDashPrototype.VIEWPORT_HEIGHT), this.batch);
        inputMultiplexer = new InputMultiplexer();
        // stageA is added first, so the name field sees input before the button stage.
        inputMultiplexer.addProcessor(stageA);
        inputMultiplexer.addProcessor(stageB);
        Gdx.input.setInputProcessor(inputMultiplexer);

        generateFont();
        // false gives the localised NAME: or NIMI: tag above the name field.
        createHighScores(false);
        // Uses the font for its height and stageA as its parent, so it must follow both.
        createTextField();
        if (this.game.inEnglish) {
            // Load and Submit sit side by side, 0.8 units either side of the middle.
            loadHS = new GDActor(new Texture("Results/LoadHS.png"), -0.8F, -2.5F);
            submitScore = new GDActor(new Texture("Results/SubmitScore.png"), 0.8F, -2.5F);
            mainMenu = new GDActor(new Texture("UI/GD-MainMenu_S.png"), 0, -3.478261F);
            loadingTex = new GDActor(new Texture("UI/GD-Loading.png"), 0, 8/6F);
        } else {
            loadHS = new GDActor(new Texture("Results/LoadHSFI.png"), -0.8F, -2.5F);
            submitScore = new GDActor(new Texture("Results/SubmitScoreFI.png"), 0.8F, -2.5F);
            mainMenu = new GDActor(new Texture("UI/GD-MainMenuFI_S.png"), 0, -3.478261F);
            loadingTex = new GDActor(new Texture("UI/GD-LoadingFI.png"), 0, 8/6F);
        }
        loadHS.setVisible(false);
        // Submit appears only after a fetch, and only while the name field is still visible.
        submitScore.setVisible(false);
        loadHS.addListener(new ClickListener () {
            public void clicked(InputEvent event, float x, float y){
                loadingHighScores = true;
                fetchHighScores();
                audio.playMenuUp();
                loadHS.setVisible(false);
                submitScore.setVisible(false);
                loadingTex.setVisible(true);
            }
        });
        submitScore.addListener(new ClickListener () {
            public void clicked(InputEvent event, float x, float y){
                // A reply to this send calls receiveSendReply, which fetches again; a failure
                // calls failedToSendHighScore, which brings these controls back.
                createNewScore();
                audio.playMenuUp();
                loadHS.setVisible(false);
                submitScore.setVisible(false);
                nameField.setVisible(false);
                playerNameTag = "";
                playerNameTagGlyphLayout.setText(font, playerNameTag);
                // With Submit gone Load is centred; for a button 1.2 units wide, x = 2 - 0.6 =
                // 1.4.
                loadHS.setPosition(GroceryDashPrototype.VIEWPORT_WIDTH / 2 - loadHS.getWidth() / 2, loadHS.getY());
            }
        });
        mainMenu.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                dispose();
                game.setScreen(GroceryDashPrototype.menu);
                audio.playMenuDown();
                audio.startMenuMusic();
            }
        });

        stageB.addActor(loadHS);
        stageB.addActor(submitScore);
        stageB.addActor(mainMenu);
        stageB.addActor(loadingTex);

    }

    /**
     * Turns the server list, in the order received, into display text: entries 1 to 3 get their
     * own titled, coloured layouts, and the rest join one block, such as '4. A - 120' and '5. B -
     * 90' each followed by a newline. With fewer than three entries the unused top layouts keep
     * the text they last held, empty on the first fetch; an empty list leaves the block empty. It
     * then clears the loading flag and swaps the loading image for the Load button.
     */
    private void updateScores(List<HighScoreEntry> scores) {
        highScoresText = "";
        int ranking = 0;
        for(HighScoreEntry entry: scores) {
            ranking ++;
            String scoreText = ranking + ". " + entry.getName() + " - " + entry.getScore();
            if (ranking == 1) {
                scoreText = "The Dash God: " + entry.getName() + " - " + entry.getScore();
                // setText takes the font's current colour into the layout, so the colour is set
                // before each setText.
                font.setColor(Color.GOLD);
                firstHighScoreLayout.setText(font, scoreText);
                firstHighScoreTextWidth = firstHighScoreLayout.width;
            } else if (ranking == 2) {
                scoreText = "The Food Master: " + entry.getName() + " - " + entry.getScore();
                font.setColor(Color.GRAY);
                secondHighScoreLayout.setText(font, scoreText);
                secondHighScoreTextWidth = secondHighScoreLayout.width;
            } else if (ranking == 3) {
                scoreText = "The Waste Hero: " + entry.getName() + " - " + entry.getScore();
                font.setColor(Color.TAN);
                thirdHighScoreLayout.setText(font, scoreText);
                thirdHighScoreTextWidth = thirdHighScoreLayout.width;
            } else {
                font.setColor(Color.WHITE);
                highScoresText = highScoresText + scoreText + "\n";
            }
        }
        // The font keeps the last colour set. This affects this call and later setText calls; the
        // name tag sets white again.
        highScoresGlyphLayout.setText(font, highScoresText);
        highScoresTextWidth = highScoresGlyphLayout.width;
        loadingHighScores = false;
        // nameField is null in browse mode; a hidden field means the score was already sent, so
        // Submit stays hidden.
        if (nameField != null && nameField.isVisible() == true) {
            submitScore.setVisible(true);
        }
        loadingTex.setVisible(false);
        loadHS.setVisible(true);
    }


    /**
     * noScore true clears the name tag so drawUI shows nothing there; each width is stored so
     * drawUI can centre its line.
     */
    public void createHighScores(boolean noScore){
        highScoreTag = "HI-SCORES";
        if (!noScore) {
            if (game.inEnglish) {
                playerNameTag = "NAME:";
            } else {
                playerNameTag = "NIMI:";
            }
        } else {
            playerNameTag = "";
        }

        // Set up text layouts
        firstHighScoreLayout = new GlyphLayout();
        secondHighScoreLayout = new GlyphLayout();
        thirdHighScoreLayout = new GlyphLayout();
        highScoresGlyphLayout = new GlyphLayout();
        highScoresTagGlyphLayout = new GlyphLayout();
        // Measuring needs the font from generateFont, so this must run after it.
        highScoresTagGlyphLayout.setText(font, highScoreTag);
        highScoresTagWidth = highScoresTagGlyphLayout.width;
        playerNameTagGlyphLayout = new GlyphLayout();
        playerNameTagGlyphLayout.setText(font, playerNameTag);
        playerNameTagWidth = playerNameTagGlyphLayout.width;
    }

    public void generateFont() {
        // Set font for text
        fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("Font/Peepo.ttf"));
        fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Scales with screen density: at density 2 the size is 32 and the border (int) 5.0 = 5; at
        // 1.5 the size is 24 and the border (int) 3.75 = 3.
        fontParameter.size = (int)(Gdx.graphics.getDensity()*16);
        fontParameter.color = Color.WHITE;
        fontParameter.borderWidth = (int)(Gdx.graphics.getDensity()*2.5f);
        fontParameter.borderColor = Color.BLACK;
        font = fontGenerator.generateFont(fontParameter);
        // The generated font stays usable after its generator is disposed; the font itself is
        // freed in dispose.
        fontGenerator.dispose();
    }

    /**
     * After this the adapter must not draw, since its font, skin and stages are gone.
     */
    public void dispose() {
        font.dispose();
        skin.dispose();
        if (stageA != null) {
            stageA.clear();
            stageA.dispose();
        }
        // The cast holds only while every actor on stageB is a GDActor; adding another actor type
        // to stageB would throw ClassCastException here.
        for (Actor actor : stageB.getActors()) ((GDActor) actor).dispose();
        stageB.clear();
        stageB.dispose();
    }

    public void createTextField(){
        nameField = new TextField("", skin);
        // Names are capped at 8 characters.
        nameField.setMaxLength(8);
        // Placed in pixels: on a 1080x1920 window the field is 360 wide at x = 540 - 180 = 360,
        // and y is 1920 / 2.7, about 711, minus two field heights, which puts it under the name
        // tag drawUI draws at that height.
        nameField.setWidth(Gdx.graphics.getWidth()/3f);
        nameField.setHeight(font.getXHeight()*3f);
        nameField.setPosition(
                Gdx.graphics.getWidth()/2f - nameField.getWidth()/2,
                Gdx.graphics.getHeight()/2.7f - nameField.getHeight()*2);
        stageA.addActor(nameField);
    }

    private void fetchHighScores() {
        HighScoreServer.fetchHighScores(this);
    }

    private void createNewScore() {
        // The name is sent as typed, an empty one included.
        String name = nameField.getText();
        HighScoreServer.sendNewHighScore(new HighScoreEntry(name, score), this);
    }

    @Override
    public void receiveHighScore(List<HighScoreEntry> scores) {
        updateScores(scores);
    }

    @Override
    public void receiveSendReply(Net.HttpResponse reply) {
        // Any reply, whatever its status, leads to a fresh fetch so the list shows the new result.
        HighScoreServer.fetchHighScores(this);
    }

    @Override
    public void failedToRetrieveHighScores(Throwable t) {
        // Shows Load again so the player can retry; clearing the flag lets drawUI show the
        // previous list again.
        loadingTex.setVisible(false);
        loadHS.setVisible(true);
        loadingHighScores = false;
    }

    @Override
    public void failedToSendHighScore(Throwable t) {
        nameField.setVisible(true);
        submitScore.setVisible(true);
        loadHS.setVisible(true);
        if (game.inEnglish) {
            playerNameTag = "NAME:";
        } else {
            playerNameTag = "NIMI:";
        }
        // The list may have left the font gold, gray or tan.
        font.setColor(Color.WHITE);
        playerNameTagGlyphLayout.setText(font, playerNameTag);
        // Moves Load back to the left slot beside Submit: 0.8 units left of the centred x that the
        // submit click gave it.
        loadHS.setPosition(((GroceryDashPrototype.VIEWPORT_WIDTH-loadHS.getWidth())/2) + (-0.8F) , loadHS.getY());
    }

    public void drawStage(){
        if (stageA != null) {
            // stageA draws first, so the buttons on stageB draw over it.
            stageA.draw();
        }
        stageB.draw();
    }
    public void drawUI(SpriteBatch batch){
        // Show high scores to player
        font.draw(batch, highScoresTagGlyphLayout, (Gdx.graphics.getWidth()-highScoresTagWidth)/2, Gdx.graphics.getHeight()/1.1f);
        if (!loadingHighScores) {
            // Rows step down 5, 8, 11 and 14 x-heights below the heading; the last block holds
            // every entry after the third.
            font.draw(batch, firstHighScoreLayout, (Gdx.graphics.getWidth()-firstHighScoreTextWidth)/2,
                    Gdx.graphics.getHeight()/1.1f-font.getXHeight()*5);
            font.draw(batch, secondHighScoreLayout,(Gdx.graphics.getWidth()-secondHighScoreTextWidth)/2,
                    Gdx.graphics.getHeight()/1.1f-font.getXHeight()*8);
            font.draw(batch, thirdHighScoreLayout, (Gdx.graphics.getWidth()-thirdHighScoreTextWidth)/2,
                    Gdx.graphics.getHeight()/1.1f-font.getXHeight()*11);
            font.draw(batch, highScoresGlyphLayout, (Gdx.graphics.getWidth()-highScoresTextWidth)/2,
                    Gdx.graphics.getHeight()/1.1f-font.getXHeight()*14);
        }

        // Show name tag for player name
        font.draw(batch, playerNameTagGlyphLayout, (Gdx.graphics.getWidth()-playerNameTagWidth)/2, Gdx.graphics.getHeight()/2.7f);
    }

}
