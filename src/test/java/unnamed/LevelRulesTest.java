/*
 * Each test enters level 1 through LevelTest's statically imported helpers, ticks one frame at a
 * time, and compares spawn frames, cells, health, positions and money with numbers derived from
 * the level data. Private state such as slowTicks, burnTicks, cellTargets, config and level is
 * read through GameDriver.get, so renaming those fields breaks these tests. Saves are deleted
 * after each test, so the next one starts without earlier progress.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.LevelTest.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules a level rests on, checked in play on level 1 (data.xml): wave order and delays,
 * spawn counts, tower range cells and turn sectors, cooldown, weapon destination, slow and burn,
 * upgrade prices, and the walkers' cell lists.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelRulesTest {
    @After
    public void deleteSaves() {
        GameDriver.deleteSaves();
    }

    /**
     * The remaining slow count; the walker counts as slowed while it is above 0.
     */
    static int slowTicks(Walker walker) {
        return (Integer) GameDriver.get(walker, "slowTicks");
    }

    /**
     * addMoney takes a difference, so passing the target minus the current money lands on the
     * target exactly. For example, going from 100 to 59 adds -41.
     */
    static void setMoney(int amount) {
        root().addMoney(amount - money());
    }

    /** Opens the tower's panel and taps SELL. */
    static void sell(GameDriver game, float x, float y) {
        // The tower is tapped only when no panel is open, so a sell can follow an upgrade that
        // left its panel open.
        if (!root().getSelectionHandler().isAlive()) {
            game.tap(x, y);
        }
        game.tap(530, 305);
    }

    /**
     * born_a's waves: the first starts after first_wave_delay, each order sends its enemies
     * order_delay apart (one more tick to move to the next order), the next wave starts only once
     * every walker of the last one is gone, after its next_wave_delay; isDelayOver answers false
     * delay + 1 times. Every enemy of a wave comes, from the walkers pooled for the level.
     */
    @Test
    public void wavesComeInOrderWithTheirDelaysAndCounts() {
        GameDriver game = enter(0);
        List<String> spawns = new ArrayList<>();
        List<Integer> at = new ArrayList<>();
        Set<Walker> before = new HashSet<>();
        int lastGone = 0, nextWave = 0;
        // The walkers on the map are compared with the previous frame's set, so each walker is
        // recorded once, on the frame it first appears.
        for (int frame = 1; frame < 1300; frame++) {
            game.frame();
            List<Walker> now = walkers();
            for (Walker w : now) {
                if (!before.contains(w)) {
                    // Each new walker is recorded as monster id, level and spawn health, for
                    // example walker0:60.
                    spawns.add(((MonsterConfig) GameDriver.get(w, "config")).getId() + GameDriver.get(w, "level") + ":" + (int) w.getHealth());
                    at.add(frame);
                }
            }
            // After removeAll, before holds the walkers that left this frame. lastGone moves to
            // any frame where one left, and stops moving once the second wave has begun.
            before.removeAll(now);
            lastGone = before.isEmpty() || nextWave > 0 ? lastGone : frame;
            before = new HashSet<>(now);
            // currentIndex turning 1 marks the second wave, and by then exactly the first wave's
            // six walkers have spawned.
            if (nextWave == 0 && map().getCurrentIndex() == 1) {
                nextWave = frame;
                assertEquals(6, spawns.size());
            }
        }
        assertEquals(Arrays.asList("walker0:60", "walker0:60", "walker0:60", "walker0:60", "flyer0:40", "flyer0:40",
                "flyer0:40", "flyer0:40", "flyer0:40", "walker1:100", "walker1:100", "walker1:100", "walker1:100",
                "walker1:100"), spawns);
        // The first wave's spawns are 40 frames apart, except for 41 where the order switches from
        // walker to flyer.
        assertEquals(Arrays.asList(61, 101, 141, 181, 222, 262), at.subList(0, 6));
        assertEquals(lastGone + 1, nextWave);
        // The second wave's first spawn comes 92 frames after the frame on which its index
        // changes.
        assertEquals(nextWave + 92, (int) at.get(6));
        List<Integer> gaps = new ArrayList<>();
        for (int i = 7; i < 14; i++) {
            gaps.add(at.get(i) - at.get(i - 1));
        }
        // The single 36 is the switch from the flyer order to the walker1 order.
        assertEquals(Arrays.asList(35, 35, 36, 35, 35, 35, 35), gaps);
        // At the last frame, all eight walkers of the second wave are still on the map.
        assertEquals(8, walkers().size());
    }

    /**
     * A tower watches the cells its range circle touches (range = level cost: cannon 100, rocket
     * 140), clipped at the map edge, and turns to the side its target stands on.
     */
    @Test
    public void towerRangeCellsAndSectors() {
        GameDriver game = enter(0);
        root().addMoney(500);
        build(game, CANNON, 300, 220);
        build(game, CANNON, 20, 20);
        Tower tower = towerAt(300, 220);
        // The cannon at (300, 220) stands in row 5, column 7. With range 100 it watches a 5 by 5
        // block starting at row 3, column 5, which is two cells each way.
        assertEquals(cells(3, 5, 5, 5, false), watched(tower));
        // The cannon at (20, 20) stands in cell (0, 0), so its block is clipped to 3 by 3 at the
        // map's top-left edge.
        assertEquals(cells(0, 0, 3, 3, false), watched(towerAt(20, 20)));
        upgrade(game, 300, 220);
        upgrade(game, 300, 220);
        assertEquals("rocket", tower.getData().getId());
        // The rocket's range of 140 reaches a 7 by 7 block, rows 2 to 8 and columns 4 to 10. The
        // circle misses the block's four corner cells.
        assertEquals(cells(2, 4, 7, 7, true), watched(tower));
        // A circle reaching across a narrow cell, its corners outside, still touches it.
        assertTrue(Collision.circleHitsRect(0, 50, 20, 5, 0, 10, 100));
        assertTrue(Collision.circleHitsRect(50, 0, 20, 0, 5, 100, 10));
        assertFalse(Collision.circleHitsRect(0, 50, 4, 5, 0, 10, 100));

        // A tap on open ground closes the panel that the upgrades left open.
        game.tap(700, 100);
        // An idle pooled walker is taken and placed by hand, so the tower's facing can be checked
        // without waiting for a wave.
        Walker walker = map().findIdleEnemy();
        walker.setAnimationName("walker");
        walker.setLevel(0);
        FrameAnimationCache animations = FrameAnimationCache.getInstance();
        String[] turns = {"up", "right", "down", "left"};
        // These points lie 120 px above, right of, below and left of the tower's point (300, 220).
        int[][] places = {{300, 100}, {420, 220}, {300, 340}, {180, 220}};
        for (int i = 0; i < 4; i++) {
            walker.setPosition(places[i][0], places[i][1]);
            tower.aimAt(walker);
            tower.update();
            assertTrue(turns[i], tower.isInAction(animations.getActionIdByName("rocket", turns[i])));
        }
    }

    /** A tile turned a quarter and flipped (transform 7) centres on a centre anchor, as the others do. */
    @Test
    public void quarterTurnedTileCentresOnItsAnchor() {
        new GameDriver().waitFor(GameScene2.class);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        CanvasGraphics g = (CanvasGraphics) Graphics.create();
        g.setCanvas(new Canvas(bitmap));
        // A 20 by 10 region turned a quarter is 20 tall, so centred on (50, 50) it covers the
        // centre and leaves (50, 65) transparent.
        g.drawImageTransformed(ImageCache.getInstance().getCachedImage("/game/slot.png"), 0, 0, 20, 10, 7, 50, 50, 3);
        assertNotEquals(0, bitmap.getPixel(50, 50));
        assertEquals(0, bitmap.getPixel(50, 65));
    }

    /** The cell lists a tower watches, in any order. */
    static Set<Vector<?>> watched(Tower tower) {
        // Identity sets compare the map's own Vector objects rather than their contents, since any
        // two empty cells would otherwise be equal.
        Set<Vector<?>> set = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        // cellTargets may hold null slots; they are left out so that only watched cells count.
        for (Vector<?> cell : (Vector<?>[]) GameDriver.get(tower, "cellTargets")) {
            if (cell != null) {
                set.add(cell);
            }
        }
        return set;
    }

    /** The map's cell lists of a rows x cols block, without its corners if asked. */
    static Set<Vector<?>> cells(int row, int col, int rows, int cols, boolean noCorners) {
        Set<Vector<?>> set = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                // r % (rows - 1) is 0 only on the first and last rows, and the same holds for
                // columns, so both being 0 marks a corner. In a 7 by 7 block that drops (0,0),
                // (0,6), (6,0) and (6,6).
                if (!noCorners || (r % (rows - 1) != 0 || c % (cols - 1) != 0)) {
                    set.add(map().getSpriteGrid()[row + r][col + c]);
                }
            }
        }
        return set;
    }

    /**
     * The laser hits every (shoot action + range) ticks: its level 1 (range 20, speed 2, damage 14)
     * hits 5 ticks sooner than level 0 (range 25, damage 8), two flyers at once.
     */
    @Test
    public void laserCooldownAndTargetCount() {
        for (int level = 0; level < 2; level++) {
            GameDriver game = enter(0);
            build(game, LASER, 380, 300);
            if (level == 1) {
                upgrade(game, 380, 300);
                // Closes the panel left open by the upgrade before the hits are counted.
                game.tap(700, 100);
            }
            Map<Walker, Float> health = new HashMap<>();
            Map<Integer, Integer> hitsAt = new HashMap<>();
            List<Integer> firstFlyer = new ArrayList<>();
            Walker first = null;
            float damage = level == 0 ? 8 : 14;
            for (int frame = 0; frame < 450; frame++) {
                game.frame();
                for (Walker w : walkers()) {
                    Float last = health.put(w, w.getHealth());
                    // Only a drop of more than 1 counts as a hit; the burn alone takes 0.2 per
                    // tick and never reaches that.
                    if (last != null && last - w.getHealth() > 1) {
                        // The hit, and the tick's burn once burning.
                        float hit = last - w.getHealth();
                        // A hit takes the damage, or the damage plus 0.2 when the target is
                        // already burning on that tick.
                        assertTrue(hit + "", Math.abs(hit - damage) < 0.01 || Math.abs(hit - damage - 0.2f) < 0.01);
                        hitsAt.merge(frame, 1, Integer::sum);
                        // The first walker hit is followed to time the gap between hits on one
                        // target.
                        first = first == null ? w : first;
                        if (first == w) {
                            firstFlyer.add(frame);
                        }
                    }
                }
            }
            // By the rule above, 31 = 6 + 25 and 26 = 6 + 20, so the shoot action takes 6 ticks at
            // both levels.
            assertEquals(level == 0 ? 31 : 26, firstFlyer.get(1) - firstFlyer.get(0));
            assertEquals(firstFlyer.get(2) - firstFlyer.get(1), firstFlyer.get(1) - firstFlyer.get(0));
            // The most hits landing in one frame gives the number of targets hit at once: 1 at
            // level 0, 2 at level 1.
            assertEquals(level + 1, (int) java.util.Collections.max(hitsAt.values()));
        }
    }

    /**
     * Weapons take walkers by the defence's attack destination: the rocket the cannon turns into
     * takes ground and air, and a cannon built again from the pooled tower ground only.
     */
    @Test
    public void weaponDestinationFollowsTheDefence() {
        GameDriver game = enter(0);
        root().addMoney(500);
        build(game, CANNON, 300, 220);
        upgrade(game, 300, 220);
        upgrade(game, 300, 220);
        game.tap(700, 100);
        boolean[] hit = new boolean[2];
        until(game, 900, () -> {
            for (Walker w : walkers()) {
                // runType 0 is ground and 1 is air. A walker below its full health (60 on the
                // ground, 40 in the air) has been hit.
                hit[w.getRunType()] |= w.getHealth() < (w.getRunType() == 0 ? 60 : 40);
            }
            // The loop stops once the second wave begins.
            return map().getCurrentIndex() == 1;
        });
        assertTrue(hit[0] && hit[1]);
        Tower rocket = towerAt(300, 220);
        sell(game, 300, 220);
        build(game, CANNON, 300, 220);
        // Selling keeps the tower object, and building again on the cell reuses that same pooled
        // object.
        assertTrue(rocket == towerAt(300, 220));
        until(game, 600, () -> {
            for (Walker w : walkers()) {
                // Flyers must stay at their full 40 health, because the rebuilt cannon fires at
                // ground walkers only.
                assertTrue(w.getRunType() == 0 || w.getHealth() == 40);
            }
            // The loop ends once a ground walker1, with 100 health, has taken a hit.
            return walkers().stream().anyMatch(w -> w.getRunType() == 0 && w.getHealth() < 100);
        });
    }

    /**
     * A cannon shell does the cannon's damage (10) and slows by reduce_speed (speed 2 - 1) until
     * reduce_speed_delay (60) has counted down, from the tick of the hit; a laser hit does 8 and
     * burns keep_hurt (0.2) a tick for keep_hurt_delay (60) ticks. The towers are sold after the
     * first hit so that no second hit comes.
     */
    @Test
    public void slowAndBurnArithmetic() {
        GameDriver game = enter(0);
        build(game, CANNON, 100, 220);
        // Waits for the first walker to carry a slow, which means the first shell has hit it.
        until(game, 300, () -> !walkers().isEmpty() && slowTicks(walkers().get(0)) > 0);
        Walker walker = walkers().get(0);
        // 60 health less the cannon's 10.
        assertEquals(50, walker.getHealth(), 0);
        sell(game, 100, 220);
        // Starts the count with the slow ticks already spent between the hit and this point.
        int slowed = 60 - slowTicks(walker);
        float x = walker.getX();
        for (int i = 0; i < 80; i++) {
            game.frame();
            // The walker moves 1 px per frame while slowed and 2 px otherwise, which is speed 2
            // less reduce_speed 1.
            assertEquals(slowTicks(walker) > 0 ? 1 : 2, walker.getX() - x, 0);
            slowed += slowTicks(walker) > 0 ? 1 : 0;
            x = walker.getX();
        }
        // The last countdown tick leaves slowTicks at 0 and is not counted, hence the plus one.
        assertEquals(60, slowed + 1);

        build(game, LASER, 380, 300);
        until(game, 400, () -> walkers().stream().anyMatch(w -> w.getRunType() == 1 && w.getHealth() < 40));
        Walker flyer = walkers().stream().filter(w -> w.getRunType() == 1).findFirst().get();
        // 40 less the laser's 8.
        assertEquals(32, flyer.getHealth(), 0);
        sell(game, 380, 300);
        // The sell's two taps ticked two frames, so 60 burn ticks have passed since the hit, and
        // 0.2 times 60 takes the flyer from 32 to 20.
        game.frames(58);
        assertEquals(20, flyer.getHealth(), 0.001);
        assertEquals(0, (int) (Integer) GameDriver.get(flyer, "burnTicks"));
        // Ten more frames change nothing, because the burn is over.
        game.frames(10);
        assertEquals(20, flyer.getHealth(), 0.001);
    }

    /**
     * Prices are level locks (cannon 50, level 1 60, to rocket 60, rocket level 1 80): having just
     * the price is enough, one less is refused. Selling pays the level's cooldown (25, 55, 120), and
     * a tower built again from the pool is priced as a new one.
     */
    @Test
    public void upgradePricesAndRefunds() {
        GameDriver game = enter(0);
        build(game, CANNON, 300, 220);
        sell(game, 300, 220);
        // The level starts with 150. The cannon costs 50 and selling it pays 25, leaving 125.
        assertEquals(125, money());
        build(game, CANNON, 300, 220);
        Tower tower = towerAt(300, 220);
        int[] prices = {60, 60, 80};
        String[] after = {"cannon1", "rocket0", "rocket1"};
        for (int i = 0; i < 3; i++) {
            // One short of the price, the upgrade is refused and no money is taken.
            setMoney(prices[i] - 1);
            upgrade(game, 300, 220);
            assertEquals(prices[i] - 1, money());
            setMoney(prices[i]);
            upgrade(game, 300, 220);
            assertEquals(0, money());
            // The data id plus the level index: cannon1, then rocket0, then rocket1.
            assertEquals(after[i], tower.getData().getId() + tower.getIndex());
            if (i == 0) {
                sell(game, 300, 220);
                // Selling cannon level 1 pays 55.
                assertEquals(55, money());
                setMoney(50);
                build(game, CANNON, 300, 220);
                assertEquals(0, money());
                // The pooled tower is reused, and it is priced as a new cannon at 50.
                assertTrue(tower == towerAt(300, 220));
                // Brings the tower back to cannon level 1 so the next step upgrades it to the
                // rocket.
                setMoney(60);
                upgrade(game, 300, 220);
            }
        }
        sell(game, 300, 220);
        // Selling rocket level 1 pays 120.
        assertEquals(120, money());
        assertFalse(tower.isAlive());
    }

    /**
     * A walker is listed in the map cell it stands in (row from y, column from x), from its first
     * cell on, in no other, and in none once it is killed or arrives.
     */
    @Test
    public void walkersAreListedInTheirCell() {
        GameDriver game = enter(0);
        build(game, CANNON, 300, 220);
        Set<Walker> seen = new HashSet<>();
        int killed = 0, arrived = 0;
        for (int frame = 0; frame < 900; frame++) {
            game.frame();
            List<Walker> now = walkers();
            for (Walker w : seen) {
                if (!now.contains(w)) {
                    killed += w.getHealth() <= 0 ? 1 : 0;
                    arrived += w.getHealth() > 0 ? 1 : 0;
                }
            }
            seen.addAll(now);
            Vector<?>[][] grid = map().getSpriteGrid();
            for (Walker w : seen) {
                // Cells are 40 px. y is taken 20 px up before dividing, so a walker at (300, 220)
                // sits in row 5, column 7.
                int row = (int) (w.getY() - 20) / 40, col = (int) w.getX() / 40;
                for (int r = 0; r < grid.length; r++) {
                    for (int c = 0; c < grid[r].length; c++) {
                        // A walker that left this frame is still in seen and must now be in no
                        // cell at all.
                        boolean here = w.isAlive() && r == row && c == col;
                        assertEquals(w.getX() + "," + w.getY() + " " + r + "," + c, here, grid[r][c].contains(w));
                    }
                }
            }
            // Only walkers still on the map are kept, once each one that left has been checked in
            // its last frame.
            seen.retainAll(now);
        }
        assertTrue(killed > 0 && arrived > 0);
    }
}
