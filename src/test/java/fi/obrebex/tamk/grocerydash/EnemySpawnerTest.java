/*
 * Checks the spawner's lane bookkeeping on the Mumbo level. In each of three rounds, every one of
 * the five lanes is offered to spawnEnemy, which must succeed exactly when that lane is free. Each
 * new enemy must hold a contiguous run of lanes as long as its lane space. Free and held lanes
 * must then cover the five lanes once. Removing all enemies must free every lane and bring the
 * physics body and managed texture counts back to their earlier values.
 */
package fi.obrebex.tamk.grocerydash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;

import fi.obrebex.tamk.grocerydash.enemy.Enemy;
import fi.obrebex.tamk.grocerydash.enemy.EnemySpawner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Phone;

@RunWith(RobolectricTestRunner.class)
public class EnemySpawnerTest {

    @Test
    public void enemiesHoldTheirLanesUntilTheyLeave() {
        Phone phone = Play.toMenu();
        // Unlocking easy and medium makes the Mumbo button appear on the level select.
        GroceryDashPrototype.prefs.putBoolean("easy", true).putBoolean("medium", true).flush();
        MainGame game = Play.startLevel(phone, "MainMenu2D/MM-Mumbo.png");
        game.pause();
        EnemySpawner spawner = Play.field(game, "enemySpawner");
        ArrayList<Integer> free = Play.field(spawner, "freeLanes");
        ArrayList<Enemy> enemies = Play.field(spawner, "enemies");
        int bodies = MainGame.world.getBodyCount();
        int textures = 0;

        for (int round = 0; round < 3; round++) {
            for (int lane = 0; lane < 5; lane++) {
                boolean wasFree = free.contains(lane);
                assertEquals(wasFree, spawner.spawnEnemy(20, lane));
                if (!wasFree) continue;
                ArrayList<Integer> held = enemies.get(enemies.size() - 1).getLanes();
                assertTrue(held.contains(lane));
                assertEquals(enemies.get(enemies.size() - 1).getLaneSpace(), held.size());
                // Contiguity check: held lanes [1, 2, 3] give |3 - 1| = 2, which equals size - 1.
                assertEquals(held.size() - 1, Math.abs(held.get(held.size() - 1) - held.get(0)));
            }
            Set<Integer> lanes = new HashSet<>(free);
            int count = free.size();
            for (Enemy enemy : enemies) {
                lanes.addAll(enemy.getLanes());
                count += enemy.getLanes().size();
            }
            assertEquals(5, lanes.size());
            // A union of five lanes with a total count of five means no lane is both free and
            // held, nor held twice.
            assertEquals(5, count);
            assertTrue(free.isEmpty());

            for (Enemy enemy : enemies) enemy.markedForRemoval = true;
            phone.frame();
            assertTrue(enemies.isEmpty());
            assertEquals(5, free.size());
            // Bodies are compared only after a second frame, one past the frame that cleared the
            // enemies.
            phone.frame();
            assertEquals(bodies, MainGame.world.getBodyCount());
            // Round 0 only records the baseline, since the first spawns may load textures.
            if (round > 0) assertEquals(textures, Texture.getNumManagedTextures());
            textures = Texture.getNumManagedTextures();
        }
    }
}
