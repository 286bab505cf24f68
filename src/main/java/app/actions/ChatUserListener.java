/*
 * Turns a choice on a chat author's info sheet into either the report screen or a server request,
 * and reports how the request ended with a toast. onUserAction reads the author's uid, nickname
 * and avatar from the message. The network manager then calls the same object back through
 * onBeginTask, onHttpTaskSuccess or onHttpTaskError. So one instance serves both as the sheet
 * handler and as the request delegate.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.alerts.SportsHelper;
import app.chat.ChatMessage;
import app.chat.UserSheetHandler;
import app.http.NetworkTaskManager;
import app.net.UriBuilders;
import app.prefs.UserProfileHolder;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.ReportUserActivity;
import com.zenlanor.sports.dialog.ChatUserInfoBottomSheet;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import java.util.HashMap;

/**
 * The actions on the author of a chat message (kind 18, from the match chat): follow and unfollow
 * the user as a tipster, mute the user, or report the user. All but reporting need a login.
 */
public final class ChatUserListener implements UserSheetHandler, HttpTaskDelegate {
    /**
     * Its context is read again at every step, so nothing is shown once the fragment has lost its
     * context.
     */
    public final Fragment host;
    public final int kind;
    /**
     * Supplies the uid, nickname and avatar that every action works on.
     */
    public final ChatMessage message;

    public ChatUserListener(Fragment host, int kind, ChatMessage message) {
        this.host = host;
        this.kind = kind;
        this.message = message;
    }

    @Override
    public void onUserAction(ChatUserInfoBottomSheet sheet, int action) {
        Context context = this.host.getContext();
        // With no context, or with a null or empty author uid, every action does nothing,
        // reporting included.
        if (context == null || this.message.uid == null || this.message.uid.isEmpty()) {
            return;
        }
        // Reporting is tested before the login check, so actions 3 and 4 open the report screen
        // even when signed out.
        if (action == 3 || action == 4) {
            Intent intent = new Intent(context, ReportUserActivity.class);
            intent.putExtra("extra_uid", this.message.uid);
            intent.putExtra("extra_nickname", this.message.nickname);
            intent.putExtra("extra_avatar", this.message.avatar);
            context.startActivity(intent);
            return;
        }
        if (!UserProfileHolder.getProfileInstance().isLoggedIn()) {
            Toast.makeText(context, R.string.login_required, Toast.LENGTH_SHORT).show();
            return;
        }
        // Action 0 follows and 2 unfollows; every other value, 1 included, mutes. For example,
        // action 5 sends the mute request.
        switch (action) {
            case 0:
                // The task name carries the uid, so requests about different users get different
                // task names.
                NetworkTaskManager.getInstance().fetchWithDefaults("chat_user_follow_" + this.message.uid, SportsHelper.buildFollowUrl(this.message.uid), "GET", null, null, this);
                break;
            case 2:
                NetworkTaskManager.getInstance().fetchWithDefaults("chat_user_unfollow_" + this.message.uid, SportsHelper.buildTipsterUnfollowUrl(this.message.uid), "GET", null, null, this);
                break;
            default: {
                Uri.Builder builder = UriBuilders.newBuilder();
                // Adds the mute endpoint path to the base builder before the URL is signed.
                com.huawei.secure.android.common.ssl.AppHelpers.appendThreePathsAndUserId(builder, "m3", "message", "mute", "u");
                HashMap<String, String> payload = new HashMap<>();
                payload.put("uid", this.message.uid);
                payload.put("mute", "1");
                // Unlike follow and unfollow, muting goes through submitTask with a payload of uid
                // and mute=1.
                NetworkTaskManager.getInstance().submitTask("chat_user_mute_" + this.message.uid, SportsHelper.signUrl(builder), null, payload, this);
                break;
            }
        }
    }

    @Override
    public void onBeginTask(String taskName) {
    }

    @Override
    public void onHttpTaskSuccess(String response, String taskName) {
        Context context = this.host.getContext();
        // A detached fragment returns a null context, so the toast is skipped then.
        if (context != null) {
            Toast.makeText(context, R.string.chat_user_action_done, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onHttpTaskError(Exception e, String errorMsg, String taskName) {
        Context context = this.host.getContext();
        if (context != null) {
            // Same guard as on success; true is returned whether or not the toast was shown.
            Toast.makeText(context, R.string.chat_user_action_failed, Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
