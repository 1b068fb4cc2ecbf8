/*
 * Plays levels 1 and 2 through touches and frames, and also provides the helpers that
 * LevelRulesTest imports. enter and start load a level; build, upgrade, towerAt and walkers act on
 * it; until, shot and assertShows wait for a condition and read the screen. Money, the tile grid
 * and the map's children are read by reflection. Level 1 starts with 150 money and 10 lives, and
 * level 2 with 200.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The level played as a player does: the level is started as the
 * carousel starts it, touches go through GameView and frames tick GameLoop. Screen points: slot
 * icons (60 + 51 * slot, 455), FAST (490, 30), STOP (566, 30), MENU (760, 455); upgrade panel:
 * UPGRADE (270, 305), SELL (530, 305).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelTest {
    /**
     * Slot indexes in the bar after addFromTowers: slot 0 is the cannon and slot 1 the laser.
     */
    static final int CANNON = 0, LASER = 1;

    @After
    public void deleteSaves() {
        GameDriver.deleteSaves();
    }

    /** Starts the game and enters the level as LevelSelectScreen does, with the default towers. */
    static GameDriver enter(int level) {
        GameDriver game = new GameDriver();
        game.waitFor(GameScene2.class);
        start(game, level);
        return game;
    }

    static void start(GameDriver game, int level) {
        SlotStore.getInstance().updateLevel(level);
        SlotStore.getInstance().addFromTowers();
        // The level and slots are set before the loading screen, and waitFor ticks until the
        // loader has switched to GameRoot and it has run.
        GameLoop.getInstance().setScene(new LoadingScreen(2));
        game.waitFor(GameRoot.class);
    }

    static GameRoot root() {
        return GameRoot.getInstance();
    }

    static GameMap map() {
        return GameMap.getInstance();
    }

    static int[][] grid() {
        // In this grid -1 marks road, 1 a cell taken by a tower and 0 a free cell, as the tests
        // below assert.
        return (int[][]) GameDriver.get(map(), "tileGrid");
    }

    static int money() {
        return (Integer) GameDriver.get(root(), "money");
    }

    static List<Walker> walkers() {
        return alive(Walker.class);
    }

    /** The map's live sprites of a type. */
    static <T extends Sprite> List<T> alive(Class<T> type) {
        List<T> list = new ArrayList<>();
        // children also holds other sprite types and dead pooled sprites, and both are filtered
        // out.
        for (Object o : (List<?>) GameDriver.get(map(), "children")) {
            if (type.isInstance(o) && ((Sprite) o).isAlive()) {
                list.add(type.cast(o));
            }
        }
        return list;
    }

    /** The live tower standing on the map cell under screen point (x, y), or null. */
    static Tower towerAt(float x, float y) {
        BoundedEntity view = map().getViewport();
        // The screen point is shifted by the viewport's scroll and then split into 40 px cells. A
        // tower's x and y are its cell's top-left corner, so with a scroll of (60, 120) the point
        // (300, 220) maps to row 8, column 9.
        int col = (int) ((x + view.getX()) / 40), row = (int) ((y + view.getY()) / 40);
        for (Object o : (List<?>) GameDriver.get(map(), "children")) {
            if (o instanceof Tower && ((Tower) o).isAlive() && ((Tower) o).getX() == col * 40
                    && ((Tower) o).getY() == row * 40) {
                return (Tower) o;
            }
        }
        return null;
    }

    /** Drags a tower from its slot icon to screen point (x, y) and lets go. */
    static void build(GameDriver game, int slot, float x, float y) {
        // Slot icons are 51 px apart starting from x 60, so the cannon is at 60 and the laser at
        // 111.
        game.swipe(60 + 51 * slot, 455, x, y);
    }

    /** Opens the tower's panel and taps UPGRADE. */
    static void upgrade(GameDriver game, float x, float y) {
        // The tower is tapped only when no panel is open, so upgrades can be called back to back.
        if (!root().getSelectionHandler().isAlive()) {
            game.tap(x, y);
        }
        game.tap(270, 305);
    }

    /**
     * The map sorts its sprites for drawing on the first update after a draw: GameView draws every
     * frame, so after frames without drawing, draw once and tick once before taking the screen.
     */
    static Bitmap shot(GameDriver game, String name) {
        game.screen();
        game.frame();
        return game.save(name);
    }

    /** Ticks until the condition holds, at most max frames. */
    static void until(GameDriver game, int max, java.util.function.BooleanSupplier done) {
        // The condition is checked before each frame, so a condition that already holds costs no
        // frame.
        for (int i = 0; i < max && !done.getAsBoolean(); i++) {
            game.frame();
        }
        assertTrue("not reached in " + max + " frames", done.getAsBoolean());
    }

    /** The screen shows the number in the digit strip game/NAME.png (ten cells) at (x, y). */
    static void assertShows(GameDriver game, Bitmap screen, String strip, int number, int x, int y) throws Exception {
        Bitmap digits = BitmapFactory.decodeStream(game.activity.getAssets().open("game/" + strip + ".png"));
        // Each digit is one tenth of the strip's width, and digits are drawn 1 px apart, so digit
        // i starts at x + i * (w + 1).
        int w = digits.getWidth() / 10;
        String text = Integer.toString(number);
        for (int i = 0; i < text.length(); i++) {
            for (int px = 0; px < w; px++) {
                for (int py = 0; py < digits.getHeight(); py++) {
                    int pixel = digits.getPixel((text.charAt(i) - '0') * w + px, py);
                    // Only fully opaque pixels of a digit are compared, since blended edges depend
                    // on what lies behind them.
                    if (Color.alpha(pixel) == 255) {
                        assertEquals(strip + " " + number, pixel, screen.getPixel(x + i * (w + 1) + px, y + py));
                    }
                }
            }
        }
    }

    static void assertHud(GameDriver game, String name, int money, int wave, int waves, int life) throws Exception {
        Bitmap screen = game.save(name);
        assertShows(game, screen, "moneyNumber", money, 70, 10);
        assertShows(game, screen, "currentWave", wave, 420, 10);
        assertShows(game, screen, "totalWaveNumber", waves, 340, 10);
        assertShows(game, screen, "lifeNumber", life, 720, 10);
    }

    /** Level 2 loads its 24x16 map with road, born point and destination, and the HUD. */
    @Test
    public void levelLoadsMapAndHud() throws Exception {
        GameDriver game = enter(1);
        assertEquals(16, map().getMapRows());
        assertEquals(24, map().getMapColumns());
        assertEquals("born_b", ((WaveSpawner) ((List<?>) GameDriver.get(map(), "bornPoints")).get(0)).getAnimationName());
        // The destination is the centre of column 23: 23 * 40 + 20 = 940.
        assertEquals(23 * 40 + 20, (int) map().getDestination().getX());
        // The destination's cell, row 10, column 23, is road.
        assertEquals(-1, grid()[10][23]);
        assertHud(game, "level-load", 200, 1, 2, 10);
        assertRoadDrawn(game.screen(), 0, 0);
    }

    /** The screen, scrolled by (x, y), shows the road on the cells the scene marks -1, grass elsewhere. */
    static void assertRoadDrawn(Bitmap screen, int x, int y) {
        int road = -1;
        for (int row = 2; row < 11; row++) {
            for (int col = 0; col < 19; col++) {
                // Samples each cell's centre. The part of the scroll below 40 px shifts where the
                // samples are taken, and the whole cells of the scroll shift the grid index: with
                // x = 60 the sample for col 0 sits at x 0 and reads grid column 1.
                int pixel = screen.getPixel(col * 40 + 20 - x % 40, row * 40 + 20 - y % 40);
                int[] cell = grid()[row + y / 40];
                // The first road cell's pixel becomes the road colour; every road cell must match
                // it and no grass cell may.
                road = road == -1 && cell[col + x / 40] == -1 ? pixel : road;
                assertEquals(row + "," + col, cell[col + x / 40] == -1, pixel == road);
            }
        }
    }

    /**
     * On level 2 (more columns than rows) walkers come from the born point wave by wave,
     * keep to the road, each arrival at the destination costs one life, and at 0 the lose panel
     * opens.
     */
    @Test
    public void wavesWalkTheRoadAndArrivalsCostLives() throws Exception {
        GameDriver game = enter(1);
        Set<Walker> before = new HashSet<>();
        int arrived = 0;
        // Ticks until the lose panel opens, at most 4000 frames.
        for (int i = 0; i < 4000 && !root().getFailPanel().isAlive(); i++) {
            game.frame();
            List<Walker> now = walkers();
            for (Walker w : now) {
                if (!before.contains(w)) {
                    // New walkers appear at the born point, column 10, row 1.
                    assertEquals(10, (int) w.getX() / 40);
                    assertEquals(1, (int) (w.getY() - 20) / 40);
                }
                assertEquals("off the road at " + w.getX() + "," + w.getY(), -1,
                        grid()[(int) (w.getY() - 20) / 40][(int) w.getX() / 40]);
            }
            // With no towers built nothing is killed, so every walker that left since the last
            // frame has arrived.
            before.removeAll(now);
            arrived += before.size();
            // Each arrival takes one life from 10, and the count never goes below 0.
            assertEquals(Math.max(0, 10 - arrived), root().getLives());
            // On the frame of the first single arrival, the HUD must already show 9 lives.
            if (arrived == 1 && before.size() == 1) {
                assertHud(game, "level-arrival", 200, 1, 2, 9);
            }
            before = new HashSet<>(now);
        }
        assertEquals(10, arrived);
        // All ten lives are lost during the second wave, at index 1.
        assertEquals(1, map().getCurrentIndex());
        assertTrue(root().getFailPanel().isAlive());
        shot(game, "level-lose");
    }

    /** Drag a tower from the slot bar onto the map. */
    @Test
    public void placeTowerFromSlotBar() throws Exception {
        GameDriver game = enter(0);
        // The screen before any drag; its pixels are the reference colours.
        Bitmap bar = game.screen();
        // The mask is green over a free cell and red over the road, with the grid shown.
        game.touch(MotionEvent.ACTION_DOWN, 60, 455);
        game.touch(MotionEvent.ACTION_MOVE, 300, 220);
        game.frame();
        Bitmap screen = game.save("place-free");
        int mask = screen.getPixel(300, 290), bare = bar.getPixel(300, 290);
        assertTrue(Color.green(mask) > Color.green(bare) && Color.red(mask) < Color.red(bare));
        int line = screen.getPixel(40, 60);
        assertTrue(Color.red(line) > 2 * Color.green(line));
        // The HUD's "--" is drawn after the grid's outlines and stays filled.
        int[] dashes = new int[15 * 20], shown = new int[15 * 20];
        bar.getPixels(dashes, 0, 15, 405, 12, 15, 20);
        screen.getPixels(shown, 0, 15, 405, 12, 15, 20);
        assertArrayEquals(dashes, shown);
        game.touch(MotionEvent.ACTION_MOVE, 340, 220);
        game.frame();
        mask = game.save("place-road").getPixel(340, 290);
        bare = bar.getPixel(340, 290);
        assertTrue(Color.red(mask) > Color.red(bare) && Color.green(mask) < Color.green(bare));
        // Let go on the road: discarded, nothing spent.
        game.touch(MotionEvent.ACTION_UP, 340, 220);
        game.frame();
        assertNull(towerAt(340, 220));
        // Still the starting 150.
        assertEquals(150, money());
        // On a free cell: the price (cannon level 0 lock, 50) is spent and the cell taken.
        build(game, CANNON, 300, 220);
        assertEquals(100, money());
        // Screen point (300, 220) falls in row 5, column 7, which is now marked as taken.
        assertEquals(1, grid()[5][7]);
        assertEquals("cannon", towerAt(300, 220).getData().getId());
        // On the taken cell: discarded.
        build(game, LASER, 300, 220);
        assertEquals(100, money());
        assertEquals("cannon", towerAt(300, 220).getData().getId());
        build(game, CANNON, 380, 300);
        assertEquals(50, money());
        assertHud(game, "place-two", 50, 1, 2, 10);
        // 50 left: the laser (60) is dimmed and refuses, the cannon (50) is not.
        Bitmap dim = game.screen();
        // The cannon icon near (40, 440) is unchanged, while the laser icon near (91, 440) is
        // dimmed.
        assertEquals(bar.getPixel(40, 440), dim.getPixel(40, 440));
        assertNotEquals(bar.getPixel(91, 440), dim.getPixel(91, 440));
        game.touch(MotionEvent.ACTION_DOWN, 111, 455);
        // Pressing the dimmed laser icon picks up no tower.
        assertNull(((TowerPlacer) root().getTouchHandler()).getHeldTower());
        game.touch(MotionEvent.ACTION_UP, 111, 455);
        build(game, CANNON, 380, 380);
        assertEquals(0, money());
        // With 0 left, the cannon icon is dimmed too.
        assertNotEquals(bar.getPixel(40, 440), game.save("place-none").getPixel(40, 440));
    }

    /**
     * The cannon's missiles hit and slow only ground walkers, the laser hits and burns only
     * flyers, and each kill pays the walker's money and score.
     */
    @Test
    public void towersFireByDestinationAndKillsPay() {
        GameDriver game = enter(0);
        build(game, CANNON, 300, 220);
        build(game, LASER, 380, 300);
        int paid = 0;
        boolean[] hit = new boolean[2], slowed = new boolean[2], burnt = new boolean[2];
        boolean missile = false;
        List<Walker> before = new ArrayList<>();
        for (int i = 0; i < 700; i++) {
            game.frame();
            for (Walker w : walkers()) {
                int air = w.getRunType();
                // Health below the config's life for the walker's level means the walker has been
                // hit.
                hit[air] |= w.getHealth() < ((MonsterConfig) GameDriver.get(w, "config")).getLife((Integer) GameDriver.get(w, "level"));
                slowed[air] |= (Integer) GameDriver.get(w, "slowTicks") > 0;
                burnt[air] |= (Integer) GameDriver.get(w, "burnTicks") > 0;
            }
            for (Walker w : before) {
                // A walker from the previous frame that is now dead with health at or below 0 was
                // killed, not arrived, so its money counts.
                if (!w.isAlive() && w.getHealth() <= 0) {
                    paid += w.getMoney();
                }
            }
            before = walkers();
            missile |= !alive(Missile.class).isEmpty();
            if (i == 320) {
                shot(game, "fire");
            }
        }
        assertTrue(hit[0] && slowed[0] && !burnt[0]);
        assertTrue(hit[1] && burnt[1] && !slowed[1]);
        assertTrue(missile && paid >= 10);
        // 150 less 50 for the cannon and 60 for the laser leaves 40, and each kill's pay is added
        // to that.
        assertEquals(40 + paid, money());
        // The score rises by exactly the money the kills paid.
        assertEquals(paid, GameDriver.get(root(), "score"));
    }

    /**
     * A tap on a tower opens its panel; upgrade is priced, refused when unaffordable and at
     * the last step, and turns the cannon into the rocket its level names; sell refunds and frees the
     * cell; a tap outside closes the panel.
     */
    @Test
    public void upgradeAndSell() {
        GameDriver game = enter(0);
        build(game, CANNON, 300, 220);
        Tower tower = towerAt(300, 220);
        game.tap(300, 220);
        assertTrue(root().getSelectionHandler().isAlive());
        game.tap(700, 100);
        assertFalse(root().getSelectionHandler().isAlive());
        upgrade(game, 300, 220);
        // 100 left after the cannon, less 60 for level 1.
        assertEquals(40, money());
        assertEquals(1, tower.getIndex());
        upgrade(game, 300, 220);
        // 40 cannot pay the rocket's 60, so the upgrade is refused and nothing changes.
        assertEquals(40, money());
        assertEquals("cannon", tower.getData().getId());
        shot(game, "upgrade-refused");
        root().addMoney(200);
        upgrade(game, 300, 220);
        // 240 less 60 turns the tower into rocket level 0.
        assertEquals(180, money());
        assertEquals("rocket", tower.getData().getId());
        assertEquals(0, tower.getIndex());
        // Rocket level 1 costs 80, leaving 100. The second call is refused at the last step.
        upgrade(game, 300, 220);
        upgrade(game, 300, 220);
        assertEquals(100, money());
        assertEquals(1, tower.getIndex());
        assertTrue(tower.isLastStep());
        shot(game, "upgrade-last");
        game.tap(530, 305);
        // Selling rocket level 1 pays 120, so 100 becomes 220.
        assertEquals(220, money());
        assertFalse(root().getSelectionHandler().isAlive());
        assertNull(towerAt(300, 220));
        // The cell is free again.
        assertEquals(0, grid()[5][7]);
        build(game, LASER, 300, 220);
        assertEquals("laser", towerAt(300, 220).getData().getId());
    }

    /** FAST toggles 16/33 ms frames, STOP freezes the map, MENU and back open the pause panel. */
    @Test
    public void hudButtons() {
        GameDriver game = enter(0);
        game.tap(490, 30);
        // FAST sets the frame time to 16 ms, and a second tap restores 33.
        assertEquals(16, GameLoop.getInstance().getFrameRate());
        game.tap(490, 30);
        assertEquals(33, GameLoop.getInstance().getFrameRate());
        until(game, 200, () -> walkers().size() == 1);
        Walker walker = walkers().get(0);
        game.tap(566, 30);
        float x = walker.getX();
        game.frames(100);
        // While stopped, the walker does not move and no second walker spawns.
        assertEquals(x, walker.getX(), 0);
        assertEquals(1, walkers().size());
        shot(game, "hud-stopped");
        game.tap(566, 30);
        game.frames(10);
        assertTrue(walker.getX() > x);
        game.tap(760, 455);
        assertTrue(root().getPausePanel().isAlive());
        shot(game, "hud-pause");
        // (400, 145) is the pause panel's continue button.
        game.tap(400, 145);
        assertFalse(root().getPausePanel().isAlive());
        // Back goes through the activity as a key and opens the same pause panel as MENU.
        game.back();
        assertTrue(root().getPausePanel().isAlive());
    }

    /**
     * The pause panel's continue resumes; its sound options toggle music and sound, and
     * their back button resumes the level; its main menu button leads to the level carousel.
     */
    @Test
    public void pausePanel() {
        GameDriver game = enter(0);
        // 70 frames take the game past the first spawn at frame 61, so one walker is out.
        game.frames(70);
        Walker walker = walkers().get(0);
        game.tap(760, 455);
        float x = walker.getX();
        game.frames(20);
        assertEquals(x, walker.getX(), 0);
        game.tap(400, 145);
        game.frames(10);
        assertTrue(walker.getX() > x);

        game.tap(760, 455);
        // (50, 455) opens the sound options from the pause panel.
        game.tap(50, 455);
        assertTrue(root().getSoundPanel().isAlive());
        SoundManager sounds = SoundManager.getInstance();
        // The off and on buttons sit at x 335 and 475, with music (type 1) on row 170 and sound
        // (type 0) on row 270.
        game.tap(335, 170);
        assertFalse(sounds.isTypeEnabled(1));
        assertFalse(AndroidSound.musicPlayer.isPlaying());
        game.tap(475, 170);
        assertTrue(sounds.isTypeEnabled(1));
        assertTrue(AndroidSound.musicPlayer.isPlaying());
        game.tap(335, 270);
        assertFalse(sounds.isTypeEnabled(0));
        shot(game, "pause-sound");
        game.tap(475, 270);
        assertTrue(sounds.isTypeEnabled(0));
        // The back button sits over the HUD's MENU button: its release must not reopen the panel.
        game.tap(760, 455);
        assertFalse(root().getSoundPanel().isAlive());
        assertFalse(root().getPausePanel().isAlive());
        x = walker.getX();
        game.frames(10);
        assertTrue(walker.getX() > x);
        shot(game, "pause-resumed");

        game.tap(760, 455);
        // (400, 215) is the main menu button, which leads back through loading to GameScene2.
        game.tap(400, 215);
        GameScene2 menu = game.waitFor(GameScene2.class);
        assertTrue(((LevelSelectScreen) GameDriver.get(menu, "levelCarousel")).isAlive());
    }

    /**
     * Once the last wave is cleared the win panel shows; a tap unlocks level 2, saves it
     * and returns to the carousel, where level 2 now has its start button.
     */
    @Test
    public void victoryUnlocksAndSavesTheNextLevel() throws Exception {
        GameDriver game = enter(0);
        // 650 pays for two rockets and two lasers: 2 * (50 + 60 + 60) + 2 * 60 = 460.
        root().addMoney(500);
        for (int x : new int[] {300, 380}) {
            build(game, CANNON, x, 220);
            upgrade(game, x, 220);
            upgrade(game, x, 220);
            // Closes the panel the upgrades left open before the laser is dragged in.
            game.tap(700, 100);
            build(game, LASER, x, 300);
        }
        until(game, 2000, () -> root().getVictoryPanel().isAlive());
        // The towers stop every walker, so all 10 lives remain.
        assertEquals(10, root().getLives());
        shot(game, "victory");
        game.tap(400, 300);
        GameScene2 menu = game.waitFor(GameScene2.class);
        assertEquals(1, SlotStore.getInstance().getMaxLevel());
        // A new SlotStore loaded from storage sees max level 1, so the unlock was saved, not only
        // held in memory.
        SlotStore saved = new SlotStore();
        assertTrue(saved.load());
        assertEquals(1, saved.getMaxLevel());
        assertTrue(((LevelSelectScreen) GameDriver.get(menu, "levelCarousel")).isAlive());
        // A left swipe turns the carousel to level 2, whose start button makes (700, 450)
        // non-black.
        game.swipe(600, 250, 400, 250);
        game.frames(10);
        assertNotEquals(Color.BLACK, shot(game, "victory-carousel").getPixel(700, 450));
    }

    /** The lose panel's tap, or the back key, returns to the level carousel. */
    @Test
    public void loseReturnsToCarousel() {
        GameDriver game = enter(0);
        // The first pass taps the lose panel's button and the second uses back; start then
        // re-enters level 1 for the next pass.
        for (boolean key : new boolean[] {false, true}) {
            until(game, 3000, () -> root().getFailPanel().isAlive());
            if (key) {
                game.back();
            } else {
                game.tap(400, 265);
            }
            GameScene2 menu = game.waitFor(GameScene2.class);
            assertTrue(((LevelSelectScreen) GameDriver.get(menu, "levelCarousel")).isAlive());
            // A loss unlocks nothing.
            assertEquals(0, SlotStore.getInstance().getMaxLevel());
            start(game, 0);
        }
    }

    /** Dragging scrolls the map within its bounds; towers go on the cell under the finger. */
    @Test
    public void dragScrollsTheMap() {
        GameDriver game = enter(0);
        BoundedEntity view = map().getViewport();
        // The first move after the press only takes the start point: the map follows the rest.
        game.swipe(600, 300, 520, 140);
        game.frame();
        // The counted moves run from (580, 260) to (520, 140): dragging 60 left and 120 up scrolls
        // the view by (60, 120).
        assertEquals(60, view.getX(), 0);
        assertEquals(120, view.getY(), 0);
        assertRoadDrawn(shot(game, "scrolled"), 60, 120);
        build(game, CANNON, 300, 220);
        // Scrolled by (60, 120), the screen point (300, 220) lands in row 8, column 9.
        assertEquals(1, grid()[(220 + 120) / 40][(300 + 60) / 40]);
        game.tap(300, 220);
        assertTrue(root().getSelectionHandler().isAlive());
        game.tap(700, 100);
        game.swipe(700, 400, 100, 0);
        game.swipe(700, 400, 100, 0);
        game.frame();
        // Two long drags push past the map's far edge, so the view is clamped at (160, 480).
        assertEquals(160, view.getX(), 0);
        assertEquals(480, view.getY(), 0);
        game.swipe(100, 0, 700, 400);
        game.swipe(100, 0, 700, 400);
        game.frame();
        // Dragging back the same way clamps the view at (0, 0).
        assertEquals(0, view.getX(), 0);
        assertEquals(0, view.getY(), 0);
    }
}
