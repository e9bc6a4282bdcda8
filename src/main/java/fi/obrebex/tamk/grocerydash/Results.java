/*
 * Builds the end-of-level screen from a finished Score, then shows it until the player leaves. The
 * constructor does all the one-off work: it saves the cleared difficulty, applies the difficulty
 * multiplier, picks a waste tier image and message, and lays out the text once with a generated
 * font. show() then builds the Stage with the tier image, the score banner and two buttons, and
 * starts the results music. render() draws the Stage in viewport units, then draws the cached text
 * in screen pixels through a separate camera. Either button switches the screen and then releases
 * this screen's stage and font through disposeResults().
 */
package fi.obrebex.tamk.grocerydash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * Contains all the logic to display a players score and food waste, submit high scores and display other useful information
 */
public class Results implements Screen {

    private GroceryDashPrototype game;
    private SpriteBatch batch;
    private SoundsAndMusic audio;
    private Camera uiCamera;

    /**
     * Set only in the constructor from MainMenu.levelToPlay: 1 for level 1, 1.25 for level 2 and
     * 1.5 for any other value.
     */
    private float scoreMultiplier;
    private int playerScore;
    private float playerWaste;
    private String playerWasteAsString;
    private String yourFoodWaste;
    private String scoreTxt;
    private String scoreNumbers;
    /**
     * Text widths are measured once in the constructor so drawUI can center or align the text each
     * frame without measuring again.
     */
    private float wasteTxtWidth;
    private float scoreTxtWidth;
    private float scoreNumbersWidth;

    private FreeTypeFontGenerator fontGenerator;
    private FreeTypeFontGenerator.FreeTypeFontParameter fontParameter;
    private GlyphLayout wasteGlyphLayout;
    private GlyphLayout scoreTxtGlyphLayout;
    private GlyphLayout scoreGlyphLayout;

    /**
     * Upper bounds of the waste tiers, in the kg the messages show; a tier is matched when the
     * waste is less than or equal to its bound.
     */
    private static final float PLATINUM_WASTE_AMOUNT = 0;
    private static final float GOLD_WASTE_AMOUNT = 1;
    private static final float SILVER_WASTE_AMOUNT = 3;
    private static final int WEEKS = 52;
    private static final int SHOPPING_TIMES_IN_A_WEEK = 1;

    private Stage stage;
    private BitmapFont font;
    private GDActor scoreActor;
    private GDActor foodWasteActor;
    private GDActor submitScore;
    private GDActor mainMenu;


    /**
     * Creates the screen for showing a player their score and food waste, and some other useful information. This screen also
     * contains buttons to submit high scores and to go back to the main menu.
     * @param game Reference to the main game
     * @param batch Reference to the batch that was used to draw actors on
     * @param audio Reference to the already initialized audio manager
     * @param score Reference to the score obtained by the player in the level
     */
    public Results(GroceryDashPrototype game, SpriteBatch batch, SoundsAndMusic audio, Score score) {

        this.game = game;
        this.batch = batch;
        this.audio = audio;

        // Only levels 1 and 2 store a completion flag; flush() writes it to storage right away, so
        // it is kept even if the app closes on this screen.
        if (MainMenu.levelToPlay == 1) {
            GroceryDashPrototype.prefs.putBoolean("easy", true);
            GroceryDashPrototype.prefs.flush();

            scoreMultiplier = 1f;
        } else if (MainMenu.levelToPlay == 2) {
            GroceryDashPrototype.prefs.putBoolean("medium", true);
            GroceryDashPrototype.prefs.flush();

            scoreMultiplier = 1.25f;
        } else {
            scoreMultiplier = 1.5f;
        }
        // The time bonus is added before multiplying, so the multiplier scales it too. For
        // example, a score of 400 and a bonus of 300 on level 2 give (400 + 300) * 1.25 = 875.
        playerScore = (int) ((score.getScore() + score.getTimeBonus()) * scoreMultiplier);
        playerWaste = score.getWaste();
        playerWasteAsString = Util.floatToXAmountDecimalToString(playerWaste, 2);
        uiCamera = new Camera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // The tiers are checked from lowest to highest, so each branch covers the range above the
        // previous bound: exactly 0, then (0, 1], then (1, 3], then above 3.
        if (playerWaste <= PLATINUM_WASTE_AMOUNT) {

            foodWasteActor = new GDActor(new Texture("Results/Sun.png"),
                    0, -0.44444445f);

            if (this.game.inEnglish) {
                yourFoodWaste = "Congratulations!"+
                        "\nYou caused zero food waste!"+
                        "\n\"The Earth loves you!\"";
            } else {
                yourFoodWaste = "Onnittelut!"+
                        "\nEt aiheuttanut ruokaj\u00e4tett\u00e4!"+
                        "\n\"Maapallo rakastaa sinua!\"";
            }

        } else if (playerWaste <= GOLD_WASTE_AMOUNT) {

            foodWasteActor = new GDActor(new Texture("Results/Garbage1.png"),
                    0, -0.44444445f);

            if (this.game.inEnglish) {
                // The yearly figure is weekly waste times 1 trip times 52 weeks, truncated to an
                // int. For example, 1.7 kg gives 88.4, shown as 88 kg.
                yourFoodWaste = "Weekly food waste: " + playerWasteAsString + " kg" +
                        "\nYearly food waste: " + (int) (playerWaste * SHOPPING_TIMES_IN_A_WEEK * WEEKS) + " kg" +
                        "\n\"Not too shabby!\"";
            } else {
                yourFoodWaste = "Viikon ruokaj\u00e4te: " + playerWasteAsString + " kg" +
                        "\nVuoden ruokaj\u00e4te: " + (int) (playerWaste * SHOPPING_TIMES_IN_A_WEEK * WEEKS) + " kg" +
                        "\n\"Ei hullummin!\"";
            }
        } else if (playerWaste <= SILVER_WASTE_AMOUNT) {

            foodWasteActor = new GDActor(new Texture("Results/Garbage2.png"),
                    0, -0.44444445f);

            if (this.game.inEnglish) {
                yourFoodWaste = "Weekly food waste: " + playerWasteAsString + " kg" +
                        "\nYearly food waste: " + (int) (playerWaste * SHOPPING_TIMES_IN_A_WEEK * WEEKS) + " kg" +
                        "\n\"Step it up, son!\"";
            } else {
                yourFoodWaste = "Viikon ruokaj\u00e4te: " + playerWasteAsString + " kg" +
                        "\nVuoden ruokaj\u00e4te: " + (int) (playerWaste * SHOPPING_TIMES_IN_A_WEEK * WEEKS) + " kg" +
                        "\n\"Skarppaappas hieman!\"";
            }

        } else if (playerWaste > SILVER_WASTE_AMOUNT){

            foodWasteActor = new GDActor(new Texture("Results/Garbage3.png"),
                    0, -0.44444445f);

            if (this.game.inEnglish) {
                yourFoodWaste = "Weekly food waste: " + playerWasteAsString + " kg" +
                        "\nYearly food waste: " + (int) (playerWaste * SHOPPING_TIMES_IN_A_WEEK * WEEKS) + " kg" +
                        "\n\"What a WASTE of food and money!\"";
            } else {
                yourFoodWaste = "Viikon ruokaj\u00e4te: " + playerWasteAsString + " kg" +
                        "\nVuoden ruokaj\u00e4te: " + (int) (playerWaste * SHOPPING_TIMES_IN_A_WEEK * WEEKS) + " kg" +
                        "\n\"Melkoista ruuan ja rahan tuhlausta!\"";
            }

        }

        if (this.game.inEnglish) {
            scoreTxt = "ITEMS:" +
                        "\nTIME BONUS:" +
                        "\nDIFFICULTY MULTIPLIER:" +
                        "\n_______________________________"+
                        "\nFINAL SCORE:";
        } else {
            scoreTxt = "OSTOKSET:" +
                        "\nAIKA BONUS:" +
                        "\nVAIKEUSKERROIN:" +
                        "\n_______________________________"+
                        "\nKOKONAISPISTEET:";
        }

        // These lines match the labels in scoreTxt one for one, and the extra blank line sits
        // opposite the underline row, so each number lines up with its label.
        scoreNumbers = (int) score.getScore() +
                "\n" + (int) score.getTimeBonus() +
                "\n" + scoreMultiplier + "x" +
                "\n\n" + playerScore;

        fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("Font/Peepo.ttf"));
        fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Size and border scale with screen density, so the text keeps about the same physical
        // size on screens of different density.
        fontParameter.size = (int) (16 * Gdx.graphics.getDensity());
        fontParameter.color = Color.WHITE;
        fontParameter.borderWidth = (int) (2.5f * Gdx.graphics.getDensity());
        fontParameter.borderColor = Color.BLACK;
        font = fontGenerator.generateFont(fontParameter);
        // The generator is needed only to create the BitmapFont, so it is released as soon as the
        // font exists.
        fontGenerator.dispose();
        font.setColor(Color.WHITE);

        wasteGlyphLayout = new GlyphLayout();
        // GlyphLayout stores the font's color when setText runs. That lets one font give white
        // labels and yellow numbers without changing color while drawing.
        wasteGlyphLayout.setText(font, yourFoodWaste);
        wasteTxtWidth = wasteGlyphLayout.width;

        scoreTxtGlyphLayout = new GlyphLayout();
        scoreTxtGlyphLayout.setText(font, scoreTxt);
        scoreTxtWidth = scoreTxtGlyphLayout.width;

        // The color changes only after both white layouts are built, so only scoreNumbers comes
        // out yellow.
        font.setColor(Color.YELLOW);
        scoreGlyphLayout = new GlyphLayout();
        scoreGlyphLayout.setText(font, scoreNumbers);
        scoreNumbersWidth = scoreGlyphLayout.width;
    }

    /**
     * Creates the stage and handles all the graphical aspects of this screen.
     * Gets called every time this screen becomes the current screen for a game
     */
    @Override
    public void show() {

        // The Stage shares the game's batch and is recreated on every show(). It becomes the input
        // processor so the two buttons receive clicks.
        stage = new Stage(new FitViewport(GroceryDashPrototype.VIEWPORT_WIDTH, GroceryDashPrototype.VIEWPORT_HEIGHT), batch);
        Gdx.input.setInputProcessor(stage);

        if (game.inEnglish) {
            scoreActor = new GDActor(new Texture("Results/Score.png"),
                    0, 2.6666667f);
            submitScore = new GDActor(new Texture("Results/SubmitScore.png"),
                    0.8888889f, -3.2f);
            mainMenu = new GDActor(new Texture("UI/GD-MainMenu_S.png"),
                    -0.8888889f, -3.2f);
        } else {
            scoreActor = new GDActor(new Texture("Results/ScoreFI.png"),
                    0, 2.6666667f);
            submitScore = new GDActor(new Texture("Results/SubmitScoreFI.png"),
                    0.8888889f, -3.2f);
            mainMenu = new GDActor(new Texture("UI/GD-MainMenuFI_S.png"),
                    -0.8888889f, -3.2f);
        }

        submitScore.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // The HighScore screen gets playerScore, the final multiplied score.
                // disposeResults() runs only after the new screen is set.
                game.setScreen(new HighScore(game, batch, audio, playerScore));
                audio.playMenuUp();

                disposeResults();
            }
        });

        mainMenu.addListener(new ClickListener() {
           @Override
           public void clicked(InputEvent event, float x, float y) {

               // The menu music starts before the results music stops, and the screen returns to
               // the shared menu instance instead of building a new one.
               audio.playMenuDown();
               audio.startMenuMusic();
               audio.stopResultsMusic();
               game.setScreen(GroceryDashPrototype.menu);

               disposeResults();
           }

        });

        stage.addActor(foodWasteActor);
        stage.addActor(scoreActor);
        stage.addActor(submitScore);
        stage.addActor(mainMenu);

        audio.startResultsMusic();
    }

    /**
     * Draws actors on the screen and handles their update calls, as well as drawing ui elements.
     * Gets called every frame by the game loop.
     */
    @Override
    public void render(float delta) {

        Gdx.gl.glClearColor(0, 0.9f, 0.9f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The Stage draws first with its FitViewport projection. The shared batch is then switched
        // to uiCamera, so the text in drawUI is placed in screen pixels.
        stage.act(delta);
        stage.draw();

        batch.setProjectionMatrix(uiCamera.combined);
        batch.begin();
        drawUI(batch);
        batch.end();
    }

    /**
     * Updates the viewport to match the new window size so the contents on the screen are not stretched.
     */
    @Override
    public void resize(int width, int height) {
        // Passing true re-centers the camera on the viewport, so the actors keep their positions
        // relative to the screen center after a resize.
        stage.getViewport().update(width, height, true);
    }

    /**
     * Disposes necessary objects and clears the stage
     */
    @Override
    public void dispose() {

        // Besides this screen's own stage and font, this also releases the game, the shared audio
        // and the batch.
        stage.clear();
        stage.dispose();
        game.dispose();
        audio.disposeAll();
        batch.dispose();
        font.dispose();
    }

    /**
     * Disposes necessary objects and clears the stage without disposing shared objects audio or batch,
     * used when leaving this screen.
     */
    public void disposeResults() {

        // The audio and batch are left alone here because the screen being switched to keeps using
        // them.
        stage.clear();
        stage.dispose();
        font.dispose();
        game.dispose();
    }

    /**
     * Draws the food waste and scoring information
     * @param batch SpriteBatch to draw the text on
     */
    public void drawUI(SpriteBatch batch) {

        // The x offset centers each block on screen width; the y value is the top of the text, at
        // about 30% and 75% of screen height.
        font.draw(batch, wasteGlyphLayout, (Gdx.graphics.getWidth() - wasteTxtWidth) / 2,
                Gdx.graphics.getHeight() / 3.3f);
        font.draw(batch, scoreTxtGlyphLayout, (Gdx.graphics.getWidth() - scoreTxtWidth) / 2,
                Gdx.graphics.getHeight() / 1.34f);
        // The numbers are right-aligned to the right edge of the label block. For example, width
        // 1080 and label width 600 put the labels at 240..840; numbers 100 wide then start at 740
        // and end at 840.
        font.draw(batch, scoreGlyphLayout, ((Gdx.graphics.getWidth() + scoreTxtWidth) / 2) - scoreNumbersWidth,
                Gdx.graphics.getHeight() / 1.34f);
    }

    @Override
    public void hide() {}

    @Override
    public void pause() {}

    @Override
    public void resume() {}
}
