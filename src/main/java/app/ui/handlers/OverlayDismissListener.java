package app.ui.handlers;

import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import app.alerts.ViewActionTask;

/**
 * When a list page's popup closes, fades out the dim layer that was added over the window with it
 * (150 ms, as it faded in) and then takes it off the window. kind names the page: 1 e-sports, 2 hot
 * trends, 3 odds movement.
 */
public final class OverlayDismissListener implements PopupWindow.OnDismissListener {
    public final int kind;
    public final Fragment fragment;
    public final View overlay;

    public OverlayDismissListener(Fragment fragment, View overlay, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.overlay = overlay;
    }

    @Override
    public final void onDismiss() {
        overlay.animate().alpha(0f).setDuration(150L).withEndAction(new ViewActionTask(overlay, 3)).start();
    }
}
