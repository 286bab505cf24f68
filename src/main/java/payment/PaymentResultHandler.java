/*
 * Follows one order after the payment gateway reports back. A paid answer starts the status poll:
 * expert orders go to ExpertModelDetailActivity.scheduleRetry, and coin orders to checkCoinOrder.
 * Each poll reply returns here and either finishes the recharge or schedules the next query, until
 * the attempts run out.
 */
package payment;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.CoinRechargeActivity;
import com.zenlanor.sports.activity.ExpertModelDetailActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONObject;

import app.alerts.AlertUtils;
import app.alerts.SportsHelper;
import app.http.NetworkTaskManager;
import app.listeners.CreateOrderCallback;

/**
 * Payment outcome of one order: kind 10 an expert-model order, kind 11 a coin recharge. A paid
 * answer only starts the order status poll; the server decides whether the order is paid.
 */
public final class PaymentResultHandler implements PaymentResultCallback, HttpTaskDelegate {
    public final Activity activity;
    public final int kind;
    public final String orderCode;
    /**
     * The attempt of the query in flight, so that the reply handlers know the next number.
     */
    public int attempt;

    public PaymentResultHandler(Activity activity, int kind, String orderCode) {
        this.activity = activity;
        this.kind = kind;
        this.orderCode = orderCode;
    }

    @Override
    public void onSuccess() {
        if (kind == 10) {
            // This cast requires the activity of a kind 10 handler to be an
            // ExpertModelDetailActivity.
            ExpertModelDetailActivity.scheduleRetry((ExpertModelDetailActivity) activity, orderCode, 0);
        } else {
            checkCoinOrder(0);
        }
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

    // Coin order status: up to 5 queries, 2 seconds apart, like the VIP and expert orders.
    public final void checkCoinOrder(int attempt) {
        // Polling stops silently once the screen is finishing.
        if (activity.isFinishing()) return;
        if (attempt >= 5) {
            Toast.makeText(activity, R.string.vip_order_status_timeout, Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, attempts 0 to 4 each wait 2000 ms, about 10 s plus request time; attempt 5
        // shows the timeout toast instead.
        this.attempt = attempt;
        new Handler(activity.getMainLooper()).postDelayed(() -> NetworkTaskManager.getInstance().executeRequestAsync(
                "coin_order_status", AlertUtils.buildOrderStatusUrl(orderCode), "GET", null, null,
                this, activity, false), 2000L);
    }

    @Override
    public void onBeginTask(String taskName) {
    }

    @Override
    public void onHttpTaskSuccess(String response, String taskName) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject("data");
            // Paid only when success is 1 and data.paid is true. Anything else, parse errors
            // included, falls through to the next attempt.
            if (json.optInt("success", 0) == 1 && data != null && data.optBoolean("paid", false)) {
                // Only coin orders reach this poll, so the activity is cast to
                // CoinRechargeActivity.
                CoinRechargeActivity act = (CoinRechargeActivity) activity;
                Toast.makeText(act, R.string.vip_payment_success, Toast.LENGTH_SHORT).show();
                // The profile refresh (CreateOrderCallback 1) closes the screen with RESULT_OK.
                NetworkTaskManager.getInstance().executeRequestAsync("coin_refresh_profile",
                        SportsHelper.buildProfileUrl(false), "GET", null, null,
                        new CreateOrderCallback(act, 1), act, false);
                return;
            }
        } catch (Exception e) {
            Log.e("CoinRechargeActivity", "Failed to parse order status", e);
        }
        checkCoinOrder(attempt + 1);
    }

    @Override
    public boolean onHttpTaskError(Exception e, String errorMsg, String taskName) {
        // A network error also uses up one of the five attempts.
        checkCoinOrder(attempt + 1);
        return true;
    }
}
