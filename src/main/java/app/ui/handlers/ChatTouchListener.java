/*
 * Touch handler on chat views that dismisses the input bar and turns off the fragment's back
 * callback with it, so that callback is enabled only while the bar is shown.
 */
package app.ui.handlers;

import android.view.MotionEvent;
import android.view.View;

import com.zenlanor.sports.fragment.MatchDetailChatFragment;

import java.util.ArrayList;

public final class ChatTouchListener implements View.OnTouchListener {
    public final int mode;
    public final MatchDetailChatFragment fragment;

    public ChatTouchListener(MatchDetailChatFragment matchDetailChatFragment, int mode) {
        this.mode = mode;
        this.fragment = matchDetailChatFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (mode) {
            case 0:
                MatchDetailChatFragment matchDetailChatFragment = this.fragment;
                // Action 1 is ACTION_UP, so mode 0 reacts once per tap, when the finger lifts; 8
                // is View.GONE.
                if (motionEvent.getAction() == 1) {
                    matchDetailChatFragment.inputBar.setVisibility(8);
                    matchDetailChatFragment.backCallback.setEnabled(false);
                    if (((ArrayList) matchDetailChatFragment.adapter.data).size() > 0) {
                        // After 100 ms the list smoothly scrolls to the newest message
                        // (ChatScrollTask mode 2); the size check keeps the target index from
                        // being -1.
                        matchDetailChatFragment.messageList.postDelayed(new ChatScrollTask(matchDetailChatFragment, 2), 100L);
                    }
                }
                // Returning false leaves the event unconsumed so the touched view still handles it
                // as usual.
                return false;
            default:
                MatchDetailChatFragment matchDetailChatFragment2 = this.fragment;
                // Other modes react to every touch action, hiding the bar only while it is
                // visible.
                if (matchDetailChatFragment2.inputBar.getVisibility() == View.VISIBLE) {
                    matchDetailChatFragment2.inputBar.setVisibility(8);
                    matchDetailChatFragment2.backCallback.setEnabled(false);
                }
                return false;
        }
    }
}
