/*
 * Receives the HTTP results for the feedback detail screen, and the mode fixed at construction
 * decides how each result is read. Mode 0 handles a detail load: on success it rebuilds the
 * activity's item list, with the original feedback first and the replies after it, then refreshes
 * the adapter and scrolls to the last entry. Any other mode handles a posted reply: on success it
 * clears the reply input and calls the activity's loadDetail, and on failure it shows the server's
 * error message or a default one.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.FeedbackDetailActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FeedbackDetailDelegate implements HttpTaskDelegate {

    /**
     * 0 selects detail-load handling; every other value selects reply-post handling.
     */
    public final int mode; public final FeedbackDetailActivity activity;

    public FeedbackDetailDelegate(FeedbackDetailActivity feedbackDetailActivity, int i) {
        this.mode = i;
        this.activity = feedbackDetailActivity;
    }

    @Override // com.zenlanor.sports.wb.HttpTaskDelegate
    public final void onBeginTask(String str) {
    }

    @Override // com.zenlanor.sports.wb.HttpTaskDelegate
    public final boolean onHttpTaskError(Exception exc, String str, String str2) {
        // Both branches return true after showing their toast; only the message differs by mode.
        switch (this.mode) {
            case 0:
                Toast.makeText(this.activity, 2131952858, 0).show();
                return true;
            default:
                Toast.makeText(this.activity, 2131952860, 0).show();
                return true;
        }
    }

    @Override // com.zenlanor.sports.wb.HttpTaskDelegate
    public final void onHttpTaskSuccess(String str, String str2) {
        switch (this.mode) {
            case 0:
                if (str != null) {
                    str.substring(0, Math.min(str.length(), 500));
                }
                try {
                    FeedbackDetailActivity feedbackDetailActivity2 = this.activity;
                    JSONObject jSONObject = new JSONObject(str);
                    // A response without success equal to 1 is logged and leaves the current list
                    // and adapter untouched.
                    if (jSONObject.optInt("success") != 1) {
                        Log.e("FeedbackDetail", "detail API failed: " + str);
                        return;
                    }
                    JSONObject detail = jSONObject.getJSONObject("data");
                    FeedbackDetailActivity.applyStatus(feedbackDetailActivity2, detail.optInt("status", 0));
                    ArrayList feedbackItems = feedbackDetailActivity2.items;
                    feedbackItems.clear();
                    // The original feedback is not part of the replies array, so it is built as a
                    // reply-shaped object with is_admin 0 and placed at index 0, letting the
                    // adapter render it like any other entry.
                    JSONObject firstItem = new JSONObject();
                    firstItem.put("is_admin", 0);
                    firstItem.put("content", detail.optString("content"));
                    firstItem.put("images", detail.optJSONArray("images"));
                    firstItem.put("created", detail.optString("created"));
                    feedbackItems.add(firstItem);
                    // Missing replies leave the list with just the synthesized first entry.
                    JSONArray jSONArrayOptJSONArray = detail.optJSONArray("replies");
                    if (jSONArrayOptJSONArray != null) {
                        for (int index = 0; index < jSONArrayOptJSONArray.length(); index++) {
                            feedbackItems.add(jSONArrayOptJSONArray.getJSONObject(index));
                        }
                    }
                    // The list is filled in place before notifying, so the adapter sees the new
                    // contents in one pass; the empty check below avoids scrolling to position -1.
                    feedbackDetailActivity2.adapter.notifyDataSetChanged();
                    if (!feedbackItems.isEmpty()) {
                        feedbackDetailActivity2.repliesView.scrollToPosition(feedbackItems.size() - 1);
                    }
                    return;
                } catch (Exception e) {
                    Log.e("FeedbackDetail", "Parse error", e);
                    return;
                }
            default:
                FeedbackDetailActivity feedbackDetailActivity = this.activity;
                try {
                    JSONObject jSONObject2 = new JSONObject(str);
                    // Clearing the input and reloading happen only on success, so failed text
                    // stays in the box for another try.
                    if (jSONObject2.optInt("success") == 1) {
                        feedbackDetailActivity.replyInput.setText("");
                        feedbackDetailActivity.loadDetail();
                        return;
                    }
                    // The server's error.message replaces the default text when present; without
                    // an error object the default reply-error string is shown.
                    JSONObject jSONObjectOptJSONObject2 = jSONObject2.optJSONObject("error");
                    String string = feedbackDetailActivity.getString(R.string.feedback_reply_error);
                    if (jSONObjectOptJSONObject2 != null) {
                        string = jSONObjectOptJSONObject2.optString("message", string);
                    }
                    Toast.makeText(feedbackDetailActivity, string, 0).show();
                } catch (Exception e) {
                    Toast.makeText(feedbackDetailActivity, R.string.feedback_reply_error, 0).show();
                }
                return;
        }
    }

    private void logError(String Title) {
    }

    private void logResponse(String Cover) {

    }

}
