/*
 * Handles the three buttons of a match detail bottom sheet. Each one dismisses the sheet first and
 * then either asks the activity to unlock by level, asks it to unlock by coins, or, for any other
 * kind, opens the level detail screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.zenlanor.sports.activity.LevelDetailActivity;
import com.zenlanor.sports.activity.MatchDetailActivity;

public final class MatchDetailClickListener implements View.OnClickListener {
    public final int kind;
    public final MatchDetailActivity activity;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public MatchDetailClickListener(MatchDetailActivity activity, com.google.android.material.bottomsheet.BottomSheetDialog dialog, int kind) {this.kind = kind;this.activity = activity;this.dialog = dialog;}

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                activity.requestUnlock("level", activity.getString(2131953346));
                return;
            case 1:
                dialog.dismiss();
                // The coin message takes activity.unlockCoinCost as its format argument, so that
                // cost must already be set when this button is tapped.
                activity.requestUnlock("coin", activity.getString(2131953345, activity.unlockCoinCost));
                return;
            default:
                dialog.dismiss();
                Intent intent = new Intent(activity, LevelDetailActivity.class);
                activity.startActivity(intent);
                return;
        }
    }
}
