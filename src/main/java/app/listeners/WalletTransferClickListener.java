/*
 * Handles the confirm tap of the wallet transfer dialog: it reads the trimmed amount, checks it,
 * and submits a transfer request to NetworkTaskManager. Checks run in order (empty, not an
 * integer, below 1, above maxAmount) and each failure shows its own toast and keeps the dialog
 * open. Only input that passes all four dismisses the dialog and sends source and amount as form
 * parameters, with the reply handled by WalletTaskDelegate action 1.
 */
package app.listeners;

import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.alerts.SportsHelper;
import app.http.NetworkTaskManager;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.WalletActivity;

import java.util.HashMap;

/** Validates the transfer amount and submits the wallet transfer request when the confirm button is tapped. */
public final class WalletTransferClickListener implements View.OnClickListener {

    public final WalletActivity activity;
    public final EditText amountInput;
    public final double maxAmount;
    public final Dialog dialog;
    public final String source;

    public WalletTransferClickListener(WalletActivity activity, EditText amountInput, double maxAmount,
                                       Dialog dialog, String source) {
        this.activity = activity;
        this.amountInput = amountInput;
        this.maxAmount = maxAmount;
        this.dialog = dialog;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        WalletActivity activity = this.activity;
        EditText amountInput = this.amountInput;
        double maxAmount = this.maxAmount;
        Dialog dialog = this.dialog;
        String source = this.source;

        String amountStr = com.huawei.secure.android.common.ssl.AppHelpers.trimmedText(amountInput);
        if (TextUtils.isEmpty(amountStr)) {
            Toast.makeText(activity, R.string.wallet_transfer_need_amount, Toast.LENGTH_SHORT).show();
            return;
        }
        int amt;
        try {
            // Only whole numbers pass: "12.5" or "1,000" show the invalid-amount toast, and "+7"
            // or "007" parse to 7.
            amt = Integer.parseInt(amountStr);
        } catch (NumberFormatException e) {
            Toast.makeText(activity, R.string.wallet_transfer_invalid_amount, Toast.LENGTH_SHORT).show();
            return;
        }
        if (amt < 1) {
            Toast.makeText(activity, R.string.wallet_transfer_min_amount, Toast.LENGTH_SHORT).show();
            return;
        }
        // The int widens to double for this check; with maxAmount 100.0, "150" is rejected while
        // "100" passes.
        if (amt > maxAmount) {
            Toast.makeText(activity, R.string.wallet_transfer_max_amount, Toast.LENGTH_SHORT).show();
            return;
        }
        // Dismissed only after validation, so any rejected input leaves the dialog open for
        // correction.
        dialog.dismiss();

        Uri.Builder uri = new Uri.Builder();
        SportsHelper.applyBaseUrl(uri);
        com.huawei.secure.android.common.ssl.AppHelpers.appendThreePathsAndUserId(uri, "m3", "wallet", "transfer", "u");
        String url = SportsHelper.signUrl(uri);
        HashMap params = new HashMap<>();
        params.put("source", source);
        // The parsed integer is sent instead of the raw text, so "007" goes out as "7".
        params.put("amount", String.valueOf(amt));

        // The task is tagged "wallet_transfer" and WalletTaskDelegate action 1 receives the reply.
        NetworkTaskManager.getInstance().submitTask(
                "wallet_transfer", url, null, params,
                new WalletTaskDelegate(activity, 1));
    }
}
