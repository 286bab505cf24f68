/*
 * Runs one of four click actions on a chat message row, chosen by mode: 0 opens a bottom sheet
 * with the sender's details, 1 starts a reply, 2 sends a like and any other value sends a dislike.
 * Each action reaches the chat fragment through the row holder's adapter, whose items field holds
 * it, and most of them do nothing when it is null. Voting needs a logged-in user; without one,
 * only a toast is shown.
 */
package app.match.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.actions.ChatUserListener;
import app.chat.ChatMessage;
import app.prefs.UserProfileHolder;
import com.zenlanor.sports.R;
import com.zenlanor.sports.dialog.ChatUserInfoBottomSheet;
import com.zenlanor.sports.fragment.MatchDetailChatFragment;

public final class ChatMessageClickListener implements View.OnClickListener {

    public final int mode;

    public final ChatMessageViewHolder holder;

    public final ChatMessage message;

    public ChatMessageClickListener(ChatMessageViewHolder holder, ChatMessage message, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // The adapter's items field carries the chat fragment, so null means the row has
                // no fragment to act through.
                Fragment host = (MatchDetailChatFragment) this.holder.adapter.items;
                if (host == null) {
                    return;
                }
                ChatMessage message = this.message;
                // The listener set as the sheet's handler carries the fragment and the message,
                // together with the constant 18.
                ChatUserListener listener = new ChatUserListener(host, 18, message);
                String uid = message.uid;
                // A null uid becomes an empty string, while nickname, avatar and message text are
                // stored as they are and may be null.
                if (uid == null) {
                    uid = "";
                }
                String nickname = message.nickname;
                String avatar = message.avatar;
                int userType = message.userType;
                String content = message.content;
                ChatUserInfoBottomSheet bottomSheet = new ChatUserInfoBottomSheet();
                Bundle args = new Bundle();
                args.putString("uid", uid);
                args.putString("nickname", nickname);
                args.putString("avatar", avatar);
                args.putInt("user_type", userType);
                args.putString("message", content);
                bottomSheet.setArguments(args);
                bottomSheet.handler = listener;
                // Using the child fragment manager ties the sheet to the chat fragment's
                // lifecycle.
                bottomSheet.show(host.getChildFragmentManager(), "ChatUserInfo");
                return;

            case 1:
                StatsAdapter statsAdapter = this.holder.adapter;
                MatchDetailChatFragment fragment = (MatchDetailChatFragment) statsAdapter.items;
                if (fragment != null) {
                    fragment.startReply(this.message);
                }
                // The selection is cleared even when there is no fragment to start the reply.
                statsAdapter.clearSelection();
                return;

            case 2:
                MatchDetailChatFragment likeFragment = (MatchDetailChatFragment) this.holder.adapter.items;
                if (likeFragment == null) {
                    return;
                }
                // Login is checked on each click, so a login made after the row was bound takes
                // effect at once.
                boolean loggedIn = UserProfileHolder.getProfileInstance().isLoggedIn();
                if (!loggedIn) {
                    Toast.makeText(likeFragment.requireContext(), R.string.chat_login_to_vote, 0).show();
                    return;
                }
                // Reaction code 1 is the like; the default branch sends 2 for the same message id
                // over the fragment's socket.
                likeFragment.webSocket.sendReaction(this.message.id, 1);
                return;

            default:
                MatchDetailChatFragment dislikeFragment = (MatchDetailChatFragment) this.holder.adapter.items;
                if (dislikeFragment == null) {
                    return;
                }
                boolean loggedInVote = UserProfileHolder.getProfileInstance().isLoggedIn();
                if (!loggedInVote) {
                    Toast.makeText(dislikeFragment.requireContext(), R.string.chat_login_to_vote, 0).show();
                    return;
                }
                dislikeFragment.webSocket.sendReaction(this.message.id, 2);
                return;
        }
    }
}
