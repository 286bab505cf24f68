package callback;

import payment.PaymentResultCallback;

/**
 * The payment outcome listener as TypedDelegate names it (PlanDetailActivity unlock, kind 28):
 * onSuccess/onCancel/onFailure/onError of PaymentResultCallback.
 */
public interface ResultListener extends PaymentResultCallback {
}
