/*
 * Static helpers around the singleton AndroidActivity: wake-lock control, screen size from the
 * default display, and an app restart. enableWakeLock(true) must run first, because until then
 * releaseWakeLock and acquireWakeLock do nothing.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.PowerManager;

import gameengine.jvhe.unifyplatform.android.AndroidActivity;

public class DeviceUtil {
	// ////////////////////////////////////
	// fields
	// ////////////////////////////////////

	private static PowerManager.WakeLock wakeLock = null;

	/**
	 * Set only by enableWakeLock(true) and never cleared, so it keeps the release and acquire
	 * calls off a null lock.
	 */
	private static boolean wakeLockEnabled = false;

	// ////////////////////////////////////
	// methods
	// ////////////////////////////////////

	public static void releaseWakeLock() {
		if (wakeLockEnabled) {
			wakeLock.release();
		}
	}

	/**
	 * enableWakeLock.
	 * 
	 * @param setFlag .
	 */
	public static void enableWakeLock(boolean setFlag) {
		// A false argument changes nothing; it does not turn an enabled lock off.
		if (setFlag) {
			PowerManager pm = (PowerManager) AndroidActivity.getInstance()
					.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
					| PowerManager.ON_AFTER_RELEASE, "My Lock");
			// Acquired once here; releaseWakeLock and acquireWakeLock later act on this same lock
			// object.
			wakeLock.acquire();

			wakeLockEnabled = setFlag;
		}

	}

	/**
	 * acquireWakeLock.
	 */
	public static void acquireWakeLock() {
		if (wakeLockEnabled) {
			wakeLock.acquire();
		}

	}

	/**
	 * getScreenWidth.
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static int getScreenWidth() {
		return AndroidActivity.getInstance().getWindowManager().getDefaultDisplay()
				.getWidth();
	}

	/**
	 * getScreenHeight.
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static int getScreenHeight() {
		return AndroidActivity.getInstance().getWindowManager().getDefaultDisplay()
				.getHeight();
	}

	/**
	 * restart the app.
	 */
	public static void restartApp() {
		AndroidActivity activity = AndroidActivity.getInstance();

		ActivityManager am = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Exits the process with status 0 right after asking for the package restart.
		am.restartPackage(activity.getPackageName());

		System.exit(0);
	}

}
