/*
 * Checks the launch: the loading screen and then the main menu with its music source and volume,
 * the sound table against the generated R.raw ids, and a defence's levels as read from data. Each
 * test builds a fresh GameDriver and waits for GameScene2 before reading any game data.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.AudioManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.util.DataSource;

import gameengine.jvhe.unifyplatform.android.R;

/**
 * NATIVE graphics mode makes Canvas draw real pixels into bitmaps, and the screen checks read
 * those pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    /** The loading screen shows, then the main menu with its music. */
    @Test
    public void launchShowsLoadingThenMainMenuWithMenuMusic() {
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // The music volume is set to 5 before the game starts, so the player's gain can be checked
        // as 5 over the stream's maximum.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        GameDriver game = new GameDriver();
        assertTrue(game.scene() instanceof LoadingScreen);
        Bitmap loading = game.save("launch-loading");
        // The spinner and the loading title stand at the bottom right, on black.
        int[] bottom = new int[300 * 40];
        // Reads a 300 by 40 block from (480, 440), the bottom right of the 800 by 480 screen. Any
        // pixel other than opaque black shows that something was drawn there.
        loading.getPixels(bottom, 0, 300, 480, 440, 300, 40);
        assertTrue(java.util.Arrays.stream(bottom).anyMatch(pixel -> pixel != 0xff000000));

        game.waitFor(GameScene2.class);
        MainMenuScreen menu = (MainMenuScreen) GameDriver.get(game.scene(), "mainMenuScreen");
        assertTrue(menu.isAlive());
        Bitmap screen = game.save("launch-menu");
        // The centre column differs between y 20 and y 158, so the menu is not one flat colour.
        assertNotEquals(screen.getPixel(400, 20), screen.getPixel(400, 158));

        assertTrue(AndroidSound.musicPlayer.isPlaying());
        // Played at the device's music volume, as a gain of 0 to 1.
        assertEquals(5f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                shadowOf(AndroidSound.musicPlayer).getLeftVolume(), 1e-6);
        // The music must come from the music_menu raw resource, addressed by an android.resource
        // URI in the app's package.
        assertEquals(DataSource.toDataSource("android.resource://gameengine.jvhe.unifyplatform.android/"
                + R.raw.music_menu), shadowOf(AndroidSound.musicPlayer).getDataSource());
    }

    /** data.xml names each sound by the R.raw id that aapt gives its file. */
    @Test
    public void dataSoundIdsAreTheGeneratedRawIds() throws Exception {
        new GameDriver().waitFor(GameScene2.class);
        for (Field raw : R.raw.class.getFields()) {
            // Every generated raw id must equal the id SoundManager holds under that name, and the
            // field name serves as the assert message.
            assertEquals(raw.getName(), raw.getInt(null), SoundManager.getInstance().getResId(raw.getName()));
        }
    }

    /** TowerData reads each level_data through TowerLevel, at the index of its own level. */
    @Test
    public void towerDataReadsItsLevelsThroughTowerLevel() {
        new GameDriver().waitFor(GameScene2.class);
        TowerData cannon = GameData.getInstance().getDefenceByName("cannon");
        assertEquals(2, cannon.getLevelCount());
        assertEquals(50, cannon.getLevelLock(0));
        assertEquals(60, cannon.getLevelLock(1));
        assertEquals("rocket", cannon.getLevelDescription(1));
        assertEquals(FrameAnimationCache.getInstance().getActionIdByName("cannon", "up"), cannon.getIdleActionId(0));
    }
}
