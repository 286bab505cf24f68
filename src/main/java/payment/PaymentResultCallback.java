package payment;

/**
 * Receives the outcome of one payment started through the payment gateway, on the UI thread.
 */
public interface PaymentResultCallback {
    /** The billing service reports the order paid; the caller still confirms it with the server. */
    void onSuccess();

    /** The user left the payment without paying. */
    void onCancel();

    /** The billing service answered, but the order is not paid. */
    void onFailure();

    /** The payment could not be started or its answer could not be read. */
    void onError();
}
