/*
 * Single click listener that runs one of three actions, chosen by kind. Each constructor fixes
 * kind and fills the generic owner, position, payload and extra slots. Kind 1 applies a filter
 * choice on KemusanActivity. Kind 2 confirms typed text and sends a bet-group delete request. Kind
 * 0 removes one entry from an edited JSON array and reruns the editor's task. onClick casts the
 * slots back to the types the matching constructor stored, so a slot is only valid under the kind
 * that filled it.
 */
package app.alerts;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.sports.activity.KemusanActivity;
import com.zenlanor.sports.activity.PublishRecommendationActivity;

import java.util.HashMap;

import app.http.NetworkTaskManager;
import app.listeners.AlertEditListener;
import app.listeners.AlertEditTask;
import app.listeners.PublishResponseHandler;

import org.json.JSONArray;

public final class ActionClickListener implements View.OnClickListener {
    public final Object owner;
    public final int position;
    public final Object payload;
    public final Object extra;

    /**
     * Selects the branch in onClick; kind 0 falls through to the default branch.
     */
    public final int kind;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                String filterType = (String) extra;
                KemusanActivity kemusanActivity = (KemusanActivity) owner;
                kemusanActivity.filterType = filterType;
                TextView statusText = kemusanActivity.statusText;
                if (statusText != null) {
                    // position holds a string resource id here, so setText(int) shows that
                    // resource's text.
                    statusText.setText(position);
                }
                ((PopupWindow) payload).dismiss();
                // The reload runs only after filterType is stored and the popup is dismissed.
                kemusanActivity.loadKemusanList(true);
                return;
            }
            case 2: {
                int requestCode = PublishRecommendationActivity.DEFAULT_SORT;
                PublishRecommendationActivity activity = (PublishRecommendationActivity) owner;
                int groupId = position;
                EditText editText = (EditText) payload;
                AlertDialog alertDialog = (AlertDialog) extra;
                // The delete goes ahead only if the trimmed input equals a fixed resource string.
                // Otherwise a toast is shown, focus returns to the field and the dialog stays
                // open.
                if (!activity.getString(2131954937).equals(com.huawei.secure.android.common.ssl.AppHelpers.trimmedText(editText))) {
                    Toast.makeText(activity, activity.getString(2131954933), 0).show();
                    editText.requestFocus();
                    return;
                }
                alertDialog.dismiss();
                Uri.Builder deleteToken = new Uri.Builder();
                AlertUtils.applyBaseUrl(deleteToken);
                // The helper receives the path segments m3, usertip, bet_recap_groups and delete
                // with the builder, and its return value becomes the u query parameter.
                deleteToken.appendQueryParameter("u",
                        com.huawei.secure.android.common.ssl.AppHelpers.appendFourPathsGetUserId(deleteToken, "m3",
                                "usertip", "bet_recap_groups", "delete"));
                // signUrl runs only after every path and query part has been added to the builder.
                String requestUrl = AlertUtils.signUrl(deleteToken);
                HashMap<String, String> params = new HashMap<>();
                params.put("user_group_id", String.valueOf(groupId));
                // The group id is sent as user_group_id, and PublishResponseHandler receives the
                // same id.
                NetworkTaskManager.getInstance().submitTask("http_delete_bet_group", requestUrl,
                        null, params, new PublishResponseHandler(activity, groupId, 0));
                return;
            }
            default: {
                // Removes the row at position from the array, tells the listener to drop the entry
                // keyed by extra, then runs the editor task.
                JsonUtil editor = (JsonUtil) owner;
                ((JSONArray) payload).remove(position);
                ((AlertEditListener) editor.listener).removeEntry((String) extra);
                ((AlertEditTask) editor.tencent).run();
                return;
            }
        }
    }

    /**
     * Builds the delete-confirmation listener: i is the bet group id, sent once the text in
     * editText matches, and alertDialog is dismissed before the request.
     */
    public ActionClickListener(int i, AlertDialog alertDialog, EditText editText, PublishRecommendationActivity activity) {
        kind = 2;
        owner = activity;
        payload = editText;
        extra = alertDialog;
        position = i;
    }

    /**
     * Builds the row-removal listener: i indexes jsonArray and str is the key passed to
     * removeEntry.
     */
    public ActionClickListener(JsonUtil jsonUtil, JSONArray jsonArray, int i, String str) {
        kind = 0;
        owner = jsonUtil;
        payload = jsonArray;
        position = i;
        extra = str;
    }

    /**
     * Builds the filter-choice listener: textRes is a string resource shown in the status text,
     * and popupWindow is dismissed on click.
     */
    public ActionClickListener(KemusanActivity activity, String filterType, int textRes, PopupWindow popupWindow) {
        kind = 1;
        owner = activity;
        extra = filterType;
        position = textRes;
        payload = popupWindow;
    }
}
