/*
 * Saves and loads two lists of ScanCondition objects in the UserConfig preferences, one for
 * ordinary conditions and one for custom conditions, each under its own key. Every list is stored
 * as a JSON array built from each condition's toJson and read back through fromJson. HEADERS is a
 * shared map preset with a form-encoded Content-Type header.
 */
package app.feature;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.Model.ScanCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public final class ScanConditionStore {
    public static final HashMap HEADERS = new HashMap();
    public final SharedPreferences prefs;

    static {
        HEADERS.put("Content-Type", "application/x-www-form-urlencoded");
    }

    public ScanConditionStore(AppCompatActivity activity) {
        this.prefs = activity.getSharedPreferences("UserConfig", 0);
    }

    /**
     * A condition whose toJson throws is left out, and the rest are still saved; this replaces the
     * whole stored custom list.
     */
    public static void saveCustomConditions(ScanConditionStore store, ArrayList conditions) {
        JSONArray jsonArray;
        jsonArray = new JSONArray();
        Iterator iterator = conditions.iterator();
        while (iterator.hasNext()) {
            ScanCondition condition = (ScanCondition) iterator.next();
            try {
                jsonArray.put(condition.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        store.prefs.edit().putString("pref_scan_custom_conditions_cache", jsonArray.toString()).apply();
    }

    /**
     * A missing key reads as an empty array, giving an empty list. A JSONException stops the loop,
     * and the conditions read before it are returned.
     */
    public final ArrayList<ScanCondition> loadConditions() {
        JSONArray jsonArray;
        String cached;
        cached = this.prefs.getString("pref_scan_conditions_cache", "[]");
        ArrayList conditions = new ArrayList();
        try {
            jsonArray = new JSONArray(cached);
            for (int i = 0; i < jsonArray.length(); i++) {
                conditions.add(ScanCondition.fromJson(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return conditions;
    }

    /**
     * Same rules as loadConditions, applied to the custom conditions key.
     */
    public final ArrayList<ScanCondition> loadCustomConditions() {
        JSONArray jsonArray;
        String cached;
        cached = this.prefs.getString("pref_scan_custom_conditions_cache", "[]");
        ArrayList conditions = new ArrayList();
        try {
            jsonArray = new JSONArray(cached);
            for (int i = 0; i < jsonArray.length(); i++) {
                conditions.add(ScanCondition.fromJson(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return conditions;
    }

    /**
     * Instance counterpart of saveCustomConditions for the ordinary conditions key; conditions
     * that fail to serialize are skipped.
     */
    public final void saveConditions(ArrayList conditions) {
        JSONArray jsonArray;
        jsonArray = new JSONArray();
        Iterator iterator = conditions.iterator();
        while (iterator.hasNext()) {
            ScanCondition condition = (ScanCondition) iterator.next();
            try {
                jsonArray.put(condition.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.prefs.edit().putString("pref_scan_conditions_cache", jsonArray.toString()).apply();
    }
}
