/*
 * Dispatches the HTTP results of the VIP payment screen by action: 0 loads upgrade-credit data
 * into the activity, 1 handles order creation, and any other value stores a refreshed profile and
 * closes the screen with RESULT_OK. Order creation either triggers a profile refresh for an
 * already-purchased order, starts the Alipay flow through the payment gateway with a
 * DispatchCallback carrying the order code, or shows a hint for the other method. Network errors
 * follow the same split: silent for 0, pay-button restore plus toast for 1, close with RESULT_OK
 * otherwise.
 */
package app.listeners;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import app.callbacks.DispatchCallback;
import app.prefs.UserProfileHolder;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.VipPaymentActivity;
import com.zenlanor.sports.integration.IntegrationFactory;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONObject;

/** HttpTaskDelegate for the requests of VipPaymentActivity; the action selects the request. */
public final class VipPaymentDelegate implements HttpTaskDelegate {
    public final int action;
    public final VipPaymentActivity activity;

    public VipPaymentDelegate(VipPaymentActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onBeginTask(String tag) {
    }

    private void onUpgradeCreditResult(String content) {
        VipPaymentActivity activity = this.activity;
        try {
            JSONObject json = new JSONObject(content);
            // The upgrade section changes only when success is 1 and data is present; other
            // replies and parse errors leave the fields as they were, with nothing shown.
            int success = json.optInt("success", 0);
            if (success == 1) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    activity.upgradeAvailable = data.optBoolean("eligible", false);
                    activity.upgradeCredit = data.optInt("credit", 0);
                    // The server's remaining_days value is what fills upgradeThreshold.
                    activity.upgradeThreshold = data.optInt("remaining_days", 0);
                    activity.upgradeHint = data.optString("message", "");
                    VipPaymentActivity.updateUpgradeSection(activity);
                }
            }
        } catch (Exception e) {
            Log.e("VipPaymentActivity", "Failed to load upgrade credit", e);
        }
    }

    private void onCreateOrderResult(String content) {
        VipPaymentActivity activity = this.activity;
        // Restored before parsing so the button is usable again on every outcome of this reply.
        activity.payButton.setEnabled(true);
        activity.payButton.setText(R.string.vip_pay_button);

        try {
            JSONObject json = new JSONObject(content);
            int success = json.optInt("success", 0);
            if (success == 1) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    // Order already purchased: refresh the profile
                    if (data.optBoolean("purchased", false)) {
                        // An already-purchased order skips payment entirely and goes straight to
                        // refreshProfile.
                        VipPaymentActivity.refreshProfile(activity);
                        return;
                    }

                    String orderCode = data.optString("order_code");
                    String paymentParams = data.optString("payment_params", "");

                    // paymentMethod 1 starts Alipay; the callback is given the order code and code
                    // 13. Any other method only shows a toast, and no payment is started here.
                    if (activity.paymentMethod == 1) {
                        IntegrationFactory.getPaymentGateway()
                                .runAlipay(activity, paymentParams,
                                        new DispatchCallback(activity, 13, orderCode));
                    } else {
                        Toast.makeText(activity,
                                R.string.vip_wechat_payment_hint,
                                Toast.LENGTH_SHORT).show();
                    }
                    // This return skips the error toast; a success reply without a data object
                    // falls through to it.
                    return;
                }
            }

            // Error
            String defaultError = activity.getString(R.string.vip_create_order_error);
            JSONObject error = json.optJSONObject("error");
            // A missing "error" object or a missing message inside it both give the default text.
            String errMsg = error != null ? error.optString("message", defaultError)
                    : defaultError;
            Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Log.e("VipPaymentActivity", "Failed to parse create order response", e);
            Toast.makeText(activity, R.string.vip_create_order_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void onProfileRefreshResult(String content) {
        try {
            JSONObject json = new JSONObject(content);
            UserProfileHolder profileInstance = UserProfileHolder.getProfileInstance();
            // Parse and save failures are only logged; the screen still closes below.
            profileInstance.saveLoginResponse(json, false);
        } catch (Exception e) {
            Log.e("VipPaymentActivity", "Failed to refresh profile", e);
        }
        Activity activity = this.activity;
        // RESULT_OK is returned whether or not the profile was stored, and onHttpTaskError does
        // the same for this action.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public boolean onHttpTaskError(Exception e, String tag, String url) {
        // Every branch returns true; action 0 shows nothing, so a failed upgrade-credit load
        // leaves the section unchanged.
        switch (action) {
            case 0:
                return true;
            case 1:
                {
                    VipPaymentActivity activity = this.activity;
                    activity.payButton.setEnabled(true);
                    activity.payButton.setText(R.string.vip_pay_button);
                    Toast.makeText(activity, R.string.vip_network_error, Toast.LENGTH_SHORT).show();
                    return true;
                }
            default:
                {
                    Activity activity = this.activity;
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    return true;
                }
        }
    }

    @Override
    public void onHttpTaskSuccess(String content, String tag) {
        switch (action) {
            case 0:
                onUpgradeCreditResult(content);
                break;
            case 1:
                onCreateOrderResult(content);
                break;
            default:
                onProfileRefreshResult(content);
                break;
        }
    }
}
