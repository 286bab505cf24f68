/*
 * On dismissal of any popup menu, looks up three child views under the stored root and sets new
 * background drawables on them. The first view gets a different drawable from the other two. Both
 * switch branches run the same three calls, so the kind does not change the result.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.PopupMenu;

/**
 * Restores the default backgrounds of the three menu anchor buttons when the popup closes.
 */
public final class PopupDismissListener3 implements PopupMenu.OnDismissListener {

    public final int kind;
    public final View view;

    public PopupDismissListener3(View v, int kind) {
        this.kind = kind;
        this.view = v;
    }

    @Override
    public void onDismiss(PopupMenu menu) {
        switch (kind) {
            case 0:
                View v = view;
                // All three ids must exist under the stored view, because each lookup result is
                // used without a null check.
                v.findViewById(2131361942).setBackgroundResource(2131231979);
                v.findViewById(2131363044).setBackgroundResource(2131231980);
                v.findViewById(2131363161).setBackgroundResource(2131231980);
                return;
            default:
                v = view;
                v.findViewById(2131361942).setBackgroundResource(2131231979);
                v.findViewById(2131363044).setBackgroundResource(2131231980);
                v.findViewById(2131363161).setBackgroundResource(2131231980);
                return;
        }
    }
}
