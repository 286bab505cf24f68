/*
 * Re-anchors an ElasticTabIndicator on every scroll of a tab strip, so the indicator follows the
 * selected tab as the strip moves sideways.
 */
package app.guide;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.zenlanor.sports.widget.ElasticTabIndicator;

/**
 * Keeps the elastic indicator under the selected tab while the tab strip scrolls (kind 0).
 */
public final class TabScrollListener implements View.OnScrollChangeListener {
    public final ElasticTabIndicator indicator;
    public final TabLayout tabLayout;
    public final int kind;

    public TabScrollListener(ElasticTabIndicator indicator, TabLayout tabLayout, int kind) {
        this.indicator = indicator;
        this.tabLayout = tabLayout;
        this.kind = kind;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int selected = this.tabLayout.getSelectedTabPosition();
        // getSelectedTabPosition returns -1 when no tab is selected, so the update is skipped
        // then.
        if (selected >= 0) {
            // An offset of 0 puts the indicator fully under the selected tab, not between it and
            // the next one.
            this.indicator.updateIndicatorPosition(selected, 0f);
        }
    }
}
