package com.zenlanor.sports.integration;

import android.app.Activity;

import payment.PaymentResultCallback;

/**
 * Starts a payment with the parameters the order server signed ("payment_params") and reports the
 * outcome to the callback.
 */
public interface PaymentGateway {
    void runAlipay(Activity activity, String paymentParams, PaymentResultCallback callback);
}
