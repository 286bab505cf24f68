/*
 * Turns a tap into one of four sorts of the corner stats table. Actions 0 to 2 pass their own
 * value to sortBy, and any other action sorts by 3.
 */
package app.ui.handlers;

import com.zenlanor.sports.fragment.CornerStatsTableFragment;

public final class CornerStatsClickListener implements android.view.View.OnClickListener {
  public final int action;
  public final CornerStatsTableFragment fragment;

  public CornerStatsClickListener(CornerStatsTableFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(android.view.View view) {
    switch (action) {
      case 0:
        fragment.sortBy(0);
        return;
      case 1:
        fragment.sortBy(1);
        return;
      case 2:
        fragment.sortBy(2);
        return;
      // Actions outside 0 to 2, such as 7 or -1, also end here and sort by 3.
      default:
        fragment.sortBy(3);
        return;
    }
  }
}
