/*
 * Handles the two date-filter controls on the recommendations screen. Action 0 deselects every
 * date view, selects the all-days button, clears the selected filter label so the next load covers
 * all days, and calls showLoading. Any other action opens a date picker set to today, and the
 * picked date goes through DateSetRouter action 5 to the fragment.
 */
package app.ui.handlers;

import android.app.DatePickerDialog;
import android.view.View;

import app.listeners.DateSetRouter;

import com.zenlanor.sports.fragment.MyRecommendationsFragment;

import java.util.ArrayList;
import java.util.Calendar;

public final class RecommendationsFilterClickListener implements android.view.View.OnClickListener {
  public final int action;
  public final MyRecommendationsFragment fragment;

  public RecommendationsFilterClickListener(MyRecommendationsFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    switch (action) {
      case 0:
        MyRecommendationsFragment fragment = this.fragment;
        for (View view2 : (ArrayList<View>) fragment.dateViews) {
          view2.setSelected(false);
        }
        fragment.allDaysButton.setSelected(true);
        fragment.selectedFilterLabel = null;
        fragment.showLoading();
        break;
      default:
        MyRecommendationsFragment fragment2 = this.fragment;
        Calendar calendar = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The month is zero-based,
        // which is what DatePickerDialog expects.
        new DatePickerDialog(fragment2.getContext(), new DateSetRouter(5, fragment2), calendar.get(1), calendar.get(2), calendar.get(5)).show();
        break;
    }
  }
}
