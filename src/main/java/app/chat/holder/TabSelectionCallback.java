/*
 * Receives tab selection and unselection events, with no reselection callback.
 */
package app.chat.holder;

import com.google.android.material.tabs.TabLayout;

public interface TabSelectionCallback {
    void onTabUnselected(TabLayout.Tab tab);

    void onTabSelected(TabLayout.Tab tab);
}
