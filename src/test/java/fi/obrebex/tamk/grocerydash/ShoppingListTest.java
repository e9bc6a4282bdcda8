/*
 * Tests the shopping list that a level draws from Json/groceries.json. It checks for three or four
 * distinct sections of the data with twelve items in all, and that a list built by hand still
 * spawns a grocery. It also checks how collecting listed and unlisted groceries changes the
 * current section. The private item arrays are indexed by section in the order getDivisionNames
 * gives.
 */
package fi.obrebex.tamk.grocerydash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest {

    @Test
    public void aListHasThreeOrFourSectionsOfTheDataAndTwelveItems() {
        MainGame game = Play.startLevel(Play.toMenu(), "MainMenu2D/MM-YooMarket.png");
        ShoppingList list = Play.field(game, "shoppingList");
        JsonValue data = new JsonReader().parse(Gdx.files.internal("Json/groceries.json"));
        String[] sections = list.getDivisionNames();
        assertTrue(sections.length == 3 || sections.length == 4);
        assertEquals(sections.length, new HashSet<>(java.util.Arrays.asList(sections)).size());
        ArrayList<JsonValue>[] items = Play.field(list, "shoppingList");
        int total = 0;
        for (int i = 0; i < sections.length; i++) {
            assertFalse(items[i].isEmpty());
            // Each item's parent in the JSON tree is the section it was drawn from, so no section
            // holds another's items.
            for (JsonValue item : items[i]) assertEquals(sections[i], item.parent.name);
            assertTrue(data.has(sections[i]));
            total += items[i].size();
        }
        assertEquals(12, total);

        // A list built by hand and given only a store still spawns a grocery on the first
        // spawnNextGrocery call.
        ShoppingList alone = new ShoppingList(12, 4f);
        alone.setStore(Play.field(game, "siwa"));
        alone.spawnNextGrocery();
        assertEquals(1, Play.<ArrayList<Grocery>>field(alone, "groceries").size());
    }

    @Test
    public void collectingAListedItemTakesOneOffAndTheLastMovesToTheNextSection() {
        ShoppingList list = Play.field(Play.startLevel(Play.toMenu(), "MainMenu2D/MM-YooMarket.png"), "shoppingList");
        TextureAtlas atlas = Play.field(list, "groceryAtlas");
        ArrayList<JsonValue> first = Play.<ArrayList<JsonValue>[]>field(list, "shoppingList")[0];
        ArrayList<JsonValue> junk = Play.<ArrayList<JsonValue>[]>field(list, "wasteList")[0];

        // This is the first item of the data's first section, and the next line confirms it is not
        // listed.
        JsonValue other = new JsonReader().parse(Gdx.files.internal("Json/groceries.json")).child.child;
        assertFalse(list.isOnShoppingList(other));
        int size = first.size();
        list.collectGrocery(new Grocery(other, atlas, -5, -5, false));
        // Collecting a grocery that is not on the list leaves the current section's items
        // unchanged.
        assertEquals(size, first.size());

        JsonValue item = first.get(0);
        list.collectGrocery(new Grocery(item, atlas, -5, -5, false));
        assertEquals(size - 1, first.size());
        // wasteList holds the item exactly when no copy of it is left in the first section.
        assertEquals(first.contains(item), !junk.contains(item));
        while (!first.isEmpty()) list.collectGrocery(new Grocery(first.get(0), atlas, -5, -5, false));
        // Emptying the first section moves the current division to 1 and makes the section sign
        // display.
        assertEquals(1, list.getCurrentDivision());
        assertTrue(Play.field(Play.field(list, "sectionSign"), "displaying"));
    }
}
