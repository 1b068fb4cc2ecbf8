package unnamed;

/**
 * Small collection of string helpers.
 */
public final class StringUtils {
    /**
     * Determines whether the provided string is {@code null} or empty.
     *
     * @param s The string to inspect; {@code null} counts as empty.
     * @return {@code true} when the string is empty or null, {@code false} otherwise.
     */
    public static boolean isEmpty(final String s) {
        // Whitespace is not treated as empty: " " returns false.
        return ( (s == null) || (s.length() <= 0) );
    }
}
