/*
 * Handles the confirm button of the group rename dialog. It reads the edited name, rejects empty
 * or over-long names with a toast and skips a name equal to the old one. Otherwise it posts a
 * signed edit request for the group through NetworkTaskManager, and the reply goes to
 * PublishRecommendationCallback with mode 0.
 */
package app.listeners;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import com.zenlanor.sports.activity.PublishRecommendationActivity;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.HashMap;

import app.alerts.SportsHelper;
import app.http.NetworkTaskManager;
import app.net.UriBuilders;

// Validates the new group name and sends the rename request.
public final class GroupRenameClickListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final String originalName;
    public final int groupId;
    public final PublishRecommendationActivity activity;

    public GroupRenameClickListener(PublishRecommendationActivity activity, EditText editText, String originalName, int groupId) {
        this.activity = activity;
        this.input = editText;
        this.originalName = originalName;
        this.groupId = groupId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int defaultSort = PublishRecommendationActivity.DEFAULT_SORT;
        PublishRecommendationActivity publishRecommendationActivity = this.activity;
        publishRecommendationActivity.getClass();
        String name = AppHelpers.trimmedText(this.input);
        if (name.isEmpty()) {
            Toast.makeText(publishRecommendationActivity, publishRecommendationActivity.getString(2131954942), 0).show();
            return;
        }
        // The 50-character limit matches the LengthFilter on the rename field built in
        // PublishTagDialogListener, and 50 is also formatted into the message.
        if (name.length() > 50) {
            Toast.makeText(publishRecommendationActivity, publishRecommendationActivity.getString(2131954945, 50), 0).show();
        } else if (name.equals(this.originalName)) {
            // Name unchanged: nothing to send.
        } else {
            Uri.Builder builder = UriBuilders.newBuilder();
            // The value returned by appendFourPathsGetUserId, after it receives the builder and
            // the four segments, becomes the "u" query parameter before signing.
            builder.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(builder, "m3", "usertip", "bet_recap_groups", "edit"));
            String signUrl = SportsHelper.signUrl(builder);
            // The form body: for example, groupId 17 and name 'Weekend' send user_group_id=17 and
            // group_name=Weekend.
            HashMap hashMap = new HashMap();
            hashMap.put("user_group_id", String.valueOf(this.groupId));
            hashMap.put("group_name", name);
            NetworkTaskManager.getInstance().submitTask("http_edit_bet_group", signUrl, null, hashMap, new PublishRecommendationCallback(publishRecommendationActivity, 0));
        }
    }
}
