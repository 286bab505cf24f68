/*
 * Reacts to switch changes on the chat-settings screen. Mode 0 sends the new mute state for
 * userUid to the server and shows or hides uidView to match the switch. Any other mode only shows
 * a hint toast. The request and the toast are both skipped while the activity's syncing flag is
 * set, but the uidView toggle always follows the switch.
 */
package app.listeners;

import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import app.alerts.SportsHelper;
import app.callbacks.TaskCallbackHandler;
import app.http.NetworkTaskManager;
import app.net.UriBuilders;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.ChatSettingsActivity;

import java.util.HashMap;

/**
 * CheckedChangeListener for ChatSettingsActivity switches. Mode 0 sends the
 * mute state to m3/message/mute and toggles uidView; other modes show a hint.
 */
public final class MuteCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ChatSettingsActivity activity;
    public final int mode;

    public MuteCheckListener(ChatSettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0: {
                ChatSettingsActivity chatSettings = activity;
                if (!chatSettings.syncing) {
                    Uri.Builder builder = UriBuilders.newBuilder();
                    // The m3, message and mute segments are added together with "u" by the helper,
                    // and the result is signed before use. Unlike the withdraw request, no base
                    // URL is applied to this builder here.
                    com.huawei.secure.android.common.ssl.AppHelpers.appendThreePathsAndUserId(builder, "m3", "message", "mute", "u");
                    String url = SportsHelper.signUrl(builder);
                    HashMap<String, String> payload = new HashMap<>();
                    payload.put("uid", chatSettings.userUid);
                    // The server receives mute as "1" or "0". The reply goes to a
                    // TaskCallbackHandler built with the activity, the checked state and selector
                    // 4.
                    payload.put("mute", isChecked ? "1" : "0");
                    NetworkTaskManager.getInstance().submitTask("chat_mute", url, null, payload,
                            new TaskCallbackHandler(chatSettings, isChecked, 4));
                }
                chatSettings.uidView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                return;
            }
            default: {
                ChatSettingsActivity chatSettings = activity;
                if (!chatSettings.syncing) {
                    Toast.makeText(chatSettings, R.string.receive_notify_hint, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
