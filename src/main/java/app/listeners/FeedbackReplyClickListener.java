/*
 * Handles two clicks on the feedback detail screen; the mode given at construction picks which.
 * Mode 0 closes the screen. Any other mode posts the typed reply for the activity's ticket, and a
 * FeedbackDetailDelegate receives the result.
 */
package app.listeners;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.alerts.SportsHelper;
import app.http.NetworkTaskManager;
import app.net.UriBuilders;

import com.zenlanor.sports.activity.FeedbackDetailActivity;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.HashMap;

public final class FeedbackReplyClickListener implements View.OnClickListener {
    public final int mode;

    public final FeedbackDetailActivity activity;

    public FeedbackReplyClickListener(FeedbackDetailActivity feedbackDetailActivity, int i) {
        this.mode = i;
        this.activity = feedbackDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        FeedbackDetailActivity feedbackDetailActivity = this.activity;
        switch (this.mode) {
            case 0:
                int i2 = FeedbackDetailActivity.DEFAULT_INDEX;
                feedbackDetailActivity.finish();
                return;
            default:
                // A reply that is empty after trimming sends no request.
                String text = AppHelpers.trimmedText(feedbackDetailActivity.replyInput);
                if (!TextUtils.isEmpty(text)) {
                    HashMap params = AppHelpers.singleEntryMap("content", text);
                    String str = feedbackDetailActivity.ticketUid;
                    Uri.Builder builder = UriBuilders.newBuilder();
                    // The helper gets the builder, three fixed segment strings and the ticket uid,
                    // and its return value becomes the u query parameter; signUrl is applied to
                    // the builder only after this.
                    builder.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(builder, "m3", "feedback", "reply", str));
                    // The request is tagged feedback_reply, sends the reply as the content form
                    // field, and passes the result to the delegate in its mode 1.
                    NetworkTaskManager.getInstance().post("feedback_reply", SportsHelper.signUrl(builder), null, params, new FeedbackDetailDelegate(feedbackDetailActivity, 1));
                    return;
                }
                return;
        }
    }
}
