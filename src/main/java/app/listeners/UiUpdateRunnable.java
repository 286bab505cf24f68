/*
 * Packs deferred UI updates for several screens into one Runnable. Each constructor stores a
 * target, a payload, a boolean and a serializable value plus a mode, and run() dispatches on the
 * mode to one handler. That handler casts the fields back to the types its constructor accepted.
 * The handlers cover an account security request result, a match's like flag and remarks, a page
 * of discover list data, recap filter options and profit-loss chart data.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.activity.AccountSecurityActivity;
import com.zenlanor.sports.fragment.FragmentDiscover;
import com.zenlanor.sports.fragment.MyRecapListFragment;
import com.zenlanor.sports.fragment.ProfitLossFragment;

import app.alerts.AccountSecurityHolder;
import app.http.NetworkTaskManager;
import app.match.ui.MatchListAdapter;
import app.ui.handlers.DiscoverMatch;
import app.ui.handlers.MatchRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * UI update runnables, selected by mode.
 */
public final class UiUpdateRunnable implements Runnable {

    /**
     * The first three constructors fix modes 0 to 2. The fourth stores its period argument as the
     * mode, so 3 reaches the recap handler and any value outside 0 to 3 reaches the profit-loss
     * handler.
     */
    public final int mode;
    /**
     * What target, payload, flag and value hold depends on the mode. Each handler casts them to
     * its own constructor's types, so the mode must match the constructor that filled them.
     */
    public final Object target;
    public final Object payload;
    public final boolean flag;
    public final Serializable value;

    public UiUpdateRunnable(AccountSecurityHolder handler, boolean success, String msg, JSONObject json) {
        this.mode = 0;
        this.target = handler;
        this.flag = success;
        this.value = msg;
        this.payload = json;
    }

    public UiUpdateRunnable(NetworkTaskManager delegate, Match item, boolean isLike, String remarks) {
        this.mode = 1;
        this.target = delegate;
        this.payload = item;
        this.flag = isLike;
        this.value = remarks;
    }

    public UiUpdateRunnable(FragmentDiscover fragment, String sortField, boolean sortAscending, ArrayList items) {
        this.mode = 2;
        this.target = fragment;
        this.value = sortField;
        this.flag = sortAscending;
        this.payload = items;
    }

    public UiUpdateRunnable(androidx.fragment.app.Fragment fragment, ArrayList days, ArrayList records, boolean refresh, int period) {
        this.mode = period;
        this.target = fragment;
        this.value = days;
        this.payload = records;
        this.flag = refresh;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                updateSecurityResult();
                break;
            case 1:
                updateMatchRemarks();
                break;
            case 2:
                updateDiscoverList();
                break;
            case 3:
                updateRecapLists();
                break;
            default:
                updateProfitLossLists();
                break;
        }
    }

    private void updateSecurityResult() {
        AccountSecurityHolder handler = (AccountSecurityHolder) target;
        AccountSecurityActivity self = (AccountSecurityActivity) handler.target;
        // The dialog is dismissed whatever the outcome. On success, a null message just skips the
        // toast. On failure, the error text is taken from the JSON response, with a string
        // resource as the fallback.
        self.dismissDialog();

        if (flag) {
            self.refreshBindingStatus();
            String successMsg = (String) value;
            if (successMsg != null) {
                Toast.makeText(self, successMsg, Toast.LENGTH_SHORT).show();
            }
        } else {
            String fallbackError = self.getString(2131951681);
            String message = AccountSecurityActivity.extractErrorMessage(self, (JSONObject) payload, fallbackError);
            Toast.makeText(self, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void updateMatchRemarks() {
        NetworkTaskManager delegate = (NetworkTaskManager) target;
        Match item = (Match) payload;
        item.setIs_like(flag);
        item.setRemarks((String) value);

        // After the item itself is updated, every Match row in the adapter with the same non-null
        // id is updated too and rebound with a "remarks_changed" payload. This keeps a match
        // listed more than once consistent. Rows that are not Match objects are skipped.
        String targetId = item.getId();
        for (int i = 0; i < ((MatchListAdapter) delegate.delegate).displayItems.size(); i++) {
            if (!(((MatchListAdapter) delegate.delegate).displayItems.get(i) instanceof Match)) continue;
            Match listMatch = (Match) ((MatchListAdapter) delegate.delegate).displayItems.get(i);
            if (listMatch.getId() != null && listMatch.getId().equals(targetId)) {
                listMatch.setIs_like(flag);
                listMatch.setRemarks((String) value);
                ((MatchListAdapter) delegate.delegate).notifyItemChanged(i, "remarks_changed");
            }
        }
    }

    private void updateDiscoverList() {
        FragmentDiscover fragment = (FragmentDiscover) target;
        // Sorting by match_start_time groups the items under MatchRecord headers. Any other sort
        // field adds them flat to cachedTabs.
        boolean isTime = "match_start_time".equals((String) value);
        @SuppressWarnings("unchecked")
        ArrayList<DiscoverMatch> data = (ArrayList<DiscoverMatch>) payload;

        if (isTime) {
            ArrayList<MatchRecord> groups = fragment.cachedGroups;
            // flag marks a refresh, so existing data is dropped first. Otherwise the new page is
            // appended.
            if (flag) groups.clear();

            LinkedHashMap<Object, MatchRecord> map = new LinkedHashMap<>();
            // Seeding the LinkedHashMap with the existing groups lets a later page add entries to
            // a group it already has, and keeps groups in first-seen order.
            for (MatchRecord g : groups) map.put(g.sortOrder, g);

            for (DiscoverMatch item : data) {
                MatchRecord group = map.get(item.sortOrder);
                if (group == null) {
                    group = new MatchRecord();
                    group.entries = new ArrayList<>();
                    group.sortOrder = item.sortOrder;
                    group.name = item.name;
                    group.code = item.code;
                    String mn = item.matchName;
                    // The match name is split on " VS ": "A VS B" gives logoUrl "A" and label "B".
                    // A name without " VS " leaves both empty.
                    group.logoUrl = mn.contains(" VS ") ? mn.split(" VS ")[0] : "";
                    group.label = mn.contains(" VS ") ? mn.split(" VS ")[1] : "";
                    group.description = item.description;
                    group.active = item.active;
                    map.put(item.sortOrder, group);
                }
                group.entries.add(item);
            }

            groups.clear();
            groups.addAll(map.values());
            fragment.refreshList();
            fragment.retryView.setVisibility(View.GONE);

            // With no groups, the loading view stays shown. Otherwise the empty view appears only
            // when hasMorePages is false.
            if (groups.isEmpty()) {
                fragment.loadingView.setVisibility(View.VISIBLE);
                fragment.emptyView.setVisibility(View.GONE);
            } else {
                fragment.loadingView.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(fragment.hasMorePages ? View.GONE : View.VISIBLE);
            }
        } else {
            ArrayList<DiscoverMatch> tabs = fragment.cachedTabs;
            if (flag) tabs.clear();
            tabs.addAll(data);
            fragment.refreshList();

            fragment.retryView.setVisibility(View.GONE);
            if (tabs.isEmpty()) {
                fragment.loadingView.setVisibility(View.VISIBLE);
                fragment.emptyView.setVisibility(View.GONE);
            } else {
                fragment.loadingView.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(fragment.hasMorePages ? View.GONE : View.VISIBLE);
            }
        }

        // Both branches end here: the refresh spinner stops and isLoading is cleared.
        fragment.refreshLayout.setRefreshing(false);
        fragment.isLoading = false;
    }

    private void updateRecapLists() {
        MyRecapListFragment fragment = (MyRecapListFragment) target;

        ArrayList<String> items = (ArrayList<String>) value;
        // Both lists are replaced, not appended. flag decides whether the filter dialog opens with
        // the new options.
        fragment.filterOptions.clear();
        fragment.filterLabels.clear();
        fragment.filterOptions.addAll(items);
        fragment.filterLabels.addAll((ArrayList<String>) payload);

        fragment.filterLabels.size();

        if (flag) fragment.showFilterDialog();
    }

    private void updateProfitLossLists() {
        ProfitLossFragment fragment = (ProfitLossFragment) target;

        ArrayList<int[]> items = (ArrayList<int[]>) value;
        // Chart data and group names are replaced together. flag decides whether the period picker
        // opens afterwards.
        fragment.chartData.clear();
        fragment.groupNames.clear();
        fragment.chartData.addAll(items);
        fragment.groupNames.addAll((ArrayList<String>) payload);

        fragment.groupNames.size();

        if (flag) fragment.showPeriodPicker();
    }

}
