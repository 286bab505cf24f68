/*
 * One listener class serves two actions chosen by kind: 0 opens MatchDetailActivity for the row's
 * match, and any other value shows the alert sheet for that match. Both act through the host
 * adapter's fragment.
 */
package app.match.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.alerts.AlertListener;
import app.alerts.AlertSheetState;

import com.zenlanor.sports.Model.AlertDiscoverRow;
import com.zenlanor.sports.activity.MatchDetailActivity;

public final class RowClickListener implements View.OnClickListener {
    public final int kind;
    public final AlertsDiscoverAdapter host;
    public final AlertDiscoverRow row;

    public RowClickListener(AlertsDiscoverAdapter alertsDiscoverAdapter, AlertDiscoverRow alertDiscoverRow, int i) {
        this.kind = i;
        this.host = alertsDiscoverAdapter;
        this.row = alertDiscoverRow;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AlertsDiscoverAdapter alertsDiscoverAdapter = host;
                int matchId = row.matchId;
                Fragment fragment = alertsDiscoverAdapter.fragment;
                Intent intent = new Intent(fragment.getContext(), MatchDetailActivity.class);
                // The match id is sent as a String extra, so the detail screen must read it with
                // getStringExtra.
                intent.putExtra("match_id", String.valueOf(matchId));
                fragment.startActivity(intent);
                return;
            default:
                Fragment hostFragment = this.host.fragment;
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when clicked.
                AlertSheetState.show2(hostFragment.requireActivity(), this.row.matchId, new AlertListener(hostFragment, 10, this.row), null);
        }
    }
}
