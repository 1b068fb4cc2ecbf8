package unnamed;

/**
 * Utility wrapper for translating flag values.
 *
 * <p>Currently delegates to {@link FlagMapper} which centralizes the conversion
 * logic.</p>
 */
public abstract class FlagHelper
{
    /**
     * Resolves the key flag for the given Android key code.
     *
     * @param keyCode Android key code
     * @return Matching key flag or {@code -1} if unsupported.
     */

    public static int toFlag(int keyCode)
    {
        // Passes straight through: the back key gives 524288 and anything else gives -1.
        return FlagMapper.toFlag(keyCode);
    }
}
