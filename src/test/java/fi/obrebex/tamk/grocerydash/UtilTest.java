/*
 * Tests two Util helpers: writing a float with a fixed count of decimals, and the place of a JSON
 * value among its siblings.
 */
package fi.obrebex.tamk.grocerydash;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import org.junit.Test;

public class UtilTest {

    @Test
    public void decimalsAreCutNotRoundedAndPaddedWithZeros() {
        assertEquals("3.14", Util.floatToXAmountDecimalToString(3.14159f, 2));
        // 2.999 gives 2.99, not 3.00, so extra digits are cut off; with 0 decimals the point still
        // stays, as in "12.".
        assertEquals("2.99", Util.floatToXAmountDecimalToString(2.999f, 2));
        assertEquals("2.500", Util.floatToXAmountDecimalToString(2.5f, 3));
        assertEquals("12.", Util.floatToXAmountDecimalToString(12f, 0));
    }

    @Test
    public void aJsonValuesIndexIsItsPlaceAmongItsSiblings() {
        JsonValue shelves = new JsonReader().parse("{\"a_start\": \"x\", \"a_mid\": \"y\", \"a_end\": \"z\"}");
        // Places follow the order of the keys in the text, counting from 0.
        assertEquals(0, Util.indexOfJsonValue(shelves.get("a_start")));
        assertEquals(2, Util.indexOfJsonValue(shelves.get("a_end")));
    }
}
