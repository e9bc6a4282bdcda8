/*
 * Runs one level as a libGDX screen: show builds the store, shopping list, player, enemy spawner,
 * Box2D world and pause-menu stage, disposing the previous level's objects first when the screen
 * is reused. Each render steps physics at a fixed rate, updates the shopping list, draws the world
 * in game-camera units, then the stage, then the shopping-list UI in pixel units. The static
 * world, scale and cleanUpQueue are shared with other classes: bodies put in cleanUpQueue are
 * destroyed between physics steps. Pausing forwards to every registered Pausable and shows the
 * menu; finishLevel and showSummaryScreen end the level and switch to the results screen.
 */
package fi.obrebex.tamk.grocerydash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import fi.obrebex.tamk.grocerydash.enemy.EnemySpawner;

import java.util.ArrayList;

public class MainGame implements Screen {
    
    public static World world;
    /**
     * Bodies added here are destroyed by updatePhysics after the next world step, not immediately.
     */
    public static ArrayList<Body> cleanUpQueue;
    /**
     * Set in show as lane count times scaleScaler; with 3 lanes it is 58.2.
     */
    public static float scale;
    public Color backgroundColor;
    public Camera cam, uiCamera;
    private GroceryDashPrototype game;
    private SpriteBatch batch;
    private Box2DDebugRenderer debugRenderer;
    private ShapeRenderer shapeRenderer;
    private BitmapFont debugFont;
    private Player player;
    private EnemySpawner enemySpawner;
    private Stage stage;
    private PauseMenu pauseMenu;
    private Store siwa;
    private SoundsAndMusic audio;
    private ShoppingList shoppingList;
    private ArrayList<Pausable> pausables;
    private boolean paused;
    private ArrayList<Float> lines;
    private float scaleScaler = 19.4f, accumulator;
    /**
     * Fixed physics step of one sixtieth of a second, used by updatePhysics regardless of frame
     * rate.
     */
    private float TIME_STEP = 1 / 60f;
    /**
     * The game camera always shows 8 units of height; resize widens or narrows the 4-unit width to
     * match the window's aspect ratio.
     */
    private static final float viewportWidth = 4f;
    private static final float viewportHeight = 8f;
    private Score score;
    private Results results;
    
    public MainGame(GroceryDashPrototype game, SpriteBatch batch, SoundsAndMusic audio) {
        this.game = game;
        this.batch = batch;
        this.audio = audio;
    }

    @Override
    public void show() {
        
        backgroundColor = game.backgroundColor;
        
        // The previous level's world, renderers, font, pause menu and buttons are released before
        // new ones are made.
        if (shapeRenderer != null) {
            world.dispose();
            shapeRenderer.dispose();
            debugRenderer.dispose();
            debugFont.dispose();
            pauseMenu.dispose();
            // Every stage actor is cast to GDActor, so only GDActor instances may be added to the
            // stage.
            for (Actor actor : stage.getActors()) ((GDActor) actor).dispose();
            stage.dispose();
        }
        
        int storeLanes = game.storeLanes;

        scale = storeLanes*scaleScaler;
        
        shapeRenderer = new ShapeRenderer();
        // The second argument shrinks as lanes are added; with 3 lanes it is 250 / 58.2, about
        // 4.3.
        shoppingList = new ShoppingList(12, 250f/scale);
        siwa = new Store(storeLanes, game.scrollSpeed, game.storeJsonName, shoppingList);
        float shelfWidth = siwa.getShelfWidth();
        // The store takes the shopping list in its constructor, so the reverse link can only be
        // set once the store exists.
        shoppingList.setStore(siwa);
        
        lines = new ArrayList<Float>();
        
        cleanUpQueue = new ArrayList<Body>();
        
        cam = new Camera(viewportWidth, viewportHeight);
        uiCamera = new Camera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        
        // Debug Renderer
        // Instantiates debug renderer.
        debugRenderer = new Box2DDebugRenderer();
        debugFont = new BitmapFont();
        
        // Creates box2D world object.
        // Vector2(0, 0) means no gravity; the boolean allows bodies to sleep.
        world = new World(new Vector2(0, 0), true);
        // Sets game world for GameObject class. Allows its children to create bodies in the world.
        GameObject.setWorld(world);
        
        score = new Score();
        player = new Player(siwa, 1f, 2f, score, shoppingList, audio);
        
        enemySpawner = new EnemySpawner(player, siwa, shoppingList);
        shoppingList.setEnemySpawner(enemySpawner);

        // Lane layout
        lines.add(shelfWidth);
        lines.add(viewportWidth - shelfWidth);
        for (int i = 0; i < siwa.getLaneAmount(); i++) {
            lines.add(shelfWidth + (siwa.getLaneWidth()/2) + (i * siwa.getLaneWidth()));
        }
        
        // Collision detection.
        world.setContactListener(new ContactListener() {
          @Override
          public void beginContact(Contact contact) {
              // Both bodies' user data is read so that each GameObject is told what it hit; a side
              // whose user data is not a GameObject gets no callback but is still passed to the
              // other.
              Object fixA = contact.getFixtureA().getBody().getUserData();
              Object fixB = contact.getFixtureB().getBody().getUserData();
              
              if (fixA instanceof GameObject) {
                  ((GameObject)fixA).collision(fixB);
              }
              
              if (fixB instanceof GameObject) {
                  ((GameObject)fixB).collision(fixA);
              }
          }
         
          @Override
          public void endContact(Contact contact) {
              
          }
          
          @Override
          public void preSolve(Contact contact, Manifold oldManifold) {
              
          }
          
          @Override
          public void postSolve(Contact contact, ContactImpulse impulse) {
              
          }
        });
        
        // Stage uses an ExtendViewport with the game camera.
        stage = new Stage(new ExtendViewport(viewportWidth, viewportHeight, cam), batch);
        Gdx.input.setInputProcessor(stage);
        
        // Game Pause Menu Buttons
        pauseMenu = new PauseMenu(game, audio);
        
        stage.addActor(pauseMenu.resumeButton);
        stage.addActor(pauseMenu.mainMenuButton);
        stage.addActor(pauseMenu.soundButton);
        stage.addActor(pauseMenu.musicButton);
        stage.addActor(pauseMenu.pauseButton);
        pauseMenu.resumeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                resumeGame();
            }
        });
        pauseMenu.mainMenuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                // resumeGame runs first so paused is cleared and every pausable is resumed before
                // the menu screen is set.
                resumeGame();
                audio.stopLevelMusic();
                game.setScreen(GroceryDashPrototype.menu);
                siwa.dispose();
            }
        });
        pauseMenu.soundButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                // Each click flips the mute flag and swaps the button image to match the new
                // state.
                if (!audio.isSoundMuted()) {
                    audio.setMuteSound(true);
                    pauseMenu.soundButton.setText(new Texture("MainMenu2D/GD-AudioOff.png"));
                } else {
                    audio.setMuteSound(false);
                    pauseMenu.soundButton.setText(new Texture("MainMenu2D/GD-Audio.png"));
                }
            }
        });
        pauseMenu.musicButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                if (!audio.isMusicMuted()) {
                    audio.setMuteMusic(true);
                    pauseMenu.musicButton.setText(new Texture("MainMenu2D/GD-MusicOff.png"));
                } else {
                    audio.setMuteMusic(false);
                    pauseMenu.musicButton.setText(new Texture("MainMenu2D/GD-Music.png"));
                }
                // Called after the mute flag has changed, so the music follows the new setting.
                audio.toggleLevelMusic();
            }
        });
        pauseMenu.pauseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!paused) {
                    // The cog is hidden while paused, and pause itself ignores repeated calls.
                    pause();
                }
            }
        });
        
        // Pausable objects
        // The pause method of these objects is called when pause() is called.
        pausables = new ArrayList<Pausable>();
        pausables.add(player);
        pausables.add(shoppingList);
        pausables.add(siwa);
        pausables.add(enemySpawner);
        pausables.add(score);
        
        // Starts the level timer; finishLevel stops it with false.
        score.timeCounter(true);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(backgroundColor.r, backgroundColor.g, backgroundColor.b, backgroundColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
        // Physics runs before drawing so sprites show positions after this frame's steps.
        updatePhysics(delta);
        shoppingList.update();
        
        cam.update();
        cam.position.set(viewportWidth/2, viewportHeight/2, 0);
        batch.setProjectionMatrix(cam.combined);
        
        // World objects and the pause-menu background are drawn in game-camera units; the stage
        // then draws its own buttons on top.
        batch.begin();
        siwa.draw(batch);
        shoppingList.drawGroceries(batch);
        enemySpawner.draw(batch);
        player.draw(batch);
        pauseMenu.draw(batch);
        batch.end();
        stage.act(delta);
        stage.draw();
        
        Gdx.graphics.getFramesPerSecond();
        
        // The second pass switches to the pixel-sized UI camera for the shopping-list overlay.
        batch.setProjectionMatrix(uiCamera.combined);
        batch.begin();
        shoppingList.drawUI(batch);
        batch.end();
        
        audio.update();
        // P toggles pause, the same as the cog and resume buttons.
        if (Gdx.input.isKeyJustPressed(Keys.P)) {
            if (paused) {
                resumeGame();
            } else {
                pause();
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        uiCamera.viewportWidth = width;
        uiCamera.viewportHeight = height;
        // Integer division, so an odd width such as 1081 centres on 540.
        uiCamera.position.set(width/2, height/2, 0);
        uiCamera.update();
        
        // Height stays 8 units and width follows the window aspect; 1080x1920 gives 8 × 0.5625 =
        // 4.5 units.
        cam.viewportWidth = cam.viewportHeight*(uiCamera.viewportWidth/uiCamera.viewportHeight);
        cam.update();
        
        stage.getViewport().update(width, height, true);
    }
    
    /**
     * Prepares game for showing the pause menu.
     */
    @Override
    public void pause() {
        // The guard keeps a second pause from calling every pausable again.
        if (!paused) {
            paused = true;
            for (int i = 0; i < pausables.size(); i++) {
                pausables.get(i).pause();
            }
            pauseMenu.show();
        }
    }
    
    /**
     * Calls the resume method of objects in the pausables arraylist.
     */
    public void resumeGame() {
        int i = 0;
        // Unlike pause, resumeGame has no guard, so it resumes the pausables even when not paused.
        paused = false;
        while(i < pausables.size()) {
            pausables.get(i).resume();
            i++;
        }
        pauseMenu.hide();
        resume();
    }
    
    public void updatePhysics(float delta) {
        // A long frame is capped at 0.25 s, so at most 15 physics steps run in one render.
        if (delta >= 1/4f) {
            delta = 1/4f;
        }
        accumulator += delta;
        // Leftover time below one step is kept in the accumulator for the next frame; a 0.05 s
        // frame runs 3 steps.
        while(accumulator >= TIME_STEP) {
            accumulator -= TIME_STEP;
            // 8 velocity and 3 position iterations per step.
            world.step(TIME_STEP, 8, 3);
      
            // Bodies are destroyed here, after step returns, because Box2D does not allow
            // destroying bodies while the world is stepping or inside contact callbacks.
            while (cleanUpQueue.size() > 0) {
                cleanUpQueue.get(0).getWorld().destroyBody(cleanUpQueue.get(0));
                cleanUpQueue.remove(0);
            }
        }
    }

    @Override
    public void resume() {
        
    }

    @Override
    public void hide() {
        
    }

    @Override
    public void dispose() {
        batch.dispose();
        player.disposeAll();
    }
    
    public void finishLevel() {
        score.timeCounter(false);
        // Music fades here; showSummaryScreen later stops it and clears the fade flag.
        player.exitLevel();
        audio.setFadeLevelMusic(true);
    }
    
    public void showSummaryScreen() {
        audio.stopLevelMusic();
        audio.setFadeLevelMusic(false);
        // A new Results screen is built each time, with this level's Score.
        results = new Results(game, batch, audio, score);
        game.setScreen(results);
        siwa.dispose();
        shoppingList.dispose();
        enemySpawner.dispose();
    }
}
