/*
 * Holds the alert discovery metadata: lists of trend, signal and drop-market keys, group layouts,
 * rule field definitions, system preset conditions and localized labels. One parsed instance is
 * cached process-wide together with the language key it was fetched under, and get hides it once
 * the app language or locale changes. load either runs its callback at once or queues it, sends at
 * most one request to m3/alert/discover/meta at a time, and runs every queued callback when that
 * request ends. Callbacks must still call get, because a failed or unsuccessful response leaves it
 * returning null.
 */
package com.zenlanor.sports.Model;

import app.alerts.AlertUtils;

import app.net.UriBuilders;

import app.http.NetworkTaskManager;

import android.net.Uri;
import android.util.Log;

import com.zenlanor.sports.wb.HttpTaskDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlertDiscoverMeta {

    private static final String TAG = "AlertDiscoverMeta";

    public List<String> trends = new ArrayList<>();
    public List<String> overview = new ArrayList<>();
    public List<String> signals = new ArrayList<>();
    public List<String> signalOverview = new ArrayList<>();
    public List<String> dropMarkets = new ArrayList<>();
    public List<String> dropLines = new ArrayList<>();
    public List<String> trendGroups = new ArrayList<>();
    /**
     * Maps each trend group name from "groups" to its trend keys; trendGroups keeps the same names
     * in iteration order.
     */
    public Map<String, List<String>> trendGroupKeys = new HashMap<>();
    public List<String> signalGroups = new ArrayList<>();
    /**
     * Signal key to its group, taken from the first entry of that key's "signal_meta" array.
     */
    public Map<String, String> signalGroup = new HashMap<>();
    /**
     * Group to key to display label, read through name().
     */
    private final Map<String, Map<String, String>> names = new HashMap<>();

    public static class Field {
        public String key, name, shortName, group, unit;
        public double def;
        public List<Double> opts;
    }

    public List<Field> fields = new ArrayList<>();
    public Map<String, Field> fieldByKey = new HashMap<>();
    public List<String> fieldGroups = new ArrayList<>();
    public Map<String, String> fieldGroupName = new HashMap<>();

    public List<AlertCondition> system = new ArrayList<>();

    /**
     * Shared by load, flush and the request callbacks: the cached instance, the language key it
     * was fetched under, whether a request is running, and the callbacks waiting for it.
     */
    private static AlertDiscoverMeta sInstance;
    private static String sLang = "";
    private static boolean sLoading;
    private static final List<Runnable> sWaiters = new ArrayList<>();

    public static AlertDiscoverMeta get() {
        // A cached instance fetched under a different language key counts as absent, which makes
        // the next load fetch again.
        return (sInstance != null && langKey().equals(sLang)) ? sInstance : null;
    }

    public static boolean isLineTrend(String trend) {
        // A fixed set of six trend keys, independent of any loaded data.
        return "c8".equals(trend) || "c9".equals(trend) || "c10".equals(trend)
                || "fhc".equals(trend) || "cards2".equals(trend) || "cards3".equals(trend);
    }

    public boolean isLineMarket(String marketKey) {
        return dropLines.contains(marketKey);
    }

    public String name(String group, String key) {
        Map<String, String> m = names.get(group);
        String v = m == null ? null : m.get(key);
        // Falls back to the key itself when the group, the key or a non-empty label is missing.
        return (v == null || v.isEmpty()) ? key : v;
    }

    private static String langKey() {
        // The league id for the app language joined by "|" to the locale tag; any Throwable yields
        // "".
        try {
            return AlertUtils.languageTagToLeagueId(AlertUtils.resolveAppLanguage())
                    + "|" + AlertUtils.getCurrentLocaleTag();
        } catch (Throwable t) {
            return "";
        }
    }

    public static void load(final Runnable next) {
        // With a current instance the callback runs synchronously and no request is made.
        if (get() != null) {
            next.run();
            return;
        }
        sInstance = null;
        sWaiters.add(next);
        // A request is already running: the callback is queued and will run when it finishes.
        if (sLoading) return;
        sLoading = true;
        // Captured before the request, so the result is tagged with the language it was asked for;
        // if the language changes meanwhile, get returns null afterwards.
        final String lang = langKey();
        NetworkTaskManager client = NetworkTaskManager.getInstance();
        Uri.Builder builder = UriBuilders.newBuilder();
        builder.appendPath("m3").appendPath("alert").appendPath("discover").appendPath("meta");
        AlertUtils.appendDeviceKey(builder);
        client.fetchWithDefaults(
                "alert_discover_meta",
                AlertUtils.signUrl(builder),
                "GET", null, null, new HttpTaskDelegate() {
                    @Override
                    public void onBeginTask(String taskId) {
                    }

                    @Override
                    public void onHttpTaskSuccess(String content, String taskId) {
                        sLoading = false;
                        try {
                            JSONObject root = new JSONObject(content);
                            // Only "success" equal to 1 replaces the instance; anything else
                            // leaves it null.
                            if (root.optInt("success", 0) == 1) {
                                sInstance = AlertDiscoverMeta.fromJson(root.getJSONObject("data"));
                                sLang = lang;
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "parse meta failed", e);
                        }
                        // Runs whether or not parsing worked, so waiters never hang; they see the
                        // outcome through get.
                        flush();
                    }

                    @Override
                    public void onHttpTaskSuccessBackground(String content, String taskId) {
                    }

                    @Override
                    public boolean onHttpTaskError(Exception e, String detail, String taskId) {
                        sLoading = false;
                        // On failure waiters still run, with get returning null.
                        flush();
                        return true;
                    }
                });
    }

    private static void flush() {
        // Works on a copy and clears first, so a callback that calls load again queues onto a
        // fresh list.
        ArrayList<Runnable> list = new ArrayList<>(sWaiters);
        sWaiters.clear();
        for (Runnable r : list) {
            r.run();
        }
    }

    public static AlertDiscoverMeta fromJson(JSONObject root) {
        AlertDiscoverMeta m = new AlertDiscoverMeta();
        m.trends = strings(root.optJSONArray("trends"));
        m.overview = strings(root.optJSONArray("overview"));
        m.signals = strings(root.optJSONArray("signals"));
        m.signalOverview = strings(root.optJSONArray("signal_overview"));
        m.dropMarkets = strings(root.optJSONArray("drop_markets"));
        m.dropLines = strings(root.optJSONArray("drop_lines"));

        JSONObject groups = root.optJSONObject("groups");
        if (groups != null) {
            Iterator<String> it = groups.keys();
            while (it.hasNext()) {
                String g = it.next();
                m.trendGroups.add(g);
                m.trendGroupKeys.put(g, strings(groups.optJSONArray(g)));
            }
        }
        m.signalGroups = strings(root.optJSONArray("signal_groups"));

        JSONObject smeta = root.optJSONObject("signal_meta");
        if (smeta != null) {
            Iterator<String> it = smeta.keys();
            while (it.hasNext()) {
                String k = it.next();
                JSONArray a = smeta.optJSONArray(k);
                // Signal keys with an empty or non-array entry get no group.
                if (a != null && a.length() > 0) m.signalGroup.put(k, a.optString(0));
            }
        }

        JSONObject fields = root.optJSONObject("fields");
        if (fields != null) {
            Iterator<String> it = fields.keys();
            while (it.hasNext()) {
                String key = it.next();
                JSONObject fo = fields.optJSONObject(key);
                if (fo == null) continue;
                Field f = new Field();
                f.key = key;
                // name defaults to the key and shortName to name, so both are always non-null.
                f.name = fo.optString("name", key);
                f.shortName = fo.optString("short", f.name);
                f.group = fo.optString("group", "");
                f.unit = fo.optString("unit", "");
                f.def = fo.optDouble("default", 0);
                JSONArray opts = fo.optJSONArray("opts");
                // opts stays null unless a non-empty array is given.
                if (opts != null && opts.length() > 0) {
                    f.opts = new ArrayList<>();
                    for (int i = 0; i < opts.length(); i++) f.opts.add(opts.optDouble(i));
                }
                m.fields.add(f);
                m.fieldByKey.put(key, f);
            }
        }

        JSONObject fg = root.optJSONObject("field_groups");
        if (fg != null) {
            Iterator<String> it = fg.keys();
            while (it.hasNext()) {
                String k = it.next();
                m.fieldGroups.add(k);
                // A group's display name defaults to its own key.
                m.fieldGroupName.put(k, fg.optString(k, k));
            }
        }

        JSONArray system = root.optJSONArray("system");
        if (system != null) {
            for (int i = 0; i < system.length(); i++) {
                // Null or non-object entries yield null from preset and are skipped.
                AlertCondition c = AlertCondition.preset(system.optJSONObject(i));
                if (c != null) m.system.add(c);
            }
        }

        JSONObject names = root.optJSONObject("names");
        if (names != null) {
            Iterator<String> it = names.keys();
            while (it.hasNext()) {
                String group = it.next();
                JSONObject o = names.optJSONObject(group);
                if (o == null) continue;
                Map<String, String> m2 = new HashMap<>();
                Iterator<String> it2 = o.keys();
                while (it2.hasNext()) {
                    String k = it2.next();
                    m2.put(k, o.optString(k));
                }
                m.names.put(group, m2);
            }
        }
        return m;
    }

    private static List<String> strings(JSONArray a) {
        List<String> out = new ArrayList<>();
        // A null array gives an empty list; non-string elements become their string form.
        if (a != null) for (int i = 0; i < a.length(); i++) out.add(a.optString(i));
        return out;
    }

    public List<Field> fieldsIn(String group) {
        List<Field> out = new ArrayList<>();
        // Keeps the order of fields; group must be non-null.
        for (Field f : fields) if (group.equals(f.group)) out.add(f);
        return out;
    }
}
