/*
 * Watches two number inputs on the points screen, with all of its work done in onTextChanged. Kind
 * 0 checks a redeem amount, and any other kind turns a day count into a points total. Each branch
 * acts only while its own field has focus, so text set while the field is unfocused, such as from
 * the preset tabs, leaves the tab selection alone.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenlanor.sports.activity.PointsDetailActivity;

public final class PointsTextWatcher implements TextWatcher {
    public final int kind;
    public final PointsDetailActivity activity;

    public PointsTextWatcher(PointsDetailActivity activity, int kind) {this.kind = kind;this.activity = activity;}

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (kind) {
            case 0: {
                if (activity.redeemInput.hasFocus()) {
                    // Typing switches to a custom amount: the selected tab index becomes -1 and
                    // the tabs are redrawn.
                    activity.customAmountSelected = true;
                    activity.selectedAmountIndex = -1;
                    activity.updateAmountTabs();
                    String txt = s.toString().trim();
                    if (txt.isEmpty()) {
                        // An empty field clears the hint and puts back the neutral colour.
                        activity.redeemHint.setText("");
                        activity.redeemHint.setTextColor(0xFF8B6914);
                    } else {
                        int val;
                        try {
                            val = Integer.parseInt(txt);
                        } catch (NumberFormatException e) {
                            activity.redeemHint.setText(2131954186);
                            activity.redeemHint.setTextColor(0xFFDC2626);
                            return;
                        }
                        // A valid amount is at least 1000 and a multiple of 1000. For example, 500
                        // fails the first check, 1500 fails the second, and 3000 passes and shows
                        // 30, which is val / 100.
                        if (val < 1000) {
                            activity.redeemHint.setText(activity.getString(2131954187, 1000));
                            activity.redeemHint.setTextColor(0xFFDC2626);
                        } else if (val % 1000 != 0) {
                            activity.redeemHint.setText(activity.getString(2131954189, 1000));
                            activity.redeemHint.setTextColor(0xFFDC2626);
                        } else {
                            activity.redeemHint.setText(activity.getString(2131954185, val / 100));
                            activity.redeemHint.setTextColor(0xFF8B6914);
                        }
                    }
                }
                return;
            }
            default: {
                if (activity.amountInput.hasFocus()) {
                    // Typing a day count switches to custom days with no tab selected, the same
                    // way as the amount field.
                    activity.customDaySelected = true;
                    activity.selectedDayIndex = -1;
                    activity.updateDayTabs();
                    String txt1 = s.toString().trim();
                    if (!txt1.isEmpty()) {
                        try {
                            int days = Integer.parseInt(txt1);
                            // The tip shows days times redeemPoints, so 7 days at 100 points shows
                            // 700. Non-numeric text clears the tip.
                            activity.tipText.setText(activity.getString(2131954188, days * activity.redeemPoints));
                        } catch (NumberFormatException e) {
                            activity.tipText.setText("");
                        }
                    } else {
                        activity.tipText.setText("");
                    }
                }
                return;
            }
        }
    }
}
