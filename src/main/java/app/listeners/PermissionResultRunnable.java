/*
 * Runnable that carries a permission request's code, permission names and grant results. When run,
 * it passes them unchanged to buildStakeOptions on the publish recommendation activity, reached
 * through the holder's activity field, so the result can be handled whenever the runnable is
 * executed.
 */
package app.listeners;

import com.zenlanor.sports.activity.PublishRecommendationActivity;

public final class PermissionResultRunnable implements Runnable {
    public final PublishRecommendationCallback holder;
    public final int[] grantResults;
    public final String[] permissions;
    public final int requestCode;

    public PermissionResultRunnable(PublishRecommendationCallback holder, int[] grantResults, String[] permissions, int requestCode) {
        this.holder = holder;
        this.grantResults = grantResults;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        PublishRecommendationCallback holder = this.holder;
        PublishRecommendationActivity activity = holder.activity;
        activity.buildStakeOptions(this.requestCode, this.permissions, this.grantResults);
    }
}
