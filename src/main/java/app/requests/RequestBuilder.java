/*
 * Handles the server reply to one discover list request. When the fragment is still attached, the
 * reply's data object is parsed into discover rows, cached under this request's cache key and
 * handed to the fragment's adapter with a header title; then the counts are fetched. A body that
 * does not parse, a success flag other than 1, a missing data object or a transport error each end
 * in the fragment's error display instead.
 */
package app.requests;

import com.zenlanor.sports.Model.AlertDiscoverRow;
import com.zenlanor.sports.fragment.FragmentAlertsDiscover;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reply of one discover list request (m3/alert/discover/{tab}). It carries the tab, tier, key and
 * cache key of its own request, so the rows land under those even if the user has moved on.
 */
public final class RequestBuilder implements HttpTaskDelegate {
    public final FragmentAlertsDiscover fragment;
    public final String tab;
    public final String tier;
    public final String key;
    public final String cacheKey;
    public final int kind;

    public RequestBuilder(FragmentAlertsDiscover fragment, String tab, String tier, String key, String cacheKey, int kind) {
        this.fragment = fragment;
        this.tab = tab;
        this.tier = tier;
        this.key = key;
        this.cacheKey = cacheKey;
        this.kind = kind;
    }

    @Override
    public void onBeginTask(String taskName) {
    }

    @Override
    public void onHttpTaskSuccess(String response, String taskName) {
        FragmentAlertsDiscover fragment = this.fragment;
        // A reply that arrives after the fragment was detached is dropped, because every step
        // below works on its views, cache and adapter.
        if (!fragment.isAdded()) {
            return;
        }
        // The loading state is cleared before parsing so that the error paths and the success path
        // all leave it cleared.
        fragment.showLoaded();
        JSONObject top;
        try {
            top = new JSONObject(response);
        } catch (Exception e) {
            // No JSON object could be read, so null is passed in place of the reply.
            FragmentAlertsDiscover.showError(fragment, null);
            return;
        }
        JSONObject data = top.optJSONObject("data");
        // Both checks must pass: {"success":0} or a reply with no data object goes to showError
        // together with the parsed reply.
        if (top.optInt("success") != 1 || data == null) {
            FragmentAlertsDiscover.showError(fragment, top);
            return;
        }
        // data: total, max, title, items (discover rows), locked (rows hidden behind the gate).
        ArrayList<AlertDiscoverRow> rows = new ArrayList<>();
        JSONArray items = data.optJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                // Entries that are not objects are skipped, so there can be fewer rows than the
                // items array has entries.
                if (item != null) {
                    rows.add(AlertDiscoverRow.fromJson(item));
                }
            }
        }
        // The cache and the pending key take this request's own cacheKey, not whatever sub-tab is
        // selected now.
        fragment.subTabCache.put(cacheKey, data);
        fragment.pendingKey = cacheKey;
        String header = FragmentAlertsDiscover.buildTitle(fragment, tab, key, data.optString("title", key));
        // total and max fall back to the row count when absent (12 rows and no "total" gives 12),
        // and locked falls back to 0.
        fragment.adapter.setData(data.optInt("total", rows.size()), data.optInt("max", rows.size()), header, rows, data.optInt("locked", 0));
        fragment.fetchCounts();
    }

    @Override
    public boolean onHttpTaskError(Exception e, String errorMsg, String taskName) {
        if (fragment.isAdded()) {
            fragment.showLoaded();
            FragmentAlertsDiscover.showError(fragment, null);
        }
        // true is returned whether or not the fragment is still attached.
        return true;
    }
}
