// Stand-in for the phone, its screen and a finger. It starts AndroidLauncher under Robolectric on
// a 1080 x 1920 portrait screen (robolectric.properties), keeps libGDX's renderer running at about
// 60 frames a second in real time, shows the game's log lines, and taps, presses keys and types.
// Run as a program (java @target/phone.args) it takes commands from standard input, one a line:
//   tap X Y      a tap at screen pixels X, Y (y down)
//   key NAME     LEFT, RIGHT or P
//   type TEXT    types TEXT into the focused text field
//   wait SECONDS lets the game run
// After each command it prints the current screen and every visible actor of the stages that take
// input, with what it shows and its rectangle in screen pixels. It ends at the end of its input.
package standin;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import fi.obrebex.tamk.grocerydash.AndroidLauncher;
import fi.obrebex.tamk.grocerydash.GDActor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class Phone {
    private static final long FRAME = 1_000_000_000L / 60;
    private static final String END = "";

    public AndroidLauncher launcher;
    private AndroidGraphics graphics;
    private GL10 gl;
    private long nextFrame;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(Phone.class, "commands"));
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts AndroidLauncher, makes its surface and draws the first frame. */
    public static Phone start() {
        ShadowLog.stream = System.out;
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Phone phone = new Phone();
        phone.launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        phone.graphics = (AndroidGraphics) phone.launcher.getGraphics();
        phone.gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, methodArgs) -> method.getName().equals("glGetString")
                        ? ((int) methodArgs[0] == GL10.GL_VERSION ? "OpenGL ES 2.0" : "") : null);
        phone.graphics.onSurfaceCreated(phone.gl, null);
        phone.graphics.onSurfaceChanged(phone.gl, 1080, 1920);
        phone.nextFrame = System.nanoTime();
        phone.frame();
        return phone;
    }

    /** Draws one frame, at most 60 a second. */
    public void frame() {
        long now = System.nanoTime();
        if (nextFrame > now) {
            try {
                TimeUnit.NANOSECONDS.sleep(nextFrame - now);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        nextFrame = Math.max(nextFrame, now) + FRAME;
        ShadowLooper.idleMainLooper();
        graphics.onDrawFrame(gl);
    }

    public void waitSeconds(double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) frame();
    }

    public void tap(float x, float y) {
        View view = graphics.getView();
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        frame();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 16, MotionEvent.ACTION_UP, x, y, 0));
        frame();
    }

    public void key(String name) {
        int code = KeyEvent.keyCodeFromString(name.equals("P") ? "KEYCODE_P" : "KEYCODE_DPAD_" + name);
        View view = graphics.getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        frame();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        frame();
    }

    public void type(String text) {
        graphics.getView().dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), text, 0, 0));
        frame();
    }

    /** The current screen's class name, or the game's own when it shows no screen. */
    public String screen() {
        Game game = (Game) Gdx.app.getApplicationListener();
        return (game.getScreen() == null ? game : game.getScreen()).getClass().getSimpleName();
    }

    /** The stages that take input now. */
    public List<Stage> stages() {
        List<Stage> stages = new ArrayList<>();
        InputProcessor input = Gdx.input.getInputProcessor();
        for (Object processor : input instanceof InputMultiplexer
                ? ((InputMultiplexer) input).getProcessors().toArray() : new Object[] {input}) {
            if (processor instanceof Stage) stages.add((Stage) processor);
        }
        return stages;
    }

    /** Lines "WHAT at X,Y WxH" for each visible actor of those stages, in screen pixels. */
    public List<String> shown() {
        List<String> lines = new ArrayList<>();
        for (Stage stage : stages()) {
            for (Actor actor : stage.getActors()) {
                if (!actor.isVisible()) continue;
                Vector2 topLeft = stage.stageToScreenCoordinates(new Vector2(actor.getX(), actor.getY() + actor.getHeight()));
                Vector2 bottomRight = stage.stageToScreenCoordinates(new Vector2(actor.getRight(), actor.getY()));
                lines.add(describe(actor) + " at " + Math.round(topLeft.x) + "," + Math.round(topLeft.y) + " "
                        + Math.round(bottomRight.x - topLeft.x) + "x" + Math.round(bottomRight.y - topLeft.y));
            }
        }
        return lines;
    }

    /** Taps the middle of the visible actor that shows WHAT, as shown() names it. */
    public void tapOn(String what) {
        for (String line : shown()) {
            if (line.startsWith(what + " at ")) {
                String[] place = line.substring(what.length() + 4).split("[, x]");
                tap(Float.parseFloat(place[0]) + Float.parseFloat(place[2]) / 2,
                        Float.parseFloat(place[1]) + Float.parseFloat(place[3]) / 2);
                return;
            }
        }
        throw new AssertionError(what + " is not shown: " + shown());
    }

    private static String describe(Actor actor) {
        if (actor instanceof TextField) return "text field '" + ((TextField) actor).getText() + "'";
        if (actor instanceof GDActor) {
            try {
                Field field = GDActor.class.getDeclaredField("text");
                field.setAccessible(true);
                Texture texture = (Texture) field.get(actor);
                if (texture.getTextureData() instanceof FileTextureData) {
                    return ((FileTextureData) texture.getTextureData()).getFileHandle().path();
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return actor.getClass().getSimpleName();
    }

    public String report() {
        StringBuilder out = new StringBuilder("screen: " + screen() + "\n");
        for (String line : shown()) out.append("  ").append(line).append("\n");
        return out.toString();
    }

    /** Runs the commands of standard input while the game keeps drawing frames. */
    @Test
    public void commands() throws Exception {
        BlockingQueue<String> commands = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    if (!line.isBlank()) commands.add(line.trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            commands.add(END);
        });
        reader.setDaemon(true);
        Phone phone = start();
        System.out.print(phone.report());
        reader.start();
        for (;;) {
            String command = commands.poll();
            if (command == null) {
                phone.frame();
                continue;
            }
            if (command.equals(END)) return;
            System.out.println("> " + command);
            String[] words = command.split(" ", 2);
            String rest = words.length > 1 ? words[1] : "";
            switch (words[0]) {
                case "tap":
                    String[] xy = rest.trim().split("\\s+");
                    phone.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                    break;
                case "key":
                    phone.key(rest.trim().toUpperCase());
                    break;
                case "type":
                    phone.type(rest);
                    break;
                case "wait":
                    phone.waitSeconds(Double.parseDouble(rest.trim()));
                    break;
                default:
                    System.out.println("unknown command: " + command);
            }
            System.out.print(phone.report());
        }
    }
}
