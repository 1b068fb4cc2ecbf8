/*
 * Runnable that, when run, calls runTask on the activity given to its constructor.
 */
package unnamed;

import gameengine.jvhe.unifyplatform.android.AndroidActivity;

public class ActivityTask implements Runnable {
	final AndroidActivity activity;

	public ActivityTask(AndroidActivity androidAct) {
		activity = androidAct;
	}

	@Override
	public void run() {
		activity.runTask();
	}
}
