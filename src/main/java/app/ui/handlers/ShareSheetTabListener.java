/*
 * Tab listener on the share bottom sheet that records on the sheet whether the first tab is
 * selected and swaps which of two views is shown.
 */
package app.ui.handlers;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import com.zenlanor.sports.fragment.ShareAppBottomSheet;

public final class ShareSheetTabListener implements TabLayout.OnTabSelectedListener {
    public final ShareAppBottomSheet sheet;
    public final ImageView tabIcon;
    public final TextView tabLabel;

    public ShareSheetTabListener(ShareAppBottomSheet shareAppBottomSheet, ImageView imageView, TextView textView) {
        this.sheet = shareAppBottomSheet;
        this.tabIcon = imageView;
        this.tabLabel = textView;
    }

    @Override
    public final void onTabUnselected(com.google.android.material.tabs.TabLayout.Tab tab) {}

    @Override
    public final void onTabSelected(com.google.android.material.tabs.TabLayout.Tab tab) {
        ShareAppBottomSheet sheet = this.sheet;
        // Position 0 sets imageReady true, showing the icon (0 is VISIBLE) and hiding the label (8
        // is GONE). Any other position does the opposite, so exactly one of the two is visible.
        sheet.imageReady = tab.getPosition() == 0;
        this.tabIcon.setVisibility(sheet.imageReady ? 0 : 8);
        this.tabLabel.setVisibility(this.sheet.imageReady ? 8 : 0);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting the current tab does nothing.
    }
}
