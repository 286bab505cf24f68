/*
 * Handles HTTP callbacks for PlanDetailActivity, with the variant choosing how a response is used.
 * Variant 0 parses a response and calls handleUnlock on success. Variant 1 parses a response and
 * starts an Alipay payment from its data. Any other variant passes success to
 * SportsHelper.onTaskSuccess unless the activity is finishing. For both JSON variants, a success
 * field equal to 1 means success; otherwise a toast shows error.message from the response or a
 * fallback string resource.
 */
package app.listeners;

import android.widget.Toast;

import com.zenlanor.sports.activity.PlanDetailActivity;
import com.zenlanor.sports.integration.IntegrationFactory;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import app.alerts.SportsHelper;
import app.delegate.TypedDelegate;

public final class PlanDetailTaskDelegate implements HttpTaskDelegate {
    public final int variant;
    public final PlanDetailActivity activity;

    public PlanDetailTaskDelegate(PlanDetailActivity activity, int variantIndex) {
        this.variant = variantIndex;
        this.activity = activity;
    }

    private final void onBeginUnlock(String str) {}

    private final void onBeginOrder(String str) {}

    private final void onBeginOther(String str) {}

    @Override
    public void onBeginTask(String str) {
        switch (variant) {
            case 0:
                break;
            case 1:
                break;
        }
    }

    @Override
    public boolean onHttpTaskError(java.lang.Exception ex, String str, String str2) {
        int message;
        switch (variant) {
            case 0:
                message = 2131954149;
                android.widget.Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                return true;
            case 1:
                message = 2131954149;
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                break;
        }
        return true;
    }

    @Override
    public void onHttpTaskSuccess(String str, String str2) {
        switch (variant) {
            case 0:
                // A body that is not valid JSON reaches the catch block, which shows the fallback
                // string resource as a toast.
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(str);
                    if (jsonObject.optInt("success", 0) == 1) {
                        com.zenlanor.sports.activity.PlanDetailActivity.handleUnlock(activity);
                    } else {
                        String string = activity.getString(2131954154);
                        org.json.JSONObject errorObject = jsonObject.optJSONObject("error");
                        // Example: {"success":0,"error":{"message":"m"}} shows m, while
                        // {"success":0} with no error object shows the fallback string.
                        String message = errorObject != null ? errorObject.optString("message", string) : string;
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ignored) {
                    Toast.makeText(activity, 2131954154, Toast.LENGTH_SHORT).show();
                }
                return;
            case 1:
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(str);
                    if (jsonObject.optInt("success", 0) == 1) {
                        org.json.JSONObject dataObject = jsonObject.optJSONObject("data");
                        // A success response without a data object is treated as a failure and
                        // falls through to the error toast below.
                        if (dataObject != null) {
                            dataObject.optString("order_code");
                            String paymentParams = dataObject.optString("payment_params", "");
                            int defaultInt = PlanDetailActivity.DEFAULT_INT;
                            // payment_params is an empty string when the key is missing; the
                            // gateway receives the activity and a TypedDelegate built with code
                            // 28.
                            IntegrationFactory.getPaymentGateway().runAlipay(activity, paymentParams, new TypedDelegate(28, activity));
                            return;
                        }
                    }
                    String string = activity.getString(2131954150);
                    org.json.JSONObject errorObject = jsonObject.optJSONObject("error");
                    String message = errorObject != null ? errorObject.optString("message", string) : string;
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {
                    Toast.makeText(activity, 2131954150, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // No helper call is made once the activity is finishing.
                if (!activity.isFinishing()) {
                    SportsHelper.onTaskSuccess(activity);
                }
                break;
        }
    }
}
