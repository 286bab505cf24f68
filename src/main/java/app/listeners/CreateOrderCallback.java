/*
 * Handles the HTTP replies of the coin recharge screen in one of two modes fixed at construction
 * by knownValue. Mode 0 answers order creation. It restores the help link, and on a success reply
 * that carries a data object it hands the payment params to the Alipay gateway, with a
 * PaymentResultHandler keyed by the order code. Otherwise it shows the server's error message or a
 * default toast. Any other mode answers a profile refresh: it saves the reply into the shared user
 * profile and finishes the activity with RESULT_OK, on error as well as on success.
 */
package app.listeners;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.CoinRechargeActivity;
import com.zenlanor.sports.integration.IntegrationFactory;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONObject;

import app.prefs.UserProfileHolder;
import payment.PaymentResultHandler;

/**
 * HTTP callbacks of the coin recharge screen: order creation (knownValue 0)
 * or profile refresh (any other value).
 */
public final class CreateOrderCallback implements HttpTaskDelegate {

    /**
     * Mode selector: 0 for order creation, any other value for profile refresh. It is final, so
     * one instance serves one kind of request.
     */
    public final int knownValue;
    public final CoinRechargeActivity activity;

    public CreateOrderCallback(CoinRechargeActivity activity, int knownValue) {
        this.knownValue = knownValue;
        this.activity = activity;
    }

    @Override
    public void onBeginTask(String name) {
    }

    @Override
    public boolean onHttpTaskError(Exception e, String name, String msg) {
        // Both branches return true. Only order creation shows a failure toast, while the refresh
        // mode closes the screen with RESULT_OK exactly as it does on success.
        switch (knownValue) {
            case 0: {
                CoinRechargeActivity act = activity;
                // The help link is re-enabled and relabelled on both the error and the success
                // path, so either outcome leaves it usable again.
                act.helpLink.setEnabled(true);
                act.helpLink.setText(R.string.title_my_alerts);
                Toast.makeText(act, R.string.toast_request_failed, Toast.LENGTH_SHORT).show();
                return true;
            }
            default: {
                Activity act = activity;
                act.setResult(Activity.RESULT_OK);
                act.finish();
                return true;
            }
        }
    }

    @Override
    public void onHttpTaskSuccess(String result, String name) {
        switch (knownValue) {
            case 0: {
                CoinRechargeActivity act = activity;
                act.helpLink.setEnabled(true);
                act.helpLink.setText(R.string.title_my_alerts);
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing success field counts as 0 and falls through to the error toast
                    // below. A success reply without a data object also falls through.
                    if (json.optInt("success", 0) == 1) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            String orderCode = data.optString("order_code");
                            String paymentParams = data.optString("payment_params", "");
                            // paymentMethod 0 launches the Alipay flow with the raw payment_params
                            // string. Any other method only shows a toast and starts no payment.
                            if (act.paymentMethod == 0) {
                                IntegrationFactory.getPaymentGateway().runAlipay(act, paymentParams, new PaymentResultHandler(act, 11, orderCode));
                            } else {
                                Toast.makeText(act, R.string.toast_coin_removed, Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                    }
                    // The default text stays when error or its message key is absent, e.g.
                    // {"success":0} shows the default create-order failure text.
                    String errMsg = act.getString(R.string.toast_create_order_failed);
                    JSONObject errObj = json.optJSONObject("error");
                    if (errObj != null) errMsg = errObj.optString("message", errMsg);
                    Toast.makeText(act, errMsg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Log.e("CoinRechargeActivity", "Failed to parse create order response", e);
                    Toast.makeText(act, R.string.toast_create_order_failed, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                try {
                    JSONObject json = new JSONObject(result);
                    // A parse or save failure is only logged. The screen still finishes with
                    // RESULT_OK below.
                    UserProfileHolder.getProfileInstance().saveLoginResponse(json, false);
                } catch (Exception e) {
                    Log.e("CoinRechargeActivity", "Failed to refresh profile", e);
                }
                Activity act = activity;
                act.setResult(Activity.RESULT_OK);
                act.finish();
                break;
            }
        }
    }
}
