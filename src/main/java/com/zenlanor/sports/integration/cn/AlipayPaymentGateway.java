package com.zenlanor.sports.integration.cn;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.zenlanor.sports.integration.PaymentGateway;

import java.util.Map;

import app.alerts.DispatchRunnable2;
import payment.PaymentResultCallback;

/**
 * Pays an order through Alipay's PayTask. The pay call blocks, so it runs on its own thread
 * (DispatchRunnable2 kind 6 calls runPayTask) and the result goes back on the UI thread.
 */
public class AlipayPaymentGateway implements PaymentGateway {
    private static final String TAG = "AlipayPaymentGateway";

    // resultStatus values of the Alipay SDK
    static final String STATUS_SUCCESS = "9000";
    static final String STATUS_CANCELLED = "6001";

    @Override
    public void runAlipay(Activity activity, String paymentParams, PaymentResultCallback callback) {
        new Thread(new DispatchRunnable2(activity, paymentParams, callback, 6), "alipay-pay").start();
    }

    /** Runs the blocking pay call and reports its resultStatus to the callback on the UI thread. */
    public static void runPayTask(Activity activity, String paymentParams, PaymentResultCallback callback) {
        if (TextUtils.isEmpty(paymentParams)) {
            activity.runOnUiThread(callback::onError);
            return;
        }
        String status;
        try {
            Map<String, String> result = new PayTask(activity).payV2(paymentParams, true);
            status = result != null ? result.get("resultStatus") : null;
            Log.d(TAG, "pay result " + result);
        } catch (Exception e) {
            Log.e(TAG, "pay failed", e);
            activity.runOnUiThread(callback::onError);
            return;
        }
        if (activity.isFinishing()) return;
        if (STATUS_SUCCESS.equals(status)) {
            activity.runOnUiThread(callback::onSuccess);
        } else if (STATUS_CANCELLED.equals(status)) {
            activity.runOnUiThread(callback::onCancel);
        } else {
            activity.runOnUiThread(callback::onFailure);
        }
    }
}
