package fi.obrebex.tamk.grocerydash;

/** An interface for other classes that are considered Buyable. Score can either be
 * the score of the object itself or the score after adding or subtracting waste (getWaste).
 */
public interface Buyable {
    /**
     * Called when the player picks the item up; Grocery disposes its texture here.
     */
    void collect();
    float getScore();
    float getWaste();
}
