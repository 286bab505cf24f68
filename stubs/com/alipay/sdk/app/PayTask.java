// Stand-in for the Alipay SDK's PayTask (the SDK is not served on Maven Central). The billing
// service is not rebuilt here: every order comes back unpaid (resultStatus 4000), so no payment,
// VIP or unlock check can pass through it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Answers the order as not paid, in the map form the SDK returns. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "order not paid: no billing service");
        result.put("result", "");
        return result;
    }
}
