/*
 * Handles the points detail page's buttons by action code: closing, two redemption flows, opening
 * the task centre, an info dialog and two panel toggles. Each redemption case reads a preset
 * choice or a typed value, validates it and only then shows a confirmation dialog whose positive
 * button passes the value and a mode, 0 for coins and 1 for days, to PointsDialogClickListener.
 * The last two actions keep the content area and redeem panel from being open together.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.PointsDetailActivity;
import com.zenlanor.sports.activity.TaskCenterActivity;
import com.huawei.secure.android.common.ssl.AppHelpers;

import app.prefs.UserProfileHolder;
import app.ui.HttpResultHandler;
import androidx.appcompat.app.AlertDialog;

/**
 * 用户中心点数明细/金币兑换入口控件点击分发器。
 */
public final class PointsDetailClickListener implements View.OnClickListener {

    public final int action;
    public final PointsDetailActivity activity;

    public PointsDetailClickListener(PointsDetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PointsDetailActivity a = activity;
        switch (action) {
            case 0:
                a.finish();
                break;
            case 1: {
                // Get selected amount
                int amount = 0;
                // A typed amount wins over the preset index; empty or unparseable text leaves
                // amount at 0, which fails the minimum check. Preset indexes are limited to 0 to
                // 2.
                if (a.customAmountSelected) {
                    String customStr = AppHelpers.trimmedText(a.redeemInput);
                    if (!customStr.isEmpty()) {
                        try { amount = Integer.parseInt(customStr); } catch (NumberFormatException ignored) {}
                    }
                } else if (a.selectedAmountIndex >= 0 && a.selectedAmountIndex < 3) {
                    amount = PointsDetailActivity.pointAmounts[a.selectedAmountIndex];
                }
                // Amount must be at least 1000 and a multiple of 1000, so 1500 fails the second
                // check.
                if (amount < 1000) {
                    Toast.makeText(a, a.getString(R.string.points_err_min_start, 1000), Toast.LENGTH_SHORT).show();
                } else if (amount % 1000 != 0) {
                    Toast.makeText(a, a.getString(R.string.points_err_multiple, 1000), Toast.LENGTH_SHORT).show();
                } else {
                    // Cost is one hundredth of the amount: 3000 costs 30, compared with the
                    // profile's coin balance.
                    int costPoints = amount / 100;
                    int currentPoints = UserProfileHolder.getProfileInstance().getUserCoins();
                    if (currentPoints < costPoints) {
                        Toast.makeText(a, a.getString(R.string.err_insufficient_points_cost, costPoints), Toast.LENGTH_LONG).show();
                    } else {
                        HttpResultHandler dialog = new HttpResultHandler(a);
                        dialog.setTitle(R.string.points_redeem_success_title);
                        ((AlertDialog.Builder) dialog.params).setMessage(a.getString(R.string.points_redeem_confirm_msg, costPoints, amount));
                        dialog.setPositiveButton(R.string.btn_confirm_redeem, new PointsDialogClickListener(a, amount, 0));
                        dialog.setNegativeButton(R.string.btn_cancel, null);
                        dialog.show3();
                    }
                }
                break;
            }
            case 2: {
                // Get selected days
                int days = 0;
                // Same pattern for days: typed value first, else one of three presets; any failure
                // leaves 0 and triggers the minimum-days toast.
                if (a.customDaySelected) {
                    String customStr = AppHelpers.trimmedText(a.amountInput);
                    if (!customStr.isEmpty()) {
                        try { days = Integer.parseInt(customStr); } catch (NumberFormatException ignored) {}
                    }
                } else if (a.selectedDayIndex >= 0 && a.selectedDayIndex < 3) {
                    days = PointsDetailActivity.dayOptions[a.selectedDayIndex];
                }
                if (days < 1) {
                    Toast.makeText(a, R.string.err_min_days, Toast.LENGTH_SHORT).show();
                } else {
                    // Multiplying as long keeps a large daily cost from overflowing int; 50 per
                    // day for 7 days gives 350, compared with pointsBalance rather than the
                    // profile coin count used in action 1.
                    long totalPoints = (long) a.redeemPoints * days;
                    if (totalPoints > a.pointsBalance) {
                        Toast.makeText(a, a.getString(R.string.err_insufficient_points, totalPoints, a.pointsBalance), Toast.LENGTH_LONG).show();
                    } else {
                        HttpResultHandler dialog = new HttpResultHandler(a);
                        dialog.setTitle(R.string.plan_redeem_success_title);
                        ((AlertDialog.Builder) dialog.params).setMessage(a.getString(R.string.plan_redeem_confirm_msg, totalPoints, days));
                        dialog.setPositiveButton(R.string.btn_confirm_redeem, new PointsDialogClickListener(a, days, 1));
                        dialog.setNegativeButton(R.string.btn_cancel, null);
                        dialog.show3();
                    }
                }
                break;
            }
            case 3:
                a.startActivity(new Intent(a, TaskCenterActivity.class));
                break;
            case 4:
                // Informational only: shows the per-day cost with a single dismiss button.
                HttpResultHandler planDialog = new HttpResultHandler(a);
                planDialog.setTitle(R.string.plan_redeem_other_title);
                ((AlertDialog.Builder) planDialog.params).setMessage(a.getString(R.string.plan_redeem_other_msg, a.redeemPoints));
                planDialog.setPositiveButton(R.string.btn_got_it, null);
                planDialog.show3();
                break;
            case 5: {
                // Opening the content area closes the redeem panel if it was open; closing it
                // leaves the other panel as is.
                a.pendingFlag = !a.pendingFlag;
                a.contentArea.setVisibility(a.pendingFlag ? View.VISIBLE : View.GONE);
                if (a.pendingFlag) {
                    if (a.inactiveFlag) {
                        a.inactiveFlag = false;
                        a.redeemPanel.setVisibility(View.GONE);
                    }
                }
                break;
            }
            default: {
                // Mirror of action 5 for the redeem panel.
                a.inactiveFlag = !a.inactiveFlag;
                a.redeemPanel.setVisibility(a.inactiveFlag ? View.VISIBLE : View.GONE);
                if (a.inactiveFlag) {
                    if (a.pendingFlag) {
                        a.pendingFlag = false;
                        a.contentArea.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
