/*
 * Builds Android views that edit a JSON alert rule in place, and separately wraps the QQ login
 * SDK. The four-argument constructor serves the editor: addRuleEditor lays out a score-state
 * picker, one row per entry of the "rules" array through buildRuleRow, an add chip, and an odds
 * checkbox whose sections come from buildHandicapSection and buildRangeSection. Every picker gets
 * a listener object holding the same JSONObject or JSONArray, so changes are written straight into
 * the caller's rule. The two-argument constructor serves login, which creates the SDK instance and
 * routes callbacks through qqListener to a QqLoginListener. Both roles share the four untyped
 * fields, which hold different types in each role.
 */
package app.alerts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.sports.activity.AlertEditActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.listeners.AlertEditListener;
import app.listeners.AlertEditTask;
import app.logging.LogClient;
import app.prefs.UserProfileHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BiFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    /**
     * With the four-argument constructor, host holds the task and context holds the editing
     * activity. With the two-argument constructor, host holds the activity and context holds the
     * app id string.
     */
    public final Object host;
    public final Object context;
    /**
     * Holds a task in editor mode and a Tencent instance in login mode; it stays null when
     * creating the instance fails.
     */
    public Object tencent;
    /**
     * Holds an AlertEditListener in editor mode, and the LoginListener passed to login in login
     * mode; it is null before the first login.
     */
    public Object listener;

    /**
     * buildValueSelector and buildRuleRow cast listener to AlertEditListener, and the builders
     * cast context to AlertEditActivity, so they need this constructor.
     */
    public JsonUtil(AlertEditActivity ctx, AlertEditTask h, AlertEditTask t, AlertEditListener lis) {
        this.context = ctx;
        this.host = h;
        this.tencent = t;
        this.listener = lis;
    }

    /**
     * Creates the SDK instance at once, so tencent is set or logged as null before any login.
     */
    public JsonUtil(Activity activity, String appId) {
        this.host = activity;
        this.context = appId;
        initTencent();
    }

    /**
     * Array order fixes picker positions: indexOfKey turns a stored key into an index and
     * mapLabels builds labels in the same order, so label i always belongs to key i.
     */
    public static final String[] STAT_KEYS = {"goal", "red", "yc", "corn", "dang", "att", "sot", "shots", "foul", "poss"};
    public static final String[] SCOPE_KEYS = {"total", "any", "home", "away"};
    public static final String[] SCORE_STATE_KEYS = {"any", "00", "draw", "homeLead", "awayLead", "behindHome", "behindAway"};
    public static final String[] HANDICAP_KEYS = {"ah", "gl", "cl"};
    public static final String[] OP_INT_KEYS = {">=", "<=", "="};

    /**
     * Produces {"score":"any","rules":[],"odds":{...}}, the shape that addRuleEditor reads, with a
     * fresh odds object each call so rules never share one.
     */
    public static JSONObject defaultRuleSet() {
        JSONObject rule = new JSONObject();
        try {
            rule.put("score", "any").put("rules", new JSONArray()).put("odds", createDefaultOdds());
        } catch (Exception ignored) {}
        return rule;
    }

    /**
     * Odds start switched off on the "gl" market with ">=" and side 1; line, min and max hold JSON
     * null, which the pickers read as no current value.
     */
    public static JSONObject createDefaultOdds() {
        JSONObject odds = new JSONObject();
        try {
            odds.put("on", false).put("mk", "gl").put("lop", ">=")
                 .put("line", JSONObject.NULL).put("side", 1)
                 .put("min", JSONObject.NULL).put("max", JSONObject.NULL);
        } catch (Exception ignored) {}
        return odds;
    }

    /**
     * Returns 0 both for a match at the first slot and for no match, so an unknown or null stored
     * key selects the first option; for example "xyz" in SCORE_STATE_KEYS gives 0, which is "any".
     */
    public static int indexOfKey(String[] keys, String value) {
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(value)) return i;
        }
        return 0;
    }

    /**
     * The BiFunction is raw and each result is cast to String, so fn must return a String for
     * every key.
     */
    public static ArrayList<String> mapLabels(AlertEditActivity ctx, String[] keys, BiFunction fn) {
        ArrayList<String> labels = new ArrayList<>();
        for (String key : keys) labels.add((String) fn.apply(ctx, key));
        return labels;
    }

    /**
     * Builds the line picker values for a market: "cl" gives 3 to 16 in steps of 0.5 (27 values),
     * "ah" gives -3 to 3 in steps of 0.25 (25 values), and any other market gives 0.5 to 6.5 in
     * steps of 0.25 (25 values).
     */
    public static ArrayList<Double> lineValues(String market) {
        double lo, hi, step;
        if ("cl".equals(market)) { lo = 3; hi = 16; step = 0.5; }
        else if ("ah".equals(market)) { lo = -3; hi = 3; step = 0.25; }
        else { lo = 0.5; hi = 6.5; step = 0.25; }
        ArrayList<Double> values = new ArrayList<>();
        // The 1e-9 tolerance keeps the upper bound in the list despite drift from repeated
        // addition. Rounding to two decimals keeps stored values such as 2.25 equal under contains
        // and indexOf.
        for (double v = lo; v <= hi + 1e-9; v += step) {
            values.add(Math.round(v * 100.0) / 100.0);
        }
        return values;
    }

    /**
     * Drops any JSONException, such as one thrown for a non-finite double, so the callers' put
     * chains never need a try.
     */
    public static void put(JSONObject obj, String key, Object value) {
        try {
            obj.put(key, value);
        } catch (Exception ignored) {}
    }

    /**
     * On Android's org.json an index past the end pads the array with nulls, so writing slot 3 of
     * a two-element rule extends it; any exception is dropped.
     */
    public static void setQuietly(JSONArray arr, int index, Object value) {
        try {
            arr.put(index, value);
        } catch (Exception ignored) {}
    }

    /**
     * Forwards activity results to the SDK only in login mode once an instance exists; each
     * forward builds a new QqLoginListener through qqListener.
     */
    public void onActivityResult(int reqcode, int resultcode, Intent data) {
        if (this.tencent != null) {
            LogClient.logInfo("openSDK_LOG.Tencent", "onActivityResultData() reqcode = " + reqcode + ", resultcode = " + resultcode + ", data = null ? " + (data == null));
            Tencent.onActivityResultData(reqcode, resultcode, data, qqListener());
        }
    }

    /** Hands the QQ SDK's callbacks to a QqLoginListener for this manager. */
    private IUiListener qqListener() {
        final QqLoginListener lis = new QqLoginListener(this);
        return new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // A response that is not a JSONObject is replaced by an empty object, so onSuccess
                // never receives null.
                lis.onSuccess(response instanceof JSONObject ? (JSONObject) response : new JSONObject());
            }

            @Override
            public void onError(UiError error) {
                // Packs the SDK error's code, message and detail into one TaggedHandler for the
                // listener.
                lis.onError(new TaggedHandler(error.errorCode, error.errorMessage, error.errorDetail));
            }

            @Override
            public void onCancel() {
                lis.onCancel();
            }
        };
    }

    /**
     * Needs the two-argument constructor. A null instance (no app id) leaves tencent null, and
     * login then calls initTencent again.
     */
    public void initTencent() {
        // This cast throws a ClassCastException for an instance built with the editor constructor,
        // since context then holds the activity rather than a string.
        String str = (String) this.context;
        Context applicationContext = ((Activity) this.host).getApplicationContext();
        LogClient.logInfo("openSDK_LOG.Tencent", "createInstance()  -- start, appId = " + str + ", authorities=com.example.alerts.fileprovider");
        this.tencent = Tencent.createInstance(str, applicationContext, "com.example.alerts.fileprovider");
        if (this.tencent == null) {
            LogClient.logInfo("openSDK_LOG.Tencent", "null == tencent set mAuthorities fail");
        }
    }

    public void login(LoginListener listener) {
        // The listener is stored before any check, so it is kept even when the call ends in the
        // app-id error below.
        this.listener = listener;

        // Recreate the instance when it is missing
        if (this.tencent == null) {
            Log.e("QQLoginManager", "Tencent instance is null, reinitializing...");
            initTencent();
        }

        Tencent instance = (Tencent) this.tencent;
        if (instance == null) {
            // No app id: report the failure instead of signing in.
            listener.onLoginError(-1, "QQ app id is not set");
            return;
        }
        // An existing session is logged out first, so every call starts a fresh authorization with
        // scope "all".
        boolean sessionValid = instance.isSessionValid();
        LogClient.logInfo("openSDK_LOG.Tencent", "isSessionValid() isvalid =" + sessionValid);
        if (sessionValid) {
            instance.logout((Activity) this.host);
        }
        LogClient.logInfo("openSDK_LOG.Tencent", "login() with activity, scope is all");
        instance.login((Activity) this.host, "all", qqListener());
    }

    public TextView buildValueSelector(String key, String tag, JSONObject json) {
        // curVal stays null when the key is missing or holds JSON null, which leaves the picker on
        // its label entry rather than a number.
        Double curVal = (!json.isNull(key) && json.has(key)) ? json.optDouble(key) : null;
        ((AlertEditListener) this.listener).removeEntry(tag);
        ArrayList<Double> listOf = AlertUtils.listOf(AlertUtils.oddsValues);
        AlertEditActivity context = (AlertEditActivity) this.context;
        // The picker offers AlertUtils.oddsValues, and its callback holds json and key, so a
        // choice is stored under key, for example "min" or "max".
        return AlertUtils.createLinePicker(context, listOf, curVal, context.getString(2131951942), false, new AlertOptionCallback(this, json, key, 0));
    }

    /**
     * Any exception ends the build silently, and rows added before it stay in linearLayout.
     */
    public void addRuleEditor(LinearLayout linearLayout, JSONObject conditionJson, boolean showOpInd, String ruleId) {
        AlertEditActivity activity = (AlertEditActivity) this.context;
        try {
            ViewGroup row = AlertUtils.createRow(activity);
            String value = activity.getString(2131952003);
            row.addView(AlertUtils.createLabel(activity, value));
            String[] optionValues = SCORE_STATE_KEYS;
            ArrayList<String> stateOptions = JsonUtil.mapLabels(activity, optionValues, new ContextDispatchFunction(2));
            // A missing "score" reads as "any", index 0; an unknown value also lands on 0 through
            // indexOfKey.
            int valStr = JsonUtil.indexOfKey(optionValues, conditionJson.optString("score", "any"));
            row.addView(AlertUtils.createPicker(activity, stateOptions, valStr, new OptionClickListener(this, conditionJson, 2)));
            linearLayout.addView(row);
            View textView = AlertUtils.createLabel(activity, activity.getString(2131951950));
            ((LinearLayout.LayoutParams) textView.getLayoutParams()).topMargin = AlertUtils.dpToPx(activity, 10.0f);
            linearLayout.addView(textView);
            // A missing rules array is created and stored before use, so the row builders and the
            // add chip's ClickDispatcher all work on the same array inside conditionJson.
            JSONArray arr = conditionJson.optJSONArray("rules");
            if (arr == null) {
                arr = new JSONArray();
                conditionJson.put("rules", arr);
            }
            for (int i = 0; i < arr.length(); i++) {
                // Each row gets a tag built from ruleId and its index, for example ruleId "c1"
                // gives "c1.r0", "c1.r1" and so on.
                buildRuleRow(linearLayout, arr, i, ruleId + ".r" + i);
            }
            View chip = AlertUtils.createChipView(activity, activity.getString(2131951940));
            ViewGroup addRow = AlertUtils.createRow(activity);
            addRow.addView(chip);
            chip.setOnClickListener(new ClickDispatcher(this, 0, arr));
            linearLayout.addView(addRow);
            if (showOpInd) {
                // Odds are created and stored only when showOpInd is set, so rules built without
                // it may have no "odds" key.
                JSONObject odds = conditionJson.optJSONObject("odds");
                if (odds == null) {
                    odds = JsonUtil.createDefaultOdds();
                    conditionJson.put("odds", odds);
                }
                CheckBox checkbox = new CheckBox(activity);
                checkbox.setText(activity.getString(2131951981));
                checkbox.setTextSize(13.0f);
                checkbox.setTextColor(-11840157);
                checkbox.setChecked(odds.optBoolean("on"));
                checkbox.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 0, odds));
                ViewGroup cb = AlertUtils.createRow(activity);
                cb.addView(checkbox);
                linearLayout.addView(cb);
                // The handicap and range sections are drawn only if "on" is true at build time;
                // the checkbox's CheckedChangeDispatcher holds the odds object for later changes.
                if (odds.optBoolean("on")) {
                    buildHandicapSection(linearLayout, odds);
                    buildRangeSection(linearLayout, odds, ruleId + ".o");
                }
            }
        } catch (Exception ignored) {}
    }

    public void buildHandicapSection(LinearLayout linearLayout, JSONObject oddsJson) {
        String marketType = oddsJson.optString("mk", "gl");
        AlertEditActivity activity = (AlertEditActivity) this.context;
        ViewGroup row = AlertUtils.createRow(activity);
        String marketLabel = activity.getString(2131951976);
        row.addView(AlertUtils.createLabel(activity, marketLabel));
        String[] marketOptions = HANDICAP_KEYS;
        ArrayList<String> market = JsonUtil.mapLabels(activity, marketOptions, new ContextDispatchFunction(0));
        // An unknown "mk" value selects index 0, the "ah" label, while marketType keeps the stored
        // string and lineValues treats it like "gl".
        int marketVal = JsonUtil.indexOfKey(marketOptions, marketType);
        row.addView(AlertUtils.createPicker(activity, market, marketVal, new OptionClickListener(this, oddsJson, 0)));
        linearLayout.addView(row);
        ViewGroup condRow = AlertUtils.createRow(activity);
        String opLabel = activity.getString(2131951958);
        condRow.addView(AlertUtils.createLabel(activity, opLabel));
        ArrayList<String> opLabels = new ArrayList<>();
        String[] opKeys = OP_INT_KEYS;
        // The loop bound 3 matches the length of OP_INT_KEYS; each key maps to its symbol, with
        // "=" as the fallback.
        for (int i = 0; i < 3; i++) {
            String opKey = opKeys[i];
            opLabels.add(">=".equals(opKey) ? "≥" : "<=".equals(opKey) ? "≤" : "=");
        }
        LinearLayout chipContainer = new LinearLayout(activity);
        chipContainer.setGravity(Gravity.CENTER_VERTICAL);
        int opVal = JsonUtil.indexOfKey(opKeys, oddsJson.optString("lop", ">="));
        AlertUtils.bindChipGroup(chipContainer, opLabels, opVal, new OptionClickListener(this, oddsJson, 1));
        condRow.addView(chipContainer);
        ArrayList<Double> lineVals = JsonUtil.lineValues(marketType);
        Double curLine = (!oddsJson.isNull("line") && oddsJson.has("line")) ? oddsJson.optDouble("line") : null;
        if (curLine != null && !lineVals.contains(curLine)) {
            lineVals.add(curLine);
            Collections.sort(lineVals);
        }
        ArrayList<String> lineOptions = new ArrayList<>();
        String anyLine = activity.getString(2131951942);
        lineOptions.add(anyLine);
        for (Double line : lineVals) {
            lineOptions.add(AlertUtils.formatSignedNumber(line, "ah".equals(marketType)));
        }
        int lineIdx = curLine != null ? lineVals.indexOf(curLine) + 1 : 0;
        condRow.addView(AlertUtils.createPicker(activity, lineOptions, lineIdx, new AlertOptionCallback(this, oddsJson, lineVals, 1)));
        linearLayout.addView(condRow);
    }

    /**
     * Draws the side chips, then one row of min selector, label, max selector, label; tags are
     * tagBase plus ".min" or ".max", for example "c1.o.min".
     */
    public void buildRangeSection(LinearLayout linearLayout, JSONObject optionJson, String tagBase) {
        linearLayout.addView(buildSideRow(optionJson));
        AlertEditActivity ctx = (AlertEditActivity) this.context;
        ViewGroup rangeRow = AlertUtils.createRow(ctx);
        rangeRow.addView(buildValueSelector("min", tagBase + ".min", optionJson));
        String minLabel = ctx.getString(2131952009);
        rangeRow.addView(AlertUtils.createLabel(ctx, minLabel));
        rangeRow.addView(buildValueSelector("max", tagBase + ".max", optionJson));
        String maxLabel = ctx.getString(2131951943);
        rangeRow.addView(AlertUtils.createLabel(ctx, maxLabel));
        linearLayout.addView(rangeRow);
    }

    /**
     * Each rule is a positional array: slot 0 stat key, slot 1 scope, slot 2 operator, slot 3
     * threshold, slot 4 the "opp" marker. An entry that is not an array draws nothing.
     */
    public void buildRuleRow(LinearLayout linearLayout, JSONArray jSONArray, int activeIndex, String tagBase) {
        JSONArray rule = jSONArray.optJSONArray(activeIndex);
        if (rule == null) return;
        String statKey = rule.optString(0, "corn");
        String scopeKey = rule.optString(1, "total");
        // The opponent choice appears only for "home" or "away" scopes and never for goals or red
        // cards.
        boolean showOppsOption = ("home".equals(scopeKey) || "away".equals(scopeKey))
                && !"goal".equals(statKey) && !"red".equals(statKey);
        AlertEditActivity activity = (AlertEditActivity) this.context;
        ViewGroup conditionRow = AlertUtils.createRow(activity);
        String[] scopeKeys = SCOPE_KEYS;
        ArrayList<String> scopeOptions = JsonUtil.mapLabels(activity, scopeKeys, new ContextDispatchFunction(3));
        int scopeVal = JsonUtil.indexOfKey(scopeKeys, scopeKey);
        // Every FilterPickerListener here holds the rule array and a different mode number, 0 to
        // 4, one per picker on the row.
        conditionRow.addView(AlertUtils.createPicker(activity, scopeOptions, scopeVal, new FilterPickerListener(this, rule, 0)));
        String[] statKeys = STAT_KEYS;
        ArrayList<String> statOptions = JsonUtil.mapLabels(activity, statKeys, new ContextDispatchFunction(1));
        int statVal = JsonUtil.indexOfKey(statKeys, statKey);
        conditionRow.addView(AlertUtils.createPicker(activity, statOptions, statVal, new FilterPickerListener(this, rule, 1)));
        ImageView deleteIcon = new ImageView(activity);
        deleteIcon.setImageResource(2131231768);
        deleteIcon.setColorFilter(-6511697);
        int pad = AlertUtils.dpToPx(activity, 6.0f);
        deleteIcon.setPadding(pad, pad, pad, pad);
        deleteIcon.setLayoutParams(new LinearLayout.LayoutParams(AlertUtils.dpToPx(activity, 28.0f), AlertUtils.dpToPx(activity, 28.0f)));
        // The delete icon gets the parent array, this index and the tag, so removal acts on
        // jSONArray by position.
        deleteIcon.setOnClickListener(new ActionClickListener(this, jSONArray, activeIndex, tagBase));
        conditionRow.addView(deleteIcon);
        linearLayout.addView(conditionRow);
        ViewGroup row = AlertUtils.createRow(activity);
        ArrayList<String> opOptions = new ArrayList<>();
        opOptions.add("≥");
        opOptions.add("≤");
        LinearLayout opChipRow = new LinearLayout(activity);
        opChipRow.setGravity(Gravity.CENTER_VERTICAL);
        // Only two operators are offered: "<=" selects ≤, and anything else, including "=" or a
        // missing value, shows ≥.
        int opSelectedIdx = "<=".equals(rule.optString(2)) ? 1 : 0;
        AlertUtils.bindChipGroup(opChipRow, opOptions, opSelectedIdx, new FilterPickerListener(this, rule, 2));
        row.addView(opChipRow);
        if (showOppsOption) {
            ArrayList<String> oppsOptions = new ArrayList<>();
            oppsOptions.add(activity.getString(2131952015));
            // The second option names the other side: scope "home" gives the away label and scope
            // "away" gives the home label.
            String otherLabel = AlertUtils.getAlertSideLabel(activity, "home".equals(scopeKey) ? "away" : "home");
            oppsOptions.add(activity.getString(2131951989, otherLabel));
            // Index 1 is shown only when slot 4 is exactly "opp"; any other value shows the first
            // option.
            boolean isOpp = "opp".equals(rule.optString(4));
            row.addView(AlertUtils.createPicker(activity, oppsOptions, isOpp ? 1 : 0, new FilterPickerListener(this, rule, 3)));
        }
        ArrayList<Double> statSteps;
        // Each stat gets its own threshold steps; a stat key not listed falls to the 1-to-10
        // default.
        switch (statKey) {
            case "yc":
                statSteps = AlertUtils.rangeList(1.0, 8.0, 1.0);
                break;
            case "att":
                statSteps = AlertUtils.listOf(30.0, 50.0, 70.0, 90.0, 110.0, 130.0, 150.0);
                break;
            case "red":
                statSteps = AlertUtils.rangeList(1.0, 3.0, 1.0);
                break;
            case "sot":
                statSteps = AlertUtils.listOf(1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 8.0, 10.0);
                break;
            case "corn":
                statSteps = AlertUtils.rangeList(1.0, 16.0, 1.0);
                break;
            case "dang":
                statSteps = AlertUtils.listOf(20.0, 30.0, 40.0, 50.0, 60.0, 70.0, 80.0, 90.0, 100.0, 120.0);
                break;
            case "foul":
                statSteps = AlertUtils.listOf(5.0, 8.0, 10.0, 12.0, 15.0, 20.0, 25.0);
                break;
            case "goal":
                statSteps = AlertUtils.rangeList(1.0, 6.0, 1.0);
                break;
            case "poss":
                statSteps = AlertUtils.rangeList(30.0, 75.0, 5.0);
                break;
            case "shots":
                statSteps = AlertUtils.listOf(3.0, 5.0, 8.0, 10.0, 12.0, 15.0, 20.0, 25.0);
                break;
            default:
                statSteps = AlertUtils.rangeList(1.0, 10.0, 1.0);
                break;
        }
        // A missing or non-numeric threshold takes the first step and is written back into slot 3,
        // for example 1.0 for "corn" and 30.0 for "poss", so the rule always holds a number once
        // drawn.
        double numVal = rule.optDouble(3, Double.NaN);
        if (Double.isNaN(numVal)) {
            numVal = statSteps.get(0);
            JsonUtil.setQuietly(rule, 3, numVal);
        }
        ((AlertEditListener) this.listener).removeEntry(tagBase);
        row.addView(AlertUtils.createLinePicker(activity, statSteps, numVal, (String) null, false, new FilterPickerListener(this, rule, 4)));
        linearLayout.addView(row);
    }

    /**
     * Both side labels depend on the market, so the same side number reads differently under "ah",
     * "gl" or "cl".
     */
    public LinearLayout buildSideRow(JSONObject optionJson) {
        AlertEditActivity activity = (AlertEditActivity) this.context;
        LinearLayout row = AlertUtils.createRow(activity);
        String sideLabel = activity.getString(2131951998);
        row.addView(AlertUtils.createLabel(activity, sideLabel));
        String marketType = optionJson.optString("mk", "gl");
        ArrayList<String> sideOptions = new ArrayList<>();
        sideOptions.add(AlertUtils.getSideLabel(activity, marketType, 1));
        sideOptions.add(AlertUtils.getSideLabel(activity, marketType, 2));
        LinearLayout sideChipRow = new LinearLayout(activity);
        sideChipRow.setGravity(Gravity.CENTER_VERTICAL);
        // Only side 2 selects the second chip; 1, a missing value or any other number such as 3
        // selects the first.
        int sideVal = optionJson.optInt("side", 1) == 2 ? 1 : 0;
        AlertUtils.bindChipGroup(sideChipRow, sideOptions, sideVal, new OptionClickListener(this, optionJson, 3));
        row.addView(sideChipRow);
        return row;
    }
}
