/*
 * Tests the player's own rules on the YooMarket level. The first test shows lane switching clamped
 * to lanes 0 to 2, and how caught groceries change the score and the waste. The second shows that
 * a crash with an active enemy takes control away only once and stops scrolling, which later
 * returns. It also shows that a puddle makes the player slip without stopping the store.
 */
package fi.obrebex.tamk.grocerydash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import fi.obrebex.tamk.grocerydash.enemy.Enemy;
import fi.obrebex.tamk.grocerydash.enemy.EnemySpawner;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Phone;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Test
    public void lanesStopAtTheEdgesAndItemsScoreByTheList() {
        MainGame game = Play.startLevel(Play.toMenu(), "MainMenu2D/MM-YooMarket.png");
        Player player = Play.field(game, "player");
        // Two steps left from the middle lane stop at 0, and three steps right stop at 2.
        player.switchLane(-1);
        player.switchLane(-1);
        assertEquals(0, (int) Play.field(player, "currentLane"));
        for (int i = 0; i < 3; i++) player.switchLane(1);
        assertEquals(2, (int) Play.field(player, "currentLane"));

        Score score = Play.field(game, "score");
        ShoppingList list = Play.field(game, "shoppingList");
        TextureAtlas atlas = Play.field(list, "groceryAtlas");
        ArrayList<JsonValue> listed = Play.<ArrayList<JsonValue>[]>field(list, "shoppingList")[0];
        // A listed item scores 100. The same item with the flag set to true adds 150, bringing the
        // total to 250.
        player.collision(new Grocery(listed.get(0), atlas, -5, -5, false));
        assertEquals(100f, score.getScore(), 0f);
        player.collision(new Grocery(listed.get(0), atlas, -5, -5, true));
        assertEquals(250f, score.getScore(), 0f);
        // Building another Grocery from the atlas must not create any textures.
        int textures = Texture.getNumManagedTextures();
        new Grocery(listed.get(0), atlas, -5, -5, true);
        assertEquals(textures, Texture.getNumManagedTextures());
        JsonValue other = new JsonReader().parse(Gdx.files.internal("Json/groceries.json")).child.child;
        // The first grocery in the JSON file counts as unlisted here: catching it costs 50 points
        // and adds its waste value.
        player.collision(new Grocery(other, atlas, -5, -5, false));
        assertEquals(200f, score.getScore(), 0f);
        assertEquals(other.getFloat("waste"), score.getWaste(), 0f);
    }

    @Test
    public void aCrashStopsThePlayerOnceAndAPuddleMakesItSlip() {
        Phone phone = Play.toMenu();
        MainGame game = Play.startLevel(phone, "MainMenu2D/MM-YooMarket.png");
        Player player = Play.field(game, "player");
        Store store = Play.field(game, "siwa");
        EnemySpawner spawner = Play.field(game, "enemySpawner");
        Play.<ShoppingList>field(game, "shoppingList").pause();

        Enemy idle = spawner.getEnemyByName("Shopper");
        // An enemy that was never activated is ignored on collision.
        player.collision(idle);
        assertTrue(Play.field(player, "controlsEnabled"));

        Enemy shopper = spawner.getEnemyByName("Shopper");
        shopper.activate();
        player.collision(shopper);
        assertFalse(Play.field(player, "controlsEnabled"));
        assertEquals(0f, store.getScrollSpeed(), 0f);
        phone.waitSeconds(0.5);
        float left = Play.field(player, "effectTime");
        // A repeated hit while stunned leaves the remaining effect time unchanged.
        player.collision(shopper);
        assertEquals(left, Play.field(player, "effectTime"), 0f);
        Play.waitFor(phone, () -> Play.field(player, "controlsEnabled"));
        phone.waitSeconds(1.5);
        // After control returns and 1.5 s pass, scrolling is back at -0.03.
        assertEquals(-0.03f, store.getScrollSpeed(), 0f);

        Enemy puddle = spawner.getEnemyByName("Puddle");
        puddle.activate();
        player.collision(puddle);
        assertFalse(Play.field(player, "controlsEnabled"));
        assertTrue(Play.field(player, "slipped"));
        // A puddle makes the player slip but leaves the scroll speed unchanged.
        assertEquals(-0.03f, store.getScrollSpeed(), 0f);
    }
}
