/*
 * Runnable that scrolls the chat message list to its last item, using the adapter's data size
 * minus one as the index. Mode 2 animates with smoothScrollToPosition; modes 0, 1 and any other
 * mode jump straight there.
 */
package app.ui.handlers;

import com.zenlanor.sports.fragment.MatchDetailChatFragment;

import java.util.ArrayList;

public final class ChatScrollTask implements Runnable {
    public final int mode;
    public final MatchDetailChatFragment fragment;

    public ChatScrollTask(MatchDetailChatFragment matchDetailChatFragment, int mode) {
        this.mode = mode;
        this.fragment = matchDetailChatFragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MatchDetailChatFragment matchDetailChatFragment = this.fragment;
                // adapter.data must be an ArrayList or the cast throws. With an empty list the
                // target would be -1, and both shown callers post this task only when the list is
                // not empty.
                matchDetailChatFragment.messageList.scrollToPosition(((ArrayList) matchDetailChatFragment.adapter.data).size() - 1);
                break;
            case 1:
                MatchDetailChatFragment matchDetailChatFragment2 = this.fragment;
                matchDetailChatFragment2.messageList.scrollToPosition(((ArrayList) matchDetailChatFragment2.adapter.data).size() - 1);
                break;
            case 2:
                MatchDetailChatFragment matchDetailChatFragment3 = this.fragment;
                matchDetailChatFragment3.messageList.smoothScrollToPosition(((ArrayList) matchDetailChatFragment3.adapter.data).size() - 1);
                break;
            default:
                MatchDetailChatFragment matchDetailChatFragment4 = this.fragment;
                matchDetailChatFragment4.messageList.scrollToPosition(((ArrayList) matchDetailChatFragment4.adapter.data).size() - 1);
                break;
        }
    }
}
