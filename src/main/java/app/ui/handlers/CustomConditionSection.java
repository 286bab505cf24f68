/*
 * Builds the custom-alert area of the alerts discover screen inside a given container: a chip row
 * of the user's saved conditions plus a new-condition chip, a card listing the selected
 * condition's rules, an empty-state header and a container for preview results. render needs
 * discover metadata; without it, render starts the load and returns. The selection, the lazily
 * fetched saved list and the last period live in fields and carry over between renders, and each
 * render rebuilds every view from scratch. Editing goes through launchEditor, which
 * AlertClickListener calls.
 */
package app.ui.handlers;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.alerts.AlertOptionCallback;
import app.alerts.AlertPreviewHelper;
import app.alerts.DispatchRunnable2;
import app.alerts.SportsHelper;
import app.analytics.EventTracker;
import app.delegate.DelegateHolder;
import app.http.NetworkTaskManager;
import app.listeners.ActionClickListener2;
import app.match.ui.LongPressListener;
import app.match.ui.UpdateTask;
import app.prefs.UserProfileHolder;

import com.zenlanor.sports.Model.AlertCondition;
import com.zenlanor.sports.Model.AlertDiscoverMeta;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.AlertConditionEditActivity;
import com.zenlanor.sports.fragment.FragmentAlertsDiscover;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;

import org.json.JSONArray;

public final class CustomConditionSection {
    /**
     * Null until the first logged-in render, when it is set to an empty list before the saved
     * conditions are fetched; later renders therefore do not start a second fetch.
     */
    public java.util.ArrayList conditions;
    public TextView emptyText;
    public final ProgressBar progress;
    public final DelegateHolder host;
    public final LinearLayout container;
    /**
     * Condition shown in the rules card; a null id makes findTemplateForRules look for a system
     * condition with the same rules.
     */
    public AlertCondition selected;
    public LinearLayout listContainer;
    public String period = "pre";

    public CustomConditionSection(LinearLayout linearLayout, ProgressBar progressBar, DelegateHolder delegateHolder) {
        this.container = linearLayout;
        this.progress = progressBar;
        this.host = delegateHolder;
    }

    /**
     * Cancels any queued network jobs under the four request tags this section uses; it fetches
     * nothing.
     */
    public static void prefetchCustomAlerts() {
        String[] strArr = {"alert_discover_custom", "alert_discover_custom_mine", "alert_discover_custom_save", "alert_discover_custom_delete"};
        for (int i = 0; i < 4; i++) {
            NetworkTaskManager.getInstance().cancelJob(strArr[i]);
        }
    }

    public final void launchEditor(AlertCondition alertCondition) {
        // Logged-out users get a login prompt and no editor. Passing null opens the editor for a
        // new condition, and the result returns to the fragment under request code 61.
        if (!UserProfileHolder.getProfileInstance().isLoggedIn()) {
            EventTracker.trackLoginPrompt("alert_custom");
            SportsHelper.openLoginScreen(((FragmentAlertsDiscover) this.host.target).requireActivity());
            return;
        }
        FragmentAlertsDiscover fragmentAlertsDiscover = (FragmentAlertsDiscover) this.host.target;
        fragmentAlertsDiscover.startActivityForResult(AlertConditionEditActivity.newIntent(fragmentAlertsDiscover.requireContext(), alertCondition, SportsHelper.oddsKeyForMode(fragmentAlertsDiscover.currentTier), SportsHelper.defaultScope, fragmentAlertsDiscover.currentTier, true), 61);
    }

    /**
     * Matches only a selection whose id is null. It returns the template of the first system
     * condition with the same rules, or null when none matches, the metadata is not loaded or the
     * selection has an id.
     */
    public final String findTemplateForRules() {
        AlertDiscoverMeta alertDiscoverMeta = AlertDiscoverMeta.get();
        AlertCondition alertCondition = this.selected;
        if (alertCondition != null && alertCondition.id == null && alertDiscoverMeta != null) {
            for (AlertCondition alertCondition2 : alertDiscoverMeta.system) {
                if (AlertCondition.sameRules(this.selected.rules, alertCondition2.rules)) {
                    return alertCondition2.template;
                }
            }
        }
        return null;
    }

    public final void render(String str) {
        boolean zIsBlank;
        this.period = str;
        AlertDiscoverMeta alertDiscoverMeta = AlertDiscoverMeta.get();
        // Without metadata nothing is drawn: the spinner is shown, and the load gets an UpdateTask
        // that carries this section and the period.
        if (alertDiscoverMeta == null) {
            this.progress.setVisibility(0);
            AlertDiscoverMeta.load(new UpdateTask(this, 2, str));
            return;
        }
        // The first render selects a copy of the first system condition; if there are no system
        // conditions, the selection stays null.
        if (this.selected == null && !alertDiscoverMeta.system.isEmpty()) {
            this.selected = alertDiscoverMeta.system.get(0).copy();
        }
        if (this.conditions == null && UserProfileHolder.getProfileInstance().isLoggedIn()) {
            this.conditions = new java.util.ArrayList();
            SportsHelper.fetchAlertConditions("alert_discover_custom_mine", new AlertsDiscoverCallback(this));
        }
        FragmentAlertsDiscover fragmentAlertsDiscover = (FragmentAlertsDiscover) this.host.target;
        FragmentActivity activity = fragmentAlertsDiscover.requireActivity();
        // Every render rebuilds the whole section, so the views from the previous call are removed
        // first.
        this.container.removeAllViews();
        int iDpToPx = SportsHelper.dpToPx(activity, 16.0f);
        String strFindTemplateForRules = findTemplateForRules();
        if (fragmentAlertsDiscover.isCustomTab()) {
            String str2 = (String) fragmentAlertsDiscover.selectedSubTabs.get("custom");
            // The custom sub-tab records the matched template or null. The tab strip is rebuilt
            // only when title overrides exist and the template differs from the previously stored
            // one, compared null-safely.
            fragmentAlertsDiscover.selectedSubTabs.put("custom", strFindTemplateForRules);
            if (!fragmentAlertsDiscover.titleOverrides.isEmpty()) {
                if (strFindTemplateForRules != null ? !strFindTemplateForRules.equals(str2) : str2 != null) {
                    fragmentAlertsDiscover.rebuildTabStrip(true);
                }
            }
        }
        FlexboxLayout flexboxLayoutCreateFlexRow = SportsHelper.createFlexRow(activity);
        flexboxLayoutCreateFlexRow.setPadding(iDpToPx, SportsHelper.dpToPx(activity, 10.0f), iDpToPx - SportsHelper.dpToPx(activity, 6.0f), 0);
        // Works on a snapshot of the saved list, so the chip indexes, the chip callback and the
        // long-press loop all see the same items.
        java.util.ArrayList arrayListAdd = this.conditions == null ? new java.util.ArrayList() : new java.util.ArrayList(this.conditions);
        java.util.ArrayList arrayList = new java.util.ArrayList();
        // i stays -1 when the selection has a null id or matches no saved condition.
        int i = -1;
        for (int i2 = 0; i2 < arrayListAdd.size(); i2++) {
            AlertCondition alertCondition = (AlertCondition) arrayListAdd.get(i2);
            arrayList.add(alertCondition.name);
            AlertCondition alertCondition2 = this.selected;
            if (alertCondition2 != null) {
                String str3 = alertCondition.id;
                if (str3 != null) {
                    if (str3.equals(alertCondition2.id)) {
                        i = i2;
                    }
                }
            }
        }
        // An extra chip is added only for a selection that is neither among the saved conditions
        // nor equal in rules to a system template. Example: two saved conditions A and B plus an
        // unmatched custom rule set give the labels [A, B, custom], and index 2 is marked
        // selected.
        if (this.selected == null || i >= 0) {
            zIsBlank = false;
        } else {
            zIsBlank = findTemplateForRules() == null;
        }
        if (zIsBlank) {
            // An empty name falls back to a summary built from the rules.
            arrayList.add(this.selected.name.isEmpty() ? AlertCondition.summary(alertDiscoverMeta, this.selected.rules) : this.selected.name);
        }
        java.util.ArrayList arrayListBindChipGroup = SportsHelper.bindChipGroup(flexboxLayoutCreateFlexRow, arrayList, zIsBlank ? arrayList.size() - 1 : i, new AlertOptionCallback(this, arrayListAdd, str, 6));
        // Only the first size() chips are saved conditions and get long-press handling; the extra
        // chip and the new-condition chip do not.
        for (int i3 = 0; i3 < arrayListAdd.size(); i3++) {
            ((TextView) arrayListBindChipGroup.get(i3)).setOnLongClickListener(new LongPressListener(this, 2, (AlertCondition) arrayListAdd.get(i3)));
        }
        TextView textViewCreateChipView = SportsHelper.createChipView(activity, activity.getString(R.string.alerts_custom_new));
        textViewCreateChipView.setBackgroundResource(R.drawable.bg_sport_chip_selected);
        textViewCreateChipView.setTextColor(-9735552);
        ((ViewGroup.MarginLayoutParams) textViewCreateChipView.getLayoutParams()).bottomMargin = SportsHelper.dpToPx(activity, 6.0f);
        textViewCreateChipView.setOnClickListener(new AlertClickListener(this, 0));
        flexboxLayoutCreateFlexRow.addView(textViewCreateChipView);
        this.container.addView(flexboxLayoutCreateFlexRow);
        // With no selection, only the chip row is shown.
        if (this.selected == null) {
            return;
        }
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        linearLayout.setBackgroundResource(R.drawable.bg_loading_match_card);
        linearLayout.setPadding(SportsHelper.dpToPx(activity, 14.0f), SportsHelper.dpToPx(activity, 10.0f), SportsHelper.dpToPx(activity, 12.0f), SportsHelper.dpToPx(activity, 10.0f));
        // The card spans the width (-1, MATCH_PARENT) and wraps its height (-2, WRAP_CONTENT).
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.setMargins(iDpToPx, SportsHelper.dpToPx(activity, 4.0f), iDpToPx, SportsHelper.dpToPx(activity, 8.0f));
        linearLayout.setOnClickListener(new AlertClickListener(this, 1));
        LinearLayout linearLayout2 = new LinearLayout(activity);
        linearLayout2.setOrientation(1);
        // Each rule is read as a JSON array [fieldKey, op, threshold], and entries that are not
        // arrays are skipped. For ["k", "<=", 2.5] with a known field, the row shows the field
        // name, then "≤ " with the formatted 2.5 and the field's unit; an unknown key shows the
        // raw key and no unit.
        for (int i4 = 0; i4 < this.selected.rules.length(); i4++) {
            JSONArray jSONArrayOptJSONArray = this.selected.rules.optJSONArray(i4);
            if (jSONArrayOptJSONArray != null) {
                AlertDiscoverMeta.Field fieldResolveField = alertDiscoverMeta.fieldByKey.get(jSONArrayOptJSONArray.optString(0));
                LinearLayout linearLayout3 = new LinearLayout(activity);
                linearLayout3.setOrientation(0);
                linearLayout3.setGravity(16);
                TextView textView = new TextView(activity);
                textView.setText(fieldResolveField == null ? jSONArrayOptJSONArray.optString(0) : fieldResolveField.name);
                textView.setTextSize(2, 14.0f);
                textView.setTextColor(-13156015);
                linearLayout3.addView(textView, new LinearLayout.LayoutParams(0, -2, 1.0f));
                TextView textView2 = new TextView(activity);
                // Any operator other than "<=" is shown as "≥", and a missing threshold shows as
                // 0.
                textView2.setText((("<=".equals(jSONArrayOptJSONArray.optString(1)) ? "≤ " : "≥ ") + SportsHelper.formatTrimmedNumber(jSONArrayOptJSONArray.optDouble(2, 0.0d))) + (fieldResolveField == null ? "" : fieldResolveField.unit));
                textView2.setTextSize(2, 14.0f);
                textView2.setTextColor(-15656921);
                textView2.setTypeface(Typeface.DEFAULT_BOLD);
                textView2.setGravity(8388611);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(SportsHelper.dpToPx(activity, 72.0f), -2);
                layoutParams2.setMarginStart(SportsHelper.dpToPx(activity, 12.0f));
                linearLayout3.addView(textView2, layoutParams2);
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
                // The top margin goes only between rows, not above the first one.
                if (i4 > 0) {
                    layoutParams3.topMargin = SportsHelper.dpToPx(activity, 6.0f);
                }
                linearLayout2.addView(linearLayout3, layoutParams3);
            }
        }
        linearLayout.addView(linearLayout2, new LinearLayout.LayoutParams(0, -2, 1.0f));
        TextView textView3 = new TextView(activity);
        textView3.setText(activity.getString(R.string.alerts_custom_edit) + " ›");
        textView3.setTextSize(2, 13.0f);
        textView3.setTextColor(-9735552);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams4.setMarginStart(SportsHelper.dpToPx(activity, 16.0f));
        linearLayout.addView(textView3, layoutParams4);
        this.container.addView(linearLayout, layoutParams);
        // The empty-state layout is reused as a header: the show-more button is hidden, and the
        // other button starts creating a condition for this period.
        View viewInflate = LayoutInflater.from(activity).inflate(R.layout.alert_discover_empty, (ViewGroup) this.container, false);
        viewInflate.findViewById(R.id.btn_show_more).setVisibility(8);
        this.emptyText = (TextView) viewInflate.findViewById(R.id.txt_empty);
        this.emptyText.setText(R.string.alerts_discover_custom_header_hint);
        MaterialButton materialButton = (MaterialButton) viewInflate.findViewById(R.id.btn_best_plays);
        materialButton.setText(R.string.btn_create_alert);
        materialButton.setOnClickListener(new ActionClickListener2(this, 21, str));
        ((TextView) viewInflate.findViewById(R.id.txt_hot)).setText("live".equals(str) ? R.string.hot_events_empty_teams_live : R.string.hot_events_empty_teams_upcoming);
        this.container.addView(viewInflate);
        LinearLayout linearLayout4 = new LinearLayout(activity);
        this.listContainer = linearLayout4;
        linearLayout4.setOrientation(1);
        this.container.addView(this.listContainer);
        // The spinner stays visible while the preview for the selected rules is requested. Both
        // callbacks get the condition captured here, so reassigning selected later does not change
        // which condition they refer to.
        this.progress.setVisibility(0);
        AlertCondition alertCondition3 = this.selected;
        AlertPreviewHelper.requestPreview("alert_discover_custom", alertCondition3.rules, SportsHelper.oddsKeyForMode(str), SportsHelper.defaultScope, str, new AlertOptionCallback(this, alertCondition3, activity, 7), new DispatchRunnable2(this, alertCondition3, activity, 11));
    }
}
