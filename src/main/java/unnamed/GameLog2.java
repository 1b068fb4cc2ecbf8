package unnamed;

import android.util.Log;

/**
 * Thin wrappers over Android Log, all under the tag GameEngine.
 */
public final class GameLog2 {

	/**
	 * verbose.
	 * 
	 * @param msg .
	 */
	public static void verbose(String msg) {
		Log.v("GameEngine", msg);
	}

	/**
	 * warning.
	 * 
	 * @param msg .
	 */
	public static void warning(String msg) {
		Log.w("GameEngine", msg);
	}

	/**
	 * error.
	 * 
	 * @param msg .
	 */
	public static void error(String msg) {
		Log.e("GameEngine", msg);
	}

}
