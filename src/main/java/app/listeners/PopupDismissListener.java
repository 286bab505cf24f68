/*
 * Click listener that dismisses the PopupWindow it was built with. Every action value, from 0
 * through 13 and the default, runs the same dismiss call, so the stored action has no effect on
 * behaviour. The window reference is fixed at construction, so one listener instance serves
 * exactly one popup.
 */
package app.listeners;

import android.view.View;
import android.widget.PopupWindow;

/** Click listener that dismisses a popup window. */
public final class PopupDismissListener implements View.OnClickListener {

    public final int action;
    public final PopupWindow window;

    public PopupDismissListener(PopupWindow window, int action) {
        this.action = action;
        this.window = window;
    }

     @Override
     public void onClick(View v) {
         PopupWindow window = this.window;
         switch (action) {
             case 0:
                 window.dismiss();
                 break;
             case 1:
                 window.dismiss();
                 break;
             case 2:
                 window.dismiss();
                 break;
             case 3:
                 window.dismiss();
                 break;
             case 4:
                 window.dismiss();
                 break;
             case 5:
                 window.dismiss();
                 break;
             case 6:
                 window.dismiss();
                 break;
             case 7:
                 window.dismiss();
                 break;
             case 8:
                 window.dismiss();
                 break;
             case 9:
                 window.dismiss();
                 break;
             case 10:
                 window.dismiss();
                 break;
             case 11:
                 window.dismiss();
                 break;
             case 12:
                 window.dismiss();
                 break;
             case 13:
                 window.dismiss();
                 break;
             default:
                 window.dismiss();
                 break;
         }
     }
}
