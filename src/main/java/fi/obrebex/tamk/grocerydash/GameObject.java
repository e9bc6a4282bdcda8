package fi.obrebex.tamk.grocerydash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

/** A superclass for all the interactable objects that appear on the screen.
 */
public class GameObject implements Pausable {

    /** Every game object has this same static world. Set player world
     *  __BEFORE__ creating a new GameObject instance.
     */
    private static World world;

    /** Each GameObject has a Texture instance that is its texture component. */
    private Texture text;

    /** Each GameObject has a TextureRegion instance that is its texture component. */
    private TextureRegion currentFrame;

    /** Each GameObject has an Animation instance that is its texture component. */
    private Animation<TextureRegion> animation;

    /** Boolean for controlling if the animation is playing. Set to false as default.
     *  Even though animation class handles this with play modes, we want subclasses
     *  to be able to completely control this. */
    private boolean animationPlaying;

    /** Each Game Object has a Box2D Body that is its physics component.
     *  Its fixture is a sensor.
     */
    private Body body;

    /** Each GameObject has an adjustable hitbox. */
    private float size;

    /** Boolean is used to indicate if the texture is an animation (False) or a
     *  single TextureRegion (True).*/
    private boolean usesTexRegion;

    /** A variable for animating animation. Is set to 0 on init. */
    private float stateTime;

    /** Boolean for indicating if this object is already removed or not. Is set
     *  to false by default.
     */
    private boolean bodyRemoved;

    /** Each GameObject has an attribute for pausing the whole game. */
    private boolean paused;

    /** Scale of this gameobject */
    private float scale;


    /** Each GameObject has an attribute for texture color. */
    private Color tint;

    /** GameObject constructor.
     *
     *      @param text Texture of this object
     *      @param boxScale Size of hitbox
     *      @param posX Starting X position of this object
     *      @param posY Starting Y position of this object
     *      @param size Size of hitbox
     *      @param columns How many images does the texture atlas contain in axis x
     *      @param rows How many images does the texture atlas contain in axis y
     *      @param playMode PlayMode parameter (for example loop)
     */
    public GameObject(Texture text, float boxScale, float posX, float posY, float size, int columns, int rows, Animation.PlayMode playMode) {
        // setWorld must have been called first, since createBody below runs on the static world.
        // size and currentFrame must be set before setAsBox, because getWidth and getHeight read
        // them.
        this.text = text;
        bodyRemoved = false;
        paused = false;
        setScale(1.0f);
        setTint(Color.WHITE);

        this.size = size;

        this.animation = Util.constructAnimation(getText(), columns, rows, playMode);
        // Frame 0 gives the region size used for the hitbox before anything has been drawn.
        currentFrame = animation.getKeyFrame(0);

        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(posX, posY);
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.friction = 0f;
        fixtureDef.restitution = 0f;
        fixtureDef.density = 0f;
        // As a sensor, the fixture reports contacts but gets no collision response, so zero
        // density and friction have no effect on movement.
        fixtureDef.isSensor = true;
        PolygonShape polygonShape = new PolygonShape();
        // setAsBox takes half extents, and boxScale shrinks or grows the hitbox relative to the
        // drawn size. The box is fixed here; later setScale calls change only the drawn size.
        polygonShape.setAsBox(getWidth() / 2 * boxScale, getHeight() / 2 * boxScale);
        fixtureDef.shape = polygonShape;
        body = world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        // The fixture keeps its own copy of the shape.
        polygonShape.dispose();
        body.setUserData(this);


    }

    /** GameObject constructor with a default hitbox scale.
     *
     *      @param text Texture of this object
     *      @param posX Starting X position of this object
     *      @param posY Starting Y position of this object
     *      @param size Size of hitbox
     *      @param columns How many images does the texture atlas contain in axis x
     *      @param rows How many images does the texture atlas contain in axis y
     *      @param playMode PlayMode parameter (for example loop)
     */
    public GameObject(Texture text, float posX, float posY, float size, int columns, int rows, Animation.PlayMode playMode) {
        this(text, 1f, posX, posY, size, columns, rows, playMode);
    }

    /** Constructor for single-frame textures.
    *
    *      @param text Texture of this object
    *      @param posX Starting X position of this object
    *      @param posY Starting Y position of this object
    *      @param size Size of hitbox
    */
    public GameObject(Texture text, float posX, float posY, float size) {
        this(text, 1f, posX, posY, size, 1, 1, Animation.PlayMode.NORMAL);
    }

    /** For creating GameObjects with single picture TextureRegions instead of animations
    *
    *      @param textureRegion the TextureRegion instance that is object texture
    *      @param posX Starting X position of this object
    *      @param posY Starting Y position of this object
    *      @param size Size of hitbox
    */
    public GameObject(TextureRegion textureRegion, float posX, float posY, float size) {

        // This indicates that this object uses a single TextureRegion instead of an animation
        usesTexRegion = true;
        // These objects have no animation, and disposeAll leaves their shared texture alone.
        text = null;
        animation = null;

        // Boolean for indicating if objects body is already removed or not
        bodyRemoved = false;

        // Pause related fields
        paused = false;

        setScale(1.0f);
        setTint(Color.WHITE);

        this.size = size;

        this.currentFrame = textureRegion;

        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(posX, posY);
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.friction = 0f;
        fixtureDef.restitution = 0f;
        fixtureDef.density = 0f;
        fixtureDef.isSensor = true;
        PolygonShape polygonShape = new PolygonShape();
        // This constructor has no boxScale, so the hitbox matches the full drawn size.
        polygonShape.setAsBox(getWidth() / 2, getHeight() / 2);
        fixtureDef.shape = polygonShape;
        body = world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        // The fixture keeps its own copy of the shape.
        polygonShape.dispose();
        body.setUserData(this);
    }

    public static void setWorld(World world) {
        GameObject.world = world;
    }

    /** Returns the whole Texture atlas. */
    public Texture getText() {
        return text;
    }

    /** Returns the tint of the texture. */
    public Color getTint() {
        return tint;
    }

    /** Update the tint of the texture. */
    public void setTint(Color tint) {
        this.tint = tint;
    }

    /** Returns width of the texture. */
    public float getWidth() {
        // Region pixels are divided by MainGame.scale and then multiplied by scale and size. For
        // example, a 100 px region with size 0.75 and scale 1 is 75 / MainGame.scale units wide.
        return getTextWidth() / MainGame.scale * scale * size;
    }

    /** Returns height of the texture. */
    public float getHeight() {
        return getTextHeight() / MainGame.scale * scale * size;
    }

    /** Returns width of the texture. */
    public int getTextWidth() {
        return currentFrame.getRegionWidth();
    }

    /** Returns height of the texture. */
    public int getTextHeight() {
        return currentFrame.getRegionHeight();
    }

    /** Returns the x position from physics body. */
    public float getPosX() {
        return body.getPosition().x;
    }

    /** Returns the y position from physics body. */
    public float getPosY() {
        return body.getPosition().y;
    }

    /** Returns the rotation(degrees 0-359) from physics body. */
    public float getRotation() {
        // Converts radians to degrees. The wrap below maps the result into 0 to 359, so -90
        // becomes 270 and 720 becomes 0.
        float rot = body.getTransform().getRotation() * MathUtils.radiansToDegrees;
        if (rot >= 360 || rot < 0) rot -= (float) Math.floor(rot / 360) * 360; //nollaa 360 asteen jälkeen
        return rot;
    }

    /** Updates the X position to physics body. */
    public void setPosX(float x) {
        body.setTransform(x, getPosY(), body.getTransform().getRotation());
    }

    /** Updates the y position to physics body. */
    public void setPosY(float y) {
        body.setTransform(getPosX(), y, body.getTransform().getRotation());
    }

    /** Updates the rotation(degrees) to physics body. */
    public void setRotation(float degrees) {
        // Box2D stores the angle in radians.
        body.setTransform(getPosX(), getPosY(), degrees * MathUtils.degreesToRadians);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public Body getBody() {
        return body;
    }

    public Animation<TextureRegion> getAnimation() {
        return animation;
    }

    /** Moves object by dx, dy parameters*/
    public void move(float dx, float dy) {
        if (!paused) {
            // dx is per 60-fps frame. At 30 fps getDelta is 2, so dx = 1 moves 2 units per frame
            // and speed stays 60 units per second.
            setPosX(getPosX() + dx * getDelta());
            setPosY(getPosY() + dy * getDelta());
        }
    }

    public boolean isAnimationPlaying() {
        return animationPlaying;
    }

    public void setAnimationPlaying(boolean playing) {
        animationPlaying = playing;
    }

    /** Draw for on screen movement. Uses sprite's width and height -> needs
     *  multiplying by scale to correct results!
     *
     *      @param batch Takes in spriteBatch as parameter to make sure right batch
     *                   for the right screen is used.
     */
    public void draw(SpriteBatch batch) {
        // Update logic, fields, etc.
        if(!paused) {
            // While paused, update and the animation clock stop but drawing continues, so the
            // object stays visible and frozen.
            update();
            if (!usesTexRegion) { //texregion has no animations
                if (isAnimationPlaying()) {
                    // Update animation frames
                    stateTime += Gdx.graphics.getDeltaTime();
                    currentFrame = animation.getKeyFrame(stateTime);
                }
            }
        }
        batch.setColor(getTint());
        batch.draw(currentFrame,
                getPosX() - (getWidth() / 2), getPosY() - (getHeight() / 2), //posx and posy are always in the middle of object
                getWidth() / 2, getHeight() / 2, //origin (for rotation) always in the middle of object
                getWidth(), getHeight(), 1.0f, 1.0f, getRotation());
        // The tint is reset so later draws in the same batch are not coloured by this object.
        batch.setColor(Color.WHITE);
    }

    /** Used for movement.
     * Multiply by this value when you use delta in movement or in changing angle or whatever.*/
    public float getDelta() {
        // Returns 1.0 at exactly 60 fps.
        return (Gdx.graphics.getDeltaTime() * 60);
    }

    /** Dispose all needed disposeables of this object */
    public void disposeAll() {
        // Region-based objects share their texture with many others, so they are never disposed
        // here.
        if (!usesTexRegion) text.dispose(); //texregion objects always dispose from their own thing cus so many have same TextureRegion
    }

    /** Make sure we've added this body to removal queue if user wants to get rid of
      * this gameObject. Some problems occur if we don't add the physic body to our
      * global removal queue.
      */
    public void removeBody() {
        // The flag keeps the body from being queued twice. The body is destroyed later from
        // MainGame.cleanUpQueue, not here.
        if (!bodyRemoved) {
            MainGame.cleanUpQueue.add(getBody());
            bodyRemoved = true;
        }
    }

    /** Collision for a game object. Note that some object collisions are collisions that can
      * activate destroying the object or in some other way change the values or states of both colliding
      * objects (player, grocery...)
      */
    public void collision(Object that) {
    }


    /** Should be overridden. Can be used to add animation, etc. */
    public void update() {
    }

    /** Pauses this game object. */
    @Override
    public void pause() {
        paused = true;
    }

    /** Resumes this game object. */
    @Override
    public void resume() {
        paused = false;
    }
}
