/*
 * Receives list results for the alerts discover screen and reports errors to the user; both paths
 * act only while the shared CustomConditionSection's host passes its isCustomRange check.
 */
package app.ui.handlers;

import android.widget.Toast;

import app.alerts.ListCallback;
import app.delegate.DelegateHolder;
import com.zenlanor.sports.fragment.FragmentAlertsDiscover;

import java.util.ArrayList;

public final class AlertsDiscoverCallback implements ListCallback {
    public final CustomConditionSection state;

    public AlertsDiscoverCallback(CustomConditionSection alertsDiscoverState) {
        this.state = alertsDiscoverState;
    }

    /**
     * Stores the delivered list as the section's conditions and re-renders with the section's
     * current period; when the check fails the list is dropped and nothing changes.
     */
    @Override
    public void onListReady(ArrayList arrayList) {
        CustomConditionSection alertsDiscoverState = this.state;
        if (!alertsDiscoverState.host.isCustomRange()) {
            return;
        }
        alertsDiscoverState.conditions = arrayList;
        alertsDiscoverState.render(alertsDiscoverState.period);
    }

    /**
     * Shows a short toast built from a string resource with the error text as its format argument;
     * the host's target must be a FragmentAlertsDiscover or the cast throws.
     */
    public void showError(String str) {
        DelegateHolder delegateHolder = this.state.host;
        if (delegateHolder.isCustomRange()) {
            FragmentAlertsDiscover fragmentAlertsDiscover = (FragmentAlertsDiscover) delegateHolder.target;
            Toast.makeText(fragmentAlertsDiscover.requireActivity(), fragmentAlertsDiscover.requireActivity().getString(2131952437, str), Toast.LENGTH_SHORT).show();
        }
    }
}
