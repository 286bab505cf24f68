package app.alerts;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenlanor.sports.activity.CoinRechargeActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONObject;

/**
 * Reply of the referral code check (ClickHandler kinds 3 and 7, passing 7 and 9). A valid code applies its
 * percent to the coin recharge (kind 7) or the VIP plan (kind 9) and closes the code dialog; an
 * invalid one shows the reason under the input and lets the user try again.
 */
public final class ReferralVerifyCallback implements HttpTaskDelegate {
    public final Activity activity;
    public final String code;
    public final AlertDialog dialog;
    public final TextView errorText;
    public final TextView submitButton;
    public final int kind;

    public ReferralVerifyCallback(Activity activity, String code, AlertDialog dialog, TextView errorText, TextView submitButton, int kind) {
        this.activity = activity;
        this.code = code;
        this.dialog = dialog;
        this.errorText = errorText;
        this.submitButton = submitButton;
        this.kind = kind;
    }

    @Override
    public void onBeginTask(String taskName) {
    }

    @Override
    public void onHttpTaskSuccess(String response, String taskName) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            showError(null);
            return;
        }
        if (json.optInt("success", 0) != 1) {
            JSONObject error = json.optJSONObject("error");
            showError(error != null ? error.optString("message", "") : null);
            return;
        }
        JSONObject data = json.optJSONObject("data");
        int percent = data != null ? data.optInt("discount_percent", 0) : 0;
        if (kind == 7) {
            CoinRechargeActivity.applyBonus((CoinRechargeActivity) activity, code, percent);
        } else {
            VipPaymentActivity.applyReferral((VipPaymentActivity) activity, code, percent);
        }
        dialog.dismiss();
    }

    @Override
    public boolean onHttpTaskError(Exception e, String errorMsg, String taskName) {
        if (activity.isFinishing() || activity.isDestroyed()) return true;
        showError(null);
        return true;
    }

    /** Shows the server's reason, else the invalid-code text, and enables the button again. */
    private void showError(String message) {
        if (message == null || message.isEmpty()) {
            errorText.setText(2131955244);
        } else {
            errorText.setText(message);
        }
        errorText.setTextColor(-48060);
        errorText.setVisibility(0);
        submitButton.setEnabled(true);
        submitButton.setText(android.R.string.ok);
    }
}
