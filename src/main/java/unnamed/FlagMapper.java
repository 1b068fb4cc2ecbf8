package unnamed;

import android.view.KeyEvent;

/**
 * Utility class that maps an Android key code to its corresponding input key flag.
 *
 * <p>If no matching flag is found, the method returns -1 as a sentinel value.</p>
 */
public final class FlagMapper
{
    /**
     *
     * Translates an Android key code into the matching input key flag.
     *
     * @param keyCode Android key code
     * @return The matching key flag or {@code -1} if no match exists.
     */
    public static int toFlag(int keyCode)
    {
        // Only the back key maps. 524288 is the key that GameScene.update checks to open the pause
        // panel.
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                return 524288;
            default:
                return -1;
        }
    }

}
