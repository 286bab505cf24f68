/*
 * Click handler for LeagueDetailActivity. Action 0 acts as back, and any other action opens a
 * bottom sheet listing the activity's seasons. The sheet is built in code: a bold title, then one
 * row per season with the current season highlighted, all inside a ScrollView so a long list can
 * scroll. Tapping a row goes to ActionClickListener2 with the sheet and that season string, action
 * 8.
 */
package app.listeners;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.alerts.ActionClickListener2;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.zenlanor.sports.activity.LeagueDetailActivity;

import java.util.Iterator;

public final class LeagueDetailClickListener implements View.OnClickListener {
  public final int action;
  public final LeagueDetailActivity activity;

  public LeagueDetailClickListener(LeagueDetailActivity leagueDetailActivity, int action) {
    this.action = action;
    this.activity = leagueDetailActivity;
  }

  @Override
  public final void onClick(View view) {
    LeagueDetailActivity leagueDetailActivity = this.activity;
    switch (this.action) {
      case 0:
        int defaultIndex = LeagueDetailActivity.DEFAULT_INDEX;
        leagueDetailActivity.onBackPressed();
        return;
      default:
        // With no seasons the click does nothing, so an empty sheet is never shown.
        if (!leagueDetailActivity.seasons.isEmpty()) {
          BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(leagueDetailActivity);
          LinearLayout linearLayout = new LinearLayout(leagueDetailActivity);
          linearLayout.setOrientation(1);
          // dpToPx converts density-independent sizes so the paddings scale with screen density.
          linearLayout.setPadding(0, leagueDetailActivity.dpToPx(16), 0, leagueDetailActivity.dpToPx(16));
          TextView textView = new TextView(leagueDetailActivity);
          textView.setText(leagueDetailActivity.getString(2131953172));
          textView.setTextSize(16.0f);
          textView.setTextColor(-13421773);
          textView.setTypeface(null, 1);
          textView.setPadding(leagueDetailActivity.dpToPx(20), leagueDetailActivity.dpToPx(8), leagueDetailActivity.dpToPx(20), leagueDetailActivity.dpToPx(16));
          linearLayout.addView(textView);
          // Rows are added below the title in the order of the seasons list.
          Iterator it = leagueDetailActivity.seasons.iterator();
          while (it.hasNext()) {
            String str = (String) it.next();
            TextView textView2 = new TextView(leagueDetailActivity);
            textView2.setText(str);
            textView2.setTextSize(15.0f);
            textView2.setPadding(leagueDetailActivity.dpToPx(20), leagueDetailActivity.dpToPx(14), leagueDetailActivity.dpToPx(20), leagueDetailActivity.dpToPx(14));
            // Only an entry equal to the current season string gets the highlight color and bold
            // text. If season is null, no row matches.
            if (str.equals(leagueDetailActivity.season)) {
              textView2.setTextColor(-15108398);
              textView2.setTypeface(null, 1);
            } else {
              textView2.setTextColor(-13421773);
            }
            TypedValue typedValue = new TypedValue();
            // Resolves the theme's selectableItemBackground so each row gives the standard touch
            // feedback.
            leagueDetailActivity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            textView2.setBackgroundResource(typedValue.resourceId);
            // Each row gets its own listener, which carries that row's season string.
            textView2.setOnClickListener(new ActionClickListener2(leagueDetailActivity, bottomSheetDialog, str, 8));
            linearLayout.addView(textView2);
          }
          ScrollView scrollView = new ScrollView(leagueDetailActivity);
          scrollView.addView(linearLayout);
          bottomSheetDialog.setContentView(scrollView);
          bottomSheetDialog.show();
          return;
        }
        return;
    }
  }
}
