package app.listeners;

import android.view.View;
import android.widget.PopupWindow;

/** Kind 0: a tap on the dimmed overlay closes the popup menu. */
public final class PopupItemClickListener implements View.OnClickListener {
    public final PopupWindow popup;
    public final int kind;

    public PopupItemClickListener(PopupWindow popup, int kind) {
        this.popup = popup;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
