/*
 * Models an editable alert condition as a name plus rules, each a three-element JSON array of
 * field key, operator and threshold. Instances come from a default rule, a server preset, a saved
 * condition or a local JSON round trip, and saveBody sends them back. Every incoming rule list
 * passes through copyRules, which drops malformed rows and forces the operator to "<=" or ">=".
 */
package com.zenlanor.sports.Model;

import app.alerts.AlertUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertCondition {

    public static final String DEFAULT_FIELD = "o25";
    public static final double DEFAULT_VALUE = 65;

    public String id;
    public String name = "";
    public String template;
    public JSONArray rules = new JSONArray();
    public boolean named;
    public boolean dirty;

    /**
     * Starts with the single rule ["o25", ">=", 65.0]; id and template stay null.
     */
    public static AlertCondition blank() {
        AlertCondition c = new AlertCondition();
        c.rules.put(rule(DEFAULT_FIELD, ">=", DEFAULT_VALUE));
        return c;
    }

    /**
     * id stays null, so saveBody sends no id for a preset-based condition; the preset's own id
     * goes into template instead.
     */
    public static AlertCondition preset(JSONObject tpl) {
        if (tpl == null) return null;
        AlertCondition c = new AlertCondition();
        c.template = tpl.optString("id", null);
        c.name = tpl.optString("name", "");
        c.rules = copyRules(tpl.optJSONArray("rules"));
        c.named = true;
        return c;
    }

    public static AlertCondition fromMine(JSONObject cond) {
        if (cond == null) return null;
        AlertCondition c = new AlertCondition();
        c.id = cond.optString("id", null);
        c.name = cond.optString("name", "");
        JSONObject def = cond.optJSONObject("def");
        // Rules sit under "def" here, unlike presets; a missing "def" gives an empty rule list.
        c.rules = copyRules(def == null ? null : def.optJSONArray("rules"));
        c.template = cond.isNull("template") ? null : cond.optString("template", null);
        c.named = true;
        return c;
    }

    /**
     * Reads the shape toJson writes; any parse failure returns null, not a partial object.
     */
    public static AlertCondition fromJson(String json) {
        if (json == null) return null;
        try {
            JSONObject o = new JSONObject(json);
            AlertCondition c = new AlertCondition();
            c.id = o.isNull("id") ? null : o.optString("id");
            c.name = o.optString("name", "");
            c.template = o.isNull("template") ? null : o.optString("template");
            c.rules = copyRules(o.optJSONArray("rules"));
            c.named = o.optBoolean("named");
            c.dirty = o.optBoolean("dirty");
            return c;
        } catch (Exception e) {
            return null;
        }
    }

    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id == null ? JSONObject.NULL : id);
            jo.put("name", name);
            jo.put("template", template == null ? JSONObject.NULL : template);
            jo.put("rules", rules);
            jo.put("named", named);
            jo.put("dirty", dirty);
        } catch (Exception ignored) {
        }
        return jo;
    }

    /**
     * id is sent only for an existing condition and template only when set, so a fresh preset copy
     * saves as {"name", "type":"stat", "def":{"rules", "template"}} with no id.
     */
    public JSONObject saveBody() throws JSONException {
        JSONObject def = new JSONObject().put("rules", rules);
        if (template != null) def.put("template", template);
        JSONObject body = new JSONObject()
                .put("name", name)
                .put("type", "stat")
                .put("def", def);
        if (id != null) body.put("id", id);
        return body;
    }

    public AlertCondition copy() {
        AlertCondition c = new AlertCondition();
        c.id = id;
        c.name = name;
        c.template = template;
        c.named = named;
        c.dirty = dirty;
        // Rebuilt through copyRules, so editing the copy's rule arrays leaves the original
        // untouched.
        c.rules = copyRules(rules);
        return c;
    }

    public String summary(AlertDiscoverMeta meta) {
        return summary(meta, rules);
    }

    /**
     * Each rule shows as the field's short name, or the raw key when meta or the field is missing,
     * then ≥ or ≤ and the number, joined by " · ". With no meta, [["o25",">=",65]] gives "o25 ≥"
     * plus the formatted 65.
     */
    public static String summary(AlertDiscoverMeta meta, JSONArray rules) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rules.length(); i++) {
            JSONArray r = rules.optJSONArray(i);
            if (r == null) continue;
            String key = r.optString(0);
            AlertDiscoverMeta.Field f = meta == null ? null : meta.fieldByKey.get(key);
            if (sb.length() > 0) sb.append(" · ");
            sb.append(f == null ? key : f.shortName)
                    .append(' ')
                    .append("<=".equals(r.optString(1)) ? "≤" : "≥")
                    .append(AlertUtils.formatTrimmedNumber(r.optDouble(2, 0)));
        }
        return sb.toString();
    }

    public static JSONArray copyRules(JSONArray src) {
        JSONArray out = new JSONArray();
        if (src == null) return out;
        for (int i = 0; i < src.length(); i++) {
            JSONArray r = src.optJSONArray(i);
            // ["x","<",3] is kept as ["x",">=",3.0]; a non-numeric threshold becomes 0.
            if (r == null || r.length() < 3) continue;
            out.put(rule(r.optString(0), "<=".equals(r.optString(1)) ? "<=" : ">=",
                    r.optDouble(2, 0)));
        }
        return out;
    }

    public static JSONArray rule(String f, String op, double v) {
        JSONArray r = new JSONArray().put(f).put(op);
        // org.json rejects NaN and infinite doubles, so those are stored as 0.
        try {
            r.put(v);
        } catch (Exception e) {
            r.put(0);
        }
        return r;
    }

    /**
     * Positional: the same rules in another order differ. Thresholds match within 1e-6; both
     * arrays must be non-null.
     */
    public static boolean sameRules(JSONArray a, JSONArray b) {
        if (a.length() != b.length()) return false;
        for (int i = 0; i < a.length(); i++) {
            JSONArray ra = a.optJSONArray(i), rb = b.optJSONArray(i);
            if (ra == null || rb == null) return false;
            if (!ra.optString(0).equals(rb.optString(0))
                    || !ra.optString(1).equals(rb.optString(1))
                    || Math.abs(ra.optDouble(2, 0) - rb.optDouble(2, 0)) > 1e-6) {
                return false;
            }
        }
        return true;
    }
}
