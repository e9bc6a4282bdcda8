package fi.obrebex.tamk.grocerydash;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Class to declare common utility methods
 */
public class Util {
    /**
     * Tool to ease setting up a full animation
     * @param sheet spritesheet to be used in creating the animation
     * @param cols horizontal length of spritesheet
     * @param rows vertical length of spritesheet
     * @param mode configure how the animation should loop
     * @return Animation to be used
     */
    public static Animation<TextureRegion> constructAnimation(Texture sheet, int cols, int rows, Animation.PlayMode mode) {
        // Declare frame array
        TextureRegion[] toAnimate = new TextureRegion[cols * rows];

        // Cut the sheet into frames, row by row
        int index = 0;
        for (int i = 0; i < rows; i++){
            for(int j = 0; j < cols; j++){
                // Frame size uses integer division, e.g. a 1000 px sheet with 12 columns gives 83
                // px frames and the last 4 px are never shown.
                toAnimate[index] = new TextureRegion(sheet, sheet.getWidth() / cols * j, sheet.getHeight() / rows * i, sheet.getWidth() / cols, sheet.getHeight() / rows);
                index++;
            }
        }
        // 60 frames per second, e.g. a 12-frame sheet plays once every 0.2 s. Callers may change
        // this, as Neighbor does.
        Animation<TextureRegion> animation = new Animation<TextureRegion>(1f / 60f, toAnimate);
        animation.setPlayMode(mode);
        return animation;
    }

    /**
     * Tool to find a value's index from it's parent JSON value, requires object with parent
     * @param jsonValue JSON element to find index of
     * @return index of JSON element based on it's parent
     */
    public static int indexOfJsonValue(JsonValue jsonValue) {
        // Counts earlier siblings, so the result matches the order children appear in the JSON. A
        // first child gives 0.
        int index = 0;
        while(jsonValue.prev != null) {
            jsonValue = jsonValue.prev;
            index++;
        }
        return index;
    }

    /**
     * Converts float to string while only retaining X amount of decimals
     * @param value float value to be changed into a string
     * @param decimalCount desired decimal count
     * @return float as a string with desired decimals
     */
    public static String floatToXAmountDecimalToString(float value, int decimalCount) {
        // Truncates rather than rounds, e.g. (3.14159f, 2) gives "3.14" and (2.5f, 3) pads to
        // "2.500".
        String valString = "" + value;
        String result = "";
        boolean proceed = true;
        for(int i = 0; i < valString.length() && proceed; i++) {
            if(valString.charAt(i) == '.'){
                // j = 0 copies the dot itself, hence the <=.
                for(int j = 0; j <= decimalCount; j++){
                    if(i + j < valString.length()){
                        result += valString.charAt(i + j);
                    } else {
                        result += "0";
                    }
                }
                proceed = false;
            } else {
                result += valString.charAt(i);
            }
        }
        return result;
    }
}
