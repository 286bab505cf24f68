package app.list;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.fragment.MatchDetailChatFragment;

/**
 * Scroll callback chosen by kind. Kind 6: when the user starts dragging the match chat list, the
 * open action panel of a message closes.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object target;

    public ScrollListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (this.kind == 6 && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            MatchDetailChatFragment fragment = (MatchDetailChatFragment) this.target;
            if (fragment.adapter != null) {
                fragment.adapter.clearSelection();
            }
        }
    }
}
