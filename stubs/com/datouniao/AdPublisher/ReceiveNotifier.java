// Stand-in for the ad service's callback: the service hands the points balance to it.
package com.datouniao.AdPublisher;

public interface ReceiveNotifier {
    void GetReceiveResponse(String receiveUnit, float actuallyIntegral, float receiveAmount, String orderNo);
}
