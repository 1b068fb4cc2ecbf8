package unnamed;

/**
 * Bridges logging calls to the Java console.
 *
 * <p>This class forwards messages to {@link System#out} and {@link System#err}.</p>
 */
public class ConsoleLog {
    /** writes a message to System.out.
     * @param out the message to be written to System.out
     */
    public static void print(String out) {
        // Each call writes one full line to standard output. printError writes to standard error
        // instead.
        System.out.println(out);
    }
    /** writes an error to System.err.
     * @param out the message to be written to System.err
     */
    public static void printError(String out) {
        System.err.println(out);
    }
}
