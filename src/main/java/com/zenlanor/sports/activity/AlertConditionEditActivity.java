/*
 * Lets the user edit one alert condition and shows a debounced preview of it. onCreate reads the
 * condition and options from the launch intent. rebuildForm then draws the whole form into
 * rulesContainer: preset chips, one field/operator/value block per rule, an add button and a name
 * box. Each rule is a JSON array [fieldKey, operator, value] held inside condition.rules. The form
 * needs discovery metadata, so onCreate either builds it at once or shows the spinner and loads
 * the metadata first. updateSummary is the shared follow-up after a change, and onDestroy drops
 * the pending preview and cancels both network jobs.
 */
package com.zenlanor.sports.activity;

import app.alerts.ActionClickListener2;
import app.alerts.AlertOptionCallback;
import app.alerts.AlertPreviewHelper;
import app.alerts.AlertRules;
import app.alerts.AlertUtils;
import app.alerts.ClickActionHandler;

import app.analytics.EventTracker;

import app.http.NetworkTaskManager;

import app.listeners.AlertConditionCallbacks;
import app.listeners.AlertConditionClickListener;
import app.listeners.AlertConditionClickListener2;
import app.listeners.AlertConditionPickListener;
import app.listeners.AlertConditionRunnable;
import app.listeners.IndexedTextWatcher;
import app.listeners.InsetsPaddingListener;

import app.prefs.UserProfileHolder;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;


import app.feature.MiscActionDelegate;

import androidx.core.view.WindowInsetsControllerCompat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.Model.AlertCondition;
import com.zenlanor.sports.Model.AlertDiscoverMeta;
import com.zenlanor.sports.R;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;

public class AlertConditionEditActivity extends AppCompatActivity {
    public static final int ZERO_VALUE = 0;
    /**
     * Intent extra keys that newIntent writes and onCreate reads back.
     */
    private static final String EXTRA_TIER = "extra_tier";
    private static final String EXTRA_DAYS = "extra_days";
    private static final String EXTRA_PERIOD = "extra_period";
    private static final String EXTRA_COND = "extra_cond";
    private static final String EXTRA_BARE = "extra_bare";

    /**
     * Job names for NetworkTaskManager requests, kept so onDestroy can cancel them by name.
     */
    private static final String JOB_MINE = "alert_cond_mine";
    private static final String JOB_PREVIEW = "alert_cond_preview";
    /**
     * Joined with a rule's index to form its pendingKeys entry, e.g. rule 2 gives "r2".
     */
    private static final String PRE_PREFIX = "r";

    public AlertCondition condition;
    public AlertDiscoverMeta meta;
    /**
     * Saved conditions shown as the "my" chip group; rebuildForm hides that group while the list
     * is empty.
     */
    public final ArrayList<AlertCondition> userConditions = new ArrayList<>();
    /**
     * These defaults match the fallbacks onCreate applies when an extra is missing.
     */
    public String tier = "popular";
    public String period = "pre";
    public int days = 3;
    public boolean bare;
    public LinearLayout rulesContainer;
    public TextView previewText;
    public TextView actionButton;
    public ProgressBar loadingBar;
    public EditText nameInput;
    /**
     * Set true only while the code itself calls setText on nameInput, so the name watcher can tell
     * those writes apart from typing.
     */
    public boolean updatingName;
    public boolean previewLoading;
    public AlertRules preview;
    /**
     * Cleared on every rebuild; an "r"+index key is removed when that rule's line picker is built.
     */
    public final HashSet<String> pendingKeys = new HashSet<>();
    // 一次编辑会话只上报一次取消事件。
    public boolean cancelLogged;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, because removeCallbacks only cancels a post made with the same object;
     * schedulePreview and onDestroy both depend on that.
     */
    public final AlertConditionRunnable previewRunnable = new AlertConditionRunnable(this, 1);

    /**
     * Builds the launch intent. The condition travels as a JSON string, and a null condition
     * leaves the extra out, so onCreate creates a fresh one.
     */
    public static Intent newIntent(
            Context context, 
            AlertCondition condition, 
            String tier, 
            int days, 
            String period, 
            boolean bare) {
        Intent intent = new Intent(context, AlertConditionEditActivity.class);
        if (condition != null) {
            intent.putExtra(EXTRA_COND, condition.toJson().toString());
        }
        intent.putExtra(EXTRA_TIER, tier)
                .putExtra(EXTRA_DAYS, days)
                .putExtra(EXTRA_PERIOD, period)
                .putExtra(EXTRA_BARE, bare);
        return intent;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 白色状态栏,深色状态栏图标
        Window window = getWindow();
        window.setStatusBarColor(0xFFFFFFFF);
        View decorView = window.getDecorView();
        int sdk = Build.VERSION.SDK_INT;
        WindowInsetsControllerCompat controller;
        if (sdk >= 30) {
            WindowInsetsControllerCompat insetsController =
                    new WindowInsetsControllerCompat(window, window.getDecorView());
            controller = insetsController;
        } else {
            controller = sdk >= 26
                    ? new WindowInsetsControllerCompat(window, window.getDecorView())
                    : new WindowInsetsControllerCompat(window, window.getDecorView());
        }
        controller.setAppearanceLightStatusBars(true);
        // Must come before any findViewById call below, which looks views up in this layout.
        setContentView(R.layout.activity_alert_condition_edit);

        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(R.id.inset_root), new MiscActionDelegate(5));
        View footer = findViewById(R.id.action_bar);
        // The footer's bottom padding from the layout is read before any insets arrive and handed
        // to the listener as its base value.
        int footerPadding = footer.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(
                footer, new InsetsPaddingListener(footerPadding, 0));

        findViewById(R.id.btn_back)
                .setOnClickListener(new AlertConditionClickListener2(this, 1));
        rulesContainer = findViewById(R.id.rules_container);
        previewText = findViewById(R.id.preview_text);
        actionButton = findViewById(R.id.action_btn);
        loadingBar = findViewById(R.id.loading);
        actionButton.setOnClickListener(new AlertConditionClickListener2(this, 2));
        previewText.setOnClickListener(new AlertConditionClickListener2(this, 3));

        // A missing tier becomes "popular". Any period other than exactly "live", including null,
        // becomes "pre".
        tier = getIntent().getStringExtra(EXTRA_TIER) != null
                ? getIntent().getStringExtra(EXTRA_TIER) : "popular";
        days = getIntent().getIntExtra(EXTRA_DAYS, 3);
        period = "live".equals(getIntent().getStringExtra(EXTRA_PERIOD)) ? "live" : "pre";
        bare = getIntent().getBooleanExtra(EXTRA_BARE, false);
        // With no condition extra, or one that fromJson returns as null, bare mode starts from an
        // empty AlertCondition and normal mode from AlertCondition.blank().
        condition = AlertCondition.fromJson(getIntent().getStringExtra(EXTRA_COND));
        if (condition == null) {
            condition = bare ? new AlertCondition() : AlertCondition.blank();
        }
        // rebuildForm returns early while meta is null, so without cached metadata the spinner is
        // shown and loading starts with a callback bound to this activity.
        meta = AlertDiscoverMeta.get();
        if (meta == null) {
            loadingBar.setVisibility(View.VISIBLE);
            AlertDiscoverMeta.load(new AlertConditionRunnable(this, 0));
        } else {
            rebuildForm();
        }
        // Saved conditions are requested only outside bare mode and only for a logged-in profile,
        // under JOB_MINE so onDestroy can cancel the request.
        if (!bare && UserProfileHolder.getProfileInstance().isLoggedIn()) {
            AlertUtils.fetchAlertConditions(JOB_MINE, new AlertConditionCallbacks(this));
        }
        // The preview is scheduled even while the metadata is still loading.
        schedulePreview();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable keeps a preview from starting after the activity is gone.
        handler.removeCallbacks(previewRunnable);
        NetworkTaskManager.getInstance().cancelJob(JOB_MINE);
        NetworkTaskManager.getInstance().cancelJob(JOB_PREVIEW);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // 页面正在关闭且尚未上报:记录一次取消及当前规则数。
        if (isFinishing() && !cancelLogged) {
            cancelLogged = true;
            EventTracker.track("alert_cond_cancel", null, null, null,
                    EventTracker.paramsOf("fields", condition == null ? 0 : condition.rules.length()));
        }
    }

    // 规则变更后的统一收尾:名字未被人工命名则随摘要刷新;预览防抖。
    public final void updateSummary() {
        // Called after any rule change. The name is regenerated only while the user has not named
        // the condition. nameInput is null until the first rebuildForm, so the setText step is
        // skipped then.
        condition.dirty = true;
        if (!condition.named) {
            condition.name = AlertCondition.summary(meta, condition.rules);
            if (nameInput != null) {
                updatingName = true;
                nameInput.setText(condition.name);
                updatingName = false;
            }
        }
        schedulePreview();
    }

    public final boolean isFinishingOrDestroyed() {
        return isFinishing() || isDestroyed();
    }

    // 返回第一个尚未用于规则的字段 key;全部已用时返回 "o25"。
    public final String firstUnusedFieldKey() {
        HashSet<String> usedKeys = new HashSet<>();
        for (int i = 0; i < condition.rules.length(); i++) {
            JSONArray rule = condition.rules.optJSONArray(i);
            if (rule != null) {
                usedKeys.add(rule.optString(0));
            }
        }
        for (AlertDiscoverMeta.Field field : meta.fields) {
            if (!usedKeys.contains(field.key)) {
                return field.key;
            }
        }
        return "o25";
    }

    public final void rebuildForm() {
        // Each call rebuilds the form from scratch out of condition and meta, so no view keeps
        // state between rebuilds.
        rulesContainer.removeAllViews();
        pendingKeys.clear();
        if (meta == null) {
            return;
        }
        // bare 模式只显示规则编辑器,不显示系统常用与我的规则。
        if (!bare) {
            // 系统常用规则
            addSectionHeader(R.string.alert_cond_system_group);
            ViewGroup systemRow = AlertUtils.createFlexRow(this);
            for (AlertCondition item : meta.system) {
                TextView chip = AlertUtils.createChipView(this, item.name);
                ((ViewGroup.MarginLayoutParams) chip.getLayoutParams()).bottomMargin = AlertUtils.dpToPx(this, 6);
                // A system chip is highlighted only for an unsaved condition (id null) whose rules
                // match the preset's rules.
                chip.setSelected(condition.id == null && AlertCondition.sameRules(item.rules, condition.rules));
                chip.setOnClickListener(new AlertConditionClickListener(this, item, 1));
                systemRow.addView(chip);
            }
            rulesContainer.addView(systemRow);
            // 我的规则:列表为空时不显示该组。
            if (!userConditions.isEmpty()) {
                addSectionHeader(R.string.alert_cond_my_group);
                ViewGroup userRow = AlertUtils.createFlexRow(this);
                for (AlertCondition item : userConditions) {
                    TextView chip = AlertUtils.createChipView(this, item.name);
                    ((ViewGroup.MarginLayoutParams) chip.getLayoutParams()).bottomMargin = AlertUtils.dpToPx(this, 6);
                    // User chips match by id, so an item with a null id is never highlighted.
                    chip.setSelected(item.id != null && item.id.equals(condition.id));
                    chip.setOnClickListener(new AlertConditionClickListener(this, item, 0));
                    userRow.addView(chip);
                }
                rulesContainer.addView(userRow);
            }
        }
        // 规则:每条一行"字段 + 删除",下一行为运算符与取值;末尾为添加按钮。
        addSectionHeader(R.string.alert_cond_rules_section);
        TextView hint = new TextView(this);
        hint.setText(R.string.alert_cond_rules_hint);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        hint.setTextColor(0xFF9CA3AF);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = AlertUtils.dpToPx(this, 6);
        hint.setLayoutParams(hintParams);
        rulesContainer.addView(hint);
        // Entries that are not arrays are skipped, but i still counts them, so margins, delete
        // indexes and pending keys use the raw position in condition.rules.
        for (int i = 0; i < condition.rules.length(); i++) {
            JSONArray rule = condition.rules.optJSONArray(i);
            if (rule == null) {
                continue;
            }
            String key = rule.optString(0);
            AlertDiscoverMeta.Field field = meta.fieldByKey.get(key);
            // A key missing from fieldByKey is shown by its raw key.
            String name = field == null ? key : field.name;

            LinearLayout row = AlertUtils.createRow(this);
            LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) row.getLayoutParams();
            // The first rule sits 10dp below the hint and later rules 14dp below the row before
            // them.
            rowParams.topMargin = AlertUtils.dpToPx(this, i == 0 ? 10 : 14);
            TextView fieldChip = AlertUtils.createChipView(this, name + " \u25BE");
            fieldChip.setSelected(false);
            fieldChip.setEllipsize(TextUtils.TruncateAt.END);
            fieldChip.setLayoutParams(new LinearLayout.LayoutParams(
                    0, AlertUtils.dpToPx(this, 28), 1));
            // The listener gets the rule array from condition.rules itself, not a copy.
            fieldChip.setOnClickListener(new ActionClickListener2(this, key, rule, 1));
            row.addView(fieldChip);
            ImageView delete = new ImageView(this);
            delete.setImageResource(R.drawable.tmp_close);
            delete.setColorFilter(0xFF9CA3AF);
            int deletePad = AlertUtils.dpToPx(this, 6);
            delete.setPadding(deletePad, deletePad, deletePad, deletePad);
            LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(
                    AlertUtils.dpToPx(this, 28), AlertUtils.dpToPx(this, 28));
            deleteParams.setMarginStart(AlertUtils.dpToPx(this, 6));
            delete.setLayoutParams(deleteParams);
            // The delete handler is given the rule's position i in condition.rules.
            delete.setOnClickListener(new ClickActionHandler(i, 2, this));
            row.addView(delete);
            rulesContainer.addView(row);

            ViewGroup valueRow = AlertUtils.createRow(this);
            LinearLayout op = new LinearLayout(this);
            op.setGravity(Gravity.CENTER_VERTICAL);
            java.util.ArrayList<String> opLabels = new java.util.ArrayList<>();
            opLabels.add("\u2265");
            opLabels.add("\u2264");
            // The "≤" chip (index 1) is preselected only when the operator is exactly "<="; any
            // other or missing operator shows "≥".
            AlertUtils.bindChipGroup(op, opLabels,
                    "<=".equals(rule.optString(1)) ? 1 : 0, new AlertConditionPickListener(this, rule));
            valueRow.addView(op);
            String pendingKey = PRE_PREFIX + i;
            // For fixed options the preselected index is the last option within 1e-6 of the stored
            // value, and 0 when none matches. A missing value counts as 0. With opts [1.5, 2.5], a
            // value of 2.5 picks index 1 and 2.0 picks index 0.
            if (field != null && field.opts != null) {
                ArrayList<String> values = new ArrayList<>();
                int currentIndex = 0;
                for (int j = 0; j < field.opts.size(); j++) {
                    values.add(AlertUtils.formatTrimmedNumber(field.opts.get(j)));
                    if (Math.abs(field.opts.get(j) - rule.optDouble(2, 0)) < 1e-6) {
                        currentIndex = j;
                    }
                }
                valueRow.addView(AlertUtils.createPicker(this, values, currentIndex, new AlertOptionCallback(this, rule, field, 3)));
            } else {
                // 无固定选项:按单位或字段生成候选值。
                String unit = field == null ? "" : field.unit;
                double seed = field == null ? 0 : field.def;
                ArrayList<Double> values;
                // Percent units take priority over the key switch. The switch runs only for other
                // units, including unknown fields, whose unit is "".
                if ("%".equals(unit)) {
                    values = AlertUtils.rangeList(20, 95, 5);
                } else {
                    switch (rule.optString(0, "")) {
                        case "aPPG":
                        case "hPPG":
                            values = AlertUtils.rangeList(0.5, 3, 0.25); break;
                        case "mkHome":
                        case "mkAway":
                        case "mkDraw":
                            values = AlertUtils.listOf(AlertUtils.oddsSteps); break;
                        case "avgCorn":
                            values = AlertUtils.rangeList(6, 14, 0.5); break;
                        case "avgCards":
                            values = AlertUtils.rangeList(2, 8, 0.5); break;
                        case "avgGoals":
                            values = AlertUtils.rangeList(1.5, 4.5, 0.25); break;
                        default:
                            values = new ArrayList<>();
                            // Seven values j*step for j = 2..8, rounded to 2 decimals. With def
                            // 2.5 the step is 0.625, giving 1.25, 1.88, 2.5, 3.13, 3.75, 4.38,
                            // 5.0, i.e. half to double the default. Without a positive default the
                            // values are 2 through 8.
                            double step = seed > 0 ? seed / 4 : 1;
                            for (int j = 2; j <= 8; j++) {
                                values.add(Math.round(j * step * 100) / 100.0);
                            }
                            break;
                    }
                }
                // A missing value is filled in from the field's default, or for an unknown field
                // from the first candidate (2.0 in the default case). It is written back into the
                // rule, so the stored rule matches what the picker shows.
                double value = rule.optDouble(2, Double.NaN);
                if (Double.isNaN(value)) {
                    value = field == null ? values.get(0) : field.def;
                    putSafely(rule, 2, value);
                }
                // This rule now has a value, so its pending marker is dropped.
                pendingKeys.remove(pendingKey);
                valueRow.addView(AlertUtils.createLinePicker(this, values, value,
                        null, false, new AlertConditionPickListener(this, rule)));
                // The unit label is shown only for a known field with a non-empty unit.
                if (field != null && !field.unit.isEmpty()) {
                    valueRow.addView(AlertUtils.createLabel(this, field.unit));
                }
            }
            rulesContainer.addView(valueRow);
        }
        ViewGroup actionRow = AlertUtils.createRow(this);
        TextView relationChip = AlertUtils.createChipView(this, getString(R.string.alert_cond_relation_plus));
        relationChip.setOnClickListener(new AlertConditionClickListener2(this, 0));
        actionRow.addView(relationChip);
        rulesContainer.addView(actionRow);

        // 规则名:未手动命名或名字为空时使用规则摘要。
        addSectionHeader(R.string.alert_cond_name_section);
        nameInput = new EditText(this);
        nameInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        nameInput.setTextColor(0xFF1A1A1A);
        nameInput.setSingleLine(true);
        nameInput.setBackgroundResource(R.drawable.bg_popup_bubble);
        int padding = AlertUtils.dpToPx(this, 10);
        nameInput.setPadding(padding, 0, padding, 0);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AlertUtils.dpToPx(this, 36));
        nameParams.topMargin = AlertUtils.dpToPx(this, 8);
        nameInput.setLayoutParams(nameParams);
        // A named condition whose name is empty also gets the generated summary.
        if (!condition.named || condition.name.isEmpty()) {
            condition.name = AlertCondition.summary(meta, condition.rules);
        }
        // The text watcher is attached only after this setText, so the initial text never reaches
        // it.
        updatingName = true;
        nameInput.setText(condition.name);
        updatingName = false;
        nameInput.addTextChangedListener(
                new IndexedTextWatcher(0, this));
        // nameInput is reassigned on every rebuild, so updateSummary always writes to the box now
        // on screen.
        rulesContainer.addView(nameInput);
    }

    // 清空当前预览,500ms 后重新试算。
    public final void schedulePreview() {
        handler.removeCallbacks(previewRunnable);
        preview = null;
        previewLoading = false;
        updatePreviewText();
        handler.postDelayed(previewRunnable, 500);
    }

    // 加载中清空文案;有命中时高亮显示。
    public final void updatePreviewText() {
        // While loading, the text is blanked and the color left as it was. Otherwise
        // describePreview is given the preview, which is null right after schedulePreview. The
        // highlight color is used only when the count is above zero.
        if (previewLoading) {
            previewText.setText("");
            return;
        }
        previewText.setText(AlertPreviewHelper.describePreview(this, preview));
        previewText.setTextColor(
                preview != null && preview.count > 0 ? 0xFF2563EB : 0xFF6B7280);
    }

    /**
     * Headers are appended to rulesContainer, so the order of calls in rebuildForm sets the order
     * of sections.
     */
    public final void addSectionHeader(int resId) {
        TextView header = new TextView(this);
        header.setText(resId);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        header.setTextColor(0xFF6B7280);
        header.setTypeface(header.getTypeface(), Typeface.BOLD);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = AlertUtils.dpToPx(this, 18);
        header.setLayoutParams(params);
        rulesContainer.addView(header);
    }

    /**
     * Any exception from JSONArray.put, such as the JSONException it throws for a negative index
     * or a non-finite number, is swallowed, and the caller carries on.
     */
    public static void putSafely(JSONArray matrix, int index, Object value) {
        try {
            matrix.put(index, value);
        } catch (Exception ignored) {
        }
    }
}
