package app.guide;

import android.view.View;

import app.chat.holder.TabChangeListener;

/**
 * Keeps the bubble on the selected tab only. Each selection creates a new drawable, and the old
 * tab's background is cleared.
 */
public final class TabBackgroundListener implements TabChangeListener {
    public final float density;

    public TabBackgroundListener(float density) {
        this.density = density;
    }

    @Override
    public final void onTabUnselected(com.google.android.material.tabs.b_2 tab) {
        View view = tab.h;
        if (view != null) {
            view.setBackground(null);
        }
    }

    @Override
    public final void onTabSelected(com.google.android.material.tabs.b_2 tab) {
        View view = tab.h;
        if (view != null) {
            view.setBackground(new TabBubbleDrawable(this.density));
        }
    }
}
