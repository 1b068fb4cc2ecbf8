/*
 * Routes log levels: info, warning and error go to GameLog2, while debug prints to standard
 * output.
 */
package unnamed;

public final class GameLog {
	public static void logInfo(final String msg) {
		GameLog2.verbose(msg);
	}

	public static void logDebug(final String msg) {
		System.out.println(msg);
	}

	public static void logWarning(final String msg) {
		GameLog2.warning(msg);
	}

	public static void logError(final String msg) {
		GameLog2.error(msg);
	}
}
