/*
 * Shows the user's wallet: coin count, tips earnings, promotion commission, a combined balance and
 * recent transactions, plus bottom-sheet dialogs for transfers and withdrawals. onCreate styles
 * the status bar, fills in the profile header, binds eight buttons and labels to
 * WalletClickHandler by index 0 to 7, then calls loadWalletInfo. loadWalletInfo fetches the wallet
 * under a job key, and applyWalletInfo writes the JSON into the views and into the balance,
 * referral and payment fields. The transfer and withdraw dialogs read those fields, so they show
 * whatever the last applied response contained. onDestroy cancels all three job keys.
 */
package com.zenlanor.sports.activity;

import app.alerts.ActivityCallbackInterface;
import app.alerts.AlertUtils;
import app.alerts.PredictionUtils;



import app.http.NetworkTaskManager;

import app.listeners.ActionClickListener2;
import app.listeners.WalletClickHandler;
import app.listeners.WalletTaskDelegate;
import app.listeners.WalletTransferClickListener;
import app.listeners.WithdrawClickListener;

import app.prefs.UserProfileHolder;

import app.net.UriBuilders;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;

import androidx.core.view.ViewCompat;

import app.feature.MiscActionDelegate;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zenlanor.sports.Model.TipsEarnRecord;
import com.zenlanor.sports.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.Locale;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletActivity extends AppCompatActivity implements ActivityCallbackInterface {

    /**
     * Job keys for the network requests; onDestroy cancels all three by these names.
     */
    private static final String JOB_LOAD = "wallet_load";
    private static final String JOB_TRANSFER = "wallet_transfer";
    private static final String JOB_WITHDRAW = "wallet_withdraw";

    public TextView totalBalanceView;
    public TextView coinCountView;
    public TextView tipsEarnView;
    public TextView tipsFrozenView;
    public TextView promotionView;
    public TextView promotionFrozenView;
    public View transactionsSection;
    public LinearLayout transactionList;

    /**
     * Cached values from the last wallet response. They start at zero or null and are read later
     * by the dialogs and by the total-balance sum.
     */
    public double tipsWithdrawable = 0;
    public double tipsFrozen = 0;
    public double promotionWithdrawable = 0;
    public double promotionFrozen = 0;
    public int totalReferrals = 0;
    public String paymentAccount = null;
    public String paymentRealName = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The status bar is given a light fixed colour. Light status-bar appearance is then turned
        // on so its icons draw dark and stay readable against it.
        window.setStatusBarColor(Color.parseColor("#FDF0E4"));
        View decorView = window.getDecorView();
        WindowInsetsControllerCompat windowController;
        if (Build.VERSION.SDK_INT >= 30) {
            windowController = new WindowInsetsControllerCompat(window, window.getDecorView());
        } else if (Build.VERSION.SDK_INT >= 26) {
            windowController = new WindowInsetsControllerCompat(window, window.getDecorView());
        } else {
            windowController = new WindowInsetsControllerCompat(window, window.getDecorView());
        }
        windowController.setAppearanceLightStatusBars(true);
        setContentView(R.layout.activity_wallet);

        View root = findViewById(R.id.root);
        MiscActionDelegate listener = new MiscActionDelegate(24);
        // The insets listener is attached to the root, and requestApplyInsets asks for a first
        // dispatch so it runs without waiting for a later insets change.
        ViewCompat.setOnApplyWindowInsetsListener(root, listener);
        ViewCompat.requestApplyInsets(root);

        findViewById(R.id.btnBack).setOnClickListener(new WalletClickHandler(this, 0));

        UserProfileHolder profile = UserProfileHolder.getProfileInstance();
        com.google.android.material.imageview.ShapeableImageView ivAvatar =
                findViewById(R.id.ivAvatar);
        String avatarUrl = profile.getAvatarUrl();
        // The avatar is loaded only when a URL exists; otherwise the image view keeps whatever the
        // layout gives it.
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(this)
                    .load(avatarUrl)
                    .centerCrop()
                    .dontAnimate()
                    .into(ivAvatar);
        }

        TextView tvName = findViewById(R.id.tvName);
        String nickname = profile.getNickname();
        String displayName = TextUtils.isEmpty(nickname)
                ? profile.getAccountUsername() : nickname;
        tvName.setText(UserProfileHolder.getProfileInstance().getDisplayName());

        TextView tvUserLevel = findViewById(R.id.tvUserLevel);
        View llLevelBadge = findViewById(R.id.llLevelBadge);
        int level = profile.getUserLevel();
        // The level from the profile is handed to AlertUtils together with both the text view and
        // the badge container.
        AlertUtils.bindLevelBadge(this, tvUserLevel, llLevelBadge, level);

        totalBalanceView = findViewById(R.id.totalBalance);
        coinCountView = findViewById(R.id.coinCount);
        tipsEarnView = findViewById(R.id.tipsEarnAmount);
        tipsFrozenView = findViewById(R.id.tipsEarnFrozen);
        promotionView = findViewById(R.id.promotionAmount);
        promotionFrozenView = findViewById(R.id.promotionFrozen);
        transactionsSection = findViewById(R.id.transactionsSection);
        transactionList = findViewById(R.id.transactionList);

        findViewById(R.id.btnCoinWithdraw).setOnClickListener(new WalletClickHandler(this, 1));
        findViewById(R.id.btnTipsTransfer).setOnClickListener(new WalletClickHandler(this, 2));
        findViewById(R.id.btnTipsWithdraw).setOnClickListener(new WalletClickHandler(this, 3));
        findViewById(R.id.btnPromoTransfer).setOnClickListener(new WalletClickHandler(this, 4));
        findViewById(R.id.btnPromoWithdraw).setOnClickListener(new WalletClickHandler(this, 5));
        TextView txtTips = findViewById(R.id.txtTipsEarn);
        TextView txtPromo = findViewById(R.id.txtPromotion);
        txtTips.setOnClickListener(new WalletClickHandler(this, 6));
        txtPromo.setOnClickListener(new WalletClickHandler(this, 7));

        // The first load happens at the end of onCreate, after every view field it writes to has
        // been assigned.
        loadWalletInfo();
    }

    public final void loadWalletInfo() {
        // Path m3/wallet/info and the key u go to the helper. The signed URL is fetched as a GET
        // under JOB_LOAD, and the result goes to WalletTaskDelegate with index 0.
        Uri.Builder builder = UriBuilders.newBuilder();
        AppHelpers.appendThreePathsAndUserId(builder, "m3", "wallet", "info", "u");
        String url = AlertUtils.signUrl(builder);

        NetworkTaskManager.getInstance().fetchWithDefaults(JOB_LOAD, url,
                "GET", null, null, new WalletTaskDelegate(this, 0));
    }

    /**
     * Static, so it writes through the activity passed in. Sections missing from the JSON are
     * skipped and leave their cached fields and views as they were.
     */
    public static void applyWalletInfo(WalletActivity activity, JSONObject info) {
        float coin = (float) info.optDouble("coin", 0);
        // Whole coin counts print without decimals and others with one decimal in US format. For
        // example, 7.0 shows "7" and 12.5 shows "12.5".
        activity.coinCountView.setText(coin == (int) coin
                ? String.valueOf((int) coin)
                : String.format(Locale.US, "%.1f", coin));

        JSONObject tipsEarn = info.optJSONObject("tips_earn");
        if (tipsEarn != null) {
            activity.tipsWithdrawable = tipsEarn.optDouble("withdrawable", 0);
            activity.tipsFrozen = tipsEarn.optDouble("frozen_earn", 0);
            activity.tipsEarnView.setText(TipsEarnRecord.formatMoney(activity.tipsWithdrawable));
            // The frozen line appears only for a positive amount, so a zero or a missing key
            // (treated as 0) hides it.
            if (activity.tipsFrozen > 0) {
                activity.tipsFrozenView.setVisibility(View.VISIBLE);
                activity.tipsFrozenView.setText(activity.getString(R.string.tips_earn_frozen,
                        TipsEarnRecord.formatMoney(activity.tipsFrozen)));
            } else {
                activity.tipsFrozenView.setVisibility(View.GONE);
            }
        }

        JSONObject promo = info.optJSONObject("promotion");
        if (promo != null) {
            activity.promotionWithdrawable = promo.optDouble("withdrawable", 0);
            // Promotion uses frozen_commission, not frozen_earn, and also supplies the referral
            // count that showWithdrawDialog checks.
            activity.promotionFrozen = promo.optDouble("frozen_commission", 0);
            activity.totalReferrals = promo.optInt("total_referrals", 0);
            activity.promotionView.setText(TipsEarnRecord.formatMoney(activity.promotionWithdrawable));
            if (activity.promotionFrozen > 0) {
                activity.promotionFrozenView.setVisibility(View.VISIBLE);
                activity.promotionFrozenView.setText(activity.getString(R.string.tips_earn_frozen,
                        TipsEarnRecord.formatMoney(activity.promotionFrozen)));
            } else {
                activity.promotionFrozenView.setVisibility(View.GONE);
            }
        }

        // The total is summed from the cached fields, so a section missing from this response
        // still adds its previous value. For example, tips 150.5 and promotion 40 show a total of
        // 190.5.
        double total = activity.tipsWithdrawable + activity.promotionWithdrawable;
        activity.totalBalanceView.setText(TipsEarnRecord.formatMoney(total));

        JSONObject payment = info.optJSONObject("payment");
        if (payment != null) {
            // With null as the fallback, a missing key leaves the field null rather than empty.
            // When the whole payment object is absent, both fields are reset so an earlier account
            // does not linger.
            activity.paymentAccount = payment.optString("account", null);
            activity.paymentRealName = payment.optString("real_name", null);
        } else {
            activity.paymentAccount = null;
            activity.paymentRealName = null;
        }

        JSONArray transactions = info.optJSONArray("recent_transactions");
        // Old rows are removed before rebuilding, so reloading does not duplicate transactions.
        activity.transactionList.removeAllViews();
        if (transactions == null || transactions.length() == 0) {
            activity.transactionsSection.setVisibility(View.GONE);
        } else {
            activity.transactionsSection.setVisibility(View.VISIBLE);
            for (int i = 0; i < transactions.length(); i++) {
                JSONObject tx = transactions.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (tx == null) continue;

                View itemView = LayoutInflater.from(activity)
                        .inflate(R.layout.item_transaction, activity.transactionList, false);

                String action = tx.optString("action");
                String source = tx.optString("source");
                double amount = tx.optDouble("amount", 0);
                // A missing status defaults to 1, which shows as completed for withdrawals.
                int status = tx.optInt("status", 1);
                String created = tx.optString("created", "");

                ((TextView) itemView.findViewById(R.id.txtTxAction)).setText(
                        action.equals("transfer") ? R.string.wallet_txn_transfer : R.string.wallet_txn_withdraw);

                TextView txtSource = itemView.findViewById(R.id.txtTxSource);
                txtSource.setText(source.equals("tips_earn") ? R.string.financial_revenue
                        : R.string.promotion);
                itemView.setOnClickListener(new ActionClickListener2(activity, 2, tx));

                TextView txtTxTime = itemView.findViewById(R.id.txtTxTime);
                txtTxTime.setText(PredictionUtils.formatDateTime(created, "yyyy-MM-dd HH:mm"));

                TextView txtTxAmount = itemView.findViewById(R.id.txtTxAmount);
                if (action.equals("transfer")) {
                    // Transfers show a coin amount truncated to an int, so 12.9 shows as 12, in
                    // green. Other actions show a minus sign, the currency prefix and the
                    // formatted money, in dark text.
                    txtTxAmount.setText(activity.getString(R.string.wallet_txn_coin_suffix, (int) amount));
                    txtTxAmount.setTextColor(Color.parseColor("#10B981"));
                } else {
                    txtTxAmount.setText("-" + activity.getString(R.string.rmb_yuan_prefix)
                            + TipsEarnRecord.formatMoney(amount));
                    txtTxAmount.setTextColor(Color.parseColor("#1A1A1A"));
                }

                TextView txtTxStatus = itemView.findViewById(R.id.txtTxStatus);
                // Status is shown only for "withdraw" rows. A status outside 0 to 3 leaves the
                // text and colour as the inflated layout has them.
                if (!action.equals("withdraw")) {
                    txtTxStatus.setVisibility(View.GONE);
                } else {
                    txtTxStatus.setVisibility(View.VISIBLE);
                    switch (status) {
                        case 0:
                            txtTxStatus.setText(R.string.wallet_txn_status_pending);
                            txtTxStatus.setTextColor(Color.parseColor("#D97706"));
                            break;
                        case 1:
                            txtTxStatus.setText(R.string.wallet_txn_status_completed);
                            txtTxStatus.setTextColor(Color.parseColor("#10B981"));
                            break;
                        case 2:
                            txtTxStatus.setText(R.string.wallet_txn_status_failed);
                            txtTxStatus.setTextColor(Color.parseColor("#EF4444"));
                            break;
                        case 3:
                            txtTxStatus.setText(R.string.wallet_txn_status_cancelled);
                            txtTxStatus.setTextColor(Color.parseColor("#9CA3AF"));
                            break;
                    }
                }

                // A one-pixel divider goes before every row whose index is above zero, so rows are
                // separated without a line above the first one.
                if (i > 0) {
                    View divider = new View(activity);
                    divider.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    divider.setBackgroundColor(Color.parseColor("#F3F4F6"));
                    activity.transactionList.addView(divider);
                }

                activity.transactionList.addView(itemView);
            }
        }
    }

    /**
     * Builds a bottom-sheet style dialog. The numbers are platform values: 1 is no title, -1 and
     * -2 give full width and wrapped height, 80 is bottom gravity, and 16 resizes the window for
     * the soft keyboard. The transparent background lets the layout's own shape show.
     */
    public final Dialog createDialog(int layoutRes) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(1);
        dialog.setContentView(layoutRes);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(-1, -2);
            window.setGravity(80);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setSoftInputMode(16);
            window.setWindowAnimations(R.style.BottomSheetAnimation);
        }
        return dialog;
    }

    public final void showTransferDialog(String source) {
        Dialog dialog = createDialog(R.layout.dialog_transfer);

        // Any source other than "tips_earn" uses the promotion balance, and the title picks the
        // promotion text only for exactly "promotion".
        double amount = source.equals("tips_earn") ? tipsWithdrawable : promotionWithdrawable;
        TextView txtModalAvailable = dialog.findViewById(R.id.txtModalAvailable);
        txtModalAvailable.setText(getString(R.string.wallet_modal_available_fmt,
                TipsEarnRecord.formatMoney(amount)));

        TextView txtDialogTitle = dialog.findViewById(R.id.txtDialogTitle);
        txtDialogTitle.setText(source.equals("promotion") ? R.string.wallet_modal_transfer_title_promo
                : R.string.wallet_modal_transfer_title_tips);

        EditText etTransferAmount = dialog.findViewById(R.id.etAmount);
        View btnConfirm = dialog.findViewById(R.id.btnConfirm);
        // The confirm listener receives the amount field, the cached available amount, the dialog
        // and the source.
        btnConfirm.setOnClickListener(new WalletTransferClickListener(this, etTransferAmount, amount,
                dialog, source));

        dialog.show();
    }

    public final void showWithdrawDialog(String source) {
        Dialog dialog = createDialog(R.layout.dialog_withdraw);

        double amount = source.equals("tips_earn") ? tipsWithdrawable : promotionWithdrawable;
        TextView txtModalAvailable = dialog.findViewById(R.id.txtModalAvailable);
        txtModalAvailable.setText(getString(R.string.wallet_modal_available_fmt,
                TipsEarnRecord.formatMoney(amount)));

        TextView txtDialogTitle = dialog.findViewById(R.id.txtDialogTitle);
        txtDialogTitle.setText(source.equals("promotion") ? R.string.wallet_modal_withdraw_title_promo
                : R.string.wallet_modal_withdraw_title_tips);

        // Reasons that block a withdrawal are collected here. Tips need more than 100, so exactly
        // 100 is blocked. Promotion needs at least 6 referrals and more than 200; for example, 4
        // referrals and 150 give two reasons joined by a newline.
        StringBuilder disabledReasons = new StringBuilder();
        if (source.equals("tips_earn")) {
            if (tipsWithdrawable <= 100) {
                disabledReasons.append(getString(R.string.wallet_tips_min_100_fmt,
                        TipsEarnRecord.formatMoney(tipsWithdrawable)));
            }
        } else if (source.equals("promotion")) {
            if (totalReferrals < 6) {
                disabledReasons.append(getString(R.string.wallet_promo_min_referrals_fmt,
                        totalReferrals));
            }
            if (promotionWithdrawable <= 200) {
                if (disabledReasons.length() > 0) {
                    disabledReasons.append("\n");
                }
                disabledReasons.append(getString(R.string.wallet_promo_min_balance_fmt,
                        TipsEarnRecord.formatMoney(promotionWithdrawable)));
            }
        }
        String reason = disabledReasons.length() > 0 ? disabledReasons.toString() : null;
        TextView txtDisabledReason = dialog.findViewById(R.id.txtDisabledReason);
        EditText etWithdrawAmount = dialog.findViewById(R.id.etAmount);
        View btnConfirm = dialog.findViewById(R.id.btnConfirm);
        // When any reason exists, the amount field and confirm button are disabled and dimmed to
        // 40% opacity; otherwise the reason text is hidden.
        if (reason != null) {
            txtDisabledReason.setText(reason);
            txtDisabledReason.setVisibility(View.VISIBLE);
            etWithdrawAmount.setEnabled(false);
            etWithdrawAmount.setAlpha(0.4f);
            btnConfirm.setEnabled(false);
            btnConfirm.setAlpha(0.4f);
        } else {
            txtDisabledReason.setVisibility(View.GONE);
        }

        // A saved payment counts only when both the account and the real name are non-empty.
        // Otherwise the manual-entry layout is shown instead.
        boolean hasPayment = !TextUtils.isEmpty(paymentAccount) &&
                !TextUtils.isEmpty(paymentRealName);
        View layoutSavedPayment = dialog.findViewById(R.id.layoutSavedPayment);
        View layoutManualPayment = dialog.findViewById(R.id.layoutManualPayment);
        if (hasPayment) {
            layoutSavedPayment.setVisibility(View.VISIBLE);
            layoutManualPayment.setVisibility(View.GONE);
            TextView txtPaymentAccount = dialog.findViewById(R.id.txtPaymentAccount);
            txtPaymentAccount.setText(paymentAccount);
            TextView txtPaymentRealName = dialog.findViewById(R.id.txtPaymentRealName);
            txtPaymentRealName.setText(paymentRealName);
        } else {
            layoutSavedPayment.setVisibility(View.GONE);
            layoutManualPayment.setVisibility(View.VISIBLE);
        }

        View btnConfirm2 = dialog.findViewById(R.id.btnConfirm);
        // The listener is told whether saved payment details exist, along with the available
        // amount, the field, the dialog and the source.
        btnConfirm2.setOnClickListener(new WithdrawClickListener(this, etWithdrawAmount, amount,
                hasPayment, dialog, source));

        dialog.show();
    }

    public static final int DEFAULT_PAGE = 0;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // All three job keys are cancelled whether or not a request is running under them.
        NetworkTaskManager.getInstance().cancelJob(JOB_LOAD);
        NetworkTaskManager.getInstance().cancelJob(JOB_TRANSFER);
        NetworkTaskManager.getInstance().cancelJob(JOB_WITHDRAW);
    }
}
