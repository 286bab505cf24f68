/*
 * Acts as one of several helpers at once, chosen by type, with payload and arg read differently in
 * each role: an int-array store with a presence mask, a list cursor, a Glide bitmap-to-bytes
 * transcoder, a bottom-sheet accessibility command, an AlertDialog builder wrapper, or an HTTP
 * callback for an activity. Every method casts payload to the type its role needs without checking
 * type, so calling a method from another role throws ClassCastException. The HTTP callbacks switch
 * on type, and the activity held in payload must match the branch. In those roles arg carries a
 * value from when the request was made, usually the requested page, which the success path reads
 * back.
 */
package app.ui;

import com.bumptech.glide.load.Options;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;


import com.zenlanor.sports.Model.Conversation;
import com.zenlanor.sports.Model.PrivateMessage;
import com.zenlanor.sports.activity.CommissionDetailActivity;
import com.zenlanor.sports.activity.ConversationListActivity;
import com.zenlanor.sports.activity.FeedbackListActivity;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.activity.PointsDetailActivity;
import com.zenlanor.sports.activity.PrivateChatActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.match.ui.RecordAdapter;
import app.prefs.UserProfileHolder;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;


import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * Which fields matter depends on type. Type 2 walks an ArrayList, 6 compresses bitmaps, and 7
 * builds a dialog from an AlertDialog.Builder. Types 8 to 12 and any other value deliver HTTP results to the
 * activity held in payload. The int-only constructor gives most types an int[10] with arg as its
 * presence mask.
 */
public class HttpResultHandler implements AccessibilityViewCommand, ResourceTranscoder<Bitmap, byte[]>, HttpTaskDelegate {
    // The meaning of payload and arg depends on which role (type) this instance plays.
    public Object payload;
    public int arg;
    /**
     * Selects the role; onHttpTaskError and onHttpTaskSuccess switch on it and send every value
     * other than 8 to 12 to the private-chat branch.
     */
    public int type;

    /**
     * Stores the three values as given with no check that obj suits type; a mismatch shows up
     * later as a ClassCastException in whichever method casts payload.
     */
    public HttpResultHandler(int arg, int type, Object obj) {
        this.type = type;
        this.payload = obj;
        this.arg = arg;
    }

    // No-op begin hooks, one per task type.
    private final void onBeginCommissionTask(String callbackName) {}

    private final void onBeginConversationTask(String callbackName) {}

    private final void onBeginFeedbackTask(String callbackName) {}

    private final void onBeginMatchTask(String callbackName) {}

    private final void onBeginPointsTask(String callbackName) {}

    private final void onBeginPrivateChatTask(String callbackName) {}

    /**
     * Transcoder role: payload is the compression format and arg the quality, which the int-only
     * constructor sets to JPEG and 100 for type 6.
     */
    @Override
    public Resource<byte[]> transcode(Resource<Bitmap> rawResource, Options transformOptions) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        rawResource.get().compress((Bitmap.CompressFormat) this.payload, this.arg, stream);
        // The bitmap resource is recycled once its bytes are written, so it must not be used after
        // transcoding.
        rawResource.recycle();
        return new BytesResource(stream.toByteArray());
    }

    /**
     * Each call creates a new dialog from the current builder. arg is passed as the theme id.
     */
    public AlertDialog buildDialog() {
        // The builder applies title, message, buttons, list and view as AlertDialog.Builder does.
        return ((AlertDialog.Builder) this.payload).create();
    }

    /**
     * Bit 7 of the mask (value 128) records whether slot 7 was ever set; after setValue(7, 42)
     * this returns 42, and before it returns 65535.
     */
    public int getSlot() {
        return (this.arg & 128) != 0 ? ((int[]) this.payload)[7] : 65535;
    }

    /**
     * List role: arg acts as the cursor, so for a list of 3 this is true for arg 0, 1 and 2 and
     * false from 3 on; nothing here advances arg.
     */
    public boolean hasMore() {
        return this.arg < ((ArrayList) this.payload).size();
    }

    /**
     * Moves the BottomSheetBehavior in payload to the state held in arg and reports the command as
     * handled.
     */
    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        ((BottomSheetBehavior) this.payload).setState(this.arg);
        return true;
    }

    /**
     * Merges only the slots marked present in other's mask and keeps slots this instance holds
     * that other lacks; other.arg 0b101 copies slots 0 and 2. Both payloads must be int arrays,
     * and setValue drops indices beyond this array's length.
     */
    public void copyFrom(HttpResultHandler other) {
        Intrinsics.checkNotNullParameter(other, "other");
        int mask = other.arg;
        for (int i = 0; i < 10; i++) {
            if (((1 << i) & mask) != 0) {
                int value = ((int[]) other.payload)[i];
                setValue(i, value);
            }
        }
    }

    /**
     * An out-of-range index leaves both the array and the mask unchanged; otherwise the value is
     * stored and its bit ORed into arg, so index 3 adds 8. Setting the same index twice keeps the
     * bit and overwrites the value.
     */
    public void setValue(int index, int value) {
        if (index >= 0 && index < ((int[]) this.payload).length) {
            this.arg = (1 << index) | this.arg;
            ((int[]) this.payload)[index] = value;
        }
    }

    /**
     * The setters below mutate the shared AlertDialog.Builder and return this for chaining. Resource ids
     * are resolved immediately through the themed context.
     */
    public HttpResultHandler setMessage2(int messageId) {
        ((AlertDialog.Builder) this.payload).setMessage(messageId);
        return this;
    }

    public HttpResultHandler setNegativeButton2(int textId, DialogInterface.OnClickListener listener) {
        ((AlertDialog.Builder) this.payload).setNegativeButton(textId, listener);
        return this;
    }

    public HttpResultHandler setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        ((AlertDialog.Builder) this.payload).setNegativeButton(text, listener);
        return this;
    }

    public HttpResultHandler setPositiveButton2(int textId, DialogInterface.OnClickListener listener) {
        ((AlertDialog.Builder) this.payload).setPositiveButton(textId, listener);
        return this;
    }

    public HttpResultHandler setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        ((AlertDialog.Builder) this.payload).setPositiveButton(text, listener);
        return this;
    }

    public HttpResultHandler setTitle(int titleId) {
        ((AlertDialog.Builder) this.payload).setTitle(titleId);
        return this;
    }

    /**
     * Each call shows another new dialog and does not keep it, so it cannot be dismissed through
     * this object.
     */
    public void show3() {
        AlertDialog dialog = buildDialog();
        dialog.show();
    }

    // The names other callers use for the builder calls above; params is the same AlertDialog.Builder.
    public Object params;

    public HttpResultHandler setMessage(int messageId) {
        return setMessage2(messageId);
    }

    /**
     * Java picks this int overload for resource ids and the CharSequence overload for literal
     * text.
     */
    public HttpResultHandler setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton2(textId, listener);
    }

    public HttpResultHandler setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton2(textId, listener);
    }

    /**
     * Like showDialog, delegates to show3, so repeated calls stack new dialogs.
     */
    public void show() {
        show3();
    }

    public void showDialog() {
        show3();
    }

    public HttpResultHandler(int arg, int type, Object[] objArr) {
        this.type = type;
        this.arg = arg;
        this.payload = objArr;
    }

    /**
     * Type 4 leaves payload null and arg 0, and type 6 gets the settings transcode reads. Every
     * other type gets the array, so this constructor fits only the array, transcoder and empty
     * roles and not the HTTP roles, whose branches cast payload to an activity.
     */
    public HttpResultHandler(int delegateType) {
        this.type = delegateType;
        switch (delegateType) {
            case 4:
                break;
            case 6:
                this.payload = Bitmap.CompressFormat.JPEG;
                this.arg = 100;
                break;
            default:
                this.payload = new int[10];
                break;
        }
    }

    /**
     * arg starts at 0, so hasMore is true as long as the list is not empty.
     */
    public HttpResultHandler(ArrayList arrayList) {
        this.type = 2;
        this.payload = arrayList;
    }

    /**
     * Theme id 0 makes AlertDialog.Builder resolve the default alert dialog theme from the
     * context.
     */
    public HttpResultHandler(Context context) {
        this(context, 0);
    }

    /**
     * arg keeps the requested theme id; the builder resolves the theme from it.
     */
    public HttpResultHandler(Context context, int themeResId) {
        this.type = 7;
        // payload and params hold the same builder, so setters reached through either name change
        // one configuration.
        this.params = this.payload = new AlertDialog.Builder(context, themeResId);
        this.arg = themeResId;
    }

    /**
     * No role acts when a task begins; the switch has only an empty default.
     */
    @Override
    public void onBeginTask(String callbackName) {
        switch (this.type) {
            default:
        }
    }

    /**
     * Each branch clears its activity's loading flag and spinner where it has them, so another
     * load can start; types 8, 9, 12 and the default show the server message in a formatted toast,
     * type 11 does nothing, and every branch returns true.
     */
    @Override
    public boolean onHttpTaskError(Exception exception, String callbackName, String message) {
        switch (this.type) {
            case 8:
                CommissionDetailActivity commissionActivity = (CommissionDetailActivity) this.payload;
                // 8 is View.GONE, and toast duration 0 is Toast.LENGTH_SHORT.
                commissionActivity.progressBar.setVisibility(8);
                commissionActivity.loading = false;
                Toast.makeText(commissionActivity, commissionActivity.getString(2131952505, new Object[]{message}), 0).show();
                return true;
            case 9:
                ConversationListActivity conversationActivity = (ConversationListActivity) this.payload;
                conversationActivity.loading = false;
                conversationActivity.loadingView.setVisibility(8);
                conversationActivity.loadMoreView.setVisibility(8);
                Toast.makeText(conversationActivity, conversationActivity.getString(2131952437, new Object[]{message}), 0).show();
                // Recomputes the list's empty state once loading has stopped.
                ConversationListActivity.updateEmptyState(conversationActivity);
                return true;
            case 10:
                FeedbackListActivity feedbackActivity = (FeedbackListActivity) this.payload;
                feedbackActivity.progressBar.setVisibility(8);
                feedbackActivity.isLoading = false;
                return true;
            case 11:
                return true;
            case 12:
                Object[] formatArgs = {message};
                PointsDetailActivity pointsActivity = (PointsDetailActivity) this.payload;
                Toast.makeText(pointsActivity, pointsActivity.getString(2131954170, formatArgs), 0).show();
                return true;
            default:
                PrivateChatActivity privateChatActivity = (PrivateChatActivity) this.payload;
                privateChatActivity.loading = false;
                privateChatActivity.loadingView.setVisibility(8);
                Toast.makeText(privateChatActivity, privateChatActivity.getString(2131952437, new Object[]{message}), 0).show();
                return true;
        }
    }

    /**
     * Each branch needs a JSON object whose success field is 1 before it reads data. arg holds the
     * page requested, except in type 11, where it is a key into data, and type 12, where it is the
     * points being added.
     */
    @Override
    public void onHttpTaskSuccess(String result, String callbackName) {
        switch (this.type) {
            case 8:
                CommissionDetailActivity commissionActivity = (CommissionDetailActivity) this.payload;
                // Loading state is cleared before parsing, so a parse failure still leaves the
                // screen free to request again.
                commissionActivity.progressBar.setVisibility(8);
                commissionActivity.loading = false;
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing success field reads as 0 and counts as a failure.
                    if (json.optInt("success") != 1) {
                        Toast.makeText(commissionActivity, 2131952504, 0).show();
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    int total = data.optInt("total", 0);
                    // limit defaults to 20 and total to 0, and a total of 0 makes hasMore false.
                    int limit = data.optInt("limit", 20);
                    JSONArray list = data.optJSONArray("list");
                    ArrayList records = new ArrayList();
                    if (list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            records.add(list.getJSONObject(i));
                        }
                    }
                    // The page comes from arg, not the response: arg 2, limit 20 and total 45 give
                    // 40 < 45, so more remain, while total 40 gives false.
                    commissionActivity.page = this.arg;
                    commissionActivity.hasMore = (commissionActivity.page * limit) < total;
                    // Page 1 replaces the adapter contents and redraws everything; later pages
                    // append and notify only the inserted range, which starts at the old size.
                    if (commissionActivity.page == 1) {
                        RecordAdapter recordAdapter = commissionActivity.adapter;
                        recordAdapter.items.clear();
                        ArrayList<JSONObject> items = recordAdapter.items;
                        items.addAll(records);
                        recordAdapter.notifyDataSetChanged();
                    } else {
                        RecordAdapter recordAdapter2 = commissionActivity.adapter;
                        ArrayList<JSONObject> items2 = recordAdapter2.items;
                        int start = items2.size();
                        items2.addAll(records);
                        recordAdapter2.notifyItemRangeInserted(start, records.size());
                    }
                    // 0 is View.VISIBLE; the empty view and the list are shown alternately, based
                    // on the combined item count.
                    if (commissionActivity.adapter.items.size() == 0) {
                        commissionActivity.emptyView.setVisibility(0);
                        commissionActivity.recyclerView.setVisibility(8);
                    } else {
                        commissionActivity.emptyView.setVisibility(8);
                        commissionActivity.recyclerView.setVisibility(0);
                    }
                    return;
                } catch (Exception e) {
                    Log.e("CommissionDetail", "Parse error", e);
                    Toast.makeText(commissionActivity, 2131952506, 0).show();
                    return;
                }
            case 9:
                ConversationListActivity conversationActivity = (ConversationListActivity) this.payload;
                conversationActivity.loading = false;
                conversationActivity.loadingView.setVisibility(8);
                conversationActivity.loadMoreView.setVisibility(8);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("success") != 1) {
                        ConversationListActivity.updateEmptyState(conversationActivity);
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    // Unlike type 8, page and has_more come from the response, and arg only
                    // decides whether the list is cleared first.
                    conversationActivity.page = data.optInt("page", 1);
                    conversationActivity.hasMore = data.optBoolean("has_more", false);
                    int requestedPage = this.arg;
                    ArrayList<Conversation> conversations = conversationActivity.items;
                    if (requestedPage == 1) {
                        conversations.clear();
                    }
                    JSONArray list = data.optJSONArray("list");
                    if (list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            // optJSONObject returns null for entries that are not objects, so
                            // those are skipped instead of failing the page.
                            JSONObject item = list.optJSONObject(i);
                            if (item != null) {
                                conversations.add(Conversation.fromJson(item));
                            }
                        }
                    }
                    conversationActivity.adapter.notifyDataSetChanged();
                    ConversationListActivity.updateEmptyState(conversationActivity);
                    // The status text shows only when items exist and no more pages remain: 5
                    // items with has_more false shows it, while an empty list or has_more true
                    // hides it.
                    conversationActivity.statusText.setVisibility((conversationActivity.hasMore || conversations.isEmpty()) ? 8 : 0);
                    return;
                } catch (Exception e) {
                    Log.e("ConversationList", "Failed to parse conversation list", e);
                    ConversationListActivity.updateEmptyState(conversationActivity);
                    return;
                }
            case 10:
                FeedbackListActivity feedbackActivity = (FeedbackListActivity) this.payload;
                feedbackActivity.progressBar.setVisibility(8);
                feedbackActivity.isLoading = false;
                try {
                    JSONObject json = new JSONObject(result);
                    // A failed response returns without touching the list or the empty view.
                    if (json.optInt("success") != 1) {
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    feedbackActivity.page = data.optInt("page", 1);
                    feedbackActivity.hasMore = data.optBoolean("has_more", false);
                    JSONArray list = data.optJSONArray("list");
                    int requestedPage = this.arg;
                    ArrayList<JSONObject> feedbackItems = feedbackActivity.items;
                    if (list != null) {
                        // The list is cleared for page 1 only when the response carries a list, so
                        // a page-1 response without one keeps the earlier items.
                        if (requestedPage == 1) {
                            feedbackItems.clear();
                        }
                        for (int i = 0; i < list.length(); i++) {
                            feedbackItems.add(list.getJSONObject(i));
                        }
                    }
                    feedbackActivity.adapter.notifyDataSetChanged();
                    feedbackActivity.emptyView.setVisibility(feedbackItems.isEmpty() ? 0 : 8);
                    feedbackActivity.recyclerView.setVisibility(!feedbackItems.isEmpty() ? 0 : 8);
                    return;
                } catch (Exception e) {
                    Log.e("FeedbackList", "Parse error", e);
                    return;
                }
            case 11:
                MatchDetailActivity matchActivity = (MatchDetailActivity) this.payload;
                // Ignores the response once the activity is finishing or destroyed, so no view of
                // a closing screen is updated.
                if (matchActivity.isFinishing() || matchActivity.isDestroyed()) return;
                try {
                    JSONObject json = new JSONObject(result);
                    // A failed response or missing data gives a count of 0 instead of returning
                    // early.
                    JSONObject data = json.optInt("success") == 1 ? json.optJSONObject("data") : null;
                    int key = this.arg;
                    // arg 7 reads data["7"], and an absent key counts as 0.
                    int bellCount = data != null ? data.optInt(String.valueOf(key)) : 0;
                    int instanceCount = MatchDetailActivity.instanceCount;
                    matchActivity.showAlertBellCount(bellCount);
                    return;
                } catch (Exception e) {
                    Log.e("corner_debug", "alert bell count parse failed", e);
                    return;
                }
            case 12:
                PointsDetailActivity pointsActivity = (PointsDetailActivity) this.payload;
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("success") != 1) {
                        // Shows the server's message when present, else the fallback string;
                        // duration 1 is Toast.LENGTH_LONG.
                        String errorText = json.optString("message", pointsActivity.getString(2131954169));
                        Toast.makeText(pointsActivity, errorText, 1).show();
                        return;
                    }
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        int expectedPoints = pointsActivity.pointsBalance + this.arg;
                        // Without a point field the balance becomes the old balance plus arg, so
                        // 50 plus 30 gives 80.
                        int points = data.optInt("point", expectedPoints);
                        pointsActivity.pointsBalance = points;
                        pointsActivity.pointsText.setText(String.valueOf(points));
                        UserProfileHolder.getProfileInstance().saveUserPoints(points);
                        // coin is written only when present, as a float, and commit writes it
                        // synchronously.
                        if (data.has("coin")) {
                            ((SharedPreferences) UserProfileHolder.getProfileInstance().payload).edit().putFloat("user_coins_f", (float) data.optDouble("coin")).commit();
                        }
                    }
                    Toast.makeText(pointsActivity, 2131954175, 0).show();
                    // Whether or not data was present, a successful purchase resets the records
                    // and reloads them from page 1.
                    pointsActivity.records.clear();
                    pointsActivity.pageIndex = 1;
                    pointsActivity.hasMore = true;
                    pointsActivity.loadRecords(1);
                    return;
                } catch (Exception exception) {
                    Log.e("PointsDetail", "buy points response parse error", exception);
                    Toast.makeText(pointsActivity, 2131954169, 0).show();
                    return;
                }
            default:
                PrivateChatActivity chatActivity = (PrivateChatActivity) this.payload;
                chatActivity.loading = false;
                chatActivity.loadingView.setVisibility(8);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("success") != 1) {
                        chatActivity.updateEmptyState();
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    chatActivity.page = data.optInt("page", 1);
                    chatActivity.hasMore = data.optBoolean("has_more", false);
                    JSONArray list = data.optJSONArray("list");
                    // An empty or missing list leaves the messages as they are, and only the empty
                    // state is refreshed.
                    if (list != null && list.length() > 0) {
                        ArrayList loaded = new ArrayList();
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject item = list.optJSONObject(i);
                            if (item != null) {
                                PrivateMessage privateMessage = PrivateMessage.fromJson(item);
                                loaded.add(privateMessage);
                            }
                        }
                        int requestedPage = this.arg;
                        ArrayList messages = chatActivity.messages;
                        // Page 1 replaces the messages and scrolls to the bottom. Older pages are
                        // inserted at index 0, and the scroll then goes to position loaded.size():
                        // with 20 loaded, position 20 is the message that was first before, so the
                        // view stays put.
                        if (requestedPage == 1) {
                            messages.clear();
                            messages.addAll(loaded);
                            chatActivity.messageAdapter.notifyDataSetChanged();
                            chatActivity.scrollToBottom();
                        } else {
                            messages.size();
                            messages.addAll(0, loaded);
                            chatActivity.messageAdapter.notifyItemRangeInserted(0, loaded.size());
                            chatActivity.layoutManager.scrollToPositionWithOffset(loaded.size(), 0);
                        }
                    }
                    chatActivity.updateEmptyState();
                    return;
                } catch (Exception e) {
                    Log.e("PrivateChat", "Failed to parse message history", e);
                    chatActivity.updateEmptyState();
                    return;
                }
        }
    }
}
