/*
 * Dispatches a click on FragmentAlertsDiscover to one of two methods, passing the text fixed at
 * construction.
 */
package app.ui.handlers;

import android.view.View;

import com.zenlanor.sports.fragment.FragmentAlertsDiscover;

/**
 * kind：
 *   0 → selectTab
 *   其他 → setTab
 */
public final class AlertsDiscoverClickListener implements View.OnClickListener {

    public final int kind;
    public final FragmentAlertsDiscover discover;
    public final String text;

    public AlertsDiscoverClickListener(FragmentAlertsDiscover discover, String text, int kind) {
        this.kind = kind;
        this.discover = discover;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        // Kind 0 calls selectTab and every other value calls switchMode, both with the same stored
        // text.
        switch (kind) {
            case 0:
                discover.selectTab(text);
                break;
            default:
                discover.switchMode(text);
                break;
        }
    }
}
