/*
 * Drives the menus the way a player would, through GameDriver taps, swipes, frames and the back
 * key on an 800x480 screen, and checks the results from outside. Which screen is up is read from
 * private Entity fields of the menu scene by name. Clicks are counted through Robolectric's
 * SoundPool shadow, and rendered bitmaps (native graphics mode) are compared pixel by pixel. Each
 * test starts from a new driver at the main menu. Tests that write saves delete them in a finally
 * block, so the next test does not load them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.Looper;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import gameengine.jvhe.unifyplatform.android.R;

/** The menus, driven as a player does: taps on the 800x480 screen, the back key. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
    // Main menu buttons: 200x60 from y 128, 76 apart; options at the bottom left.
    static final int NEW_GAME_Y = 158, ABOUT_Y = 234, HELP_Y = 310, EXIT_Y = 386;

    /**
     * Sends input and advances frames. One test replaces it with a second driver to start the game
     * again.
     */
    private GameDriver game;
    private GameScene2 menu;

    @Before
    public void startAtMainMenu() {
        game = new GameDriver();
        menu = game.waitFor(GameScene2.class);
    }

    /**
     * Reads the named field of the menu scene reflectively; a screen counts as shown when that
     * Entity is alive.
     */
    private boolean shows(String screen) {
        return ((Entity) GameDriver.get(menu, screen)).isAlive();
    }

    /**
     * Reads the static soundPool field of AndroidSound and counts recorded playbacks of the click
     * resource. The count is cumulative, so callers compare it against a baseline.
     */
    private static int playedClicks() {
        SoundPool pool = (SoundPool) GameDriver.get(AndroidSound.class, "soundPool");
        return shadowOf(pool).getResourcePlaybacks(R.raw.anjian).size();
    }

    /** Each main menu button opens its screen; the back key opens the exit screen. */
    @Test
    public void mainMenuButtonsOpenTheirScreens() {
        // The screens and taps arrays pair up by index; the last tap, at (60, 455), is the options
        // button at the bottom left.
        String[] screens = {"levelCarousel", "aboutScreen", "helpScreen", "exitScreen", "optionsScreen"};
        float[][] taps = {{400, NEW_GAME_Y}, {400, ABOUT_Y}, {400, HELP_Y}, {400, EXIT_Y}, {60, 455}};
        for (int i = 0; i < screens.length; i++) {
            game.tap(taps[i][0], taps[i][1]);
            assertTrue(screens[i], shows(screens[i]));
            assertFalse(shows("mainMenuScreen"));
            // Returning to the main menu after each button means every tap in the loop starts from
            // the same screen.
            menu.showMainMenu();
        }
        // On the main menu the back key is expected to open the exit screen, not leave the game.
        game.back();
        assertTrue(shows("exitScreen"));
    }

    /** The arrows switch the music (restarting it) and the sound (with a click). */
    @Test
    public void optionsArrowsToggleMusicAndSound() {
        game.tap(60, 455);
        SoundManager sounds = SoundManager.getInstance();
        // Taken as a baseline because clicks from earlier taps are already counted.
        int clicks = playedClicks();

        // Row y 170 is music and row y 270 is sound. The left arrow at x 330 turns a type off and
        // the right arrow at x 480 turns it on.
        game.tap(330, 170);
        assertFalse(sounds.isTypeEnabled(1));
        assertFalse(AndroidSound.musicPlayer.isPlaying());
        game.tap(480, 170);
        assertTrue(sounds.isTypeEnabled(1));
        assertTrue(AndroidSound.musicPlayer.isPlaying());

        game.tap(330, 270);
        assertFalse(sounds.isTypeEnabled(0));
        // Turning sound off must play no click, and turning it back on exactly one: the click
        // sounds only once sound is enabled.
        assertEquals(clicks, playedClicks());
        game.tap(480, 270);
        assertTrue(sounds.isTypeEnabled(0));
        assertEquals(clicks + 1, playedClicks());

        game.tap(750, 455);
        assertTrue(shows("mainMenuScreen"));
    }

    /** Help shows its text; its back button and the back key return to the menu. */
    @Test
    public void helpShowsTextAndGoesBack() {
        game.tap(400, HELP_Y);
        // Compares a corner pixel with one in the middle of the screen; they differ only if
        // something, such as the help text, is drawn over the background.
        Bitmap screen = game.save("help");
        assertNotEquals(screen.getPixel(5, 5), screen.getPixel(400, 150));
        game.tap(750, 455);
        assertTrue(shows("mainMenuScreen"));

        game.tap(400, HELP_Y);
        // From help the back key must return to the main menu, not open the exit screen as it does
        // on the main menu itself.
        game.back();
        assertTrue(shows("mainMenuScreen"));
        assertFalse(shows("exitScreen"));
    }

    /** A tap in the top-left corner of about clears the progress; back returns. */
    @Test
    public void aboutCornerClearsProgress() {
        SlotStore slots = SlotStore.getInstance();
        slots.updateLevel(1);
        slots.addSlot("cannon");
        game.tap(400, ABOUT_Y);
        // A tap anywhere but the corner leaves the progress alone, so the max level is still 1.
        game.tap(200, 200);
        assertEquals(1, slots.getMaxLevel());
        // The corner tap resets both parts of the progress: max level 1 becomes 0 and slot 0
        // becomes "none".
        game.tap(20, 20);
        assertEquals(0, slots.getMaxLevel());
        assertEquals("none", slots.getSlotAt(0));
        game.back();
        assertTrue(shows("mainMenuScreen"));
    }

    /** "no" returns to the menu; "yes" restarts the package and ends the process. */
    @Test
    public void exitNoReturnsAndYesEndsTheProcess() {
        game.tap(400, EXIT_Y);
        // (560, 250) is "no" and (240, 250) is "yes" on the exit screen.
        game.tap(560, 250);
        assertTrue(shows("mainMenuScreen"));

        game.tap(400, EXIT_Y);
        SecurityManager before = System.getSecurityManager();
        // The replacement allows every permission but turns System.exit into a SecurityException
        // carrying the status. The test process survives the "yes" tap and can check that the
        // status is 0.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            game.tap(240, 250);
            // Reached only if the tap returns without calling System.exit.
            fail("the process goes on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored so the remaining tests run under the previous security manager.
            System.setSecurityManager(before);
        }
    }

    /**
     * Swipes of 56 px or more move the carousel both ways and wrap; a locked level has
     * the lock and no start button; "new game" stores the level and opens the tower choosing.
     */
    @Test
    public void carouselSwipesLocksAndStartsALevel() {
        game.tap(400, NEW_GAME_Y);
        LevelSelectScreen carousel = (LevelSelectScreen) GameDriver.get(menu, "levelCarousel");
        // Screenshot of unlocked level 0, kept to compare against the locked level.
        Bitmap open = game.save("carousel-open");

        // A 50 px drag (500 to 450) is below the 56 px threshold and keeps level 0. A 60 px drag
        // (500 to 440) moves left-to-forward to level 1.
        assertEquals(0, swipe(carousel, 500, 450));
        assertEquals(1, swipe(carousel, 500, 440));
        Bitmap locked = game.save("carousel-locked");
        // Both pixels must change between level 0 and locked level 1: the start button area at
        // (700, 455) and the lock area at (360, 310).
        assertNotEquals(open.getPixel(700, 455), locked.getPixel(700, 455));
        assertNotEquals(open.getPixel(360, 310), locked.getPixel(360, 310));
        // Where the start button would be, a tap on a locked level does nothing and the carousel
        // stays.
        game.tap(700, 455);
        assertTrue(shows("levelCarousel"));

        // Rightward from 1 goes to 0, and rightward again from 0 wraps to 1. Leftward from 1 then
        // wraps forward to 0, so both directions wrap.
        assertEquals(0, swipe(carousel, 300, 500));
        assertEquals(1, swipe(carousel, 300, 500));
        assertEquals(0, swipe(carousel, 500, 300));

        game.tap(700, 455);
        // Starting level 0 stores it as the current level in the slot store.
        assertEquals(0, SlotStore.getInstance().getLevel());
        assertTrue(shows("towerChoiceScreen"));
        game.back();
        assertTrue(shows("levelCarousel"));
        // (50, 455) is the carousel's back button.
        game.tap(50, 455);
        assertTrue(shows("mainMenuScreen"));
    }

    /** A horizontal swipe, then the frames the slide takes; gives the selected level. */
    private int swipe(LevelSelectScreen carousel, float fromX, float toX) {
        // The y stays at 250, so only the horizontal distance matters. Ten frames let the slide
        // finish before the boxed selectedIndex field is read reflectively.
        game.swipe(fromX, 250, toX, 250);
        game.frames(10);
        return (Integer) GameDriver.get(carousel, "selectedIndex");
    }

    /** Towers go into the slots, a locked one is refused, a slot empties; on into the level. */
    @Test
    public void towerChoosingFillsSlotsAndLeadsIntoTheLevel() {
        game.tap(400, NEW_GAME_Y);
        game.tap(700, 455);
        SlotStore slots = SlotStore.getInstance();
        // Taps along row y 210: x 100 puts cannon in slot 0 and x 150 puts laser in slot 1. x 200
        // is a locked tower and is refused, so slot 2 stays "none".
        game.tap(100, 210);
        game.tap(150, 210);
        game.tap(200, 210);
        assertEquals("cannon", slots.getSlotAt(0));
        assertEquals("laser", slots.getSlotAt(1));
        assertEquals("none", slots.getSlotAt(2));
        game.tap(70, 420);
        assertEquals("none", slots.getSlotAt(0));
        // The re-picked cannon lands in the emptied slot 0 rather than after laser, so picks fill
        // the first empty slot.
        game.tap(100, 210);
        assertEquals("cannon", slots.getSlotAt(0));

        // (750, 455) leads into the level; level 0 is expected to open scene0.
        game.tap(750, 455);
        GameRoot level = game.waitFor(GameRoot.class);
        assertEquals("scene0", level.getSceneId());
    }

    /** Progress saved on entering a level is loaded at the next start's menu. */
    @Test
    public void progressIsSavedAndLoadedAtTheNextStart() {
        game.tap(400, NEW_GAME_Y);
        game.tap(700, 455);
        game.tap(150, 210);
        // Raises the max level directly before entering the level, the point at which progress is
        // saved.
        SlotStore.getInstance().updateLevel(1);
        game.tap(750, 455);
        game.waitFor(GameRoot.class);

        // A second driver starts the game anew; its main menu should load what the first run
        // saved.
        game = new GameDriver(true);
        game.waitFor(GameScene2.class);
        try {
            SlotStore slots = SlotStore.getInstance();
            assertEquals(1, slots.getMaxLevel());
            // Only laser was picked, so it sits in slot 0 and slot 1 stays empty after the reload.
            assertEquals("laser", slots.getSlotAt(0));
            assertEquals("none", slots.getSlotAt(1));
        } finally {
            GameDriver.deleteSaves();
        }
    }

    /** Pausing the activity stops the menu music and the wake lock; resuming restarts both. */
    @Test
    public void activityPauseStopsMusicAndResumeRestartsIt() {
        // The wake lock is expected to be held while the menu runs.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        game.controller.pause();
        assertFalse(AndroidSound.musicPlayer.isPlaying());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        game.controller.resume();
        assertTrue(AndroidSound.musicPlayer.isPlaying());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // A second pause must release the lock again, so a resume does not leave it held for good.
        game.controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** The ad service's reply (zero points, unpaid) is stored and shown to the player. */
    @Test
    public void adPointsReplyIsShown() {
        // Runs the tasks queued on the main looper, so the ad service's reply has been delivered
        // before the fields and the toast are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.activity.pointsReceived);
        assertEquals(0, game.activity.pointsBalance, 0);
        assertEquals(game.activity.pointsMessage, ShadowToast.getTextOfLatestToast());
    }
}
