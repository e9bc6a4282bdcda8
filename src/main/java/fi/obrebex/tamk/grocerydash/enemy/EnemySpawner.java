package fi.obrebex.tamk.grocerydash.enemy;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonValue;

import fi.obrebex.tamk.grocerydash.Pausable;
import fi.obrebex.tamk.grocerydash.Player;
import fi.obrebex.tamk.grocerydash.Renderable;
import fi.obrebex.tamk.grocerydash.ShoppingList;
import fi.obrebex.tamk.grocerydash.Store;

import java.util.ArrayList;

/**
 * Picks weighted random enemies from the store's "enemies" set, keeps track of which lanes they
 * hold, and scrolls them along with the store.
 */
public class EnemySpawner implements Renderable, Pausable {
    private ArrayList<Enemy> enemies;
    private ArrayList<Integer> freeLanes;
    private JsonValue enemySet;

    private Store store;
    private ShoppingList shoppingList;

    private Player player;

    private Texture textureBFFs,
                    textureNeighbor,
                    texturePuddle,
                    textureSkater;
    private Texture[] texturesShopper;
    private boolean queueClear;

    private float spawnDistVariance, spawnEnemyChance, enemyChanceIncrement;

    /**
     * Enemy spawn and de-spawn controller
     * @param player player character, followed by some enemies
     * @param store store providing lanes, enemy set and scroll speed
     * @param shoppingList shopping list to know the current division
     */
    public EnemySpawner(Player player, Store store, ShoppingList shoppingList) {
        this.spawnDistVariance = 0.25f;
        this.spawnEnemyChance = 0.5f;
        this.enemyChanceIncrement = 0.2f;
        this.player = player;
        this.store = store;
        this.shoppingList = shoppingList;

        this.enemySet = this.store.getProperties().get("enemies");


        this.enemies = new ArrayList<>();

        // Every lane starts free
        this.freeLanes = new ArrayList<>();
        for(int i = 0; i < this.store.getLaneAmount(); i++){
            this.freeLanes.add(i);
        }
        // Load textures
        this.textureBFFs = new Texture("Characters/NPC/BFFs/Sprites/BFFs-Walk.png");
        this.textureNeighbor = new Texture("Characters/NPC/Grandpa/Sprites/Grandpa-Walk.png");
        this.texturePuddle = new Texture("Hazards/Water/Puddle/Puddle_S.png");
        this.textureSkater = new Texture("Characters/NPC/Skater/Sprites/Skater-Walk.png");
        texturesShopper = new Texture[] {
                new Texture("Characters/NPC/Fisher/Sprites/Fisher-Walk.png"),
                new Texture("Characters/NPC/BFF/Sprites/BFF-Walk.png"),
                new Texture("Characters/NPC/Chatterbox/Sprites/Chatterbox-Walk.png")};
    }

    /**
     * Spawn a new enemy and calculate lane space depending on spawn lane parameters
     * @param posY y position where this enemy should be positioned
     * @param lane lane index where the spawn should take place
     * @return boolean representing whether the spawn happened or not
     */
    public boolean spawnEnemy(float posY, int lane) {
        // Checks by value; a lane already held by an enemy refuses the spawn.
        if(!this.freeLanes.contains(lane)) {
            return false;
        }

        // Lanes the spawned enemy will occupy
        ArrayList<Integer> lanesToOccupy = new ArrayList<>();

        // Amount of free lanes to the left desired lane
        int leftSpace = 0;
        int lookAtLane = lane - 1;
        while(lookAtLane >= 0 && this.freeLanes.contains(lookAtLane)){
            leftSpace++;
            lookAtLane--;
        }

        // Amount of free lanes to the right from desired lane
        int rightSpace = 0;
        lookAtLane = lane + 1;
        while(lookAtLane <= this.store.getLaneAmount() && this.freeLanes.contains(lookAtLane)){
            rightSpace++;
            lookAtLane++;
        }

        // Representing largest continuous space of free lanes
        int maxSpace = (leftSpace > rightSpace) ? leftSpace : rightSpace;
        float spawnPosX;

        // Randomize the enemy while allowing for different spawn chances and limiting by spawn divisions
        ArrayList<Enemy> enemyArray = new ArrayList<>();
        // Each entry builds a fresh enemy and adds that same instance spawn_chance times, e.g.
        // Shopper 3 and BFFs 1 gives Shopper 3 in 4.
        for(int i = 0; i < this.enemySet.size; i++){
            Enemy candidate = this.getEnemyByName(this.enemySet.get(i).getString("name"));
            int laneSpaceRequired = candidate.getLaneSpace();
            int spawnChance = this.enemySet.get(i).getInt("spawn_chance");

            // Check for divisions
            boolean isAccepted = true;
            String division = candidate.getDivision();
            // An empty division means the enemy may spawn in any division.
            if(!this.shoppingList.getDivisionNames()[this.shoppingList.getCurrentDivision()].equals(division) && !division.isEmpty()) {
                isAccepted = false;
            }
            if(laneSpaceRequired <= maxSpace + 1 && isAccepted) {
                for(int j = 0; j < spawnChance; j++) {
                    enemyArray.add(candidate);
                }
            }
            // A candidate that did not make it into the weighted list is removed right away.
            if(!enemyArray.contains(candidate)) {
                candidate.remove();
            }
        }

        // Randomize the weighted list
        Enemy enemy = enemyArray.get(MathUtils.random(enemyArray.size() - 1));
        for(int i = 0; i < enemyArray.size(); i++) {
            // Duplicates share one reference, so only the chosen instance survives and every other
            // candidate releases its body and assets.
            if(enemyArray.get(i) != enemy) {
                enemyArray.get(i).remove();
            }
        }
        enemyArray.clear();
        int laneSpaceRequired = enemy.getLaneSpace();

        // Add some variance to spawn location
        float totalDistance = enemy.getSpawnDistance();
        // E.g. a spawn distance of 4 lands anywhere from 3.75 to 4.25 above posY.
        totalDistance += MathUtils.random(-this.spawnDistVariance, this.spawnDistVariance);

        // Pick a side with enough room, randomly if both have it
        boolean goLeft = false;
        // With neither side wide enough, goLeft stays false; single-lane enemies skip the side
        // logic anyway.
        if(leftSpace + 1 >= laneSpaceRequired && rightSpace + 1 >= laneSpaceRequired) {
            goLeft = MathUtils.randomBoolean();
        } else if(leftSpace + 1 >= laneSpaceRequired) {
            goLeft = true;
        }

        // Occupy lanes, place enemy
        if(laneSpaceRequired > 1) {
            float laneMidLeft;
            float laneMidRight;
            if(goLeft) {
                // Going left takes lane down to lane - k + 1, e.g. BFFs at lane 2 hold lanes 2 and
                // 1.
                for(int i = lane; i > lane - laneSpaceRequired; i--){
                    lanesToOccupy.add(i);
                }
                laneMidRight = this.store.getLanePos(lane);
                laneMidLeft = this.store.getLanePos(lane - (laneSpaceRequired - 1));
            } else {
                for(int i = lane; i < lane + laneSpaceRequired; i++){
                    lanesToOccupy.add(i);
                }
                laneMidLeft = this.store.getLanePos(lane);
                laneMidRight = this.store.getLanePos(lane + (laneSpaceRequired - 1));
            }
            // Multi-lane enemies are centred between their outer lane centres.
            spawnPosX = (laneMidLeft + laneMidRight) / 2f;
        } else {
            lanesToOccupy.add(lane);
            spawnPosX = this.store.getLanePos(lane);
        }

        // Once sure about spawn happening, occupy used lanes
        for(int i = 0; i < lanesToOccupy.size(); i++){
            // The Integer argument selects remove(Object), so the lane is removed by value, not by
            // index.
            this.freeLanes.remove(lanesToOccupy.get(i));
            enemy.addLane(lanesToOccupy.get(i));
        }


        enemy.setPosX(spawnPosX);
        enemy.setPosY(posY + totalDistance);

        enemy.activate();
        this.enemies.add(enemy);

        return true;
    }

    /**
     * Call to get all enemies to disappear
     */
    public void clearEnemies() {
        // Enemies are cleared on the next draw call
        this.queueClear = true;
    }

    /**
     * Fetch spawn chance for enemies
     * @return spawn chance
     */
    public float getSpawnEnemyChance() {
        return this.spawnEnemyChance;
    }

    /**
     * Fetch the amount of change for spawn chance on an unsuccessful spawn
     * @return the amount to be added to current spawn chance
     */
    public float getEnemyChanceIncrement() {
        return this.enemyChanceIncrement;
    }

    /**
     * Give back lanes that were used
     * @param lanesToReturn ArrayList with taken indices of lanes
     */
    public void retrieveLanes(ArrayList<Integer> lanesToReturn) {
        for(int i = 0; i < lanesToReturn.size(); i++) {
            // A lane returned twice still appears only once in freeLanes.
            if(!this.freeLanes.contains(lanesToReturn.get(i))){
                this.freeLanes.add(lanesToReturn.get(i));
            }
        }
    }

    /**
     * Draw and update every enemy, clean up enemy arrays
     * @param sb sprite batch
     */
    @Override
    public void draw(SpriteBatch sb) {
        for(int i = 0; i < this.enemies.size(); i++) {
            this.enemies.get(i).draw(sb);
            this.enemies.get(i).update();
            // Enemies move by their own speed in update plus the store scroll, so speedY is
            // relative to the floor.
            this.enemies.get(i).move(0f, store.getScrollSpeed());
            if (this.enemies.get(i).markedForRemoval) {
                this.retrieveLanes(this.enemies.get(i).getLanes());
                this.enemies.get(i).remove();
                this.enemies.remove(i);
                // Step back so the enemy shifted into index i is not skipped.
                i--;
            }
        }
        if(this.queueClear) {
            while(this.enemies.size() > 0) {
                this.retrieveLanes(this.enemies.get(0).getLanes());
                this.enemies.get(0).remove();
                this.enemies.remove(0);
            }
            this.queueClear = false;
        }
    }

    /**
     * Each call creates a new enemy. FruitRack and Scale load a new texture from a random path
     * under "obstacles". Every "name" in the enemy set must match a case, or this throws.
     */
    public Enemy getEnemyByName(String name) {
        JsonValue obstacles = store.getProperties().get("obstacles");
        Enemy enemy;
        switch(name) {
            case "Shopper":
                enemy = new Shopper(this.texturesShopper[MathUtils.random(this.texturesShopper.length - 1)]);
                break;
            case "BFFs":
                enemy = new BFFs(this.textureBFFs);
                break;
            case "Neighbor":
                enemy = new Neighbor(this.textureNeighbor, this.player);
                break;
            case "Skater":
                enemy = new Skater(this.textureSkater);
                break;
            case "Puddle":
                enemy = new Puddle(this.texturePuddle);
                break;
            case "FruitRack":
                enemy = new FruitRack(obstacles.get("FruitRack").getString(MathUtils.random(obstacles.get("FruitRack").size - 1)));
                break;
            case "Scale":
                enemy = new Scale(obstacles.get("Scale").getString(MathUtils.random(obstacles.get("Scale").size - 1)));
                break;
            default:
                throw new IllegalStateException("Unexpected enemy name: " + name);
        }
        return enemy;
    }

    @Override
    public void pause() {
        for(int i = 0; i < this.enemies.size(); i++) {
            this.enemies.get(i).pause();
        }
    }

    @Override
    public void resume() {
        for(int i = 0; i < this.enemies.size(); i++) {
            this.enemies.get(i).resume();
        }
    }

    /**
     * Clean up enemy textures
     */
    public void dispose() {
        // Shared enemy textures are released here rather than by each enemy.
        this.texturePuddle.dispose();
        this.textureSkater.dispose();
        this.textureBFFs.dispose();
        this.textureNeighbor.dispose();
        for(int i = 0; i < this.texturesShopper.length; i++) {
            this.texturesShopper[i].dispose();
        }
    }
}
