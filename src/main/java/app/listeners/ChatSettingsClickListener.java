/*
 * Handles clicks on the chat-settings screen, with the action number fixed at construction
 * choosing what each listener instance does: action 0 closes the activity, and any other action
 * opens the tipster profile for the activity's userUid.
 */
package app.listeners;

import android.view.View;

import com.zenlanor.sports.activity.ChatSettingsActivity;
import com.zenlanor.sports.activity.TipsterProfileActivity;

/**
 * Click delegate for ChatSettingsActivity: back button + tipster profile
 * navigation.
 */
public final class ChatSettingsClickListener implements View.OnClickListener {

    public final ChatSettingsActivity activity;
    public final int action;

    public ChatSettingsClickListener(ChatSettingsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                int flag = ChatSettingsActivity.DEFAULT_FLAG;
                activity.finish();
                return;
            }
            default: {
                ChatSettingsActivity chatSettings = activity;
                String uid = chatSettings.userUid;
                // A null uid makes the click do nothing. Otherwise the uid, nickname and avatar
                // URL held by the activity are passed to the profile launch, with four empty
                // strings between the nickname and the avatar URL.
                if (uid != null) {
                    TipsterProfileActivity.launch(chatSettings, uid, chatSettings.nickname, "", "", "", "",
                            chatSettings.avatarUrl);
                    return;
                }
                return;
            }
        }
    }
}
