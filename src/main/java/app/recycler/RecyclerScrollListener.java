package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * Scroll listener of the alert lists. Kind 3 (my alerts) shrinks the create button while the list
 * scrolls down and extends it again on the way up. Kinds 2 (discover, FragmentAlertsDiscover) and 5
 * (the schedule, FragmentMatchSchedule) are registered too; nothing in the code gives those lists
 * scroll-driven work.
 */
public final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object target;

    public RecyclerScrollListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (kind == 3) {
            ExtendedFloatingActionButton fab = (ExtendedFloatingActionButton) target;
            if (dy > 0 && fab.isExtended()) {
                fab.shrink();
            } else if (dy < 0 && !fab.isExtended()) {
                fab.extend();
            }
        }
    }
}
