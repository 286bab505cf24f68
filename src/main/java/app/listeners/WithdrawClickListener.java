/*
 * Validates and submits a withdrawal from the withdraw dialog. On click it checks the amount text,
 * then takes the payout account either from the activity's saved payment fields or from the
 * dialog's two inputs, depending on manualEntry. It then dismisses the dialog and posts the
 * request. The reply goes to a WalletTaskDelegate in mode 2, which takes its withdrawal path. Any
 * validation failure shows a toast and leaves the dialog open.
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

/**
 * Click delegate for the withdraw submit button. Sources the account from
 * either the saved payment account or the dialog inputs, then posts the
 * withdrawal to m3/wallet/withdraw.
 */
public final class WithdrawClickListener implements View.OnClickListener {

    public final WalletActivity activity;
    public final EditText amountInput;
    /**
     * The largest accepted amount; an amount equal to it passes the check below.
     */
    public final double maxAmount;
    public final boolean manualEntry;
    public final Dialog dialog;
    public final String source;

    public WithdrawClickListener(WalletActivity activity, EditText amountInput,
                                 double maxAmount, boolean manualEntry,
                                 Dialog dialog, String source) {
        this.activity = activity;
        this.amountInput = amountInput;
        this.maxAmount = maxAmount;
        this.manualEntry = manualEntry;
        this.dialog = dialog;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        int page = WalletActivity.DEFAULT_PAGE;
        WalletActivity activity = this.activity;
        EditText amountInput = this.amountInput;
        double maxAmount = this.maxAmount;
        boolean manualEntry = this.manualEntry;
        Dialog dialog = this.dialog;
        String source = this.source;

        String amtStr = com.huawei.secure.android.common.ssl.AppHelpers.trimmedText(amountInput);
        // Checks run in order and stop at the first failure: empty, not a number, zero or
        // negative, then above maxAmount. For example, with maxAmount 150, "abc" gives
        // invalid_amount, "0" gives amount_must_be_positive, and "150.5" gives
        // withdraw_exceed_balance.
        if (TextUtils.isEmpty(amtStr)) {
            Toast.makeText(activity, R.string.enter_amount_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        double amount;
        try {
            amount = Double.parseDouble(amtStr);
        } catch (NumberFormatException e) {
            Toast.makeText(activity, R.string.invalid_amount, Toast.LENGTH_SHORT).show();
            return;
        }
        if (amount <= 0) {
            Toast.makeText(activity, R.string.amount_must_be_positive, Toast.LENGTH_SHORT).show();
            return;
        }
        if (amount > maxAmount) {
            Toast.makeText(activity, R.string.withdraw_exceed_balance, Toast.LENGTH_SHORT).show();
            return;
        }
        String account;
        String realName;
        // When manualEntry is true, the activity's saved account and name are used as they are.
        // Otherwise both trimmed dialog inputs must be non-empty, and the account is checked
        // before the name.
        if (manualEntry) {
            account = activity.paymentAccount;
            realName = activity.paymentRealName;
        } else {
            EditText accountInput = (EditText) dialog.findViewById(R.id.edit_alipay_account);
            EditText nameInput = (EditText) dialog.findViewById(R.id.edit_alipay_name);
            account = com.huawei.secure.android.common.ssl.AppHelpers.trimmedText(accountInput);
            realName = com.huawei.secure.android.common.ssl.AppHelpers.trimmedText(nameInput);
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(activity, R.string.enter_alipay_account, Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(realName)) {
                Toast.makeText(activity, R.string.enter_alipay_name, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The dialog is dismissed only after every check passes, so rejected input can be
        // corrected in place.
        dialog.dismiss();
        Uri.Builder urlBuilder = new Uri.Builder();
        // The base URL is applied to the builder before the m3/wallet/withdraw path and "u" are
        // appended and the whole URL is signed.
        SportsHelper.applyBaseUrl(urlBuilder);
        com.huawei.secure.android.common.ssl.AppHelpers.appendThreePathsAndUserId(urlBuilder, "m3", "wallet", "withdraw", "u");
        String url = SportsHelper.signUrl(urlBuilder);
        HashMap<String, String> params = new HashMap<>();
        params.put("source", source);
        // The amount is sent as the text of the parsed double; for example, input "50" is sent as
        // "50.0".
        params.put("amount", String.valueOf(amount));
        params.put("alipay_account", account);
        params.put("alipay_name", realName);
        NetworkTaskManager.getInstance().submitTask("wallet_withdraw", url, null, params,
                new WalletTaskDelegate(activity, 2));
    }
}
