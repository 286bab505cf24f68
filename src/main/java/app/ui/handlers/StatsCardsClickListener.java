/*
 * Click handler for the cards stats fragment, one action per mode: open the VIP payment screen,
 * show one of two bottom sheets with a close button, open a time chart full screen, or open a
 * match count sheet for the history stats or the time distribution. The count sheets report back
 * through StatsCardsCallback, whose mode decides which fragment field the chosen count updates.
 */
package app.ui.handlers;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.listeners.DialogDismissListener2;
import com.zenlanor.sports.activity.VipPaymentActivity;
import com.zenlanor.sports.dialog.MatchCountBottomSheet;
import com.zenlanor.sports.fragment.StatsCardsFragment;

public final class StatsCardsClickListener implements View.OnClickListener {
    public final int mode;
    public final StatsCardsFragment fragment;

    public StatsCardsClickListener(StatsCardsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                StatsCardsFragment fragment = this.fragment;
                // Skipped when the fragment has no context; the "stats_cards" string is passed to
                // the payment screen as-is.
                if (fragment.getContext() != null) {
                    VipPaymentActivity.launch(fragment.getContext(), "stats_cards");
                    break;
                }
                break;
            case 1:
                fragment = this.fragment;
                if (fragment.getActivity() != null) {
                    com.google.android.material.bottomsheet.BottomSheetDialog sheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(fragment.getActivity());
                    View sheetView = fragment.getLayoutInflater().inflate(2131558559, null);
                    sheetDialog.setContentView(sheetView);
                    View closeButton = sheetView.findViewById(2131362941);
                    if (closeButton != null) {
                        // The close button, if the layout has one, is handed to
                        // DialogDismissListener2 with the sheet; modes 1 and 2 use listener modes
                        // 11 and 10.
                        closeButton.setOnClickListener(new DialogDismissListener2(sheetDialog, 11));
                    }
                    sheetDialog.show();
                    break;
                }
                break;
            case 2:
                fragment = this.fragment;
                if (fragment.getActivity() != null) {
                    com.google.android.material.bottomsheet.BottomSheetDialog sheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(fragment.getActivity());
                    View sheetView = fragment.getLayoutInflater().inflate(2131558558, null);
                    sheetDialog.setContentView(sheetView);
                    View closeButton = sheetView.findViewById(2131362941);
                    if (closeButton != null) {
                        closeButton.setOnClickListener(new DialogDismissListener2(sheetDialog, 10));
                    }
                    // The title text uses the card line value, formatted into a resource string,
                    // when one is set, and a fixed fallback string otherwise; both titles then
                    // take that text as their format argument.
                    String str = fragment.getString(2131953012);
                    Double lineVal = fragment.cardLineValue;
                    if (lineVal != null) {
                        str = fragment.getString(2131952348, lineVal);
                    }
                    TextView title1 = sheetView.findViewById(2131364836);
                    TextView title2 = sheetView.findViewById(2131364837);
                    if (title1 != null) {
                        title1.setText(fragment.getString(2131952334, str));
                    }
                    if (title2 != null) {
                        title2.setText(fragment.getString(2131952335, str));
                    }
                    sheetDialog.show();
                    break;
                }
                break;
            case 3:
                fragment = this.fragment;
                // The home and away time charts open full screen with their own title.
                fragment.showFullscreenChart(fragment.homeTimeChart, fragment.getString(2131952347));
                break;
            case 4:
                fragment = this.fragment;
                fragment.showFullscreenChart(fragment.awayTimeChart, fragment.getString(2131952346));
                break;
            case 5:
                fragment = this.fragment;
                // Opens with the current recentMatchLimit. Callback mode 2 falls into
                // StatsCardsCallback's default branch, so the chosen count updates the footer
                // label and recentMatchLimit and rebinds the history stats, and only once the
                // sheet reports it.
                MatchCountBottomSheet newInstance = MatchCountBottomSheet.newInstance(fragment.recentMatchLimit, "cards_stats_default_match_count", 20, null, false, 10);
                newInstance.pendingCallback = new StatsCardsCallback(fragment, 2);
                newInstance.show(fragment.getParentFragmentManager(), "CardsMatchCountSheet");
                break;
            default:
                // Any mode not listed above lands here and opens the sheet with timeMatchCount and
                // callback mode 1, which updates the header label and reloads the time
                // distribution. A failure to show the sheet is logged and the click does nothing
                // more.
                fragment = this.fragment;
                try {
                    MatchCountBottomSheet bottomSheet = MatchCountBottomSheet.newInstance(fragment.timeMatchCount, "pref_time_distribution_default_match_count", 20, null, false, 10);
                    bottomSheet.pendingCallback = new StatsCardsCallback(fragment, 1);
                    bottomSheet.show(fragment.getParentFragmentManager(), "TimeDistMatchCountSheet");
                    break;
                } catch (Exception e) {
                    Log.e("StatsCardsFragment", "Error showing BottomSheet", e);
                }
        }
    }
}
