package app.ui.callbacks;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import androidx.recyclerview.widget.PagerSnapHelper;

/**
 * Holds the ViewPager2 it belongs to. Item view creation itself is left entirely to ItemViewBase.
 */
public final class PagerViewFactory extends PagerSnapHelper {
    public final ViewPager2 pager;

    @Override
    public final View findSnapView(androidx.recyclerview.widget.RecyclerView.LayoutManager viewHolder) {
        // The pager's state is read before delegating to the base implementation.
        // No snap target while the pager is being fake-dragged.
        if (pager.isFakeDragging()) {
            return null;
        }
        return super.findSnapView(viewHolder);
    }

    public PagerViewFactory(ViewPager2 pager) {
        this.pager = pager;
    }
}
