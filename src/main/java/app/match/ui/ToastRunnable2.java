/*
 * Runs after a share attempt to restore the publish controls and tell the user the outcome. Mode 0
 * reports success and any other mode reports failure. Both paths first reset statusText and
 * re-enable actionButton, so the button works again however the share ended. The stored Context is
 * used only to show the short toast.
 */
package app.match.ui;

import android.content.Context;
import android.widget.Toast;

import com.zenlanor.sports.R;

public final class ToastRunnable2 implements Runnable {
    public final Context context;
    public final ExpandedCouponHolder fragment;
    public final int mode;

    public ToastRunnable2(ExpandedCouponHolder expandedCouponHolder, Context context, int i) {
        this.mode = i;
        this.fragment = expandedCouponHolder;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                ExpandedCouponHolder expandedCouponHolder = this.fragment;
                expandedCouponHolder.statusText.setText(R.string.publish_background);
                expandedCouponHolder.actionButton.setEnabled(true);
                Toast.makeText(this.context, R.string.share_success, 0).show();
                return;
            default:
                ExpandedCouponHolder expandedCouponHolder2 = this.fragment;
                expandedCouponHolder2.statusText.setText(R.string.publish_background);
                expandedCouponHolder2.actionButton.setEnabled(true);
                Toast.makeText(this.context, R.string.share_failed, 0).show();
                return;
        }
    }
}
