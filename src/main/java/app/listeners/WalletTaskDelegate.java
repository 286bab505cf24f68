/*
 * Receives the results of the wallet screen's HTTP tasks, with the mode naming the request: 0
 * loads balances, 1 is a transfer, and any other mode is a withdrawal (WithdrawClickListener uses
 * 2). Errors become a toast built from a mode-specific format and the error message. On success,
 * mode 0 hands the data object to WalletActivity.applyWalletInfo. Transfers and withdrawals show
 * their result and then call loadWalletInfo to reload the balances.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import app.prefs.UserProfileHolder;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.WalletActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONObject;

/**
 * HttpTaskDelegate for WalletActivity (balance fetch, transfer, withdrawal).
 */
public final class WalletTaskDelegate implements HttpTaskDelegate {

    public final WalletActivity activity;
    public final int mode;

    public WalletTaskDelegate(WalletActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private void handleBalanceText(String v) {}

    private void handleTransferText(String v) {}

    private void handleWithdrawText(String v) {}

    @Override
    public void onBeginTask(String task) {
        switch (mode) {
            default:
        }
    }

    @Override
    public boolean onHttpTaskError(Exception ex, String taskName, String msg) {
        // Every branch returns true after its toast. For example, mode 1 with the message
        // "timeout" fills error_prefix_fw with that text.
        switch (mode) {
            case 0: {
                Object[] args = new Object[]{msg};
                Context context = activity;
                Toast.makeText(context, context.getString(R.string.failed_load_format_fw, args), Toast.LENGTH_SHORT).show();
                return true;
            }
            case 1: {
                Object[] args = new Object[]{msg};
                Context context = activity;
                Toast.makeText(context, context.getString(R.string.error_prefix_fw, args), Toast.LENGTH_SHORT).show();
                return true;
            }
            default: {
                Object[] args = new Object[]{msg};
                Context context = activity;
                Toast.makeText(context, context.getString(R.string.withdraw_request_failed_fw, args), Toast.LENGTH_SHORT).show();
                return true;
            }
        }
    }

    @Override
    public void onHttpTaskSuccess(String result, String action) {
        WalletActivity activity = this.activity;
        switch (mode) {
            case 0: {
                try {
                    JSONObject root = new JSONObject(result);
                    // A balance load whose success is not 1 is ignored without a toast; only a
                    // parse failure is shown to the user.
                    if (root.optInt("success") == 1) {
                        WalletActivity.applyWalletInfo(activity, root.getJSONObject("data"));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // JSON that cannot be parsed, or a success reply without a data object, ends
                    // here.
                    Log.e("WalletActivity", "Failed to parse wallet data", e);
                    Toast.makeText(activity, R.string.failed_parse_wallet_data, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case 1: {
                try {
                    JSONObject root = new JSONObject(result);
                    // A failed transfer shows the server's error message, or the transfer_failed
                    // text when the error object or its message is absent.
                    if (root.optInt("success") != 1) {
                        JSONObject err = root.optJSONObject("error");
                        String fallback = activity.getString(R.string.transfer_failed);
                        String msg = err != null ? err.optString("message", fallback) : fallback;
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The returned coin balance is committed to the profile preferences as a float
                    // under user_coins_f before the toast and reload. A missing field stores 0.0.
                    double newCoin = root.getJSONObject("data").optDouble("new_coin_balance", 0.0);
                    ((SharedPreferences) UserProfileHolder.getProfileInstance().prefs).edit()
                            .putFloat("user_coins_f", (float) newCoin)
                            .commit();
                    Toast.makeText(activity, R.string.transfer_success, Toast.LENGTH_SHORT).show();
                    int page = WalletActivity.DEFAULT_PAGE;
                    activity.loadWalletInfo();
                    return;
                } catch (Exception e) {
                    // A malformed transfer reply is only logged, so the user sees no toast.
                    Log.e("WalletActivity", "Failed to parse transfer response", e);
                    return;
                }
            }
            default: {
                try {
                    JSONObject root = new JSONObject(result);
                    // Withdrawals use the same error handling as transfers, with withdraw_failed
                    // as the fallback text. On success, no stored value changes; the wallet is
                    // only reloaded.
                    if (root.optInt("success") != 1) {
                        JSONObject err = root.optJSONObject("error");
                        String fallback2 = activity.getString(R.string.withdraw_failed);
                        String msg2 = err != null ? err.optString("message", fallback2) : fallback2;
                        Toast.makeText(activity, msg2, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(activity, R.string.withdraw_request_submitted, Toast.LENGTH_SHORT).show();
                    int page = WalletActivity.DEFAULT_PAGE;
                    activity.loadWalletInfo();
                    return;
                } catch (Exception e) {
                    // Only logged, as for transfers.
                    Log.e("WalletActivity", "Failed to parse withdraw response", e);
                    return;
                }
            }
        }
    }
}
