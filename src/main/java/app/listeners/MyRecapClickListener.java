/*
 * Click handler for MyRecapActivity. Action 0 closes the screen, action 1 calls showTab(true), and
 * any other action calls showTab(false), so both tab buttons share one class.
 */
package app.listeners;

import android.view.View;

import com.zenlanor.sports.activity.MyRecapActivity;

public final class MyRecapClickListener implements View.OnClickListener {
  public final int action;
  public final MyRecapActivity activity;

  public MyRecapClickListener(MyRecapActivity myRecapActivity, int action) {
    this.action = action;
    this.activity = myRecapActivity;
  }

  @Override
  public final void onClick(View view) {
    MyRecapActivity myRecapActivity = this.activity;
    switch (this.action) {
      case 0: {
        int defaultTab = MyRecapActivity.defaultTab;
        myRecapActivity.finish();
        return;
      }
      case 1: {
        int defaultTab = MyRecapActivity.defaultTab;
        myRecapActivity.showTab(true);
        return;
      }
      // Every action other than 0 and 1 lands here; for example, action 2 calls showTab(false).
      default: {
        int defaultTab = MyRecapActivity.defaultTab;
        myRecapActivity.showTab(false);
        return;
      }
    }
  }
}
