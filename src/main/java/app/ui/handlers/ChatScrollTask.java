package app.ui.handlers;

import com.zenlanor.sports.fragment.MatchDetailChatFragment;

import java.util.ArrayList;

/**
 * Scrolls to the last message, index size() - 1, which is -1 on an empty list.
 * MatchChatClickListener and ChatTouchListener post it only when messages exist. Mode 2 calls f0;
 * every other mode calls d0.
 */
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
                matchDetailChatFragment.messageList.d0(((ArrayList) matchDetailChatFragment.adapter.messages).size() - 1);
                break;
            case 1:
                MatchDetailChatFragment matchDetailChatFragment2 = this.fragment;
                matchDetailChatFragment2.messageList.d0(((ArrayList) matchDetailChatFragment2.adapter.messages).size() - 1);
                break;
            case 2:
                MatchDetailChatFragment matchDetailChatFragment3 = this.fragment;
                matchDetailChatFragment3.messageList.f0(((ArrayList) matchDetailChatFragment3.adapter.messages).size() - 1);
                break;
            default:
                MatchDetailChatFragment matchDetailChatFragment4 = this.fragment;
                matchDetailChatFragment4.messageList.d0(((ArrayList) matchDetailChatFragment4.adapter.messages).size() - 1);
                break;
        }
    }
}
