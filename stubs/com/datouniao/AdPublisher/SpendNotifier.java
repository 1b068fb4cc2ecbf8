// Stand-in for the ad service's callback: the service reports a points spend to it.
package com.datouniao.AdPublisher;

public interface SpendNotifier {
    void GetSpendResponse(String spendUnit, float balance);

    void GetSpendResponseFailed(String reason);
}
