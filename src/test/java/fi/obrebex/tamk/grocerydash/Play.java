package fi.obrebex.tamk.grocerydash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.Phone;

/** Drives the game as a player does on the phone stand-in, and reads what its objects hold. */
class Play {

    /** Starts the game, picks English, answers Yes to sound and waits for the menu. */
    static Phone toMenu() {
        Phone phone = Phone.start();
        phone.tapOn("MainMenu2D/GD-ENG_L.png");
        phone.tapOn("MainMenu2D/MM-Yes.png");
        waitFor(phone, "MainMenu2D/MM-Start.png");
        return phone;
    }

    static GroceryDashPrototype game() {
        return (GroceryDashPrototype) Gdx.app.getApplicationListener();
    }

    /** From the menu, opens the level select and picks the level whose button shows LEVEL. */
    static MainGame startLevel(Phone phone, String level) {
        phone.tapOn("MainMenu2D/MM-Start.png");
        waitFor(phone, level);
        phone.tapOn(level);
        waitFor(phone, () -> phone.screen().equals("MainGame"));
        return GroceryDashPrototype.game;
    }

    /** Ends each section of the shopping list in turn, as collecting its items does, and waits for the results. */
    static Results finishLevel(Phone phone, MainGame game) {
        ShoppingList list = field(game, "shoppingList");
        while (!Play.<Boolean>field(list, "collectedAll")) list.nextDivision();
        waitFor(phone, () -> phone.screen().equals("Results"));
        return (Results) game().getScreen();
    }

    static void waitFor(Phone phone, String shown) {
        waitFor(phone, () -> shows(phone, shown));
    }

    static void waitFor(Phone phone, BooleanSupplier done) {
        long end = System.nanoTime() + 120_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out on " + phone.report());
            phone.frame();
        }
    }

    static boolean shows(Phone phone, String what) {
        return phone.shown().stream().anyMatch(line -> line.startsWith(what + " at "));
    }

    /** Presses LEFT or RIGHT until the player heads for the lane of the lowest listed item ahead. */
    static void steerToListedItems(Phone phone, MainGame game) {
        Player player = field(game, "player");
        ShoppingList list = field(game, "shoppingList");
        Store store = field(game, "siwa");
        Grocery target = null;
        for (Grocery grocery : Play.<ArrayList<Grocery>>field(list, "groceries")) {
            if (grocery.getPosY() > player.getPosY() - 0.2f && list.isOnShoppingList(grocery.getProperties())
                    && (target == null || grocery.getPosY() < target.getPosY())) {
                target = grocery;
            }
        }
        int lane = field(player, "currentLane");
        int wanted = target == null ? lane : Math.round((target.getPosX() - store.getLanePos(0)) / store.getLaneWidth());
        if (wanted == lane) phone.frame();
        else phone.key(wanted > lane ? "RIGHT" : "LEFT");
    }

    /** The text a layout was given, one line a row. */
    static String text(GlyphLayout layout) {
        StringBuilder text = new StringBuilder();
        float y = Float.NaN;
        for (GlyphLayout.GlyphRun run : layout.runs) {
            if (!Float.isNaN(y) && run.y != y) text.append('\n');
            y = run.y;
            for (BitmapFont.Glyph glyph : run.glyphs) text.append((char) glyph.id);
        }
        return text.toString();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }
}
