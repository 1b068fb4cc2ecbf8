// Stand-in for the ad service's points query. No ad service runs here: it answers unpaid, with
// zero points, through the notifier it is handed.
package com.datouniao.AdPublisher;

public class AdPoints {
    public static void queryPoints(ReceiveNotifier notifier) {
        notifier.GetReceiveResponse("points", 0, 0, "");
    }
}
