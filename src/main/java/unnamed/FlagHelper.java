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
     * Resolves the key flag for the given flag code.
     *
     * @param flag Flag code
     * @return Matching key flag or {@code -1} if unsupported.
     */

    public static int toFlag(int flag)
    {
        // Passes straight through: code 4 gives 524288 and anything else gives -1.
        return FlagMapper.toFlag(flag);
    }
}
