/*
 * Holds a TabLayout reference for code that needs it passed around.
 */
package app.chat.holder;

import com.google.android.material.tabs.TabLayout;

public final class TabLayoutHolder {
    public final TabLayout layout;

    public TabLayoutHolder(TabLayout layout) {
        this.layout = layout;
    }
}
