package app.scroll;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.activity.PrivateChatActivity;
import com.zenlanor.sports.fragment.FragmentDiscover;

/**
 * Paging of a list by scrolling. Kind 1: the private chat history, whose older messages sit
 * above, loads the next page when scrolled up to its top. Kind 4: the discover tips list loads
 * its next page when scrolled down to its end. Each screen keeps one request at a time.
 */
public final class ScrollLoadListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object target;

    public ScrollLoadListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (kind == 1) {
            PrivateChatActivity activity = (PrivateChatActivity) target;
            if (dy < 0 && !recyclerView.canScrollVertically(-1) && activity.hasMore && !activity.loading) {
                activity.loadHistory(activity.page + 1);
            }
        } else if (kind == 4) {
            FragmentDiscover fragment = (FragmentDiscover) target;
            if (dy > 0 && !recyclerView.canScrollVertically(1) && fragment.hasMorePages && !fragment.isLoading) {
                fragment.loadRankings(false);
            }
        }
    }
}
