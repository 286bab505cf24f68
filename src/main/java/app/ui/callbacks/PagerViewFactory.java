package app.ui.callbacks;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import recycler.ItemViewBase;

/**
 * Holds the ViewPager2 it belongs to. Item view creation itself is left entirely to ItemViewBase.
 */
public final class PagerViewFactory extends ItemViewBase {
    public final ViewPager2 pager;

    @Override
    public final View createItemView(androidx.recyclerview.widget.a_2 viewHolder) {
        // The pager's state is read before delegating to the base implementation.
        Object pagerState = pager.n.a;
        return super.createItemView(viewHolder);
    }

    public PagerViewFactory(ViewPager2 pager) {
        this.pager = pager;
    }
}
