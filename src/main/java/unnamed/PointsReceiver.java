/*
 * Callback for the ad publisher's points notifications: it stores the unit, balance and a summary
 * message on the activity, sets pointsReceived, then posts pointsTask to the activity's handler.
 */
package unnamed;

import android.util.Log;

import com.datouniao.AdPublisher.ReceiveNotifier;

import gameengine.jvhe.unifyplatform.android.AndroidActivity;

public class PointsReceiver implements ReceiveNotifier {
	final AndroidActivity activity;

	public PointsReceiver(AndroidActivity androidAct) {
		activity = androidAct;
	}

	@Override
	public void GetReceiveResponse(String receiveUnit, float actuallyIntegral,
			float receiveAmount, String orderNo) {
		activity.pointsUnit = receiveUnit;
		activity.pointsBalance = receiveAmount;
		activity.pointsReceived = true;
		activity.pointsMessage = "从大头鸟平台获取到" + actuallyIntegral + ";目前总余额：" + receiveAmount
				+ " " + receiveUnit + "。服务器订单号：" + orderNo;
		Log.e("demo test", "获得积分通知");
		// The follow-up work runs later on the handler's thread, not inside this callback.
		activity.handler.post(activity.pointsTask);
	}


}
