/*
 * Handles the private chat screen's back, settings and send buttons by kind. Sending trims the
 * input, sets the activity's unusedFlag and disables the send button. It then submits a
 * "private_chat_send" task to a signed m3/message/send URL, with an AccountSecurityHolder that
 * receives the activity and the sent text.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.alerts.AccountSecurityHolder;
import app.alerts.SportsHelper;
import app.http.NetworkTaskManager;

import com.zenlanor.sports.activity.ChatSettingsActivity;
import com.zenlanor.sports.activity.PrivateChatActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Click listener for PrivateChatActivity — dispatches by kind.
 *
 * kind=0: Back button — finish
 * kind=1: Open ChatSettingsActivity for the peer
 * otherwise: Send message
 */
public final class PrivateChatClickListener implements View.OnClickListener {

    public final int kind;
    public final PrivateChatActivity activity;

    public PrivateChatClickListener(PrivateChatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final PrivateChatActivity a = activity;
        switch (kind) {
            case 0: {
                a.finish();
                return;
            }

            case 1: {
                // Open ChatSettingsActivity
                final String peerUid = a.peerUid;
                final String nickname = a.nickname;
                final String avatar = a.avatarUrl;

                Intent intent = new Intent(a, ChatSettingsActivity.class);
                intent.putExtra("extra_user_uid", peerUid);
                intent.putExtra("extra_nickname", nickname);
                intent.putExtra("extra_avatar", avatar);
                a.startActivity(intent);
                return;
            }

            default: {
                // Send message
                String text = com.huawei.secure.android.common.ssl.AppHelpers.trimmedText(a.messageInput);
                // Empty text or an already-set unusedFlag ignores the tap. The flag is set before
                // sending, so another tap while a send is pending does nothing.
                if (text.isEmpty() || a.unusedFlag) return;

                a.unusedFlag = true;
                a.sendButton.setEnabled(false);

                Uri.Builder builder = new Uri.Builder();
                // The base URL goes first, then the path segments and user id; signUrl is called
                // only after the builder is complete.
                SportsHelper.applyBaseUrl(builder);
                com.huawei.secure.android.common.ssl.AppHelpers.appendThreePathsAndUserId(builder, "m3", "message", "send", "u");
                String url = SportsHelper.signUrl(builder);

                Map<String, String> params = new HashMap<>();
                // The receiver uid and the trimmed text go as request params, not as URL parts.
                params.put("receiver_uid", a.peerUid);
                params.put("content", text);

                NetworkTaskManager.getInstance().submitTask("private_chat_send", url,
                        null, params, new AccountSecurityHolder(10, a, text, false));
                return;
            }
        }
    }
}
