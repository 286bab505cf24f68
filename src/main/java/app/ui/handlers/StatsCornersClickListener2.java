/*
 * Handles the taps on the corner stats screen, chosen by action. Action 0 opens the VIP payment
 * screen with the tag "stats_corners". Action 1 and the default open a match-count bottom sheet,
 * for the corner list and for the time-distribution chart, and each choice comes back through
 * StatsCornersClickListener action 1 or 2. Actions 2 and 3 show a chart full screen. Actions 4 and
 * 5 show info bottom sheets whose close view gets a DialogDismissListener2 bound to that dialog.
 */
package app.ui.handlers;

import app.alerts.MultiTypeHolder;
import app.listeners.DialogDismissListener2;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.fragment.StatsCornersFragment;

public final class StatsCornersClickListener2 implements android.view.View.OnClickListener {
  public final int action;
  public final StatsCornersFragment fragment;

  public StatsCornersClickListener2(StatsCornersFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(android.view.View view) {
    switch (action) {
      case 0:
        // getContext() is null after the fragment is detached, and then the tap does nothing.
        if (fragment.getContext() != null) {
          com.zenlanor.sports.activity.VipPaymentActivity.launch(fragment.getContext(), "stats_corners");
        }
        break;
      case 1: {
        StatsCornersFragment fragment = this.fragment;
        // The sheet opens with the current listLimit and uses the given preference key.
        // Its choice comes back through StatsCornersClickListener action 1.
        com.zenlanor.sports.dialog.MatchCountBottomSheet sheet = com.zenlanor.sports.dialog.MatchCountBottomSheet.newInstance(fragment.listLimit, "corners_stats_default_match_count", 20, null, true, 10);
        sheet.pendingCallback = new StatsCornersClickListener(fragment, 1);
        sheet.show(fragment.getParentFragmentManager(), "CornersMatchCountSheet");
        break;
      }
      case 2:
        StatsCornersFragment fragment2 = this.fragment;
        // Cases 2 and 3 open the home or away time chart full screen.
        fragment2.showFullscreenChart(fragment2.homeDistChart, fragment2.getString(2131954785));
        break;
      case 3:
        StatsCornersFragment fragment3 = this.fragment;
        fragment3.showFullscreenChart(fragment3.awayDistChart, fragment3.getString(2131954784));
        break;
      case 4:
        // Without an activity there is no window to host the dialog, so the tap is ignored.
        if (fragment.getActivity() != null) {
          com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(fragment.getActivity());
          View inflate = fragment.getLayoutInflater().inflate(2131558564, null);
          bottomSheetDialog.setContentView(inflate);
          // The close view is null-checked, so the sheet still opens if the layout lacks it.
          View findViewById = inflate.findViewById(2131362941);
          if (findViewById != null) {
            findViewById.setOnClickListener(new DialogDismissListener2(bottomSheetDialog, 13));
          }
          bottomSheetDialog.show();
        }
        break;
      case 5:
        StatsCornersFragment fragment4 = this.fragment;
        if (fragment4.getActivity() != null) {
          com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog2 = new com.google.android.material.bottomsheet.BottomSheetDialog(fragment4.getActivity());
          View inflate2 = fragment4.getLayoutInflater().inflate(2131558563, null);
          bottomSheetDialog2.setContentView(inflate2);
          View findViewById2 = inflate2.findViewById(2131362941);
          if (findViewById2 != null) {
            findViewById2.setOnClickListener(new DialogDismissListener2(bottomSheetDialog2, 12));
          }
          // The texts are filled only when MultiTypeHolder has a match for matchId with a
          // non-empty corner line; otherwise the layout's own text stays.
          Match match = MultiTypeHolder.getInstance().getMatch(fragment4.matchId);
          if (match != null) {
            String corner_line = match.getCorner_line();
            if (corner_line != null && !corner_line.isEmpty()) {
              TextView textView = (TextView) inflate2.findViewById(2131364836);
              TextView textView2 = (TextView) inflate2.findViewById(2131364837);
              if (textView != null) {
                // The corner line is first put into one string resource, and that text is then
                // formatted into a different resource for each of the two text views.
                textView.setText(fragment4.getString(2131952566, fragment4.getString(2131952578, corner_line)));
              }
              if (textView2 != null) {
                textView2.setText(fragment4.getString(2131952567, fragment4.getString(2131952578, corner_line)));
              }
            }
          }
          bottomSheetDialog2.show();
        }
        break;
      default:
        // Works like action 1 but uses chartLimit, the time-distribution preference key, its own
        // tag and callback action 2. A failure to create or show the sheet is logged and not
        // rethrown.
        com.zenlanor.sports.dialog.MatchCountBottomSheet bottomSheet;
        StatsCornersFragment fragment5 = this.fragment;
        try {
          bottomSheet = com.zenlanor.sports.dialog.MatchCountBottomSheet.newInstance(fragment5.chartLimit, "pref_time_distribution_default_match_count", 20, null, true, 10);
          // The callback is set before show, so it is in place before any choice can be made.
          bottomSheet.pendingCallback = new StatsCornersClickListener(fragment5, 2);
          bottomSheet.show(fragment5.getParentFragmentManager(), "TimeDistMatchCountSheet");
        } catch (Exception e) {
          Log.e("StatsCornersFragment", "Error showing BottomSheet", e);
        }
        break;
    }
  }
}
