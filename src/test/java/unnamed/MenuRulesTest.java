/*
 * Checks two rule sets the menus depend on, each starting from a freshly started game. The first
 * is the tower slot store: duplicates, nulls and overflow, clearing, level tracking and a save and
 * load round trip. The second is the sound manager's per-type switches and what each one stops and
 * refuses.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameengine.jvhe.unifyplatform.android.R;

/** The rules the menus rest on: the slot store and the sound switches. */
@RunWith(RobolectricTestRunner.class)
public class MenuRulesTest {
    @Before
    public void startAtMainMenu() {
        // Every test begins with a new game standing at GameScene2, so the singletons used below
        // are the ones that running game uses.
        new GameDriver().waitFor(GameScene2.class);
    }

    @Test
    public void slotStoreKeepsOneCopyDropsOverflowAndRoundTrips() {
        SlotStore slots = SlotStore.getInstance();
        // A fresh start has no save to read. The round-trip test deletes its save in the finally
        // block, so later tests also start without one.
        assertFalse(slots.load());
        slots.addSlot("laser");
        // The expected contents trace as follows: the second "laser" is dropped, null is skipped,
        // and cannon and rocket fill slots 1 and 2. "extra" is refused because only three slots
        // exist.
        slots.addSlot("laser");
        slots.addSlot(null);
        slots.addSlot("cannon");
        slots.addSlot("rocket");
        slots.addSlot("extra");
        assertEquals("laser", slots.getSlotAt(0));
        assertEquals("cannon", slots.getSlotAt(1));
        assertEquals("rocket", slots.getSlotAt(2));
        slots.clearSlot(1);
        // Calling updateLevel with 1 and then 0 makes the current level follow the last call (0),
        // while the max level keeps the highest value seen (1).
        slots.updateLevel(1);
        slots.updateLevel(0);
        assertEquals(0, slots.getLevel());
        assertEquals(1, slots.getMaxLevel());
        try {
            assertTrue(slots.save());
            // A separate instance made with new must take its data from what save wrote, not from
            // the singleton's memory. The slot cleared above reads back as "none".
            SlotStore loaded = new SlotStore();
            assertTrue(loaded.load());
            assertEquals(1, loaded.getMaxLevel());
            assertEquals(3, loaded.getMaxSlots());
            assertEquals("laser", loaded.getSlotAt(0));
            assertEquals("none", loaded.getSlotAt(1));
            assertEquals("rocket", loaded.getSlotAt(2));
        } finally {
            GameDriver.deleteSaves();
        }
    }

    @Test
    public void soundSwitchesStopAndRefuseTheirTypeOnly() {
        SoundManager sounds = SoundManager.getInstance();
        int music = sounds.getResId(GameData.getInstance().getMenuSound());
        sounds.getSound(R.raw.anjian, 0, false);

        // Only type 1 is switched off here. The music player is expected to stop and the music id
        // to be refused, while the already loaded anjian still plays with argument 1.
        sounds.setTypeEnabled(1, false);
        assertFalse(AndroidSound.musicPlayer.isPlaying());
        assertFalse(sounds.playSound(music, -1));
        assertTrue(sounds.playSound(R.raw.anjian, 1));
        assertFalse(sounds.playSound(R.raw.anjian, 0));
        assertFalse(sounds.playSound(R.raw.shot, 1));

        sounds.setTypeEnabled(2, false);
        assertFalse(sounds.isTypeEnabled(2));
        // With type 0 off as well, the anjian call that worked above is refused. Turning type 1
        // back on lets the music play again and restarts the player.
        sounds.setTypeEnabled(0, false);
        assertFalse(sounds.playSound(R.raw.anjian, 1));
        sounds.setTypeEnabled(1, true);
        assertTrue(sounds.playSound(music, -1));
        assertTrue(AndroidSound.musicPlayer.isPlaying());
    }
}
