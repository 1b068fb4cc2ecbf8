/*
 * Handler that logs each message's data together with the activity's status, then passes the
 * activity to AndroidActivity.processMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import gameengine.jvhe.unifyplatform.android.AndroidActivity;

public class MessageHandler extends Handler {
	final AndroidActivity activity;

	public MessageHandler(AndroidActivity androidAct) {
		super();
		activity = androidAct;
	}

	@Override
    public void handleMessage(Message msg) {
		Log.e("mainhandle", msg.getData().toString() + "        "
				+ AndroidActivity.getStatus(activity));
		AndroidActivity.processMessage(activity);
    }
}
