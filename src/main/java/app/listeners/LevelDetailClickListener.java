package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.LevelDetailActivity;

/**
 * Handles the close and explain buttons on the level detail screen.
 */
public final class LevelDetailClickListener implements View.OnClickListener {
    // 0: close, other: show the level explanation
    public final int kind;
    public final LevelDetailActivity activity;

    public LevelDetailClickListener(LevelDetailActivity levelDetailActivity, int i) {
        this.kind = i;
        this.activity = levelDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 0) {
            LevelDetailActivity levelDetailActivity = this.activity;
            int i = LevelDetailActivity.ZERO_VALUE;
            levelDetailActivity.finish();
            return;
        }
        LevelDetailActivity levelDetailActivity2 = this.activity;
        int i2 = LevelDetailActivity.ZERO_VALUE;
        // The dialog text comes from levelTable.buildDescription(). The positive button has no
        // listener, so it only dismisses the dialog.
        new AlertDialog.Builder(levelDetailActivity2).setTitle(R.string.level_detail_explain_title).setMessage(levelDetailActivity2.levelTable.buildDescription()).setPositiveButton(R.string.level_detail_got_it, null).show();
    }
}
