package fi.obrebex.tamk.grocerydash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import fi.obrebex.tamk.grocerydash.enemy.EnemySpawner;

import java.util.ArrayList;

/**
 * Class that has all the list of groceries that need to be picked up divided into sections
 * Generates the lists for the level
 * Decides which items spawn onto the store floor
 * controls the order in which sections are picked
 * controls the proportions of which groceries that are on the list and not
 */
public class ShoppingList implements Pausable {

    /**
     * Groceries on the shopping list for each division, as raw data from JSON
     */
    private ArrayList<JsonValue>[] shoppingList;
    /**
     * All the other groceries, not on the shopping list
     */
    private ArrayList<JsonValue>[] wasteList;
    /**
     * Amount of divisions the shopping list has
     */
    private int divisionAmount;

    /**
     * Which division is being collected currently
     */
    private int currentDivision = 0;
    /**
     * Names of the division
     */
    private String[] divisionNames;

    /**
     * Height on y-axis of how high the groceries spawn
     */
    private float spawnHeight = 10;
    /**
     * Each grocery is allowed to have some variance on the y-axis spawn position to to not make the
     * game boring
     */
    private float spaceVarianceGroceries = 1;
    /**
     * Space on the y-axis between spawned groceries
     */
    private float spaceBetweenGroceries;
    /**
     * Chance of spawning from the shopping list instead of the junk food list
     */
    private float spawnFromShoppingListChance = 0.1f;
    /**
     * If the shopping list is completed
     */
    private boolean collectedAll = false;

    /**
     * all the groceries that are currently in the world
     */
    private ArrayList<Grocery> groceries;

    /**
     * Atlas of all the groceries
     */
    private TextureAtlas groceryAtlas;

    /**
     * Reference to object that spawns enemies
     */
    private EnemySpawner enemySpawner;

    /**
     * If the shopping list is paused and should not spawn groceries
     */
    private boolean paused = false;

    /**
     * This decides about initial countdown time before first grocery can spawn
     */
    private int waitBeforeSpawning = 180;

    /**
     * The base chance of spawning something that is on the shopping list
     * with each grocery spawned from the junk food list this chance will increase a little
     */
    private float spawnChance = spawnFromShoppingListChance;

    /**
     * Chance to spawn an enemy
     * after each enemy spawn attempt this chance is reset
     */
    private float enemyChance = 0;

    /**
     * Sign that shows on after completing a section
     */
    private InfoSign sectionSign;
    /**
     * Sign that shows on after completing the whole level
     */
    private InfoSign levelCompleteSign;

    /**
     * Must be set through setStore before update, spawnNextGrocery or drawGroceries run, because
     * they read lanes and scroll speed from it.
     */
    private Store store;

    /**
     * Procedurally creates an shopping list
     *
     * @param groceryCount        Total amount of progress towards finishing the level that has to be
     *                            cashed in
     * @param spaceBetweenGroceries Space between how much groceries are spaced on the y axis
     */
    public ShoppingList(int groceryCount,
                        float spaceBetweenGroceries) {

        this.spaceBetweenGroceries = spaceBetweenGroceries;

        groceries = new ArrayList<Grocery>();

        groceryAtlas = new TextureAtlas(Gdx.files.internal("Items/groceries.atlas"));

        FileHandle rawJson = Gdx.files.internal("Json/groceries.json");
        rawJson.readString();

        JsonReader reader = new JsonReader();
        JsonValue values = reader.parse(rawJson);
        ArrayList<JsonValue> shoppingListDivisions = new ArrayList<JsonValue>();
        for (int i = 0; i < values.size; i++) {
            shoppingListDivisions.add(values.get(i));
        }

        //Shopping list generation
        divisionAmount = MathUtils.random(3, 4);
        shoppingList = new ArrayList[divisionAmount];
        wasteList = new ArrayList[divisionAmount];
        divisionNames = new String[divisionAmount];
        int randomDivision;
        for (int i = 0; i < divisionAmount; i++) {
            // Each pick is removed at the end of the loop, so no division is chosen twice. The
            // JSON needs at least four top-level entries, since divisionAmount can be 4.
            randomDivision = MathUtils.random(shoppingListDivisions.size() - 1);
            // The entry's name is its JSON key, which is used again below to look the division up
            // in values.
            divisionNames[i] = shoppingListDivisions.get(randomDivision).name;
            shoppingList[i] = new ArrayList<JsonValue>();
            wasteList[i] = new ArrayList<JsonValue>();
            shoppingListDivisions.remove(randomDivision);
        }

        //Decides how many groceries each division has
        //The actual number of groceries in the world may be different
        int groceryProgressCashingRate = groceryCount / divisionAmount;
        // Integer split with the remainder kept apart. With groceryCount 10 and 3 divisions, the
        // rate is 3, round1 is 9 and extra is 1, so the first division needs 4 items and the
        // others 3.
        int round1 = groceryProgressCashingRate * divisionAmount;
        int extra = groceryCount - round1;

        // A full copy of each division, so picks can draw any item even after it has left
        // wasteList. The same item can land on the shopping list more than once.
        ArrayList<JsonValue>[] tempDuplicate = new ArrayList[divisionAmount];
        for (int i = 0; i < divisionAmount; i++) {
            tempDuplicate[i] = new ArrayList<JsonValue>();
        }


        //Adding all groceries to both shoppingList and waste list
        for (int i = 0; i < divisionAmount; i++) {

            JsonValue tempDiv = values.get(divisionNames[i]);

            //The first division gets the remainder as extra points
            int extraPoints = (i == 0) ? extra : 0;

            for (int j = 0; j < tempDiv.size; j++) {

                JsonValue value = tempDiv.get(j);

                wasteList[i].add(value);
                tempDuplicate[i].add(value);
            }

            //Generate shopping list from duplicate
            //After this will be thrown away as is not needed anymore
            for (int j = 0; j < groceryProgressCashingRate + extraPoints; j++) {

                // Picks with replacement. wasteList.remove drops one matching entry, and does
                // nothing if that item was already moved out by an earlier pick.
                JsonValue value = tempDuplicate[i].get(MathUtils.random(tempDiv.size - 1));
                shoppingList[i].add(value);
                wasteList[i].remove(value);
            }
        }

        String shoppingUpdatedSign = "UI/Gameplay/GD-ListUpdated.png";
        String levelClearSign = "UI/Gameplay/GD-LevelClear.png";

        // The preference defaults to true, so the English signs are used unless it was explicitly
        // set to false.
        if(!GroceryDashPrototype.prefs.getBoolean("inEnglish", true)){

            shoppingUpdatedSign = "UI/Gameplay/GD-ListUpdatedFI.png";
            levelClearSign = "UI/Gameplay/GD-LevelClearFI.png";
        }

        sectionSign = new InfoSign(new Texture(shoppingUpdatedSign), 1);
        levelCompleteSign = new InfoSign(new Texture(levelClearSign), 1);
    }


    /**
     * Spawns the next grocery item
     * Chooses just a random item from the set
     * Takes into account the chance that something on the shopping list can spawn
     */
    public void spawnNextGrocery() {

        //If true spawn form junk list else from shoppinglist
        //Spawn from shopping list when the junk list has no items left
        boolean spawnFormJunkList;
        // An empty junk list forces a pick from the shopping list. Each junk pick raises the
        // chance by 0.2 from the base 0.1 (0.1, 0.3, 0.5, 0.7, 0.9, 1.1). Because random(1f) stays
        // below 1, there are at most five junk picks in a row.
        if(MathUtils.random(1f) < spawnChance || wasteList[currentDivision].isEmpty()){

            spawnFormJunkList = false;
            spawnChance = spawnFromShoppingListChance;
        }

        else{

            spawnFormJunkList = true;
            spawnChance+=0.2;
        }

        ArrayList<JsonValue> tempList;

        if (spawnFormJunkList) {
            tempList = wasteList[currentDivision];

        } else {
            // Must not be empty, since an item is drawn from it below; update checks this before
            // calling.
            tempList = shoppingList[currentDivision];
        }

        //Variant on y-axis because of not spawning all the items in the exact spot
        float randomVariance = MathUtils.random(-spaceVarianceGroceries, spaceVarianceGroceries);

        //Height where the item will be spawned
        float posY = spawnHeight + randomVariance;
        //Takes position from one of the lanes randomly
        int lane = MathUtils.random(0, store.getLaneAmount()-1);
        //Position on the x-axis of the chosen lane
        float posX = store.getLanePos(lane);


        //If item from shopping list then same lane and different position
        //If item not from shopping list then different position
        boolean spawnedBombCart = false;

        // An enemy from a shopping-list pick takes the grocery's own lane, and one from a junk
        // pick takes a neighbouring lane.
        if (MathUtils.random(1f) < enemyChance && enemySpawner != null) {

            if(!spawnFormJunkList){

                spawnedBombCart = enemySpawner.spawnEnemy(posY, lane);
            }

            else{

                //Spawn on a neighbouring lane
                int newLane = lane;
                //If is the left most lane then the lane must be shifted to the right
                if (lane == 0) {

                    newLane += 1;

                    //If middle is selected and not one of the ends then randomly got right or left
                } else if (lane != store.getLaneAmount()-1 && MathUtils.randomBoolean()) {

                    newLane += 1;
                } else {

                    newLane -= 1;
                }

                spawnedBombCart = enemySpawner.spawnEnemy(posY, newLane);
            }

            // After any attempt the chance resets to the spawner's base, whether or not an enemy
            // actually spawned.
            enemyChance = enemySpawner.getSpawnEnemyChance();
        }


        if (!spawnedBombCart && enemySpawner != null) {
            // Every spawn without an enemy raises the chance, so after a failed attempt it is the
            // base plus one increment.
            enemyChance += enemySpawner.getEnemyChanceIncrement();
        }

        //One in five chance that the grocery has to be shoplifted
        boolean shoplift = false;
        // random(4) returns 0 to 4 inclusive, which makes this one in five.
        if (MathUtils.random(4) == 0) {
            shoplift = true;
        }

        //Randomly select grocery from given list
        JsonValue selectedGrocery = tempList.get(MathUtils.random(tempList.size() - 1));

        Grocery newGrocery = new Grocery(selectedGrocery,
                groceryAtlas,
                posX,
                posY,
                shoplift);

        //Adds grocery to list on items that are displayed in game
        groceries.add(newGrocery);
    }

    /**
     * Generate and move items
     */
    public void update() {

        if (!paused) {

            // Counted in update calls: 180 at level start, and 60 * 4 after a division change
            // (four seconds when update runs sixty times a second).
            if (waitBeforeSpawning > 0) {
                waitBeforeSpawning--;
            } else {

                // The last element is always the newest grocery, because add appends and removal
                // keeps the order. The next one spawns only once that grocery has scrolled
                // spaceBetweenGroceries below the spawn height; the spacing still varies by the y
                // variance.
                if (groceries.size() < 1 || groceries.get(groceries.size() - 1).getPosY() < spawnHeight - spaceBetweenGroceries) {

                    //TODO here if do spawn also check that does have free spots, if no then wait
                    if (!shoppingList[currentDivision].isEmpty())
                        spawnNextGrocery();
                }
            }
        }
    }

    /**
     * Removes grocery from the world and disposes it
     * @param grocery grocery to be removed
     */
    public void removeGroceryFromWorld(Grocery grocery){

        grocery.removeBody();
        grocery.disposeAll();
        groceries.remove(grocery);
    }

    /**
     * Moves to the next division or finishes the level if the last division was completed
     */
    public void nextDivision() {

        // Every division starts again from the base shopping-list chance.
        spawnChance = spawnFromShoppingListChance;
        if (currentDivision + 1 < divisionAmount) {
            //move to next division
            waitBeforeSpawning = 60 * 4;
            currentDivision++;
            sectionSign.display(1);
        } else {

            levelCompleteSign.display(2);
            collectedAll = true;
            GroceryDashPrototype.game.finishLevel();
        }
    }

    /**
     * Collects grocery item
     * If is on the shopping list then removes it from the list
     * The grocery is always removed from the world
     * @param grocery given grocery that has been collected from player
     */
    public void collectGrocery(Grocery grocery) {

        JsonValue selectedGrocery = grocery.getProperties();

        if (isOnShoppingList(selectedGrocery)) {

            // Removes a single entry by index, because the list can hold duplicates of the same
            // item and each copy must be collected.
            int groceryPos = shoppingList[currentDivision].indexOf(selectedGrocery);
            shoppingList[currentDivision].remove(groceryPos);

            //If item does not exist anymore on the shopping list then can throw it to the junk food list for later when spawning
            if (!shoppingList[currentDivision].contains(selectedGrocery))
                wasteList[currentDivision].add(selectedGrocery);

            // nextDivision runs before the grocery leaves the world; removal below still happens
            // in both cases.
            if (shoppingList[currentDivision].isEmpty())
                nextDivision();
        }

        removeGroceryFromWorld(grocery);
    }

    /**
     * Checks if grocery is on the shopping list
     * @param grocery Given grocery to check
     * @return If the given grocery is on the list
     */
    public boolean isOnShoppingList(JsonValue grocery) {

        for (int i = 0; i < shoppingList[currentDivision].size(); i++) {

            // Compared by reference, so only the JsonValue instances held in these lists match,
            // never an equal-looking copy.
            if (shoppingList[currentDivision].get(i) == grocery)
                return true;
        }

        return false;
    }

    /**
     * Draws and moves all the store products
     * Removes the out of the map products
     * @param batch for drawing items
     */
    public void drawGroceries(SpriteBatch batch) {

        Grocery grocery;

        for (int i = 0; i < groceries.size(); i++) {

            grocery = groceries.get(i);
            grocery.move(0, store.getScrollSpeed());
            grocery.draw(batch);

            // Once a grocery is fully below the screen bottom it is removed. The i-- makes up for
            // the following elements shifting left, so none of them is skipped this frame.
            if (grocery.getPosY() < -1 * grocery.getHeight()) {
                removeGroceryFromWorld(grocery);
                i--;
            }
        }
    }

    /**
     * Draws ui for list of items need to be collected
     * @param batch for drawing ui items
     */
    public void drawUI(SpriteBatch batch) {

        //Signs behave on their own so has to be drawn always
        sectionSign.draw(batch);
        levelCompleteSign.draw(batch);

        //Make sure the list is visible on the middle of the screen

        if (!collectedAll) {

            //Icons shrink to fit the screen width but never grow past the maximum size

            float maxSize = Gdx.graphics.getHeight() / 12.5f;
            int itemCount = shoppingList[currentDivision].size();

            // Each icon plus a 10% gap fits the width, capped at maxSize. With a 1080 x 1920
            // screen and 8 items, 1080 / 8.8 ≈ 122.7, under the 153.6 cap.
            float textureSize = MathUtils.clamp(Gdx.graphics.getWidth() / (itemCount * 1.1f), 1, maxSize);

            float displayStartingPos = (Gdx.graphics.getWidth() / 2f);

            // A translucent grey tint; it is reset to white after the loop so later draws are not
            // tinted.
            batch.setColor(0.8f, 0.8f, 0.8f, 0.65f);
            for (int i = 0; i < itemCount; i++) {
                JsonValue grocery = shoppingList[currentDivision].get(i);
                TextureAtlas.AtlasRegion groceryImage = groceryAtlas.findRegion(grocery.getString("texture"));

                //textureSize + 10%
                float stepSize = textureSize * 1.1f;

                // The row is centred on the screen middle. With 8 items and a step of 135, the row
                // is 1080 wide and starts at 540 - 540 = 0.
                batch.draw(groceryImage, displayStartingPos - (itemCount * stepSize) / 2 + stepSize * i,
                        Gdx.graphics.getHeight() - stepSize,
                        textureSize,
                        textureSize);
            }

            batch.setColor(Color.WHITE);
        }
    }

    public void setEnemySpawner(EnemySpawner enemySpawner) {

        this.enemySpawner = enemySpawner;
    }

    /**
     * Pauses the signs, the spawning and all the groceries
     */
    @Override
    public void pause() {
        sectionSign.pause();
        levelCompleteSign.pause();
        paused = true;
        for (int i = 0; i < groceries.size(); i++) {
            groceries.get(i).pause();
        }
    }

    @Override
    public void resume() {
        sectionSign.resume();
        levelCompleteSign.resume();
        for (int i = 0; i < groceries.size(); i++) {
            groceries.get(i).resume();
        }
        // The paused flag is cleared only after every grocery has resumed.
        paused = false;
    }

    /**
     * This is also the section number -1 because of this starts from 0 and not 1
     * @return current division
     */
    public int getCurrentDivision() {

        return currentDivision;
    }

    public String[] getDivisionNames() {

        return divisionNames;
    }

    public void setStore(Store store) {

        this.store = store;
    }

    public void dispose(){

        groceryAtlas.dispose();
        sectionSign.dispose();
        levelCompleteSign.dispose();
    }
}
