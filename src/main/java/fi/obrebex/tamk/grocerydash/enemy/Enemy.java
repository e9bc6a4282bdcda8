package fi.obrebex.tamk.grocerydash.enemy;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;

import fi.obrebex.tamk.grocerydash.GameObject;
import fi.obrebex.tamk.grocerydash.Grocery;
import fi.obrebex.tamk.grocerydash.Player;

import java.util.ArrayList;

/**
 * Super class for enemies to reuse common elements
 */
public abstract class Enemy extends GameObject {
    private int laneSpace;
    private float upShift, spawnDistance, speedY;
    private String division;
    private boolean active;
    private ArrayList<Integer> lanes;

    /**
     * Polled by EnemySpawner.draw, which then returns this enemy's lanes and removes it.
     */
    public boolean markedForRemoval;

    /**
     * Boilerplate constructor for shared properties
     * @param texture texture to be drawn, may not have any cutouts in case of one-frame variants
     * @param cols horizontal length of spritesheet
     * @param rows vertical length of spritesheets
     * @param scale drawing scale for the object
     */
    public Enemy(Texture texture, int cols, int rows, float scale) {
        // Scale with given value, start without any moving, animated
        super(texture, scale, 0f, 0f, 1f, cols, rows, Animation.PlayMode.LOOP);
        speedY = 0f;
        setAnimationPlaying(true);

        markedForRemoval = false;
        laneSpace = 1;
        spawnDistance = 0f;
        division = "";
        // Inactive enemies neither settle on groceries nor crash the player. Spawn candidates that
        // are not picked are removed without ever being activated.
        active = false;
        lanes = new ArrayList<>();
    }

    @Override
    public void update() {
        // Shift up if lying on an item
        if (upShift > 0) {
            setPosY(upShift);
            upShift = 0;
        }

        // Move vertically
        move(0f, speedY);
    }

    /**
     * Call for clearing enemy assets
     */
    public void remove(){
        // Subclasses that share one texture between instances override disposeAll to release
        // nothing.
        removeBody();
        disposeAll();
    }

    /**
     * Set enemy's vertical movement speed
     * @param speed new y velocity
     */
    public void setSpeedY(float speed) {
        this.speedY = speed;
    }

    /**
     * Check enemy's vertical movement speed
     * @return y velocity
     */
    public float getSpeedY() { return speedY; }

    /**
     * How many lanes does this enemy need to spawn
     * @return amount of lanes required for the spawn
     */
    public int getLaneSpace() {
        return this.laneSpace;
    }

    /**
     * Set the amount of lanes enemy requires on spawn
     * @param n Amount of lanes needed in spawning
     */
    public void setLaneSpace(int n) {
        this.laneSpace = n;
    }

    /**
     * Distance from player required to spawn this enemy
     * @return distance in scaled pixels
     */
    public float getSpawnDistance() {
        return this.spawnDistance;
    }

    /**
     * Distance from player required to spawn this enemy
     * @param distance in scaled pixels
     */
    public void setSpawnDistance(float distance) {
        this.spawnDistance = distance;
    }

    /**
     * Division this enemy requires for spawning
     * @return string representation of division name in shopping list json
     */
    public String getDivision() {
        return this.division;
    }

    /**
     * Used by obstacles to narrow their spawns to certain shopping list divisions
     * @param division string representation of division to be checked in json file
     */
    public void setDivision(String division) {
        this.division = division;
    }

    /**
     * Enemies spawn as inactive, are activated right before they are added to the scrolling screen
     * @return boolean representing whether this enemy was previously spawned
     */
    public boolean isActive() {
        return this.active;
    }

    /**
     * Enable this Enemy after activating it
     */
    public void activate() {
        this.active = true;
    }

    /**
     * Get lanes currently occupied by this Enemy
     * @return list representing occupied lanes
     */
    public ArrayList<Integer> getLanes() {
        // Returns the live list, which the spawner reads when giving the lanes back.
        return this.lanes;
    }

    /**
     * Used to add lanes as they are checked on spawns
     * @param lane index of the lane this Enemy occupies
     */
    public void addLane(int lane) {
        this.lanes.add(lane);
    }

    /**
     * Collision overwrite to launch this Enemy upwards if it hit a grocery item
     * @param body other body this Enemy is colliding with (or null in case of no Body)
     */
    @Override
    public void collision(Object body) {
        // Collide with grocery item and lie on it
        if(this.isActive() && body instanceof Grocery && this.getSpeedY() == 0f) {
            Grocery receivedObject = (Grocery) body;
            // Its Body, plus this Actor's Body
            upShift = receivedObject.getPosY() + (receivedObject.getHeight()/2f) + (this.getHeight()/2f) + 0.001f;
        }
    }

    /**
     * Called by Player's collision event if hitting enemy, crashes player immediately
     * @param player player character that collided with this Enemy
     */
    public void playerHit(Player player) {
        if(this.isActive()) {
            player.crash();
        }
    }
}
