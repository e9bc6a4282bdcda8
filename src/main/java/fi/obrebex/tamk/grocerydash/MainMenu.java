/*
 * Runs the game's opening menu screen: a scene2d stage of image buttons drawn over a 3D kitchen
 * model that an AssetManager loads in the background. show rebuilds the stage and its click
 * listeners on every visit. The sound prompt, loading image, 3D lighting, camera controller and
 * model loading are made only on the first visit, guarded by areAssetsLoaded. Listeners only set
 * flags, counters and visibility; once the model is in and the sound question is answered, render
 * calls startUp, levelSelect, tutorialMenu, changeToMainGame and credits each frame, which turn
 * the doors, move the 3D camera and reveal buttons when a motion ends. Choosing a level opens the
 * large door, then handleScreenChange writes that level's settings into the game object, switches
 * music and changes to the gameplay screen.
 */
package fi.obrebex.tamk.grocerydash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * A class that handles the main menu in the beginning of the game,
 * allowing player to choose level, mute audio and play the levels etc, as well as loading the 3D models and textures
 */

public class MainMenu implements Screen {

    /**
     * Camera of the 2D stage; show sets it to 131 by 35 units, and resize later recomputes its
     * width from the height.
     */
    private OrthographicCamera cam;
    private Stage stage;
    private GroceryDashPrototype game;
    private SpriteBatch batch;
    /**
     * Menu buttons are made anew in each show call and shown or hidden in groups by the
     * set*Visibility methods.
     */
    private GDActor startGame, tutorial, credits, logo, backToMM, highScores, backToMMFromCredits, optionsCog, optionsText;
    /**
     * enableSounds, soundsYes, soundsNo and loadingTex are created only on the first visit; later
     * visits keep the references to those first-visit actors.
     */
    private GDActor easyDiff, mediumDiff, hardDiff, goBack, enableSounds, soundsYes, soundsNo, loadingTex;
    /**
     * Materials of the tutorial pages and logo meshes, assigned in doneLoading; the language
     * listeners dispose and replace their diffuse textures, so they must be set before the options
     * can be used.
     */
    private Material tutPage1Mat, tutPage2Mat, tutPage3Mat, tikoLogoMat;
    /**
     * Door angles in degrees, counted down from 0 towards -3.5 by rotateMesh; doorTopRot drives
     * instance 1 and doorBottomRot drives instance 0.
     */
    private float doorTopRot, doorBottomRot;
    private SoundsAndMusic audio;
    /**
     * isAudioSet keeps render from running the menu steps and the 3D scene until the sound
     * question is answered, and it stays true across later visits so the question is asked once;
     * displayLevelSelect makes the level buttons appear only once per door opening.
     */
    private boolean inLevelSelect, displayLevelSelect, changeToMainGame, isStartMenuVisible, isAudioSet = false;
    private HighScore highScoreScreen;
    /**
     * Horizontal offset of the logo during its slide-in, starting at -5 and rising to 0.
     */
    private float logoStartAnimOffSet;
    private Environment enviroment;
    private ModelBatch mdlbatch;
    /**
     * Holds one instance per mesh name in doneLoading, in that order, so the fixed indices used
     * elsewhere depend on that order.
     */
    private Array<ModelInstance> instances = new Array<>();
    /**
     * loading stays true until doneLoading has built the instances; areAssetsLoaded turns true at
     * the end of the first show call.
     */
    private boolean areAssetsLoaded = false, loading = true, isCamInTutMenu = false, isCamMovingToTutMenu = false, isCamMovingOutOfTutMenu = false, inCredits = false;
    private boolean isCamMovingToCredits, isCamMovingOutOfCredits; // checks if cam is moving between credits and main menu
    private CamController camController;
    /**
     * Chosen level, 1 to 3, set by the level buttons and read by handleScreenChange.
     */
    public static int levelToPlay;
    private GDActor nextPage, previousPage, musicButton, soundButton, langFI, langENG;
    private AssetManager assets; // Manager that handle loading 3D models

    public MainMenu(GroceryDashPrototype game, SpriteBatch batch, SoundsAndMusic audios) {
        // Only stores the shared references; every actor, camera and model is created later in
        // show.
        this.game = game;
        this.batch = batch;
        audio = audios;
    }

    @Override
    public void show() {
        // Menu music is started on every visit; the sound prompt's "no" answer stops it again on
        // the first visit.
        audio.startMenuMusic();
        isStartMenuVisible = false;

        // These resets make each visit replay the logo slide with both doors closed and the level
        // selector hidden.
        logoStartAnimOffSet = -5;
        doorTopRot = 0;
        doorBottomRot = 0;
        inLevelSelect = false;
        displayLevelSelect = true;
        cam = new OrthographicCamera();
        cam.setToOrtho(false, 131, 35);

        // The stage and button textures of the previous visit are released before new ones are
        // made.
        if (stage != null) {
            // The cast holds because only GDActor objects are added to the stage below.
            for (Actor actor : stage.getActors()) ((GDActor) actor).dispose();
            stage.dispose();
        }
        // The stage keeps a world at least 4 wide and 8 high, which is why centred actors use half
        // of each.
        stage = new Stage(new ExtendViewport(GroceryDashPrototype.VIEWPORT_WIDTH, GroceryDashPrototype.VIEWPORT_HEIGHT, cam), batch);
        // The stage receives input so its click listeners fire.
        Gdx.input.setInputProcessor(stage);
        logo = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/GD-Logo.png")), 0, 3);
        logo.setVisible(false);
        // The language chosen at build time picks the texture files; the language listeners swap
        // them later without rebuilding the stage.
        if (game.inEnglish) {
            startGame = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/MM-Start.png")), 0, 4f/3f);
            tutorial = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/MM-Tutorial.png")), 0, 0);
            backToMM = new GDActor(new Texture(Gdx.files.internal("UI/GD-MainMenu.png")), 0, -4f/1.3f);
            optionsText = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/GD-Options.png")), 0, 4f/3f);
            backToMMFromCredits = new GDActor(new Texture(Gdx.files.internal("UI/GD-MainMenu.png")), 0, -4f/1.3f);
            easyDiff = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/MM-YooMarket.png")), 0, 0);
            mediumDiff = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/MM-SMOL.png")), 0, -0.825f);
            hardDiff = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/MM-Mumbo.png")), 0, -1.65f);
        } else {
            startGame = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/MM-StartFI.png")), 0, 4f/3f);
            tutorial = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/MM-TutorialFI.png")), 0, 0);
            backToMM = new GDActor(new Texture(Gdx.files.internal("UI/GD-MainMenuFI.png")), 0, -4f/1.3f);
            optionsText = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/GD-OptionsFI.png")), 0, 4f/3f);
            backToMMFromCredits = new GDActor(new Texture(Gdx.files.internal("UI/GD-MainMenuFI.png")), 0, -4f/1.3f);
            easyDiff = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/MM-YooMarketFI.png")), 0, 0);
            mediumDiff = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/MM-SMOLFI.png")), 0, -0.825f);
            hardDiff = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/MM-MumboFI.png")), 0, -1.65f);
        }
        credits = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/GD-Credits.png")), 0, -1.65f);
        highScores = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/MM-HighScores.png")), 0, -0.825f);
        startGame.setVisible(false);
        tutorial.setVisible(false);
        nextPage = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/GD-NextArrow.png")), 4f/3f, -4f/1.3f);
        nextPage.setVisible(false);
        previousPage = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/GD-BackArrow.png")), -4f/3f, -4f/1.3f);
        previousPage.setVisible(false);
        backToMM.setVisible(false);
        highScores.setVisible(false);
        credits.setVisible(false);
        backToMMFromCredits.setVisible(false);
        optionsCog = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/GD-OptionsCog.png")), 4f/3f, -4f/1.3f);
        optionsCog.setVisible(false);
        // First visit only: the sound question and loading image are made here.
        if (!areAssetsLoaded){
            if (game.inEnglish) {
                enableSounds = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/MM-Sound.png")), 0, 2);
                loadingTex = new GDActor(new Texture(Gdx.files.internal("UI/GD-Loading.png")), 0, 0);
            } else {
                enableSounds = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/MM-SoundFI.png")), 0, 2);
                loadingTex = new GDActor(new Texture(Gdx.files.internal("UI/GD-LoadingFI.png")), 0, 0);
            }
            soundsYes = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/MM-Yes.png")), 0.7f, -0.6f);
            soundsNo = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/MM-No.png")), -0.7f, -1.6f);
        }
        // Kept hidden until the sound question is answered; startUp hides it again once the menu
        // runs.
        loadingTex.setVisible(false);
        easyDiff.setVisible(false);
        mediumDiff.setVisible(false);
        hardDiff.setVisible(false);
        goBack = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/GD-BackArrow.png")), -4f/3f, -4f/1.3f);
        goBack.setVisible(false);
        optionsText.setVisible(false);

        // The music and sound icons reflect the mute state held by the audio object when the
        // screen is shown.
        if (!audio.isMusicMuted()) {
            musicButton = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/GD-Music.png")), -4f/6f, 0);
        } else {
            musicButton = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/GD-MusicOff.png")), -4f/6f, 0);
        }
        musicButton.setVisible(false);

        if (!audio.isSoundMuted()) {
            soundButton = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/GD-Audio.png")), 4f/6f, 0);
        } else {
            soundButton = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/GD-AudioOff.png")), 4f/6f, 0);
        }
        soundButton.setVisible(false);

        langFI = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/GD-FIN.png")), 4f/6f, -1.5f);
        langFI.setVisible(false);
        langENG = new GDActor(new Texture(Gdx.files.internal("MainMenu2D/GD-ENG.png")), -4f/6f, -1.5f);
        langENG.setVisible(false);

        // The small door angle is reset to 0 so levelSelect opens it from closed each time; the
        // level buttons appear only when it has finished turning.
        startGame.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audio.playMenuUp();
                setMenuVisibility(false);
                doorTopRot = 0;
                inLevelSelect = true;
            }
        });
        // Sets the flags that credits reads to move the camera there; the back button appears only
        // when the move has ended.
        credits.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audio.playMenuUp();
                inCredits = true;
                isCamMovingToCredits = true;
                setMenuVisibility(false);
            }
        });
        // Only starts the return move; credits restores the menu buttons when the camera arrives.
        backToMMFromCredits.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audio.playMenuDown();
                isCamMovingOutOfCredits = true;
                backToMMFromCredits.setVisible(false);
            }
        });
        // Wanted camera position 1 is the first tutorial page; tutorialMenu moves the camera there
        // and then shows the page buttons.
        tutorial.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audio.playMenuUp();
                setMenuVisibility(false);
                camController.setWantedCamPos(1);
                isCamInTutMenu = true;
                isCamMovingToTutMenu = true;
            }
        });
        // tutorialMenu hides this arrow on page 3 and the back arrow on page 1, keeping the wanted
        // position inside that range.
        nextPage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audio.playMenuUp();
                camController.setWantedCamPos(camController.getWantedCamPos() + 1);
            }
        });
        previousPage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audio.playMenuDown();
                camController.setWantedCamPos(camController.getWantedCamPos() - 1);
            }
        });
        // tutorialMenu moves the camera back and shows the menu once the move ends.
        backToMM.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audio.playMenuDown();
                isCamMovingOutOfTutMenu = true;
            }
        });
        // A fresh high score screen is built on each click, and this screen hands over to it.
        highScores.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audio.playMenuUp();
                highScoreScreen = new HighScore(game, batch, audio);
                game.setScreen(highScoreScreen);
            }
        });
        // The options panel replaces the main buttons; goBack switches them back.
        optionsCog.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audio.playMenuUp();
                setMenuVisibility(false);
                setOptionsVisibility(true);
            }
        });
        if (!areAssetsLoaded) {
            // Answering "yes" unmutes both channels, reveals the logo and loading image, and
            // restarts the menu music.
            soundsYes.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y){
                    audio.setMuteSound(false);
                    audio.setMuteMusic(false);
                    enableSounds.setVisible(false);
                    soundsYes.setVisible(false);
                    soundsNo.setVisible(false);
                    isAudioSet = true;
                    logo.setVisible(true);
                    loadingTex.setVisible(true);
                    audio.playMenuUp();
                    audio.startMenuMusic();
                    // The music and sound icons were chosen before the answer from the earlier mute
                    // state, so they are refreshed here.
                    musicButton.setText(new Texture(Gdx.files.internal("MainMenu2D/GD-Music.png")));
                    soundButton.setText(new Texture(Gdx.files.internal("MainMenu2D/GD-Audio.png")));
                }
            });
            // Answering "no" mutes both channels and stops the music that show started.
            soundsNo.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y){
                    audio.setMuteSound(true);
                    audio.setMuteMusic(true);
                    enableSounds.setVisible(false);
                    soundsNo.setVisible(false);
                    soundsYes.setVisible(false);
                    isAudioSet = true;
                    logo.setVisible(true);
                    loadingTex.setVisible(true);
                    audio.stopMenuMusic();
                    musicButton.setText(new Texture(Gdx.files.internal("MainMenu2D/GD-MusicOff.png")));
                    soundButton.setText(new Texture(Gdx.files.internal("MainMenu2D/GD-AudioOff.png")));
                }
            });
        }
        // Each level button only records the level and sets changeToMainGame; the door opening and
        // the screen switch happen frame by frame in handleScreenChange, which also turns the
        // music fade off again.
        easyDiff.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setLevelSelectVisibility(false);
                audio.playMenuUp();
                audio.setFadeMenuMusic(true);
                levelToPlay = 1;
                changeToMainGame = true;
                displayLevelSelect = false;
            }
        });
        mediumDiff.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setLevelSelectVisibility(false);
                audio.playMenuUp();
                audio.setFadeMenuMusic(true);
                levelToPlay = 2;
                changeToMainGame = true;
            }
        });

        hardDiff.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setLevelSelectVisibility(false);
                audio.playMenuUp();
                audio.setFadeMenuMusic(true);
                levelToPlay = 3;
                changeToMainGame = true;
            }
        });
        // Toggles the sound mute and its icon; the click sound plays only after unmuting, so
        // muting stays silent.
        soundButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (audio.isSoundMuted()) {
                    audio.setMuteSound(false);
                    soundButton.setText(new Texture(Gdx.files.internal("MainMenu2D/GD-Audio.png")));
                    audio.playMenuUp();
                } else {
                    audio.setMuteSound(true);
                    soundButton.setText(new Texture(Gdx.files.internal("MainMenu2D/GD-AudioOff.png")));
                }
            }
        });
        // Toggles the music mute and its icon, then asks the audio object to match the menu music
        // to the new state.
        musicButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (audio.isMusicMuted()) {
                    audio.setMuteMusic(false);
                    musicButton.setText(new Texture(Gdx.files.internal("MainMenu2D/GD-Music.png")));
                } else {
                    audio.setMuteMusic(true);
                    musicButton.setText(new Texture(Gdx.files.internal("MainMenu2D/GD-MusicOff.png")));
                }
                audio.toggleMenuMusic();
                audio.playMenuUp();
            }
        });
        // Switches every language-dependent button texture and the 3D page and logo textures to
        // English, then stores the choice.
        langENG.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audio.playMenuUp();
                game.inEnglish = true;
                startGame.setText(new Texture(Gdx.files.internal("MainMenu2D/MM-Start.png")));
                tutorial.setText(new Texture(Gdx.files.internal("MainMenu2D/MM-Tutorial.png")));
                optionsText.setText(new Texture(Gdx.files.internal("MainMenu2D/GD-Options.png")));
                backToMM.setText(new Texture(Gdx.files.internal("UI/GD-MainMenu.png")));
                backToMMFromCredits.setText(new Texture(Gdx.files.internal("UI/GD-MainMenu.png")));
                easyDiff.setText(new Texture(Gdx.files.internal("MainMenu2D/MM-YooMarket.png")));
                mediumDiff.setText(new Texture(Gdx.files.internal("MainMenu2D/MM-SMOL.png")));
                hardDiff.setText(new Texture(Gdx.files.internal("MainMenu2D/MM-Mumbo.png")));
                // The old diffuse textures are disposed before the new ones are set, so each
                // language switch releases the four textures it replaces.
                for (Material material : new Material[] {tutPage1Mat, tutPage2Mat, tutPage3Mat, tikoLogoMat}) {
                    material.get(TextureAttribute.class, TextureAttribute.Diffuse).textureDescription.texture.dispose();
                }
                tutPage1Mat.set(TextureAttribute.createDiffuse(new Texture(Gdx.files.internal("3D/final/page1.png"))));
                tutPage2Mat.set(TextureAttribute.createDiffuse(new Texture(Gdx.files.internal("3D/final/page2.png"))));
                tutPage3Mat.set(TextureAttribute.createDiffuse(new Texture(Gdx.files.internal("3D/final/page3.png"))));
                tikoLogoMat.set(TextureAttribute.createDiffuse(new Texture(Gdx.files.internal("3D/final/tikologo.png"))));
                // The preference is flushed at once, so the choice survives a restart.
                GroceryDashPrototype.prefs.putBoolean("inEnglish", true);
                GroceryDashPrototype.prefs.flush();
            }
        });
        // Mirrors the English listener with the Finnish texture files.
        langFI.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audio.playMenuUp();
                game.inEnglish = false;
                startGame.setText(new Texture(Gdx.files.internal("MainMenu2D/MM-StartFI.png")));
                tutorial.setText(new Texture(Gdx.files.internal("MainMenu2D/MM-TutorialFI.png")));
                optionsText.setText(new Texture(Gdx.files.internal("MainMenu2D/GD-OptionsFI.png")));
                backToMM.setText(new Texture(Gdx.files.internal("UI/GD-MainMenuFI.png")));
                backToMMFromCredits.setText(new Texture(Gdx.files.internal("UI/GD-MainMenuFI.png")));
                easyDiff.setText(new Texture(Gdx.files.internal("MainMenu2D/MM-YooMarketFI.png")));
                mediumDiff.setText(new Texture(Gdx.files.internal("MainMenu2D/MM-SMOLFI.png")));
                hardDiff.setText(new Texture(Gdx.files.internal("MainMenu2D/MM-MumboFI.png")));
                for (Material material : new Material[] {tutPage1Mat, tutPage2Mat, tutPage3Mat, tikoLogoMat}) {
                    material.get(TextureAttribute.class, TextureAttribute.Diffuse).textureDescription.texture.dispose();
                }
                tutPage1Mat.set(TextureAttribute.createDiffuse(new Texture(Gdx.files.internal("3D/final/page1FI.png"))));
                tutPage2Mat.set(TextureAttribute.createDiffuse(new Texture(Gdx.files.internal("3D/final/page2FI.png"))));
                tutPage3Mat.set(TextureAttribute.createDiffuse(new Texture(Gdx.files.internal("3D/final/page3FI.png"))));
                tikoLogoMat.set(TextureAttribute.createDiffuse(new Texture(Gdx.files.internal("3D/final/tikologoFI.png"))));
                GroceryDashPrototype.prefs.putBoolean("inEnglish", false);
                GroceryDashPrototype.prefs.flush();
            }
        });
        // Shared by the level selector and the options panel: hides both groups, shows the main
        // buttons and resets the flags so the small door closes and the level buttons can appear
        // again on the next opening.
        goBack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audio.playMenuDown();
                setLevelSelectVisibility(false); setOptionsVisibility(false); setMenuVisibility(true);
                inLevelSelect = false;
                displayLevelSelect = true;
            }
        });
        // Actors are drawn in the order they are added, so later ones appear on top of earlier
        // ones.
        stage.addActor(logo);
        stage.addActor(startGame);
        stage.addActor(tutorial);
        stage.addActor(credits);
        stage.addActor(backToMMFromCredits);
        stage.addActor(highScores);
        stage.addActor(optionsCog);
        if (!areAssetsLoaded){
            stage.addActor(enableSounds);
            stage.addActor(soundsYes);
            stage.addActor(soundsNo);
            stage.addActor(loadingTex);
        }
        stage.addActor(easyDiff);
        stage.addActor(mediumDiff);
        stage.addActor(hardDiff);
        stage.addActor(goBack);
        stage.addActor(optionsText);
        stage.addActor(soundButton);
        stage.addActor(musicButton);
        stage.addActor(langFI);
        stage.addActor(langENG);
        stage.addActor(nextPage);
        stage.addActor(previousPage);
        stage.addActor(backToMM);
        // First visit only: sets up the 3D lighting, model batch and camera controller, and queues
        // the kitchen model, which render then loads step by step.
        if (!areAssetsLoaded) {
            enviroment = new Environment();
            // A 0.6 grey ambient light plus a white directional light along (-1, -0.8, -0.2).
            enviroment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.6f, 0.6f, 0.6f, 1f));
            enviroment.add(new DirectionalLight().set(1f, 1f, 1f, -1f, -0.8f, -0.2f));
            mdlbatch = new ModelBatch();
            camController = new CamController();
            assets = new AssetManager();
            assets.load("3D/final/kitchenAll.g3db", Model.class);
            areAssetsLoaded = true;
        }
        // Cleared so that a level choice from an earlier visit does not trigger another screen
        // change on return.
        changeToMainGame = false;
    }

    @Override
    public void render(float delta) {
        // Each call advances the queued load; loading is checked first, so doneLoading runs only
        // once.
        if (loading && assets.update()){
            doneLoading();
        }
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl.glClearColor(0, 0.9f, 0.9f, 1);
        // The coverage buffer bit is added only when the back buffer uses coverage sampling, and
        // is 0 otherwise.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));
        cam.update();
        // The stage camera is kept centred on half the viewport width and height.
        cam.position.set(GroceryDashPrototype.VIEWPORT_WIDTH / 2, GroceryDashPrototype.VIEWPORT_HEIGHT / 2, 0);
        // The menu steps and the 3D scene wait until both the model has loaded and the sound
        // question is answered.
        if (!loading && isAudioSet) {
            startUp();
            levelSelect();
            tutorialMenu();
            changeToMainGame();
            credits();

            audio.update();
            camController.getCam().update();
            // The 3D kitchen is drawn with the controller's camera before the stage, so the
            // buttons appear over it.
            mdlbatch.begin(camController.getCam());
            mdlbatch.render(instances, enviroment);
            mdlbatch.end();
        }
        // The stage acts and draws every frame, even while loading, so the sound prompt and
        // loading image are visible then.
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        float w = width, h = height;
        // The height stays 35 units and the width follows the window's aspect; for 1920 by 1080
        // the width becomes 35 * 1.777, about 62.2.
        cam.viewportWidth = cam.viewportHeight * (w/h);
        cam.update();
        // The 3D camera's viewport is set in pixels, unlike the stage camera.
        camController.getCam().viewportWidth = w;
        camController.getCam().viewportHeight = h;
        camController.getCam().update();
        stage.getViewport().update(width, height, true);

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // Instances are cleared before the asset manager is disposed, which also releases the
        // loaded model.
        mdlbatch.dispose();
        instances.clear();
        assets.dispose();
        audio.disposeAll();

        stage.clear();
        stage.dispose();

    }

    /**
     * Method to handle models when they are done loading (from the assets variable)
     */
    private void doneLoading(){
        // Builds one instance for each named node of the loaded kitchen model.
        Model kitchen = assets.get("3D/final/kitchenAll.g3db", Model.class);
        // The order of these names fixes the instance indices: 0 is doorLarge, 1 is doorSmall, 15
        // to 17 are the pages and 20 is tikologo.
        String[] meshes = new String[] {"doorLarge", "doorSmall", "floor", "frigde", "roof", "wall", "butter",
                "cabinRight", "can", "can2.1", "can2.2", "deskLeft", "deskRight", "eggs",
                "milk", "page1", "page2", "page3", "tomato", "whiteboard","tikologo", "tamklogo",
                "Plane", "oraslogo", "names", "bdglogo"};
        for (int i = 0; i < meshes.length; i++){
            instances.add(new ModelInstance(kitchen, meshes[i]));
        }
        // From here render stops polling the loader and may run the menu steps.
        loading = false;
        // Indices 15, 16, 17 and 20 match page1, page2, page3 and tikologo in the names above.
        tutPage1Mat = instances.get(15).materials.get(0);
        tutPage2Mat = instances.get(16).materials.get(0);
        tutPage3Mat = instances.get(17).materials.get(0);
        tikoLogoMat = instances.get(20).materials.get(0);
        // The page and logo textures follow the language setting at load time; the language
        // listeners replace them afterwards.
        if (game.inEnglish) {
            tutPage1Mat.set(TextureAttribute.createDiffuse(new Texture(Gdx.files.internal("3D/final/page1.png"))));
            tutPage2Mat.set(TextureAttribute.createDiffuse(new Texture(Gdx.files.internal("3D/final/page2.png"))));
            tutPage3Mat.set(TextureAttribute.createDiffuse(new Texture(Gdx.files.internal("3D/final/page3.png"))));
            tikoLogoMat.set(TextureAttribute.createDiffuse(new Texture(Gdx.files.internal("3D/final/tikologo.png"))));
        } else {
            tutPage1Mat.set(TextureAttribute.createDiffuse(new Texture(Gdx.files.internal("3D/final/page1FI.png"))));
            tutPage2Mat.set(TextureAttribute.createDiffuse(new Texture(Gdx.files.internal("3D/final/page2FI.png"))));
            tutPage3Mat.set(TextureAttribute.createDiffuse(new Texture(Gdx.files.internal("3D/final/page3FI.png"))));
            tikoLogoMat.set(TextureAttribute.createDiffuse(new Texture(Gdx.files.internal("3D/final/tikologoFI.png"))));
        }
    }

    /**
     * Method that rotates mesh around the y axis until the rotation reaches -3.5
     */
    public float rotateMesh(ModelInstance mesh, float rotation, float rotSpeed){
        // Turns only while the angle is above -3.5; with speed 3 at 60 frames per second each call
        // lowers it by about 0.05, so the door stops after about 70 frames and the caller reads
        // -3.5 or less as finished.
        if (rotation > -3.5f) {
            rotation -= rotSpeed * Gdx.graphics.getDeltaTime();
            // Translating, rotating and translating back turns the mesh about the local point
            // (-11, 34, 24.5); each call turns the transform again by the current angle, so the
            // turns add up over the frames.
            mesh.transform.translate(-11, 34, 24.5f).rotate(0, 1, 0, rotation).translate(11, -34, -24.5f);
        }
        return rotation;
    }

    /**
     * Method that changes from menu to main game once a level has been chosen
     */
    public void changeToMainGame(){
        // Runs every frame while a level has been chosen, until handleScreenChange switches
        // screens.
        if (changeToMainGame) {
            handleScreenChange();
        }
    }

    /**
     * Method that handles change to main game
     */
    public void handleScreenChange(){
        // The large door (instance 0) is opened at speed 3; the level setup waits until it is
        // fully open.
        doorBottomRot = rotateMesh(instances.get(0), doorBottomRot, 3);
        if (doorBottomRot <= -3.5f) {
            // Lanes rise by one and scroll speed by 0.02 per level: level 1 gives 3 lanes at
            // -0.03, level 3 gives 5 lanes at -0.07; any other value leaves the game settings
            // unchanged.
            switch (levelToPlay){
                case 1:
                    game.storeLanes = 3;
                    game.scrollSpeed = -0.03f;
                    game.backgroundColor = Color.GRAY;
                    game.storeJsonName = "yoo";
                    audio.setLevelMusic(Gdx.audio.newMusic(Gdx.files.internal("Sound/music/yoomarket.ogg")));
                    break;
                case 2:
                    game.storeLanes = 4;
                    game.scrollSpeed = -0.05f;
                    game.backgroundColor = new Color(0.13f, 0.15f, 0.25f, 1f);
                    game.storeJsonName = "smol";
                    audio.setLevelMusic(Gdx.audio.newMusic(Gdx.files.internal("Sound/music/smol.ogg")));
                    break;
                case 3:
                    game.storeLanes = 5;
                    game.scrollSpeed = -0.07f;
                    game.backgroundColor = Color.GRAY;
                    game.storeJsonName = "mumbo";
                    audio.setLevelMusic(Gdx.audio.newMusic(Gdx.files.internal("Sound/music/mumbo.ogg")));
                    break;
            }
            // The menu music fade started by the level button is turned off and the level's own
            // music takes over before the screen changes.
            audio.setFadeMenuMusic(false);
            audio.stopMenuMusic();
            audio.startLevelMusic();
            // set door back to default position
            instances.get(0).transform.setToRotation(new Vector3(0, 0, 0), new Vector3(0, 0,0));
            instances.get(1).transform.setToRotation(new Vector3(0, 0, 0), new Vector3(0, 0,0));
            game.setScreen(GroceryDashPrototype.game); // game is the normal gameplay screen

        }
    }

    /**
     * Method that starts an intro animation to the main menu
     */
    public void startUp(){
        // Hides the loading image on the first frame the menu runs.
        if (loadingTex.isVisible()){
            loadingTex.setVisible(false);
        }
        // Called on every frame of the menu.
        camController.introAnimation();
        // The logo slides right by 0.1 units per frame from 5 units left of centre, about 50
        // frames, before the main buttons appear.
        if (logoStartAnimOffSet < 0) {
            logo.setPosition(GroceryDashPrototype.VIEWPORT_WIDTH / 2 - logo.getWidth() / 2 + logoStartAnimOffSet, logo.getY());
            logoStartAnimOffSet += 0.1f;
        } else if (!isStartMenuVisible) {
            setMenuVisibility(true);
            isStartMenuVisible = true;
        } else if (!logo.isVisible()) {
            logo.setVisible(true);
            logo.setPosition(GroceryDashPrototype.VIEWPORT_WIDTH / 2 - logo.getWidth() / 2, logo.getY());
        }
    }

    /**
     * Method that shows selector for difficulty
     */
    public void levelSelect(){
        // While the level selector is open the small door turns; once it reaches -3.5 the level
        // buttons are shown once.
        if (inLevelSelect) {
            doorTopRot = rotateMesh(instances.get(1), doorTopRot, 3);
            if (doorTopRot <= -3.5f && displayLevelSelect) {
                setLevelSelectVisibility(true);
                displayLevelSelect = false;
            }
        } else {
            // Outside the level selector the small door's transform is overwritten every frame,
            // discarding the turns rotateMesh added.
            instances.get(1).transform.setToRotation(new Vector3(0, 0, 0), new Vector3(0, 0,0));
        }
    }

    /**
     * Method that shows instructions/pages buttons and moves the cam to the first page
     */
    public void tutorialMenu(){
        if (isCamInTutMenu) {
            if (isCamMovingToTutMenu) {
                // The controller's return value is kept as the still-moving flag, so the move
                // repeats each frame until it returns false.
                isCamMovingToTutMenu = camController.moveToTutorialMenu();
            }
            if (isCamMovingOutOfTutMenu){
                // The page buttons stay hidden during the move out; the main buttons return only
                // when it has finished.
                isCamMovingOutOfTutMenu = camController.moveBackToMM();
                backToMM.setVisible(false);
                nextPage.setVisible(false);
                previousPage.setVisible(false);
                if (!isCamMovingOutOfTutMenu) {
                    isCamInTutMenu = false;
                    setMenuVisibility(true);
                }
            }
            // Once the camera is settled in the tutorial, it eases towards the wanted page and the
            // arrows follow the current page.
            if (!isCamMovingToTutMenu && !isCamMovingOutOfTutMenu && isCamInTutMenu) {
                camController.moveCamBetweenPages(Gdx.graphics.getDeltaTime());
                backToMM.setVisible(true);
                // Pages run from 1 to 3: on page 1 only the next arrow shows, on page 3 only the
                // back arrow, on page 2 both.
                if (camController.getCurrentCamPos() > 1) {
                    previousPage.setVisible(true);
                } else {
                    previousPage.setVisible(false);
                }
                if (camController.getCurrentCamPos() < 3) {
                    nextPage.setVisible(true);
                } else {
                    nextPage.setVisible(false);
                }
                // The main menu button is hidden while the camera is still moving between pages.
                if (camController.getCurrentCamPos() != camController.getWantedCamPos()){
                    backToMM.setVisible(false);
                }
            }
        } else if (camController.getWantedCamPos() == 4){
            camController.moveCamBetweenPages(Gdx.graphics.getDeltaTime());
        }
    }

    /**
     * Method to go to credits or back, moving the cam
     */
    public void credits(){
        if (inCredits) {
            if (isCamMovingToCredits) {
                // Moves at 40 towards the credits and at -40 back, each repeated until the
                // controller reports that the move has ended.
                isCamMovingToCredits = camController.moveToCredits(Gdx.graphics.getDeltaTime(), 40);
                if (!isCamMovingToCredits) {
                    backToMMFromCredits.setVisible(true);
                }
            } else if (isCamMovingOutOfCredits) {
                isCamMovingOutOfCredits = camController.moveBackFromCredits(Gdx.graphics.getDeltaTime(), -40);
                if (!isCamMovingOutOfCredits) {
                    inCredits = false;
                    setMenuVisibility(true);
                }
            }
        }
    }

    /**
     * Method to set visibility of the options menu (language, music and sound buttons)
     */
    public void setOptionsVisibility(boolean visibility){
        // The sound and music icons share this panel with the language buttons and the back arrow.
        optionsText.setVisible(visibility);
        langENG.setVisible(visibility);
        langFI.setVisible(visibility);
        goBack.setVisible(visibility);
        soundButton.setVisible(visibility);
        musicButton.setVisible(visibility);
    }

    /**
     * Method to set visibility of the main menu button based on if visibility is true or off.
     * @param visibility whether the main menu buttons are shown
     */
    public void setMenuVisibility(boolean visibility){
        startGame.setVisible(visibility);
        highScores.setVisible(visibility);
        tutorial.setVisible(visibility);
        credits.setVisible(visibility);
        optionsCog.setVisible(visibility);
    }

    /**
     * Method to set visibility of the difficulty selection based on if visibility is true or off.
     * @param visibility whether the unlocked difficulty buttons are shown
     */
    public void setLevelSelectVisibility(boolean visibility){
        // Medium is shown only when the "easy" preference is true, and hard only when "medium" is;
        // a missing preference reads as false, so a button never shown is also never hidden here.
        easyDiff.setVisible(visibility);
        if (GroceryDashPrototype.prefs.getBoolean("easy")){
            mediumDiff.setVisible(visibility);
        }
        if (GroceryDashPrototype.prefs.getBoolean("medium")){
            hardDiff.setVisible(visibility);
        }
        goBack.setVisible(visibility);
    }
}
