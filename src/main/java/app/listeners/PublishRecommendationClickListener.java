/*
 * Handles the buttons of the recommendation publishing screen, with kind choosing the action. The
 * actions are: toggling the tag area, setting period 0, 1 or 2, opening a text-entry dialog,
 * closing the screen, or, for any other kind, showing a confirmation dialog. The confirmation path
 * reads the activity's current selections (market, period, line, odds, stake and search input) and
 * formats them into a custom dialog. It leaves the confirm action to a ClickDispatcher holding the
 * activity and dialog. The text-entry dialog hands its EditText to a DialogClickListener on the
 * positive button, which reads and uses the entered text.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.alerts.ClickDispatcher;
import app.alerts.DialogClickListener;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.PublishRecommendationActivity;

import java.util.Iterator;

public final class PublishRecommendationClickListener implements View.OnClickListener {
    public final PublishRecommendationActivity activity;
    public final int kind;

    public PublishRecommendationClickListener(PublishRecommendationActivity target, int kind) {
        this.kind = kind;
        this.activity = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // 展开/收起标签区，并记住选择
                PublishRecommendationActivity activity = this.activity;
                // The label comes from the new state, and refreshTagRows runs after the flag flips
                // so it redraws with that state.
                boolean wasExpanded = activity.tagsExpanded;
                activity.tagsExpanded = !wasExpanded;
                activity.tagsToggleLabel.setText(activity.getString(!wasExpanded ? 2131955008 : 2131955010));
                activity.refreshTagRows();
                // The state is saved under tip_tags_cache; apply writes asynchronously.
                activity.getSharedPreferences("tip_tags_cache", 0).edit()
                        .putBoolean("publish_recommendation_tags_expanded", activity.tagsExpanded).apply();
                Toast.makeText(activity, activity.getString(2131955007), 0).show();
                return;
            }
            // Case order does not affect matching; default covers every kind other than 0 through
            // 5.
            default: {
                PublishRecommendationActivity activity = (PublishRecommendationActivity) this.activity;
                // When canSubmit is false the click does nothing and shows no message.
                if (activity.canSubmit) {
                    // The pro model is detected from which radio button in the odds group is
                    // checked.
                    boolean isProModel = activity.oddsTypeGroup.getCheckedRadioButtonId() == 2131363766;
                    String lineDisplay = "";
                    // Takes the title of the first market item whose key equals the selected
                    // market; if none matches, lineDisplay stays empty and the dialog shows only
                    // the period in parentheses.
                    Iterator it = activity.marketItems.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        ImageItem item = (ImageItem) it.next();
                        if (item.key.equals(activity.selectedMarket)) {
                            lineDisplay = item.title;
                            break;
                        }
                    }
                    String periodLabel = activity.getString(activity.selectedPeriod == 1 ? 2131954960 : 2131954959);
                    // An empty line falls back to a placeholder string.
                    String lineText = activity.selectedLine.isEmpty() ? activity.getString(2131955011) : activity.selectedLine;
                    String handicapText = "";
                    if (!activity.selectedExtra.isEmpty()) {
                        // Numeric odds are formatted by formatOdds; text that does not parse is
                        // shown as entered. Example: 'abc' becomes '@ abc'.
                        try {
                            handicapText = "@ " + PublishRecommendationActivity.formatOdds(Double.parseDouble(activity.selectedExtra));
                        } catch (NumberFormatException e) {
                            handicapText = "@ " + activity.selectedExtra;
                        }
                    }
                    String typeLabel = activity.getString(isProModel ? 2131954893 : 2131954894);
                    String descLabel = activity.getString(isProModel ? 2131954902 : 2131954903);
                    Dialog dialog = new Dialog(activity);
                    // Feature 1 removes the title bar, and it must be requested before
                    // setContentView.
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.dialog_pub_confirm);
                    if (dialog.getWindow() != null) {
                        // A transparent background lets the layout's own shape show; the width
                        // fills the window and the height wraps the content.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        dialog.getWindow().setLayout(-1, -2);
                    }
                    TextView titleView = dialog.findViewById(R.id.tvDialogTitle);
                    TextView matchInfoView = dialog.findViewById(R.id.tvDialogMatchInfo);
                    TextView lineTextView = dialog.findViewById(R.id.tvDialogLineText);
                    TextView handicapView = dialog.findViewById(R.id.tvDialogHandicap);
                    TextView descView = dialog.findViewById(R.id.tvDialogDesc);
                    TextView cancelBtn = dialog.findViewById(R.id.btnCancel);
                    TextView confirmBtn = dialog.findViewById(R.id.btnConfirm);
                    titleView.setText(typeLabel);
                    matchInfoView.setText(lineDisplay + " (" + periodLabel + ")");
                    lineTextView.setText(lineText);
                    // Only handicapView is null-checked; the other views are used directly, so the
                    // layout must define them or this throws.
                    if (handicapView != null) {
                        if (handicapText.isEmpty()) {
                            handicapView.setVisibility(8);
                        } else {
                            handicapView.setText(handicapText);
                            handicapView.setVisibility(0);
                        }
                    }
                    descView.setText(descLabel);
                    confirmBtn.setText(typeLabel);
                    // The stake and recommendation rows are made visible only for the pro model.
                    if (isProModel) {
                        View stakeRow = dialog.findViewById(2131363105);
                        TextView unitsView = dialog.findViewById(2131364858);
                        View recRow = dialog.findViewById(2131363104);
                        TextView recVal = dialog.findViewById(2131364857);
                        View recDivider = dialog.findViewById(2131362588);
                        if (stakeRow != null) {
                            stakeRow.setVisibility(0);
                            int credits = activity.selectedStake;
                            // A stake of 0 shows a separate string; otherwise the number fills a
                            // format string.
                            unitsView.setText(credits == 0 ? activity.getString(2131954982) : activity.getString(2131954980, new Object[]{Integer.valueOf(credits)}));
                        }
                        if (recRow != null && recDivider != null) {
                            recRow.setVisibility(0);
                            recDivider.setVisibility(0);
                            String recommendations = com.huawei.secure.android.common.ssl.AppHelpers.trimmedText(activity.searchInput);
                            // The text from searchInput, or 100 when that text is empty, is shown
                            // as the recommendation value.
                            recVal.setText(recommendations.isEmpty() ? "100" : recommendations);
                        }
                    }
                    // Cancel gets MatchListController kind 5 with the dialog; confirm gets
                    // ClickDispatcher kind 21 with the activity and dialog.
                    cancelBtn.setOnClickListener(new MatchListController(dialog, 5));
                    confirmBtn.setOnClickListener(new ClickDispatcher(activity, 21, dialog));
                    dialog.show();
                }
                return;
            }
            case 1: {
                ((PublishRecommendationActivity) this.activity).setPeriod(0);
                return;
            }
            case 2: {
                ((PublishRecommendationActivity) this.activity).setPeriod(1);
                return;
            }
            case 3: {
                ((PublishRecommendationActivity) this.activity).setPeriod(2);
                return;
            }
            case 4: {
                PublishRecommendationActivity activity = (PublishRecommendationActivity) this.activity;
                EditText editText = new EditText(activity);
                editText.setHint(activity.getString(2131954944));
                editText.setSingleLine(true);
                editText.setPadding(activity.dp(16), activity.dp(12), activity.dp(16), activity.dp(12));
                // Input is capped at 50 characters, the same number passed to the counter text.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                TextView countView = new TextView(activity);
                countView.setText(activity.getString(2131954943, new Object[]{50}));
                countView.setTextSize(2, 11.0f);
                countView.setTextColor(Color.parseColor("#999999"));
                countView.setPadding(activity.dp(16), activity.dp(4), activity.dp(16), 0);
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(1);
                layout.setPadding(activity.dp(20), activity.dp(8), activity.dp(20), 0);
                layout.addView(editText);
                layout.addView(countView);
                // The negative button has no listener, so it only dismisses the dialog.
                new AlertDialog.Builder(activity).setTitle(activity.getString(2131954927)).setView(layout).setPositiveButton(activity.getString(2131954923), new DialogClickListener(activity, 9, editText)).setNegativeButton(activity.getString(2131954921), null).show();
                return;
            }
            case 5: {
                ((PublishRecommendationActivity) this.activity).finish();
                return;
            }
        }
    }
}
