/*
 * Runs the final UI step after background work, chosen by kind: kind 0 finishes an avatar batch
 * export, and any other kind asks a match detail screen to reload. It updates views, so it has to
 * run on the main thread.
 */
package app.listeners;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.activity.AvatarGeneratorActivity;
import com.zenlanor.sports.activity.MatchDetailActivity;

public final class ExportCompletionRunnable implements Runnable {
    public final int kind;
    public final AppCompatActivity activity;
    public final int savedCount;
    public final int failedCount;

    public ExportCompletionRunnable(AppCompatActivity activity, int savedCount, int failedCount, int flag) {
        this.kind = flag;
        this.activity = activity;
        this.savedCount = savedCount;
        this.failedCount = failedCount;
    }

    @Override
    public final void run() {
        int savedCount = this.savedCount;
        AppCompatActivity appCompatActivity = this.activity;
        int failedCount = this.failedCount;
        switch (this.kind) {
            case 0:
                int defaultPosition = AvatarGeneratorActivity.DEFAULT_POSITION;
                // The activity passed in must match the kind, or this cast throws a
                // ClassCastException.
                AvatarGeneratorActivity avatarGeneratorActivity = (AvatarGeneratorActivity) appCompatActivity;
                avatarGeneratorActivity.findViewById(2131362052).setEnabled(true);
                avatarGeneratorActivity.errorView.setText("Done: " + savedCount + " saved, " + failedCount + " failed");
                // Only the failure count picks the color: 'Done: 12 saved, 0 failed' gets the
                // first color, and any failure gets the second.
                avatarGeneratorActivity.errorView.setTextColor(failedCount == 0 ? -13326253 : -1424587);
                Toast.makeText(avatarGeneratorActivity, savedCount + " \u5f20\u5df2\u4fdd\u5b58\u5230 Pictures/AvatarExport/", 1).show();
                return;
            default:
                // The first value is passed through as is and the second plus one, so counts 3 and
                // 4 call reload(3, 5).
                int defaultState = MatchDetailActivity.DEFAULT_STATE;
                ((MatchDetailActivity) appCompatActivity).reload(savedCount, failedCount + 1);
                return;
        }
    }
}
