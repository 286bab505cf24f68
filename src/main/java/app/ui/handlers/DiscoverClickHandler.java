/*
 * Handles taps on the alerts discover screen. Each instance runs one branch, chosen by the kind it
 * was built with, and reads the fragment's state at the moment of the click. The picker branch
 * builds a bottom sheet from `groupedTabs`: one header or spacer per group, then rows of two
 * chips, with the current tab's selection marked and counts taken from `subTabCache`. The other
 * branch records an analytics event and opens the shared alert edit dialog. In both branches,
 * results come back through `DiscoverFilterCallback`, which calls the fragment's `refresh` or
 * `loadData`.
 */
package app.ui.handlers;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.alerts.AlertListener;
import app.alerts.DialogDismissListener;
import app.alerts.ScrollAndAnimateRunnable;
import app.alerts.SportsHelper;
import app.analytics.EventTracker;

import com.zenlanor.sports.fragment.FragmentAlertsDiscover;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Click handlers of the alerts discover screen: kind 0 opens the sub-tab
 * picker sheet, any other kind opens the alert filter dialog.
 */
public final class DiscoverClickHandler implements View.OnClickListener {

    /**
     * Fixed for the life of the instance; `onClick` switches on it on every tap.
     */
    public final int kind;
    public final FragmentAlertsDiscover fragment;

    public DiscoverClickHandler(FragmentAlertsDiscover f, int kind) {
        this.kind = kind;
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // With no groups the click does nothing and no sheet is built.
                if (fragment.groupedTabs.isEmpty()) return;
                Context ctx = fragment.requireContext();
                int titleRes = fragment.isCustomTab() ? 2131951919 : 2131951856;
                // Iteration order of this `LinkedHashMap` is insertion order, so sections appear
                // in the order the fragment added the groups.
                LinkedHashMap<String, List<String>> groupedSnap = fragment.groupedTabs;
                // May be null when the current tab has no stored selection; then no chip matches,
                // `selectedRow` stays null and the sheet does not auto-scroll.
                String currentSelected = fragment.selectedSubTabs.get(fragment.currentTab);

                DiscoverFilterCallback cb = new DiscoverFilterCallback(fragment);
                com.google.android.material.bottomsheet.BottomSheetDialog sheet = new com.google.android.material.bottomsheet.BottomSheetDialog(ctx);
                LayoutInflater inf = LayoutInflater.from(ctx);
                // Inflated without a parent; its layout params come later from `setContentView`.
                NestedScrollView rootScroll = (NestedScrollView) inf.inflate(2131558931, (ViewGroup) null);
                ((TextView) rootScroll.findViewById(2131365929)).setText(titleRes);

                LinearLayout container = (LinearLayout) rootScroll.findViewById(2131363924);
                // Density turns dp into pixels, truncated by the int casts; at density 2.75, `dp8`
                // is 22 and `dp18` is (int) 49.5 = 49.
                float dp = ctx.getResources().getDisplayMetrics().density;
                int dp8 = (int) (8.0f * dp);
                int dp18 = (int) (18.0f * dp);
                int dp4 = (int) (4.0f * dp);

                LinearLayout selectedRow = null;
                int totalCount = 0;

                for (Map.Entry<String, List<String>> group : groupedSnap.entrySet()) {
                    // A null group key gets a 14dp blank spacer instead of a bold caps header.
                    if (group.getKey() != null) {
                        TextView section = new TextView(ctx);
                        section.setText(group.getKey());
                        section.setAllCaps(true);
                        section.setTextSize(12.0f);
                        section.setLetterSpacing(0.04f);
                        section.setTypeface(Typeface.DEFAULT_BOLD);
                        section.setTextColor(-9735552);
                        section.setPadding(dp4, dp18, 0, dp8);
                        container.addView(section);
                    } else {
                        container.addView(new View(ctx), new LinearLayout.LayoutParams(1, (int) (14.0f * dp)));
                    }
                    List<String> entries = (List) group.getValue();
                    // two chips per row; an odd last entry gets an invisible filler chip
                    for (int i = 0; i < entries.size(); i += 2) {
                        LinearLayout rowLayout = new LinearLayout(ctx);
                        rowLayout.setOrientation(0);
                        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(-1, -2);
                        rowLp.bottomMargin = dp8;
                        // Always adds exactly two chips per row; with 3 entries, row i=0 holds
                        // entries 0 and 1, and row i=2 holds entry 2 plus a filler at index 3.
                        for (int colIdx = i; colIdx < i + 2; colIdx++) {
                            TextView chip = (TextView) inf.inflate(2131558699, rowLayout, false);
                            LinearLayout.LayoutParams chipParams = (LinearLayout.LayoutParams) chip.getLayoutParams();
                            // Only the right-hand chip gets the start margin, which puts the dp8
                            // gap between the two chips.
                            if (colIdx == i + 1) {
                                chipParams.setMarginStart(dp8);
                            }
                            chip.setLayoutParams(chipParams);
                            if (colIdx < entries.size()) {
                                String tab = (String) entries.get(colIdx);
                                boolean isChecked = tab.equals(currentSelected);
                                String displayName = fragment.decorateTitle(tab);
                                CharSequence label = displayName;
                                // Looked up again for every chip; a missing map or a missing entry
                                // leaves the label as the plain decorated title.
                                Map<String, Integer> subCountMap = (Map) fragment.subTabCache.get(fragment.currentTab);
                                Integer countForTab = subCountMap == null ? null : subCountMap.get(tab);
                                if (countForTab != null) {
                                    // The spans start after the title and its two spaces, so only
                                    // the count is shrunk and recoloured; "Goals" with 12 gives
                                    // "Goals  12", `sepLen` 7, and the spans cover "12".
                                    int sepLen = displayName.length() + 2;
                                    SpannableString ss = new SpannableString(displayName + "  " + countForTab);
                                    ss.setSpan(new RelativeSizeSpan(0.8f), sepLen, ss.length(), 0);
                                    ss.setSpan(new ForegroundColorSpan(-6511697), sepLen, ss.length(), 0);
                                    label = ss;
                                }
                                chip.setText(label);
                                chip.setSelected(isChecked);
                                chip.setTypeface(isChecked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                                chip.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, isChecked ? 2131231705 : 0, 0);
                                // The listener gets the sheet, whether this chip is already
                                // chosen, the shared callback and the raw tab value, not its
                                // decorated title.
                                chip.setOnClickListener(new DialogDismissListener(sheet, isChecked, cb, tab));
                                rowLayout.addView(chip);
                                // If the same tab appears more than once, the row of the last
                                // match is the one scrolled to.
                                if (isChecked) selectedRow = rowLayout;
                                // Counts only real entries, not fillers; the total is written into
                                // the sheet header below.
                                totalCount++;
                            } else {
                                // INVISIBLE (4) keeps the filler's space in the row, unlike GONE,
                                // so the row still lays out as two slots.
                                chip.setVisibility(4);
                                rowLayout.addView(chip);
                            }
                        }
                        container.addView(rowLayout, rowLp);
                    }
                }

                ((TextView) rootScroll.findViewById(2131365937)).setText(String.valueOf(totalCount));
                // The parent exists only after `setContentView`, so the background change must
                // follow this call.
                sheet.setContentView(rootScroll);
                View sheetParent = (View) rootScroll.getParent();
                if (sheetParent != null) {
                    // Makes the sheet's container transparent so only the inflated layout's own
                    // background shows.
                    sheetParent.setBackgroundColor(0);
                }
                BottomSheetBehavior beh = sheet.getBehavior();
                // With collapsing skipped and state 3 (expanded), the sheet opens fully and a drag
                // down hides it rather than stopping half way.
                beh.setSkipCollapsed(true);
                beh.setState(3);
                if (selectedRow != null) {
                    // Posted so the scroll runs after layout, once the selected row has a
                    // position.
                    rootScroll.post(new ScrollAndAnimateRunnable(selectedRow, rootScroll, dp, 0));
                }
                sheet.show();
                return;
            default:
                // Event parameters are key/value pairs: "mode" followed by the last segment of the
                // screen path.
                Object[] params = new Object[2];
                params[0] = "mode";
                String endpoint = fragment.screenPath();
                // `lastIndexOf` gives -1 when there is no slash, so +1 gives 0 and the whole path
                // is used; "alerts/discover/live" yields "live".
                params[1] = endpoint.substring(endpoint.lastIndexOf('/') + 1);
                EventTracker.track("discover_filter_open", null, null, null, EventTracker.paramsOf(params));
                Context c = fragment.requireContext();
                // A custom tab is passed to the dialog as "drop" in place of the current tab name.
                String tab   = fragment.isCustomTab() ? "drop" : fragment.currentTab;
                String chart = fragment.currentTier;
                DiscoverFilterCallback dialogCallback = new DiscoverFilterCallback(fragment);
                // A second, separate callback instance, handed to the dialog wrapped in an
                // `AlertListener` with the tier and 0.
                DiscoverFilterCallback alertCallback = new DiscoverFilterCallback(fragment);
                SportsHelper.showAlertEditDialog(c, tab, chart, SportsHelper.oddsKeyForMode(chart),
                        SportsHelper.defaultScope, SportsHelper.defaultTrendSample, dialogCallback,
                        new AlertListener(chart, 0, alertCallback));
                return;
        }
    }
}
