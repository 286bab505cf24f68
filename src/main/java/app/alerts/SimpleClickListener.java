/*
 * Click listener that closes SportsHelper's popup when kind is 0 and ignores clicks for every
 * other kind.
 */
package app.alerts;

import android.view.View;

public final class SimpleClickListener implements View.OnClickListener
{
    public final int kind;

    public SimpleClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                SportsHelper.dismissPopup();
                break;

            default:
                // Do nothing
                break;
        }
    }
}
