/*
 * Adapts the discover fragment to two listener interfaces: `refresh()` forwards to the fragment's
 * `refresh`, and `onClose()` reloads the fragment's data through `loadData`.
 */
package app.ui.handlers;

import com.zenlanor.sports.fragment.FragmentAlertsDiscover;

import app.alerts.Refreshable;
import app.refresh.DiscoverListener;

/**
 * Forwards refresh and close callbacks to {@link FragmentAlertsDiscover}.
 */
public final class DiscoverFilterCallback implements DiscoverListener, Refreshable {

    public final FragmentAlertsDiscover fragment;

    public DiscoverFilterCallback(FragmentAlertsDiscover f) {
        this.fragment = f;
    }

    @Override
    public void refresh() {
        fragment.refresh();
    }

    @Override
    public void onClose() {
        fragment.loadData();
    }
}
