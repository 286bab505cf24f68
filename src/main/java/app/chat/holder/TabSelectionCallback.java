package app.chat.holder;

import com.google.android.material.tabs.b_2;

/**
 * Receives selection changes. onTabUnselected gets the tab that lost selection.
 */
public interface TabSelectionCallback {
    void onTabUnselected(b_2 tab);

    void onTabSelected(b_2 tab);
}
