package fi.obrebex.tamk.grocerydash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

/**
 * Scrolling store background: a floor of lanes + 2 tile columns and a column of shelves on each
 * side, each column recycled to the top once it scrolls below the screen.
 */
public class Store implements Renderable, Pausable {
    private int lanes, div, midSections;
    private float scrollSpeed, laneWidth, floorDrawHeight;
    private boolean paused;
    private JsonValue propertiesJson;
    private String[] multiPartSuffix = {"_start", "_mid", "_end"};
    private String prefix;
    private ArrayList<AtlasRegion> renderFloor, renderShelvesLeft;
    private ArrayList<Float> renderFloorY, renderShelvesLeftY;
    private AtlasRegion[][] shelfTextures;
    private TextureAtlas storeAtlas;
    private ShoppingList shoppingList;
    private int tilesToSpawn;

    /**
     * Constructor fetches data from JSON file and prepares textures for displaying.
     * @param lanes store lane amount
     * @param scrollSpeed object scrolling speed in world
     * @param storeName store data to be fetched from JSON file, defined while initializing store
     * @param shoppingList shopping list to know which division is currently used for shops placement
     */
    public Store(int lanes, float scrollSpeed, String storeName, ShoppingList shoppingList) {
        this.shoppingList = shoppingList;

        this.scrollSpeed = scrollSpeed;
        FileHandle fileHandle = Gdx.files.internal("Json/stores.json");
        fileHandle.readString();
        JsonValue root = new JsonReader().parse(fileHandle);
        propertiesJson = root.get(storeName);

        // Add lanes, calculate each lane's width and position
        this.lanes = lanes;
        // Lanes share what is left of 4 world units after two shelves, e.g. 3 lanes: shelf 1.1/3 ≈
        // 0.367, so (4 - 0.733) / 3 ≈ 1.089 per lane.
        laneWidth = (GroceryDashPrototype.VIEWPORT_WIDTH - (getShelfWidth() * 2)) / getLaneAmount();

        this.storeAtlas = new TextureAtlas(Gdx.files.internal(getProperties().getString("atlas")));
        this.renderFloor = new ArrayList<AtlasRegion>();
        String regionName;
        JsonValue floorJson = propertiesJson.get("floor");
        // Columns run edge, left, mid..., right, edge. With one lane the single inner column gets
        // "left", because that branch is checked before "right".
        for(int i = 0; i < getLaneAmount() + 2; i++){
            regionName = floorJson.getString("mid");
            if(i == 0 || i == getLaneAmount() + 1){
                regionName = floorJson.getString("edge");
            } else if(i == 1){
                regionName = floorJson.getString("left");
            } else if(i == getLaneAmount()){
                regionName = floorJson.getString("right");
            }
            this.renderFloor.add(this.storeAtlas.findRegion(regionName));
        }
        // Floor tiles are square, one lane width high.
        this.floorDrawHeight = getLaneWidth();

        // Put all shelves into one array, prepare for later drawing
        this.renderShelvesLeft = new ArrayList<AtlasRegion>();
        this.renderShelvesLeftY = new ArrayList<Float>();
        this.renderFloorY = new ArrayList<Float>();

        // Group shelf textures from JSON file to arrays based on their section
        JsonValue coordinates;
        String[] divisionNames = shoppingList.getDivisionNames();
        // Indexed [division][position in JSON], so nextShelfTexture can turn a JSON child back
        // into an index with Util.indexOfJsonValue.
        shelfTextures = new AtlasRegion[divisionNames.length][];
        for(int i = 0; i < divisionNames.length; i++){
            coordinates = getProperties().get(divisionNames[i]);
            shelfTextures[i] = new AtlasRegion[coordinates.size];

            for(int j = 0; j < shelfTextures[i].length; j++){
                shelfTextures[i][j] = this.storeAtlas.findRegion(coordinates.getString(j));
            }
        }

        // Add shelves to preserve one full screen of space
        float drawHeight = 0;
        // Truncated, e.g. scale 64 gives 10. Floor rows and shelves both keep exactly this many
        // entries, since draw adds one for each one it removes.
        tilesToSpawn = (int) (GroceryDashPrototype.game.scale / 6.4f);
        for(int i = 0; i < tilesToSpawn; i++){
            AtlasRegion shelf = nextShelfTexture();
            renderShelvesLeft.add(shelf);
            renderShelvesLeftY.add(drawHeight);
            drawHeight += getHeight(shelf);
            renderFloorY.add(i * floorDrawHeight);
        }
    }

    /**
     * Checks store's amount of lanes
     * @return amount of lanes
     */
    public int getLaneAmount() {
        return this.lanes;
    }

    /**
     * Searches for lane width
     * @return single lane's width
     */
    public float getLaneWidth() {
        return this.laneWidth;
    }

    /**
     * Calculates position of middle of the lane with given index
     * @param lane index to be used for position calculation
     * @return given lane's middle x position
     */
    public float getLanePos(int lane){
        // Width of the shelf + the middle of a lane + each lane's width
        return getShelfWidth() + (getLaneWidth() / 2) + (lane * getLaneWidth());
    }

    /**
     * Calculates the width of a shelf
     * @return width of the left shelf
     */
    public float getShelfWidth(){
        return 1.1f / getLaneAmount();
    }

    private float getWidth(AtlasRegion atlasRegion){
        return atlasRegion.originalWidth / GroceryDashPrototype.game.scale;
    }

    private float getHeight(AtlasRegion atlasRegion){
        return atlasRegion.originalHeight / GroceryDashPrototype.game.scale;
    }

    /**
     * Multi-part shelves come out as _start, then midSections - 1 _mid parts, then _end, e.g.
     * midSections 3 gives start, mid, mid, end. The run keeps the division saved in div even if
     * the current division changes meanwhile.
     */
    private AtlasRegion nextShelfTexture() {
        // Check for multi-part shelf that may need to be drawn again
        if(midSections > 0){
            AtlasRegion shelf;
            JsonValue coordinates = propertiesJson.get(shoppingList.getDivisionNames()[div]);
            if(midSections == 1) {
                shelf = shelfTextures[div][Util.indexOfJsonValue(coordinates.get(prefix + "_end"))];
            } else {
                shelf = shelfTextures[div][Util.indexOfJsonValue(coordinates.get(prefix + "_mid"))];
            }
            midSections -= 1;
            return shelf;
        }

        div = shoppingList.getCurrentDivision();

        // Choose a random JsonValue / shelf from the given data
        JsonValue coordinates = propertiesJson.get(shoppingList.getDivisionNames()[div]);
        // MathUtils.random(int) includes its bound, so size - 1 is the last child.
        JsonValue shelfJson = coordinates.get(MathUtils.random(coordinates.size - 1));


        AtlasRegion shelf;
        boolean multiPart = false;
        for(int i = 0; i < multiPartSuffix.length; i++){
            // Drawing any part of a multi-part shelf starts a full run from its _start key.
            if(shelfJson.name().endsWith(multiPartSuffix[i])){
                multiPart = true;
            }
        }
        if(multiPart){
            // Multi-part shelf
            prefix = shelfJson.name().split("_")[0];
            shelf = shelfTextures[div][Util.indexOfJsonValue(coordinates.get(prefix + "_start"))];
            midSections = MathUtils.random(1, 3);
        } else {
            // Regular shelf
            shelf = shelfTextures[div][Util.indexOfJsonValue(shelfJson)];
        }
        return shelf;
    }

    /**
     * Getter to fetch information from JSON file
     * @return contents of Store-specific part of JSON file
     */
    public JsonValue getProperties() {
        return propertiesJson;
    }

    /**
     * Draws the floor and both shelves, relocates them once they have scrolled off screen
     * @param sb sprite batch
     */
    @Override
    public void draw(SpriteBatch sb) {
        // Scale shelf moving speed based on fps (vertical only)
        float fpsMod = Gdx.graphics.getDeltaTime() * 60f;

        for(int i = 0; i < tilesToSpawn; i++){
            if(!paused) renderFloorY.set(i, renderFloorY.get(i) + getScrollSpeed() * fpsMod);
            float y = renderFloorY.get(i);
            for(int j = 0; j < renderFloor.size(); j++){
                float x;
                if(j == 0){
                    // Edge column spans one lane width left of lane 0: getLanePos(0) - 1.5 * width
                    // equals shelfWidth - laneWidth.
                    x = getLanePos(0) - (getLaneWidth() * 1.5f);
                } else if(j == renderFloor.size() - 1){
                    x = getLanePos(getLaneAmount() - 1) + (getLaneWidth() * 0.5f);
                } else {
                    // Inner column j starts at the left edge of lane j - 1.
                    x = getLanePos(j - 1) - getLaneWidth() / 2f;
                }
                sb.draw(renderFloor.get(j), x, y, getLaneWidth(), floorDrawHeight);
            }
            // Rows are only recycled below the screen, so they must be scrolling downward.
            if(y < -floorDrawHeight){
                // Append before removing so size - 1 still names the topmost row; i-- revisits
                // index i, which now holds the next row.
                renderFloorY.add(renderFloorY.get(renderFloorY.size()-1) + floorDrawHeight);
                renderFloorY.remove(i);
                i--;
            }
        }

        for(int i = 0; i < tilesToSpawn; i++){
            AtlasRegion shelf = renderShelvesLeft.get(i);
            if(!paused) renderShelvesLeftY.set(i, renderShelvesLeftY.get(i) + getScrollSpeed() * fpsMod);
            float y = renderShelvesLeftY.get(i);
            // Left shelf ends exactly where lane 0 starts.
            sb.draw(shelf, getShelfWidth() - getWidth(shelf), y, getWidth(shelf), getHeight(shelf));
            // Right shelf is mirrored by the negative width, so it spans from the right edge of
            // the last lane outward.
            sb.draw(shelf, getShelfWidth() + getWidth(shelf) + getLaneAmount() * getLaneWidth(), y, -getWidth(shelf), getHeight(shelf));
            if(y < -getHeight(shelf)){
                // Shelves vary in height, so the new one sits on top of the topmost shelf using
                // that shelf's own height.
                float prevY = renderShelvesLeftY.get(renderShelvesLeftY.size()-1) + getHeight(renderShelvesLeft.get(renderShelvesLeft.size()-1));
                renderShelvesLeftY.add(prevY);
                renderShelvesLeft.add(nextShelfTexture());
                renderShelvesLeft.remove(i);
                renderShelvesLeftY.remove(i);

                i--;
            }
        }
    }

    /**
     * Disposes assets used by this Store
     */
    public void dispose() {
        // Every region in the shelf and floor lists comes from this atlas and cannot be drawn
        // afterwards.
        storeAtlas.dispose();
    }

    /**
     * Getter for scroll speed (vertical)
     * @return scroll speed
     */
    public float getScrollSpeed(){
        return scrollSpeed;
    }

    /**
     * Setter for scroll speed
     * @param speed new store object scroll speed to be set
     */
    public void setScrollSpeed(float speed) {
        this.scrollSpeed = speed;
    }

    // Pausable implementation
    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }
}
