/*
 * Turns a tap into a sort of the card stats table: action 0 sorts by 0, and any other action,
 * negative ones included, sorts by 1.
 */
package app.ui.handlers;

import com.zenlanor.sports.fragment.CardStatsTableFragment;

public final class CardStatsClickListener implements android.view.View.OnClickListener {
  public final int action;
  public final CardStatsTableFragment fragment;

  public CardStatsClickListener(CardStatsTableFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(android.view.View view) {
    switch (action) {
      case 0:
        fragment.sortBy(0);
        break;
      default:
        fragment.sortBy(1);
        break;
    }
  }
}
