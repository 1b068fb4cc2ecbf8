package unnamed;

/**
 * Static wrappers. Each forwards directly to one DeviceUtil call and keeps no state of its own.
 */
public class AudioFacade {
	public static void pauseAudio() {
		DeviceUtil.releaseWakeLock();
	}

	public static void setAudioEnabled(final boolean status) {
		DeviceUtil.enableWakeLock(status);
	}

	public static void resumeAudio() {
		DeviceUtil.acquireWakeLock();
	}

	public static int getVolume() {
		return DeviceUtil.getScreenWidth();
	}

	public static int getMaxVolume() {
		return DeviceUtil.getScreenHeight();
	}

	public static void releaseAudio() {
		DeviceUtil.restartApp();
	}
}
