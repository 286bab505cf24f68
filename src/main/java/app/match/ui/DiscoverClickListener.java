/*
 * Handles taps in the alerts discover screen; the action code passed at construction picks the
 * branch. Codes 0 to 2 open the VIP payment screen with the "discover_gate" source. Code 3
 * switches from match view to team view, and any other code switches from team view to match view.
 * A switch writes the new mode to the fragment's viewMode and its adapter's scope, refreshes the
 * header, and reloads data. Nothing happens when the fragment is already in the requested mode.
 */
package app.match.ui;

import android.view.View;

import com.zenlanor.sports.activity.VipPaymentActivity;
import com.zenlanor.sports.fragment.FragmentAlertsDiscover;

public final class DiscoverClickListener implements View.OnClickListener {
    public final int action;
    public final AlertsDiscoverAdapter adapter;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
            case 1:
            case 2:
                VipPaymentActivity.launch(this.adapter.fragment.requireContext(), "discover_gate");
                break;
            case 3:
                AlertsDiscoverAdapter alertsDiscoverAdapter = this.adapter;
                // Team mode is entered only from match view. The viewMode check also skips a
                // redundant header refresh and reload.
                if (alertsDiscoverAdapter.isMatchView()) {
                    FragmentAlertsDiscover fragment = alertsDiscoverAdapter.fragment;
                    if (!"team".equals(fragment.viewMode)) {
                        fragment.viewMode = "team";
                        // The mode is stored in two places, the fragment's viewMode and the
                        // adapter's scope. Both are set before the header refresh so that it and
                        // the reload see the same value.
                        AlertsDiscoverAdapter discoverAdapter = fragment.adapter;
                        discoverAdapter.scope = "team";
                        discoverAdapter.notifyHeaderChanged();
                        fragment.loadCachedOrFetch();
                    }
                }
                break;
            default:
                AlertsDiscoverAdapter alertsDiscoverAdapter2 = this.adapter;
                if (!alertsDiscoverAdapter2.isMatchView()) {
                    FragmentAlertsDiscover fragment2 = alertsDiscoverAdapter2.fragment;
                    if (!"match".equals(fragment2.viewMode)) {
                        fragment2.viewMode = "match";
                        AlertsDiscoverAdapter discoverAdapter2 = fragment2.adapter;
                        discoverAdapter2.scope = "match";
                        discoverAdapter2.notifyHeaderChanged();
                        fragment2.loadCachedOrFetch();
                    }
                }
                break;
        }
    }

    public DiscoverClickListener(AlertsDiscoverAdapter alertsDiscoverAdapter, int action) {
        this.action = action;
        this.adapter = alertsDiscoverAdapter;
    }
}
