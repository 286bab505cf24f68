/*
 * When a popup closes, fades a view out, and when the fade ends hands the view to a ViewActionTask
 * with this listener's kind. Kind 0 fades for 150 ms, only if the view is still attached, and
 * always clears SportsHelper's popup reference. Other kinds fade for 100 ms unconditionally.
 */
package app.alerts;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final int kind;
    public final View view;

    public PopupDismissListener(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        switch (kind) {
            case 0:
                View anchor = view;
                if (anchor.getParent() != null) {
                    anchor.animate().alpha(0f).setDuration(150).withEndAction(new ViewActionTask(anchor, 0)).start();
                }
                SportsHelper.popupWindow = null;
                return;

            default:
                view.animate().alpha(0f).setDuration(100).withEndAction(new ViewActionTask(view, 1)).start();
                return;
        }
    }
}
