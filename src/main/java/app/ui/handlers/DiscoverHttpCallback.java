/*
 * Parses HTTP responses for the alerts discover fragment. Both parsing branches do nothing once
 * the fragment is detached, and they log parse errors instead of rethrowing them. Badge parsing
 * turns a success-flagged object of numeric ids into counts that replace the adapter's
 * `matchBadges`. Subscription parsing counts active, non-match subscriptions per condition type
 * and per trigger market. It stores those counts in `countLabels` and one example subscription per
 * key in `starCountLabels`, then passes the current tab's bucket to the adapter and rebuilds the
 * tab strip. `onBeginTask` does nothing and `onHttpTaskError` returns true for every kind.
 */
package app.ui.handlers;

import android.util.Log;

import com.zenlanor.sports.Model.AlertSubscription;
import com.zenlanor.sports.fragment.FragmentAlertsDiscover;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.match.ui.AlertsDiscoverAdapter;

/**
 * HTTP callbacks of {@link FragmentAlertsDiscover}: kind 0 parses match
 * counts, any other kind parses the user's alert subscriptions.
 */
public final class DiscoverHttpCallback implements HttpTaskDelegate {

    public final int kind;
    public final com.zenlanor.sports.fragment.FragmentAlertsDiscover fragment;

    public DiscoverHttpCallback(com.zenlanor.sports.fragment.FragmentAlertsDiscover f, int kind) {
        this.kind = kind;
        this.fragment = f;
    }

    @Override
    public void onBeginTask(String tag) {
        switch (kind) {
            default:

        }
    }

    @Override
    public void onHttpTaskSuccess(String response, String tag) {
        switch (kind) {
            case 0: {
                androidx.fragment.app.Fragment fr = fragment;
                // The response can arrive after the fragment is detached, when its adapter and
                // views should not be touched.
                if (!fr.isAdded()) return;
                try {
                    JSONObject top = new JSONObject(response);
                    // If success is not 1 or data is absent, the map stays empty, so the badges
                    // are cleared and the adapter redraws with none; {"success":1,"data":{"7":3}}
                    // gives {7→3}.
                    JSONObject data = (top.optInt("success") == 1) ? top.optJSONObject("data") : null;
                    HashMap<Integer, Integer> c = new HashMap<>();
                    if (data != null) {
                        Iterator<String> ks = data.keys();
                        while (ks.hasNext()) {
                            String k = ks.next();
                            // A non-numeric key throws here, before the clear below, so the
                            // existing badges stay unchanged and the error is logged.
                            c.put(Integer.parseInt(k), data.optInt(k));
                        }
                    }
                    AlertsDiscoverAdapter ad = ((FragmentAlertsDiscover) fr).adapter;
                    // Clear plus `putAll` replaces the contents in place, so the adapter keeps the
                    // same map instance.
                    ad.matchBadges.clear();
                    ad.matchBadges.putAll(c);
                    ad.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("FragmentAlertsDiscover", "parse counts failed", e);
                }
                return;
            }
            default: {
                androidx.fragment.app.Fragment fr = fragment;
                if (!fr.isAdded()) return;
                try {
                    JSONObject top = new JSONObject(response);
                    // Returns before anything is cleared, so previously shown counts remain.
                    if (top.optInt("success") != 1) return;
                    // `getJSONObject` throws when data is missing; the catch below logs it.
                    JSONArray items = top.getJSONObject("data").optJSONArray("items");
                    HashMap<String, Map<String, Integer>> c = new HashMap<>();
                    // Only these three buckets exist; condition types outside "trend" and "signal"
                    // are skipped by the `containsKey` check.
                    c.put("trend", new HashMap<>());
                    c.put("signal", new HashMap<>());
                    c.put("mk", new HashMap<>());
                    Map<String, AlertSubscription> sm = ((FragmentAlertsDiscover) fr).starCountLabels;
                    sm.clear();
                    if (items != null) {
                        for (int i = 0; i < items.length(); ++i) {
                            AlertSubscription sub = AlertSubscription.fromJson(items.optJSONObject(i));
                            // Inactive and match-level subscriptions are left out of both tallies.
                            if (!sub.isActive() || sub.isMatch()) continue;
                            if (sub.conditionKey != null && c.containsKey(sub.conditionType)) {
                                // The key folds in whether the subscription's phase is "live", so
                                // live and pre-match versions count separately.
                                String ck = AlertsDiscoverAdapter.liveKey(sub.conditionKey, "live".equals(sub.phase));
                                Map<String, Integer> m = c.get(sub.conditionType);
                                Integer v = m.get(ck);
                                // Increments from 1; two active "trend" subscriptions with the
                                // same key give that key a count of 2.
                                m.put(ck, v == null ? 1 : v + 1);
                                String sk = sub.conditionType + ":" + ck;
                                // Keeps the first subscription seen for each type:key pair.
                                if (!sm.containsKey(sk)) sm.put(sk, sub);
                            }
                            // Counted independently of the condition tally, so one subscription
                            // can add to both; only "move" and "line" triggers with a market
                            // count.
                            if (sub.triggerMk == null) continue;
                            if (!"move".equals(sub.triggerType) && !"line".equals(sub.triggerType)) continue;
                            Map<String, Integer> mk = c.get("mk");
                            Integer mv = mk.get(sub.triggerMk);
                            mk.put(sub.triggerMk, mv == null ? 1 : mv + 1);
                        }
                    }
                    Map<String, Map<String, Integer>> lm = ((FragmentAlertsDiscover) fr).countLabels;
                    lm.clear();
                    lm.putAll(c);
                    ((FragmentAlertsDiscover) fr).adapter.setSelectionCounts(
                            c.get(FragmentAlertsDiscover.toCacheKey(((FragmentAlertsDiscover) fr).currentTab)));
                    ((FragmentAlertsDiscover) fr).rebuildTabStrip(false);
                } catch (Exception e) {
                    Log.e("FragmentAlertsDiscover", "parse stars failed", e);
                }
                return;
            }
        }
    }

    @Override
    public boolean onHttpTaskError(Exception e, String msg, String tag) {
        switch (kind) {
            default:
                return true;
        }
    }

    private void logDebug(String m) {
    }

    private void logWarning(String m) {
    }
}
