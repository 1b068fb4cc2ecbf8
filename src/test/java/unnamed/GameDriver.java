/*
 * A test builds one driver. The constructor clears the game's static state, optionally deletes
 * saves, then sets up the activity so that its onCreate starts the game. It then finds the
 * GameView as the first child of the content frame. Tests interleave input helpers with frame
 * ticks, and tap, swipe and back each end with a frame so the scene has handled the input before
 * they return. get and set reach private and static fields by reflection, which ties the tests to
 * those field names.
 */
package unnamed;

import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import gameengine.jvhe.unifyplatform.android.AndroidActivity;

/**
 * Plays the host's part for tests: starts AndroidActivity, ticks GameLoop as GameView's thread
 * does, sends touches through GameView.onTouchEvent and keys through the activity, and renders
 * the screen onto a bitmap (Robolectric gives the SurfaceView no surface).
 */
public class GameDriver {
    public static final int WIDTH = 800;
    public static final int HEIGHT = 480;

    public final ActivityController<AndroidActivity> controller;
    public final AndroidActivity activity;
    public final GameView view;

    public GameDriver() {
        this(false);
    }

    /** Starts the game afresh; with keepSaves, saved progress stays for it to load. */
    public GameDriver(boolean keepSaves) {
        // Reset runs before the activity is built, so the game started in onCreate begins from
        // cleared statics rather than those left by an earlier test in the same run.
        resetGame();
        if (!keepSaves) {
            deleteSaves();
        }
        // Robolectric's MediaPlayer plays any resource as a short clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setup takes the activity through create, start and resume, so onCreate has already run
        // when it returns.
        controller = Robolectric.buildActivity(AndroidActivity.class).setup();
        activity = controller.get();
        // onCreate passes the GameView to setContentView, so it is the only child of the content
        // frame.
        view = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** One frame of GameView's loop, without the drawing. */
    public void frame() {
        // Input goes first, so keys and touches delivered since the last frame are seen by this
        // update.
        InputState.updateInput();
        GameLoop.getInstance().update();
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    public Scene scene() {
        return (Scene) get(GameLoop.getInstance(), "currentScene");
    }

    /** Ticks until the loader thread has switched to a scene of the given type and it has run. */
    public <T extends Scene> T waitFor(Class<T> type) {
        // Real time, not a frame count, bounds the wait, because the scene is switched by a loader
        // thread whose pace varies. After 20 seconds the test fails.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            frame();
            if (type.isInstance(scene()) && GameLoop.getInstance().isUpdated()) {
                return type.cast(scene());
            }
            // Yielding gives the loader thread a chance to run between ticks.
            Thread.yield();
        }
        fail("no " + type.getSimpleName() + " scene; the scene is " + scene());
        // Never reached, because fail throws; the return only satisfies the compiler.
        return null;
    }

    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event is recycled as soon as onTouchEvent returns, so the view must not keep a
        // reference to it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    /** A press and release at one point, then a frame. */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    /** Press, moves in steps, release, then a frame. */
    public void swipe(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        // Four moves in quarter steps. From (600, 300) to (520, 140) they go to (580, 260), (560,
        // 220), (540, 180) and (520, 140).
        for (int i = 1; i <= 4; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frame();
    }

    /** The back key through the activity, then the frame that makes it visible. */
    public void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }

    /** Renders the current scene as GameView's thread does. */
    public Bitmap screen() {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        // The result of Graphics.create is cast, so it must be a CanvasGraphics on this platform.
        CanvasGraphics graphics = (CanvasGraphics) Graphics.create();
        graphics.setCanvas(new Canvas(bitmap));
        GameLoop.getInstance().render(graphics);
        return bitmap;
    }

    /** Writes the screen to target/screens/NAME.png. */
    public Bitmap save(String name) {
        Bitmap bitmap = screen();
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return bitmap;
    }

    /** Reads a private field of the game's code. */
    public static Object get(Object target, String name) {
        try {
            // A Class target means a static field: the lookup starts at that class, and null is
            // passed to field.get as the receiver.
            Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
            Field field = null;
            // Walks up the superclasses until the field is found. NoSuchFieldException is rethrown
            // only after a class with no superclass has also been searched.
            for (; field == null; type = type.getSuperclass()) {
                try {
                    field = type.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    if (type.getSuperclass() == null) {
                        throw e;
                    }
                }
            }
            field.setAccessible(true);
            return field.get(target instanceof Class ? null : target);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only the given class is searched, not its superclasses, and the field must be static because
     * null is passed as the receiver.
     */
    public static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The game's singletons outlive a test in one Robolectric run: start each test afresh.
     */
    public static void resetGame() {
        // Each listed class's static instance is cleared, so the next game does not pick up
        // objects from an earlier test.
        for (Class<?> type : new Class<?>[] {GameLoop.class, GameData.class, GameRoot.class,
                GameMap.class, ImageCache.class, FrameAnimationCache.class, MenuImages.class,
                SlotStore.class, SoundManager.class, UnitRegistry.class}) {
            set(type, "instance", null);
        }
        // The key masks are zeroed so that no key from an earlier test still counts as held or
        // pressed.
        for (String name : new String[] {"currentKeys", "pendingKeys", "pressedKeys", "previousKeys"}) {
            set(InputState.class, name, 0);
        }
        set(AndroidSound.class, "musicPlayer", null);
        set(AndroidSound.class, "audioManager", null);
        set(DeviceUtil.class, "wakeLock", null);
        set(DeviceUtil.class, "wakeLockEnabled", false);
        // The carousel is reset to start at its first level.
        LevelSelectScreen.initialIndex = 0;
    }

    public static void deleteSaves() {
        // listFiles returns null when the folder is missing, and then nothing is deleted.
        File[] saves = new File("/sdcard/jvhe").listFiles();
        if (saves != null) {
            for (File save : saves) {
                save.delete();
            }
        }
        // The folders the game made go too, once empty.
        new File("/sdcard/jvhe").delete();
        // File.delete does nothing to a folder that is not empty, so /sdcard stays if it holds
        // anything else.
        new File("/sdcard").delete();
    }
}
