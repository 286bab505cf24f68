package app.listeners;

import com.google.android.material.tabs.TabLayoutMediator;

import com.zenlanor.sports.activity.EuroAsianToolActivity;

/**
 * Tab configuration strategy for EuroAsianToolActivity.
 *
 * Applies tab titles from {@link EuroAsianToolActivity#tabTitles}
 * to each {@link com.google.android.material.tabs.TabLayout.Tab}.
 */
public final class EuroAsianTabBinder implements TabLayoutMediator.TabConfigurationStrategy {

    public final EuroAsianToolActivity activity;

    public EuroAsianTabBinder(EuroAsianToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigureTab(com.google.android.material.tabs.TabLayout.Tab tab, int position) {
        // position indexes tabTitles directly, so the array needs an entry for every tab.
        tab.setText(activity.tabTitles[position]);
    }
}
