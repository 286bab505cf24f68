/*
 * Packs one deferred UI or result action into a Runnable so it can be posted and run later. run()
 * switches on caseIndex, then casts target, data and position to the types that case expects. The
 * cases cover placing a guide overlay on its current step, dispatching results to an
 * ActivityResultRegistry, starting order-status requests, revealing a text view in place of a
 * progress bar, and smooth-scrolling a schedule list. The caller must pair caseIndex with matching
 * target and data types, because a mismatch only fails as a ClassCastException inside run().
 */
package app.guide;

import app.alerts.AlertUtils;
import app.alerts.TaggedHandler;
import app.http.NetworkTaskManager;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultRegistry;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenlanor.sports.activity.ExpertModelDetailActivity;
import com.zenlanor.sports.activity.FortuneActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;
import com.zenlanor.sports.fragment.FragmentMatchSchedule;
import com.zenlanor.sports.widget.GuideOverlayView;
import androidx.recyclerview.widget.LinearSmoothScroller;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.ActivityResultCallback;

import java.io.Serializable;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 6 have their own cases, and any other value falls
     * to the smooth-scroll default.
     */
    public final int caseIndex;
    public final Object data;
    public final Object target;
    /**
     * Meaning depends on the case: step index, request code, array index, the first TaggedHandler
     * argument, or list position.
     */
    public final int position;

    public ActionRunnable(KeyEvent.Callback view, Object data, int index, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = view;
        this.data = data;
        this.position = index;
    }

    /**
     * Always builds case 3, which hands position (request code) and data to the registry.
     */
    public ActionRunnable(ActivityResultRegistry holder, int position, Serializable data) {
        this.caseIndex = 3;
        this.target = holder;
        this.position = position;
        this.data = data;
    }

    /**
     * Lets the caller choose the case, but takes its arguments in a different order from the first
     * constructor: position first, data last.
     */
    public ActionRunnable(int position, int caseIndex, Object target, Object data) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.position = position;
        this.data = data;
    }

    @Override
    public final void run() {
        // The fields are copied into locals once, and each case then casts them to its own types.
        Object local = data;
        int index = position;
        Object local2 = target;
        switch (caseIndex) {
            case 0:
                GuideOverlayView view = (GuideOverlayView) local2;
                GuideStep step = (GuideStep) local;
                View anchor = step.anchor;
                // With no anchor, the previous highlightRect is kept, so only the texts and the
                // button placement change.
                if (anchor != null) {
                    int[] anchorPos = new int[2];
                    anchor.getLocationInWindow(anchorPos);
                    int[] originPos = new int[2];
                    view.getLocationInWindow(originPos);
                    // The highlight is the anchor's bounds moved into overlay coordinates (the two
                    // window locations are subtracted), then grown by 6 dp on every side. For
                    // example, an anchor at (100, 300) that is 40×20 px, an overlay at (0, 50) and
                    // 6 dp = 18 px give (82, 232, 158, 288).
                    int dp = view.dpToPx(6);
                    RectF rectF = view.highlightRect;
                    rectF.set(
                        (float) (anchorPos[0] - originPos[0]) - (float) dp,
                        ((float) (anchorPos[1] - originPos[1])) - (float) dp,
                        ((float) anchor.getWidth()) + ((float) (anchorPos[0] - originPos[0])) + (float) dp,
                        ((float) anchor.getHeight()) + ((float) (anchorPos[1] - originPos[1])) + (float) dp);
                }
                view.titleText.setText(step.title);
                view.descriptionText.setText(step.message);
                // Shows a one-based counter, so index 2 of 5 steps reads "3 / 5".
                view.nextButton.setText((index + 1) + " / " + view.steps.size());
                // Uses one string for every step except the last, and another when index equals
                // size − 1.
                view.skipButton.setText(view.getResources().getString(index < view.steps.size() + -1 ? 2131953038 : 2131953037));
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.buttonContainer.getLayoutParams();
                // Above: the container sits 160 dp over the highlight top but never closer than 20
                // dp to the overlay top. Below: it sits 12 dp under the highlight bottom. At
                // density 3 with top 600 px, the margin is max(60, 600 − 480) = 120.
                if (step.placeAbove) {
                    layoutParams.gravity = 48;
                    layoutParams.topMargin = Math.max(view.dpToPx(20), ((int) view.highlightRect.top) - view.dpToPx(160));
                } else {
                    layoutParams.gravity = 48;
                    layoutParams.topMargin = ((int) view.highlightRect.bottom) + view.dpToPx(12);
                }
                view.buttonContainer.setLayoutParams(layoutParams);
                // Redraws so the updated highlightRect and texts are painted.
                view.invalidate();
                return;
            case 1:
            ActivityResultRegistry registry = (ActivityResultRegistry) local2;
            // A synchronous result is dispatched for the request code; the registry keeps it when
            // no callback is registered and delivers each launch at most once.
            registry.dispatchResult(index, ((ActivityResultContract.SynchronousResult) local).getValue());
            return;
            case 2:
            ActivityResultRegistry senderRegistry = (ActivityResultRegistry) local2;
            IntentSender.SendIntentException sendIntentException = (IntentSender.SendIntentException) local;
            // A failed intent-sender launch is reported to dispatchResult for the same request code, with
            // the exception carried as an extra.
            senderRegistry.dispatchResult(index, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", sendIntentException));
            return;
            case 3:
            ((ActivityResultRegistry) local2).dispatchResult(index, (Serializable) local);
            return;
            case 4:
            int DEFAULT_INDEX2 = ExpertModelDetailActivity.DEFAULT_INDEX;
            final ExpertModelDetailActivity detailActivity = (ExpertModelDetailActivity) local2;
            final String orderId = (String) local;
            // Builds the status URL for the order id and sends a background GET. The TaggedHandler
            // gets position, a fixed value, the activity and the order id.
            String statusUrl = AlertUtils.buildOrderStatusUrl(orderId);
            TaggedHandler handler = new TaggedHandler(index, 6, detailActivity, orderId);
            NetworkTaskManager.getInstance().executeRequestAsync(
                "expert_order_status", statusUrl, "GET", null, null, handler, detailActivity, false);
            return;
            case 5:
            ((ProgressBar[]) local2)[index].setVisibility(8);
            ((TextView[]) local)[index].setVisibility(0);
            ((TextView[]) local)[index].setScaleX(0.0f);
            ((TextView[]) local)[index].setScaleY(0.0f);
            ((TextView[]) local)[index].animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).setInterpolator(new OvershootInterpolator()).start();
            return;
            case 6:
            int DEFAULT_TAB = VipPaymentActivity.DEFAULT_TAB;
            VipPaymentActivity paymentActivity = (VipPaymentActivity) local2;
            String orderId2 = (String) local;
            // Same flow as case 4, with the payment activity and a different request name and
            // handler value.
            String statusUrl2 = AlertUtils.buildOrderStatusUrl(orderId2);
            TaggedHandler handler2 = new TaggedHandler(index, 9, paymentActivity, orderId2);
            NetworkTaskManager.getInstance().executeRequestAsync(
                "order_status", statusUrl2, "GET", null, null, handler2, paymentActivity, false);
            return;
            default:
            // Every caseIndex outside 0–6 ends up here.
            // Smooth-scrolls the list so that position index snaps to the top.
            LinearSmoothScroller listener = new LinearSmoothScroller(((FragmentMatchSchedule) local2).getContext()) {
                @Override
                protected int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }
            };
            listener.setTargetPosition(index);
            ((LinearLayoutManager) local).startSmoothScroll(listener);
            return;
        }
    }
}
