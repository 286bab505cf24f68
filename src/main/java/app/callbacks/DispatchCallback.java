package app.callbacks;

import android.widget.Toast;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.VipPaymentActivity;

import payment.PaymentResultCallback;

/**
 * Payment outcome for a VIP order (kind 13): a paid answer starts the order status poll, which
 * asks the server whether the order is paid before the profile is refreshed.
 */
public final class DispatchCallback implements PaymentResultCallback {
    public final VipPaymentActivity activity;
    public final int kind;
    public final String orderCode;

    public DispatchCallback(VipPaymentActivity activity, int kind, String orderCode) {
        this.activity = activity;
        this.kind = kind;
        this.orderCode = orderCode;
    }

    @Override
    public void onSuccess() {
        VipPaymentActivity.retryOrderStatus(activity, orderCode, 0);
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, R.string.payment_cancelled, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, R.string.payment_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError() {
        Toast.makeText(activity, R.string.payment_error, Toast.LENGTH_SHORT).show();
    }
}
