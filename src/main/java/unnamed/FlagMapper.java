package unnamed;

/**
 * Utility class that maps a flag value to its corresponding input key flag.
 *
 * <p>If no matching flag is found, the method returns -1 as a sentinel value.</p>
 */
public final class FlagMapper
{
    /**
     *
     * Translates a flag code into the matching input key flag.
     *
     * @param flag Flag code
     * @return The matching key flag or {@code -1} if no match exists.
     */
    public static int toFlag(int flag)
    {
        // Only code 4 maps. 524288 is the key that GameScene.update checks to restart.
        switch(flag)
        {
            case 4:
                return 524288;
            default:
                return -1;
        }
    }

}
