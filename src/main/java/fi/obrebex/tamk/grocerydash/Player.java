package fi.obrebex.tamk.grocerydash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import fi.obrebex.tamk.grocerydash.enemy.Enemy;

/**
 * This class handles drawing the player character onto the screen and some of the control logic.
 */
public class Player extends GameObject {

    private Store store;
    private Score score;
    private ShoppingList shoppingList;
    private Rectangle deadZone;

    // Player controls
    private int currentLane;
    private int laneAmount;
    private float speedY;
    private float speedX;
    private boolean controlsEnabled;

    // Player effect timers
    private float effectTime;
    private float invulnerabilityTime;
    private float tintFadeTime;

    // Other
    private boolean exitingLevel; //are we trying to exit the level
    private boolean slipped;
    private SoundsAndMusic audio;

    /**
     * Creates a player object.
     *
     * @param store       Store this player is initially in
     * @param posX        Initial x coordinate of this player in the store
     * @param posY        Initial y coordinate of this player in the store
     * @param score       Score object to update
     * @param shoppingList ShoppingList that has to be checked for if a grocery is on it
     * @param audio       Audio manager used to play collision sounds
     */
    public Player(Store store, float posX, float posY, Score score, ShoppingList shoppingList, SoundsAndMusic audio) {
        super(new Texture("Characters/Player/Sprites/PlayerK-Walk.png"), 0.75f, posX, posY, 1f, 12, 1, Animation.PlayMode.LOOP);

        speedY = store.getScrollSpeed();
        speedX = 8f;
        // Scroll speed is expected to be negative, so negating it keeps the frame duration
        // positive and a faster scroll animates faster. For example, a speed of -0.01 gives 0.1
        // per frame.
        getAnimation().setFrameDuration(0.001f / -speedY);
        setAnimationPlaying(true);

        this.store = store;
        laneAmount = store.getLaneAmount();
        this.score = score;
        this.shoppingList = shoppingList;
        controlsEnabled = true;
        exitingLevel = false;
        slipped = false;
        // Integer division picks the middle lane: 3 lanes gives lane 1, and 4 lanes gives lane 2.
        currentLane = laneAmount / 2;

        deadZone = new Rectangle();
        deadZone.set(3.22f, 6.54f, 0.75f, 0.75f);
        this.audio = audio;
    }

    /**
     * Called when a collision with the player occurred. Handles the different reactions
     * based on the type of Object that collided with the player.
     *
     * @param other Object that collided with the player
     */
    @Override
    public void collision(Object other) {
        // Once the player is exiting the level, groceries and enemies are both ignored.
        if (!exitingLevel) {
            if (other instanceof Grocery) { //collided with a grocery
                if (shoppingList.isOnShoppingList(((Grocery) other).getProperties())) { //right item
                    score.addScore((Grocery) other);
                    audio.playRightItem();

                } else { // wrong item
                    score.addWaste((Grocery) other);
                    // A wrong item costs its waste plus a flat 50 points, and it is still
                    // collected below.
                    score.addScore(-50);
                    audio.playWrongItem();
                }
                shoppingList.collectGrocery((Grocery) other);
            }
            // Enemy hits are ignored while the invulnerability timer is running, and the enemy
            // decides the reaction.
            if (invulnerabilityTime <= 0 && other instanceof Enemy) { //collided with an enemy
                ((Enemy) other).playerHit(this);
                audio.playCrash();
            }
        }
    }

    /**
     * Stops the character and makes it temporarily invulnerable and shakes the camera for a brief moment.
     */
    public void crash() {
        stop();
        // Controls return after 120 units of delta, but invulnerability lasts 150, leaving 30
        // units of grace once the player can move again.
        effectTime = 2f * 60; //frames
        invulnerabilityTime = 2.5f * 60; //frames
        GroceryDashPrototype.game.cam.shakeForSeconds(0.25f);
    }

    /**
     * Causes player to slip, making them temporarily lose control and float forward aimlessly and makes them
     * temporarily invulnerable.
     */
    public void slip() {
        // Unlike crash, this leaves the store scrolling, so the player keeps drifting forward
        // while controls are off.
        slipped = true;
        controlsEnabled = false;
        setAnimationPlaying(false);
        effectTime = 2f * 60; //frames
        invulnerabilityTime = 2.5f * 60; //frames
        GroceryDashPrototype.game.cam.shakeForSeconds(0.05f);
    }

    /**
     * Stops the character completely in place horizontally and vertically.
     */
    public void stop() {
        controlsEnabled = false;
        // This halts the whole store, and update re-accelerates it once controls return.
        store.setScrollSpeed(0f);
        setAnimationPlaying(false);
        getBody().setLinearVelocity(0, 0);
    }

    /**
     * Allows the character to move again.
     */
    public void start() {
        controlsEnabled = true;
        setAnimationPlaying(true);
    }

    /**
     * Handles updating the characters movement and effects. Called every frame by the game loop.
     */
    @Override
    public void update() {
        if (controlsEnabled) {
            // Speeds are negative, so greater than speedY means slower than the target, such as 0
            // after a crash. Each call moves speedY/60 times the delta toward it, so a full stop
            // is recovered after 60 delta units.
            if (store.getScrollSpeed() > speedY) { //accelerate
                store.setScrollSpeed(store.getScrollSpeed() + ((speedY / 60f) * getDelta()));
                // Below speedY means past the target, so the speed is clamped to it.
                if (store.getScrollSpeed() < speedY) { //don't decrease speed
                    store.setScrollSpeed(speedY);
                }
            }

            float laneToSet = store.getLanePos(currentLane);
            // Horizontal velocity is proportional to the distance from the lane centre, so the
            // player eases in: 0.5 units off gives 4. Vertical velocity stays zero because the
            // store scrolls instead.
            getBody().setLinearVelocity((laneToSet - getPosX()) * speedX, 0f);
            // Tilts against the sideways motion, so a velocity of 4 gives a rotation of -6.
            setRotation(getBody().getLinearVelocity().x * -1.5f);

            if (Gdx.input.isKeyJustPressed(Input.Keys.RIGHT)) {
                switchLane(1);
            }

            if (Gdx.input.isKeyJustPressed(Input.Keys.LEFT)) {
                switchLane(-1);
            }

            // Left/Right lane switching for Android
            if (Gdx.input.justTouched()) {
                Vector3 pos = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0f);
                // Touch coordinates are in screen pixels with y pointing down. Unprojecting puts
                // them in world units for the dead zone and the x = 2 split.
                GroceryDashPrototype.game.cam.unproject(pos);

                // Taps inside deadZone switch no lane. Other taps go right when x is above 2 and
                // left otherwise.
                if (!deadZone.contains(pos.x, pos.y)) {
                    if (pos.x > 2f) {
                        switchLane(1);
                    } else {
                        switchLane(-1);
                    }
                }
            }

            // This only runs while controls are enabled. The steering above zeroes vertical
            // velocity each frame, so the upward speed comes from this one impulse per frame.
            if (exitingLevel) {
                getBody().applyLinearImpulse(0, 1.25f, getPosX(), getPosY(), true); //accelerate up
                if (getPosY() > getHeight() + GroceryDashPrototype.VIEWPORT_HEIGHT) { //off screen
                    GroceryDashPrototype.game.showSummaryScreen();
                }
            }
        } else {
            // Controls stay off until the effect timer runs out, and both crash and slip set it.
            if (effectTime > 0f) {
                effectTime -= getDelta();
            } else {
                start();
                if (slipped) {
                    slipped = false;
                }
            }
        }

        // This runs even while controls are off. The player keeps steering toward the lane it had
        // and spins by the square of the remaining time over 4, so 120 left gives 3600 and 0 gives
        // none.
        if (slipped) { //look for whether or not to keep slipping
            getBody().setLinearVelocity((store.getLanePos(currentLane) - getPosX()) * speedX, 0f);
            float rot = effectTime * (effectTime / 4f);
            setRotation(rot);
        }

        // The blend factor grows as the timer runs down, so with 10 left the tint moves a tenth of
        // the way to white.
        if (tintFadeTime > 0f) { //decrease the tint to white
            getTint().lerp(Color.WHITE, (1f / tintFadeTime));
            tintFadeTime -= getDelta();
        }
        // This counts down regardless of control state, and collision treats zero or below as
        // vulnerable.
        if (invulnerabilityTime > 0f) {
            invulnerabilityTime -= getDelta();
        }
    }

    /**
     * Changes the player from the current playing lane to another lane while making sure to stay in the range of
     * the limits of the level.
     *
     * @param direction -1 = left, 1 = right
     */
    public void switchLane(int direction) {
        int toLane = currentLane + direction;
        // Moves beyond the first or last lane are ignored.
        if (toLane >= 0 && toLane < laneAmount) {
            currentLane = toLane;
        }
    }

    /**
     * Gets the current playing lanes x coordinate in the store.
     *
     * @return the current playing lanes x coordinate in the store.
     */
    public float getCurrentLanePos() {
        return store.getLanePos(currentLane);
    }

    /**
     * Starts exiting the current level. Makes the player disappear off the top of the screen.
     */
    public void exitLevel() {
        exitingLevel = true;
    }

    /**
     * Pauses this player by setting velocity to zero.
     */
    @Override
    public void pause() {
        super.pause();
        getBody().setLinearVelocity(0, 0);
    }
}
