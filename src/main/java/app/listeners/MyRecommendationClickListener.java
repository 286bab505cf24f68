/*
 * Click handler for MyRecommendationActivity. Action 0 closes the screen, and actions 1, 2 and any
 * higher value switch tabs through showTab.
 */
package app.listeners;

import android.view.View;

import com.zenlanor.sports.activity.MyRecommendationActivity;

public final class MyRecommendationClickListener implements View.OnClickListener {
  public final int action;
  public final MyRecommendationActivity activity;

  public MyRecommendationClickListener(MyRecommendationActivity myRecommendationActivity, int action) {
    this.action = action;
    this.activity = myRecommendationActivity;
  }

  @Override
  public final void onClick(View view) {
    MyRecommendationActivity myRecommendationActivity = this.activity;
    switch (this.action) {
      case 0: {
        int defaultTab = MyRecommendationActivity.defaultTab;
        myRecommendationActivity.finish();
        return;
      }
      // The tab index is the action minus one: action 1 shows tab 0 and action 2 shows tab 1.
      case 1: {
        int defaultTab = MyRecommendationActivity.defaultTab;
        myRecommendationActivity.showTab(0);
        return;
      }
      case 2: {
        int defaultTab = MyRecommendationActivity.defaultTab;
        myRecommendationActivity.showTab(1);
        return;
      }
      // Any other action, including 3, shows tab 2, so the last tab is the fallback.
      default: {
        int defaultTab = MyRecommendationActivity.defaultTab;
        myRecommendationActivity.showTab(2);
        return;
      }
    }
  }
}
