/*
 * Tests reach the game only through onGl, which posts a call to the GL thread and blocks until it
 * has run. Inside it they press buttons found by text or atlas region name, step the game screen
 * one fixed tick at a time, and read or write private fields by reflection. The game and the
 * recorded calls are static, so what one test class leaves behind is seen by the next.
 */
package com.torravex.journeyoftheuniverse;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.torravex.journeyoftheuniverse.Objects.CustomSprite;
import com.torravex.journeyoftheuniverse.Objects.WorldObjects;
import com.torravex.journeyoftheuniverse.Screens.GameScreen;
import com.torravex.journeyoftheuniverse.Services.ADServices;
import com.torravex.journeyoftheuniverse.Services.IGoogleServices;

/**
 * One game window for the whole test run, started as DesktopLauncher starts it, with services
 * that record their calls. Everything that touches the game runs on the GL thread.
 */
public abstract class GameHarness {
    /**
     * Each service call appends a line such as "submitScore 10"; tests clear it before the steps
     * they check.
     */
    public static final List<String> calls = new ArrayList<String>();
    /**
     * The callback last handed to showWall, kept so a later test can run it.
     */
    public static ADServices.CallBack lastCallBack;
    public static Superman game;
    /**
     * Where the preferences file lands once user.home is redirected; it is deleted at start so
     * every run begins with no saved progress.
     */
    public static final File prefsFile = new File("target/home/.prefs/superman").getAbsoluteFile();

    @BeforeClass
    public static synchronized void start() throws Exception {
        // Every test class calls this, but only the first builds the game; synchronized keeps two
        // callers from both seeing null.
        if (game != null) return;
        // The preferences live under user.home: keep them out of the real home folder.
        System.setProperty("user.home", new File("target/home").getAbsolutePath());
        prefsFile.delete();
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.title = "Journey of the Universe";
        config.width = (int) Constants.WindowWidth;
        config.height = (int) Constants.WindowHeight;
        // With forceExit off, ending the application does not exit the JVM under the test runner.
        config.forceExit = false;
        game = new Superman(new IGoogleServices() {
            public void showScores() { calls.add("showScores"); }
            public void rateGame() { calls.add("rateGame"); }
            public void submitScore(int score) { calls.add("submitScore " + score); }
        }, new ADServices() {
            public void refreshAds() { calls.add("refreshAds"); }
            public void showWall(CallBack callBack) {
                calls.add(callBack == null ? "showWall null" : "showWall callback");
                lastCallBack = callBack;
            }
        });
        // The constructor returns while the game starts on its own thread, so setup waits until
        // the main menu is showing.
        new LwjglApplication(game, config);
        waitFor(() -> game.mainMenu != null && game.getScreen() == game.mainMenu);
    }

    /** Runs the call on the GL thread between two frames and hands back its result or failure. */
    public static <T> T onGl(final Callable<T> call) throws Exception {
        // Slot 0 takes the result and slot 1 whatever was thrown; the latch hands both from the GL
        // thread to the waiting thread.
        final Object[] result = new Object[2];
        final CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                result[0] = call.call();
            } catch (Throwable t) {
                result[1] = t;
            }
            done.countDown();
        });
        assertTrue("the GL thread did not answer", done.await(120, TimeUnit.SECONDS));
        // Errors such as failed assertions are rethrown unchanged; any other failure is cast to
        // Exception, so the test sees it on its own thread.
        if (result[1] instanceof Error) throw (Error) result[1];
        if (result[1] != null) throw (Exception) result[1];
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    /** Checks the condition once a frame until it holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 6000 checks 20 ms apart: about two minutes, plus the time each check takes on the
        // GL thread.
        for (int i = 0; i < 6000; i++) {
            if (onGl(condition)) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition never held");
    }

    /** The stage of the current screen: its input processor, or the first one of a multiplexer. */
    public static Stage stage() {
        InputProcessor p = Gdx.input.getInputProcessor();
        // A screen whose processor is neither a Stage nor a multiplexer starting with one fails
        // this cast.
        return (Stage) (p instanceof InputMultiplexer ? ((InputMultiplexer) p).getProcessors().get(0) : p);
    }

    /** A button on the current stage, by its text or by the atlas region it is drawn with. */
    public static Button button(String key) {
        // Walks every actor under the root, nested groups included, and skips hidden ones and
        // non-buttons.
        for (Actor a : actors(stage().getRoot(), new Array<Actor>())) {
            if (!(a instanceof Button) || !a.isVisible()) continue;
            if (a instanceof TextButton && key.contentEquals(((TextButton) a).getText())) return (Button) a;
            // Otherwise a button matches when its up drawable is an atlas region whose name is the
            // key, such as "playBtn".
            Object up = ((Button) a).getStyle().up;
            if (up instanceof TextureRegionDrawable && ((TextureRegionDrawable) up).getRegion() instanceof AtlasRegion
                    && ((AtlasRegion) ((TextureRegionDrawable) up).getRegion()).name.equals(key)) return (Button) a;
        }
        return null;
    }

    /** The text of the first label on the current stage that starts with the prefix, or null. */
    public static String label(String prefix) {
        for (Actor a : actors(stage().getRoot(), new Array<Actor>()))
            if (a instanceof Label && a.isVisible() && ((Label) a).getText().toString().startsWith(prefix))
                return ((Label) a).getText().toString();
        return null;
    }

    /**
     * Adds children depth first, each one before its own children, and returns the same array it
     * was given.
     */
    private static Array<Actor> actors(Group group, Array<Actor> all) {
        for (Actor a : group.getChildren()) {
            all.add(a);
            if (a instanceof Group) actors((Group) a, all);
        }
        return all;
    }

    /** Presses and releases at the centre of the button, through the screen's input processor. */
    public static void click(String key) {
        Button b = button(key);
        assertNotNull("no button " + key, b);
        // Maps the button's centre from its own coordinates to stage and then screen coordinates,
        // which touchDown and touchUp expect.
        Vector2 v = stage().stageToScreenCoordinates(b.localToStageCoordinates(new Vector2(b.getWidth() / 2, b.getHeight() / 2)));
        InputProcessor p = Gdx.input.getInputProcessor();
        // The events go to the current input processor, so a multiplexer still routes them; the
        // release over the button is what fires its click.
        p.touchDown((int) v.x, (int) v.y, 0, 0);
        p.touchUp((int) v.x, (int) v.y, 0, 0);
    }

    /** Starts a run as the buy screen's Play does, and lets the HUD buttons slide in. */
    public static GameScreen startRun() {
        game.setScreen(game.buyScreen);
        click("Play");
        ticks(90);
        return game.gameScreen;
    }

    public static void ticks(int n) {
        // Steps fixedTick directly rather than rendering, so the number of steps is exact whatever
        // the frame time.
        for (int i = 0; i < n; i++) game.gameScreen.fixedTick();
    }

    /** The preferences as they stand in the file. */
    public static Properties savedPrefs() throws Exception {
        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream(prefsFile)) {
            // Reads the XML the desktop backend writes; this throws if the file has not been
            // written yet.
            saved.loadFromXML(in);
        }
        return saved;
    }

    /** Spawns an object as the game's timers do and hands it back. */
    public static CustomSprite spawn(Constants.Objects kind) throws Exception {
        ((WorldObjects) field(game.gameScreen, "worldObjects")).spawnObject(kind);
        // spawnObject has to append the new object at the end of the list for peek to return it.
        return worldObjects().peek();
    }

    public static Array<CustomSprite> worldObjects() throws Exception {
        return field(field(game.gameScreen, "worldObjects"), "worldObjects");
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so a field inherited from a superclass
        // is not found.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // The cast is unchecked, so a wrong expected type fails only where the caller uses the
        // value.
        return (T) f.get(owner);
    }

    public static void setField(Object owner, String name, Object value) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }

    /**
     * Sets a static field, so no instance is passed; JobsTest uses it to clear Preff's cached
     * instance.
     */
    public static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
