package app.review;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.zenlanor.sports.R;

/**
 * Asks for an app-store rating after a good moment: a bought tip that won. prompted is set when
 * the user starts a tip purchase (PlanDetailClickListener); requestReview asks at most once per
 * purchase and only then.
 */
public final class ReviewNotifier {
    public static final ReviewNotifier instance = new ReviewNotifier();
    /** Session time that ActivityLifecycleTracker keeps; set up by the application. */
    public static final SessionStats stats = new SessionStats();
    public static android.content.Context appContext;

    public boolean prompted;

    public static void requestReview(final Activity activity) {
        if (!instance.prompted || activity.isFinishing()) return;
        instance.prompted = false;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.review_prompt_title)
                .setMessage(R.string.review_prompt_message)
                .setNegativeButton(R.string.review_prompt_later, null)
                .setPositiveButton(R.string.review_prompt_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } catch (ActivityNotFoundException e) {
                            // No store app on the device: nothing to open.
                        }
                    }
                })
                .show();
    }
}
