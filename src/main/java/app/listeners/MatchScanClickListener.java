/*
 * Turns taps on the match-scan screen into actions, with one listener class whose behaviour is
 * fixed by an integer code passed when it is created. Most codes open another screen, a picker or
 * a popup; the rest change state on the owning MatchScanActivity, such as its selected condition
 * or its coin switch. The same activity fields (selectedCondition, tweakedCondition, coinSwitch,
 * startDate, maxSelections) are read when each tap happens, not when the listener is built, so a
 * listener sees whatever the activity holds at that moment. Any code not matched by a case,
 * including negatives and values above 16, opens the parameter editor for the selected condition.
 * That editor works on copies of the condition's fields or rules and hands both the condition and
 * the copy to ActionClickListener when Save is pressed.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.widget.Toast;

import app.alerts.ClickDispatcher;
import app.alerts.DialogClickListener;
import app.ui.HttpResultHandler;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.ScanCondition;
import com.zenlanor.sports.Model.ScanRule;
import com.zenlanor.sports.activity.AccountSecurityActivity;
import com.zenlanor.sports.activity.ContactUsActivity;
import com.zenlanor.sports.activity.FeedbackActivity;
import com.zenlanor.sports.activity.MatchScanActivity;
import com.zenlanor.sports.activity.ScanConditionEditActivity;
import com.zenlanor.sports.activity.ScanConditionManageActivity;
import com.zenlanor.sports.activity.ScanRecordsActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Calendar;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * One instance per clickable control; the activity builds several, each with its own code, and the
 * listener can also build further instances of itself for a popup's buttons.
 */
public final class MatchScanClickListener implements android.view.View.OnClickListener {

    /**
     * Action code read by onClick's switch; it is final, so a listener never changes its action
     * after it is built.
     */
    public final int switchingField;
    /**
     * Owning screen, used as the Context for every intent, dialog and view built here, and as the
     * holder of the state the cases read and write.
     */
    public final MatchScanActivity scanActivity;

    /**
     * No check is made on the code, so a value without its own case silently gets the default
     * editor behaviour.
     */
    public MatchScanClickListener(MatchScanActivity matchScanActivity, int i) {
        this.switchingField = i;
        this.scanActivity = matchScanActivity;
    }

    @Override
    public final void onClick(android.view.View view) {
        // Codes 4 and 10 do the same thing, and 16 differs from them only in the source label
        // passed to the payment screen.
        switch (this.switchingField) {
            case 0:
                int zero = MatchScanActivity.zero;
                android.content.Intent manageIntent = new android.content.Intent(scanActivity, ScanConditionManageActivity.class);
                // Started through the activity's result launcher instead of startActivity, so the
                // condition manager's result comes back to the callback that launcher was
                // registered with.
                scanActivity.resultLauncher.launch(manageIntent);
                break;
            case 1:
                MatchScanActivity activity = scanActivity;
                // Scanning needs a chosen condition; with none, a short toast is the only effect
                // and no scan or popup follows.
                if (activity.selectedCondition == null) {
                    Toast.makeText(activity, activity.getString(R.string.value_10), Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    // With the coin switch on, the scan is not started here; a confirm popup is
                    // shown first, and starting the scan is left to its buttons' listeners.
                    if (activity.coinSwitch.isChecked()) {
                        android.app.Dialog dialog = new android.app.Dialog(activity);
                        // requestWindowFeature has to run before setContentView below, otherwise
                        // the platform throws when the feature is requested.
                        dialog.requestWindowFeature(1);
                        android.view.View builderLoadingProgressPopup = activity.getLayoutInflater().inflate(R.layout.layout_global_exchange_popup, null);
                        android.view.View vBg = builderLoadingProgressPopup.findViewById(R.id.v_coin_bg);
                        android.widget.TextView tvEmoji = builderLoadingProgressPopup.findViewById(R.id.tv_coin_emoji);

                        android.graphics.drawable.GradientDrawable bgShape = new android.graphics.drawable.GradientDrawable();
                        bgShape.setShape(android.graphics.drawable.GradientDrawable.OVAL);
                        bgShape.setColor(0x1AFF9F43);
                        vBg.setBackground(bgShape);

                        tvEmoji.setText("💰");
                        tvEmoji.setTextColor(0xFFFF9F43);

                        ((android.widget.TextView) builderLoadingProgressPopup.findViewById(R.id.tv_popup_title)).setText(activity.getString(R.string.value_078));
                        ((android.widget.TextView) builderLoadingProgressPopup.findViewById(R.id.tv_popup_desc)).setText(activity.getString(R.string.coin_popup_msg, Integer.valueOf(activity.maxSelections)));

                        android.widget.TextView btnConfirm = builderLoadingProgressPopup.findViewById(R.id.btn_coin_confirm);
                        btnConfirm.setText(activity.getString(R.string.value_078));
                        android.graphics.drawable.GradientDrawable btnShape = new android.graphics.drawable.GradientDrawable();
                        btnShape.setColor(0xFFFF9F43);
                        btnShape.setCornerRadius(activity.dpToPx(23));
                        btnConfirm.setBackground(btnShape);
                        // The confirm button gets a ClickDispatcher carrying code 16 and this
                        // dialog, so the dialog can be reached from that handler.
                        btnConfirm.setOnClickListener(new ClickDispatcher(activity, 16, dialog));

                        android.widget.TextView btnCancel = builderLoadingProgressPopup.findViewById(R.id.btn_coin_cancel);
                        btnCancel.setVisibility(android.view.View.VISIBLE);
                        btnCancel.setText(activity.getString(R.string.common_button_cancel));
                        btnCancel.setTextColor(0xFF999999);
                        // Cancel is forced visible because the shared popup layout may hide it;
                        // its listener is given the dialog and code 4.
                        btnCancel.setOnClickListener(new DialogDismissListener(dialog, 4));

                        // The inflated view becomes the dialog's content before the window is
                        // styled, and the window is only touched when getWindow() returns one.
                        dialog.setContentView(builderLoadingProgressPopup);
                        if (dialog.getWindow() != null) {
                            dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
                            // The popup is 80% of the screen width; on a 1080-pixel-wide display
                            // that is 864 pixels, with the height left to wrap its content.
                            int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8d);
                            dialog.getWindow().setLayout(width, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setGravity(android.view.Gravity.CENTER);
                            dialog.getWindow().setDimAmount(0.5f);
                        }
                        // Taps outside the popup do not close it, so the user has to pick one of
                        // its buttons (or use Back).
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    } else {
                        // Coin switch off: the scan starts straight away, with no popup.
                        activity.startScan();
                    }
                    break;
                }
            case 2:
                int zero1 = MatchScanActivity.zero;
                MatchScanActivity activity1 = scanActivity;
                Calendar cal = Calendar.getInstance();
                // startDate keeps a 1-based month while Calendar uses 0-based months, hence the
                // minus one; a start date in March (3) becomes Calendar month 2.
                cal.set(activity1.startDate.getYear(), activity1.startDate.getMonthOfYear() - 1, activity1.startDate.getDayOfMonth());
                // The picker opens on the current start date, and the chosen date goes to a
                // DateSetRouter built with code 1 and this activity.
                DatePickerDialog dpd = new DatePickerDialog(activity1, new DateSetRouter(1, activity1), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                Calendar min = Calendar.getInstance();
                // Dates can be picked from 30 days back to 2 days ahead, both measured from now;
                // setMinDate and setMaxDate stop the picker from going past either limit.
                min.add(Calendar.DAY_OF_YEAR, -30);
                Calendar max = Calendar.getInstance();
                max.add(Calendar.DAY_OF_YEAR, 2);
                dpd.getDatePicker().setMinDate(min.getTimeInMillis());
                dpd.getDatePicker().setMaxDate(max.getTimeInMillis());
                dpd.show();
                break;
            case 3:
                int zero2 = MatchScanActivity.zero;
                MatchScanActivity targetScanActivity = scanActivity;
                // Builds the 24 hour labels from "00:00" to "23:00"; for j = 7 the format gives
                // "07:00".
                String[] hours = new String[24];
                for (int j = 0; j < 24; j++) {
                    hours[j] = String.format("%02d:00", Integer.valueOf(j));
                }
                HttpResultHandler mateDialogBuilder = new HttpResultHandler(targetScanActivity);
                String dialogTitle = targetScanActivity.getString(R.string.scan_time_dialog_title);
                // The helper's payload is cast to an AlertDialog.Builder; if it held any other
                // type, this cast would throw ClassCastException.
                androidx.appcompat.app.AlertDialog.Builder dialogParams = (androidx.appcompat.app.AlertDialog.Builder) mateDialogBuilder.payload;
                dialogParams.setTitle(dialogTitle);
                // The same hours array goes to the item listener, so the index of the tapped item
                // can be mapped back to its label.
                dialogParams.setItems(hours, new DialogClickListener(targetScanActivity, 6, hours));
                // The dialog is shown through the helper after its builder has been given a title
                // and items.
                mateDialogBuilder.show3();
                break;
            case 4:
                int zero3 = MatchScanActivity.zero;
                scanActivity.getClass();
                // Opens the payment screen tagged "scan_gate"; code 10 below makes the same call.
                VipPaymentActivity.launch(scanActivity, "scan_gate");
                break;
            case 5:
                int zero4 = MatchScanActivity.zero;
                scanActivity.getClass();
                // The gate's second choice buys coins, which a scan can spend instead of VIP.
                scanActivity.startActivity(new android.content.Intent(scanActivity, com.zenlanor.sports.activity.CoinRechargeActivity.class));
                break;
            case 6:
                int zero5 = MatchScanActivity.zero;
                scanActivity.getClass();
                // Codes 6, 7, 8 and 15 each start one screen with a plain intent and expect no
                // result back.
                scanActivity.startActivity(new android.content.Intent(scanActivity, AccountSecurityActivity.class));
                break;
            case 7:
                int zero6 = MatchScanActivity.zero;
                scanActivity.getClass();
                int feedbackZero = FeedbackActivity.DEFAULT_INDEX;
                scanActivity.startActivity(new android.content.Intent(scanActivity, FeedbackActivity.class));
                break;
            case 8:
                int zero7 = MatchScanActivity.zero;
                scanActivity.getClass();
                scanActivity.startActivity(new android.content.Intent(scanActivity, ContactUsActivity.class));
                break;
            case 9:
                MatchScanActivity activity2 = scanActivity;
                // The tweaked condition becomes the selected one before the styles are refreshed
                // and the details shown, so both of those steps see the new selection.
                activity2.selectedCondition = activity2.tweakedCondition;
                activity2.updateConditionStyles();
                activity2.showConditionDetails(activity2.tweakedCondition);
                break;
            case 10:
                int zero8 = MatchScanActivity.zero;
                scanActivity.getClass();
                VipPaymentActivity.launch(scanActivity, "scan_gate");
                break;
            case 11:
                // Only turns the switch on, never off; if it was off, any checked-change listener
                // on the switch runs as part of this call.
                scanActivity.coinSwitch.setChecked(true);
                break;
            case 12:
                int zero9 = MatchScanActivity.zero;
                scanActivity.getClass();
                android.content.Intent editIntent = new android.content.Intent(scanActivity, ScanConditionEditActivity.class);
                // Uses the second result launcher, so the edit screen's result is handled apart
                // from the manager screen launched by code 0.
                scanActivity.secondResultLauncher.launch(editIntent);
                break;
            case 13:
                int zero10 = MatchScanActivity.zero;
                MatchScanActivity activity6 = scanActivity;
                // The popup's two action listeners are further instances of this class, with codes
                // 7 (feedback screen) and 8 (contact screen).
                activity6.showDialog(activity6.getString(R.string.feedback_10), activity6.getString(R.string.feedback_02), activity6.getString(R.string.common_button_confirm), activity6.getString(R.string.button_cancel), activity6.getString(R.string.value_003), -12877066, new MatchScanClickListener(activity6, 7), new MatchScanClickListener(activity6, 8), "📝");
                break;
            case 14:
                int zero11 = MatchScanActivity.zero;
                // Closes the scan screen itself.
                scanActivity.finish();
                break;
            case 15:
                int zero12 = MatchScanActivity.zero;
                scanActivity.getClass();
                scanActivity.startActivity(new android.content.Intent(scanActivity, ScanRecordsActivity.class));
                break;
            case 16:
                int zero13 = MatchScanActivity.zero;
                scanActivity.getClass();
                // Same payment screen as codes 4 and 10, but tagged "scan_quota".
                VipPaymentActivity.launch(scanActivity, "scan_quota");
                break;
            default:
                MatchScanActivity activity7 = scanActivity;
                // Without a selected condition the default case does nothing at all.
                if (activity7.selectedCondition != null) {
                    // Custom conditions are edited as flat name/value JSON fields; all other
                    // conditions are edited rule by rule further down.
                    if (activity7.selectedCondition.isCustom()) {
                        ScanCondition condClone = activity7.selectedCondition;
                        org.json.JSONArray fields = condClone.getFields();
                        // A custom condition with no fields, or a null field array, opens no
                        // sheet; the return below is still reached, so the rule editor is skipped.
                        if (fields != null && fields.length() != 0) {
                            org.json.JSONArray fieldsClone;
                            try {
                                // Round-tripping through toString gives an independent array, so
                                // typing in the sheet changes only this copy and not the
                                // condition's own fields until Save uses it; if parsing fails the
                                // tap is dropped silently.
                                fieldsClone = new org.json.JSONArray(fields.toString());
                            } catch (Exception e) {
                                return;
                            }
                            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity7);
                            android.widget.LinearLayout sheetLayout = new android.widget.LinearLayout(activity7);
                            // Orientation 1 is vertical, stacking the drag bar, headers, rows and
                            // Save button from top to bottom.
                            sheetLayout.setOrientation(1);
                            sheetLayout.setBackgroundColor(android.graphics.Color.WHITE);
                            sheetLayout.setPadding(activity7.dpToPx(24), activity7.dpToPx(20), activity7.dpToPx(24), activity7.dpToPx(24));

                            android.view.View dragBar = new android.view.View(activity7);
                            android.graphics.drawable.GradientDrawable barShape = new android.graphics.drawable.GradientDrawable();
                            barShape.setColor(android.graphics.Color.parseColor("#E0E0E0"));
                            barShape.setCornerRadius(activity7.dpToPx(2));
                            dragBar.setBackground(barShape);
                            android.widget.LinearLayout.LayoutParams barLp = new android.widget.LinearLayout.LayoutParams(activity7.dpToPx(36), activity7.dpToPx(4));
                            barLp.gravity = android.view.Gravity.CENTER_HORIZONTAL;
                            barLp.bottomMargin = activity7.dpToPx(16);
                            sheetLayout.addView(dragBar, barLp);

                            android.widget.TextView headerTitle = new android.widget.TextView(activity7);
                            headerTitle.setText(activity7.getString(R.string.value_059));
                            headerTitle.setTextSize(17);
                            headerTitle.setTextColor(android.graphics.Color.parseColor("#111111"));
                            headerTitle.setTypeface(null, 1);
                            android.widget.LinearLayout.LayoutParams headerLp = new android.widget.LinearLayout.LayoutParams(-1, -2);
                            headerLp.bottomMargin = activity7.dpToPx(4);
                            sheetLayout.addView(headerTitle, headerLp);

                            android.widget.TextView headerDesc = new android.widget.TextView(activity7);
                            headerDesc.setText(activity7.getString(R.string.value_060));
                            headerDesc.setTextSize(12);
                            headerDesc.setTextColor(android.graphics.Color.parseColor("#888888"));
                            android.widget.LinearLayout.LayoutParams descLp = new android.widget.LinearLayout.LayoutParams(-1, -2);
                            descLp.bottomMargin = activity7.dpToPx(16);
                            sheetLayout.addView(headerDesc, descLp);

                            // One row per array entry; optJSONObject returns null for entries that
                            // are not objects, and those are skipped with no row.
                            for (int f = 0; f < fieldsClone.length(); f++) {
                                org.json.JSONObject fieldObj = fieldsClone.optJSONObject(f);
                                if (fieldObj != null) {
                                    // A missing "name" or "value" shows as an empty label or empty
                                    // box instead of throwing.
                                    String fLabel = fieldObj.optString("name", "");
                                    String fVal = fieldObj.optString("value", "");

                                    android.widget.LinearLayout row = new android.widget.LinearLayout(activity7);
                                    row.setOrientation(0);
                                    row.setGravity(16);
                                    row.setPadding(0, activity7.dpToPx(8), 0, activity7.dpToPx(8));

                                    android.widget.TextView rowLabel = new android.widget.TextView(activity7);
                                    rowLabel.setText(fLabel);
                                    rowLabel.setTextSize(13);
                                    rowLabel.setTextColor(android.graphics.Color.parseColor("#222222"));
                                    // Width 0 with weight 1 lets the label take all the row width
                                    // left over after the fixed 80 dp edit box.
                                    rowLabel.setLayoutParams(new android.widget.LinearLayout.LayoutParams(0, -2, 1.0f));
                                    row.addView(rowLabel);

                                    android.widget.EditText rowEdit = new android.widget.EditText(activity7);
                                    rowEdit.setText(fVal);
                                    rowEdit.setTextSize(14);
                                    rowEdit.setTextColor(android.graphics.Color.parseColor("#E67E22"));
                                    rowEdit.setTypeface(null, 1);
                                    rowEdit.setGravity(android.view.Gravity.CENTER);
                                    rowEdit.setBackground(activity7.getResources().getDrawable(R.drawable.bg_edittext_number));
                                    rowEdit.setPadding(activity7.dpToPx(8), activity7.dpToPx(4), activity7.dpToPx(8), activity7.dpToPx(4));
                                    android.widget.LinearLayout.LayoutParams editLp = new android.widget.LinearLayout.LayoutParams(activity7.dpToPx(80), -2);
                                    editLp.setMarginStart(activity7.dpToPx(8));
                                    row.addView(rowEdit, editLp);

                                    // Each watcher is given the shared copied array and this
                                    // entry's index f, so edits land in that entry of the copy.
                                    rowEdit.addTextChangedListener(new JsonFieldWatcher(fieldsClone, f));
                                    sheetLayout.addView(row);

                                    // A divider follows every entry except the last index, so for
                                    // three fields two dividers are drawn.
                                    if (f < fieldsClone.length() - 1) {
                                        android.view.View divLine = new android.view.View(activity7);
                                        divLine.setBackgroundColor(android.graphics.Color.parseColor("#F0F0F0"));
                                        sheetLayout.addView(divLine, new android.widget.LinearLayout.LayoutParams(-1, activity7.dpToPx(1)));
                                    }
                                }
                            }

                            android.widget.TextView saveBtn = new android.widget.TextView(activity7);
                            saveBtn.setText(activity7.getString(R.string.save));
                            saveBtn.setTextSize(16);
                            saveBtn.setTextColor(android.graphics.Color.WHITE);
                            saveBtn.setTypeface(null, 1);
                            saveBtn.setGravity(android.view.Gravity.CENTER);
                            saveBtn.setPadding(0, activity7.dpToPx(12), 0, activity7.dpToPx(12));
                            android.graphics.drawable.GradientDrawable saveBg = new android.graphics.drawable.GradientDrawable();
                            saveBg.setColor(android.graphics.Color.parseColor("#E67E22"));
                            saveBg.setCornerRadius(activity7.dpToPx(22));
                            saveBtn.setBackground(saveBg);
                            android.widget.LinearLayout.LayoutParams saveLp = new android.widget.LinearLayout.LayoutParams(-1, -2);
                            saveLp.topMargin = activity7.dpToPx(20);
                            sheetLayout.addView(saveBtn, saveLp);
                            // Save gets the selected condition itself (condClone is not a copy),
                            // the copied fields, the sheet so it can be closed, and code 4.
                            saveBtn.setOnClickListener(new ActionClickListener(activity7, bottomSheetDialog, condClone, fieldsClone, 4));

                            androidx.core.widget.NestedScrollView scrollContainer = new androidx.core.widget.NestedScrollView(activity7, null);
                            scrollContainer.setBackgroundColor(android.graphics.Color.WHITE);
                            scrollContainer.addView(sheetLayout);
                            bottomSheetDialog.setContentView(scrollContainer);

                            if (bottomSheetDialog.getWindow() != null) {
                                // ADJUST_RESIZE shrinks the window when the keyboard appears so
                                // the scrollable rows stay reachable, and STATE_HIDDEN keeps the
                                // keyboard closed when the sheet first opens.
                                bottomSheetDialog.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            }
                            bottomSheetDialog.show();
                            // After show(), the Material sheet container is looked up so its
                            // behaviour can be set; if it is not found, the sheet keeps its
                            // default behaviour.
                            android.view.View behaviorSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                            if (behaviorSheet != null) {
                                com.google.android.material.bottomsheet.BottomSheetBehavior behavior = BottomSheetBehavior.from(behaviorSheet);
                                // Skipping the collapsed state means the sheet opens fully, and a
                                // downward swipe hides it instead of leaving it half open.
                                behavior.setSkipCollapsed(true);
                                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                        }
                        return;
                    }

                    // Rule-based conditions: the condition itself is kept, and each of its rules
                    // is copied.
                    ScanCondition condClone = activity7.selectedCondition;
                    java.util.ArrayList rulesClone = new java.util.ArrayList();
                    try {
                        // Each rule is rebuilt from its own JSON form, giving new ScanRule objects
                        // that the watchers can change freely; any failure while copying prints
                        // the stack trace and opens no sheet.
                        for (ScanRule rule : condClone.getRules()) {
                            org.json.JSONObject ruleJson = rule.toJson();
                            rulesClone.add(ScanRule.fromJson(ruleJson));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity7);
                    android.widget.LinearLayout sheetLayout = new android.widget.LinearLayout(activity7);
                    sheetLayout.setOrientation(1);
                    sheetLayout.setBackgroundColor(android.graphics.Color.WHITE);
                    sheetLayout.setPadding(activity7.dpToPx(24), activity7.dpToPx(20), activity7.dpToPx(24), activity7.dpToPx(24));

                    android.view.View dragBar = new android.view.View(activity7);
                    android.graphics.drawable.GradientDrawable barBg = new android.graphics.drawable.GradientDrawable();
                    barBg.setColor(android.graphics.Color.parseColor("#E0E0E0"));
                    barBg.setCornerRadius(activity7.dpToPx(2));
                    dragBar.setBackground(barBg);
                    android.widget.LinearLayout.LayoutParams barLp = new android.widget.LinearLayout.LayoutParams(activity7.dpToPx(36), activity7.dpToPx(4));
                    barLp.gravity = android.view.Gravity.CENTER_HORIZONTAL;
                    barLp.bottomMargin = activity7.dpToPx(16);
                    sheetLayout.addView(dragBar, barLp);

                    android.widget.TextView headerTitle = new android.widget.TextView(activity7);
                    headerTitle.setText(activity7.getString(R.string.value_050));
                    headerTitle.setTextSize(17);
                    headerTitle.setTextColor(android.graphics.Color.parseColor("#111111"));
                    headerTitle.setTypeface(null, 1);
                    android.widget.LinearLayout.LayoutParams headerLp = new android.widget.LinearLayout.LayoutParams(-1, -2);
                    headerLp.bottomMargin = activity7.dpToPx(4);
                    sheetLayout.addView(headerTitle, headerLp);

                    android.widget.TextView headerDesc = new android.widget.TextView(activity7);
                    headerDesc.setText(activity7.getString(R.string.value_051));
                    headerDesc.setTextSize(12);
                    headerDesc.setTextColor(android.graphics.Color.parseColor("#888888"));
                    android.widget.LinearLayout.LayoutParams descLp = new android.widget.LinearLayout.LayoutParams(-1, -2);
                    descLp.bottomMargin = activity7.dpToPx(16);
                    sheetLayout.addView(headerDesc, descLp);

                    // Rows follow the order of the copied rules, and that order supplies the
                    // numbers shown in the titles.
                    for (int r = 0; r < rulesClone.size(); r++) {
                        ScanRule rClone = (ScanRule) rulesClone.get(r);
                        android.widget.LinearLayout row = new android.widget.LinearLayout(activity7);
                        row.setOrientation(0);
                        row.setGravity(16);
                        row.setPadding(0, activity7.dpToPx(8), 0, activity7.dpToPx(8));

                        android.widget.TextView rowTitle = new android.widget.TextView(activity7);
                        // The title shows a 1-based number and the rule's description, so the
                        // first rule (r = 0) is shown as 1.
                        rowTitle.setText(activity7.getString(R.string.value_072, new Object[]{Integer.valueOf(r + 1), rClone.getDescription(activity7)}));
                        rowTitle.setTextSize(13);
                        rowTitle.setTextColor(android.graphics.Color.parseColor("#222222"));
                        rowTitle.setLayoutParams(new android.widget.LinearLayout.LayoutParams(0, -2, 1.0f));
                        row.addView(rowTitle);

                        // These four sub-type strings mark odds rules, which get no recent-count
                        // box and always show their value with decimals.
                        boolean isOddsRule = "home_win_odds".equals(rClone.getSubType()) || "draw_odds".equals(rClone.getSubType()) || "away_win_odds".equals(rClone.getSubType()) || "current_odds".equals(rClone.getSubType());
                        // A rule of type "data_range" gets neither box, so its row holds only the
                        // title.
                        boolean isDateRangeRule = "data_range".equals(rClone.getRuleType());

                        // Only rules that are neither odds nor data_range get the recent-count
                        // box, which is filled from getRecentN.
                        if (!isDateRangeRule && !isOddsRule) {
                            android.widget.TextView recentLabel = new android.widget.TextView(activity7);
                            recentLabel.setText(activity7.getString(R.string.scan_editor_prefix_last));
                            recentLabel.setTextSize(12);
                            recentLabel.setTextColor(android.graphics.Color.parseColor("#888888"));
                            android.widget.LinearLayout.LayoutParams labelLp = new android.widget.LinearLayout.LayoutParams(-2, -2);
                            labelLp.setMarginStart(activity7.dpToPx(6));
                            row.addView(recentLabel, labelLp);

                            android.widget.EditText recentEdit = new android.widget.EditText(activity7);
                            recentEdit.setText(String.valueOf(rClone.getRecentN()));
                            recentEdit.setTextSize(13);
                            recentEdit.setTextColor(android.graphics.Color.parseColor("#3B82F6"));
                            recentEdit.setTypeface(null, 1);
                            recentEdit.setGravity(android.view.Gravity.CENTER);
                            // Input type 2 is a plain number class, so the keyboard offers digits
                            // only, with no sign or decimal point.
                            recentEdit.setInputType(2);
                            recentEdit.setBackground(activity7.getResources().getDrawable(R.drawable.bg_edittext_number));
                            recentEdit.setPadding(activity7.dpToPx(4), activity7.dpToPx(4), activity7.dpToPx(4), activity7.dpToPx(4));
                            android.widget.LinearLayout.LayoutParams recentLp = new android.widget.LinearLayout.LayoutParams(activity7.dpToPx(36), -2);
                            recentLp.setMarginStart(activity7.dpToPx(2));
                            row.addView(recentEdit, recentLp);

                            android.widget.TextView recentUnit = new android.widget.TextView(activity7);
                            recentUnit.setText(activity7.getString(R.string.value_046));
                            recentUnit.setTextSize(12);
                            recentUnit.setTextColor(android.graphics.Color.parseColor("#888888"));
                            row.addView(recentUnit);

                            // Watcher mode 0 is wired to the recent-count box; it also gets the
                            // title view and the 1-based number, the same as the value watcher
                            // below.
                            recentEdit.addTextChangedListener(new ScanRuleWatcher(activity7, rClone, rowTitle, r + 1, 0));
                        }

                        // Every rule except data_range gets a value box, odds rules included.
                        if (!isDateRangeRule) {
                            android.widget.EditText valEdit = new android.widget.EditText(activity7);
                            double val = rClone.getValue();
                            String valStr;
                            // Odds values and values with a fraction take the decimal path; any
                            // other whole value is shown without a decimal point.
                            if (isOddsRule || val != (int) val) {
                                // A whole value on this path gets one decimal, so an odds value of
                                // 2.0 shows as "2.0" and not "2".
                                if (val == (int) val) {
                                    valStr = String.format(java.util.Locale.US, "%.1f", val);
                                } else {
                                    // Formats to two decimals in the US locale (always a dot as
                                    // separator) and then drops one trailing zero: 1.5 gives
                                    // "1.50" and then "1.5", while 1.75 stays "1.75".
                                    String fmt = String.format(java.util.Locale.US, "%.2f", val);
                                    valStr = fmt.replaceAll("0$", "");
                                }
                            } else {
                                // A non-odds whole value such as 3.0 shows as "3".
                                valStr = String.valueOf((int) val);
                            }
                            valEdit.setText(valStr);
                            valEdit.setTextSize(14);
                            valEdit.setTextColor(android.graphics.Color.parseColor("#3B82F6"));
                            valEdit.setTypeface(null, 1);
                            valEdit.setGravity(android.view.Gravity.CENTER);
                            // 8194 is the number class with the decimal flag, and 4096 adds the
                            // signed flag, so the keyboard accepts a decimal point and a minus
                            // sign.
                            valEdit.setInputType(8194 | 4096);
                            valEdit.setBackground(activity7.getResources().getDrawable(R.drawable.bg_edittext_number));
                            valEdit.setPadding(activity7.dpToPx(8), activity7.dpToPx(4), activity7.dpToPx(8), activity7.dpToPx(4));
                            android.widget.LinearLayout.LayoutParams valLp = new android.widget.LinearLayout.LayoutParams(activity7.dpToPx(64), -2);
                            valLp.setMarginStart(activity7.dpToPx(8));
                            row.addView(valEdit, valLp);

                            // Watcher mode 1 handles the value box for the same rule copy and
                            // title.
                            valEdit.addTextChangedListener(new ScanRuleWatcher(activity7, rClone, rowTitle, r + 1, 1));
                        }

                        sheetLayout.addView(row);
                        // Dividers go between rules only, never after the last one.
                        if (r < rulesClone.size() - 1) {
                            android.view.View divLine = new android.view.View(activity7);
                            divLine.setBackgroundColor(android.graphics.Color.parseColor("#F0F0F0"));
                            sheetLayout.addView(divLine, new android.widget.LinearLayout.LayoutParams(-1, activity7.dpToPx(1)));
                        }
                    }

                    android.widget.TextView saveBtn = new android.widget.TextView(activity7);
                    saveBtn.setText(activity7.getString(R.string.save));
                    saveBtn.setTextSize(16);
                    saveBtn.setTextColor(android.graphics.Color.WHITE);
                    saveBtn.setTypeface(null, 1);
                    saveBtn.setGravity(android.view.Gravity.CENTER);
                    saveBtn.setPadding(0, activity7.dpToPx(12), 0, activity7.dpToPx(12));
                    android.graphics.drawable.GradientDrawable saveBg = new android.graphics.drawable.GradientDrawable();
                    saveBg.setColor(android.graphics.Color.parseColor("#3B82F6"));
                    saveBg.setCornerRadius(activity7.dpToPx(22));
                    saveBtn.setBackground(saveBg);
                    android.widget.LinearLayout.LayoutParams saveLp = new android.widget.LinearLayout.LayoutParams(-1, -2);
                    saveLp.topMargin = activity7.dpToPx(20);
                    sheetLayout.addView(saveBtn, saveLp);
                    // Save gets the condition, the list of copied rules, the sheet and code 5,
                    // which is how its handler tells this editor apart from the custom-field
                    // editor that uses code 4.
                    saveBtn.setOnClickListener(new ActionClickListener(activity7, bottomSheetDialog, condClone, rulesClone, 5));

                    androidx.core.widget.NestedScrollView scrollContainer = new androidx.core.widget.NestedScrollView(activity7, null);
                    scrollContainer.setBackgroundColor(android.graphics.Color.WHITE);
                    scrollContainer.addView(sheetLayout);
                    bottomSheetDialog.setContentView(scrollContainer);

                    // Same keyboard handling as the custom-field sheet: the window resizes for the
                    // keyboard, which stays hidden at first.
                    if (bottomSheetDialog.getWindow() != null) {
                        bottomSheetDialog.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    }
                    bottomSheetDialog.show();
                    // The sheet is forced fully open with no collapsed step, as in the
                    // custom-field sheet.
                    android.view.View behaviorSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                    if (behaviorSheet != null) {
                        com.google.android.material.bottomsheet.BottomSheetBehavior behavior = BottomSheetBehavior.from(behaviorSheet);
                        behavior.setSkipCollapsed(true);
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
                // Reached after the rule editor opens or when there is no selected condition;
                // every custom-condition path has already returned.
                break;
        }
    }

}
