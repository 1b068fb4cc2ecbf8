/*
 * Static pass-throughs to DeviceUtil for wake-lock control, screen size and app restart; each
 * method only forwards its argument or result.
 */
package unnamed;

public class AudioFacade {
	public static void releaseWakeLock() {
		DeviceUtil.releaseWakeLock();
	}

	public static void enableWakeLock(final boolean enabled) {
		DeviceUtil.enableWakeLock(enabled);
	}

	public static void acquireWakeLock() {
		DeviceUtil.acquireWakeLock();
	}

	public static int getScreenWidth() {
		return DeviceUtil.getScreenWidth();
	}

	public static int getScreenHeight() {
		return DeviceUtil.getScreenHeight();
	}

	public static void restartApp() {
		DeviceUtil.restartApp();
	}
}
