/*
 * Click handler on the share bottom sheet; mode 0 and every other mode call share(), so the mode
 * makes no difference to the result.
 */
package app.ui.handlers;

import android.view.View;

import com.zenlanor.sports.fragment.ShareAppBottomSheet;

public final class ShareSheetClickListener implements View.OnClickListener {
    public final int mode;
    public final ShareAppBottomSheet sheet;

    public ShareSheetClickListener(ShareAppBottomSheet shareAppBottomSheet, int mode) {
        this.mode = mode;
        this.sheet = shareAppBottomSheet;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                this.sheet.share();
                break;
            default:
                this.sheet.share();
                break;
        }
    }
}
