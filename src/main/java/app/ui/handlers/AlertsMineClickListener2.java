/*
 * Handles the two actions on the alert list's text row, working on the fragment reached through
 * the adapter. Mode 0 flips whether ended alerts are shown and rebuilds the fragment's list. Any
 * other mode collects the ended subscriptions and shows a confirmation dialog whose title carries
 * their count. The positive button hands that list to a dialog listener; cancel only closes the
 * dialog.
 */
package app.ui.handlers;

import com.zenlanor.sports.Model.AlertSubscription;
import com.zenlanor.sports.fragment.FragmentAlertsMine;

final public class AlertsMineClickListener2 implements android.view.View.OnClickListener {

    public final AlertsAdapter adapter;
    public final int mode;

    public AlertsMineClickListener2(AlertsAdapter adapter, int mode) {
        this.adapter = adapter;
        this.mode = mode;
    }

    @Override
    final public void onClick(android.view.View v) {
        switch (mode) {
            case 0:
                this.adapter.fragment.showEnded = !this.adapter.fragment.showEnded;
                FragmentAlertsMine.rebuildList(this.adapter.fragment);
                return;
            default:
                com.zenlanor.sports.fragment.FragmentAlertsMine fragment = this.adapter.fragment;
                // The list is a snapshot taken at tap time. If nothing has ended, the dialog still
                // appears with a count of 0.
                java.util.ArrayList arrayList = new java.util.ArrayList();
                for (AlertSubscription sub : (java.util.ArrayList<AlertSubscription>) fragment.subscriptions) {
                    if (sub.isEnded()) arrayList.add(sub);
                }
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.requireContext());
                String title = fragment.getString(com.zenlanor.sports.R.string.alerts_ended_confirm_title, arrayList.size());
                builder.setTitle(title);
                builder.setNegativeButton(com.zenlanor.sports.R.string.alerts_ended_confirm_cancel, null);
                builder.setPositiveButton(com.zenlanor.sports.R.string.alerts_ended_confirm_execute, new app.alerts.DialogClickListener(fragment, 13, arrayList));
                builder.show();
                return;
        }
    }
}
