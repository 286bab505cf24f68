/*
 * Builds the editor for one scan condition: a name field plus a list of rule cards, each card
 * inflated from a layout and bound to one ScanRule. onCreate looks up the "condition_id" extra in
 * ScanConditionStore or starts a new condition. It then either adds one blank rule or rebuilds the
 * cards from the stored rules. Each card's chips, selectors and text boxes hand the rule to
 * listener objects along with the card's description view. applyVisibility picks the rows to show
 * from the rule's type and sub-type. The static value and label arrays are paired by index, so
 * their lengths and orders must stay matched.
 */
package com.zenlanor.sports.activity;

import app.alerts.BottomSheetDismissListener;
import app.alerts.ClickDispatcher;
import app.alerts.ClickActionHandler;

import app.net.UriBuilders;

import app.http.HttpTask;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.Model.ScanCondition;
import com.zenlanor.sports.Model.ScanRule;
import com.google.android.flexbox.FlexboxLayout;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;

import app.listeners.ActionClickListener;
import app.listeners.DelayedRefresh;
import app.listeners.ScanConditionEditClickListener;
import app.listeners.ScanRuleTypeHandler;
import app.listeners.ScanConditionSetter;
import app.listeners.ScanAndDialogClick;
import app.listeners.ScanTypePickerClickListener;
import app.listeners.ScanRuleTextWatcher;
import app.listeners.ResultCallback;

import app.feature.ScanConditionStore;

/**
 * 预测条件编辑Activity
 * - 条件名称（自动序号，可编辑）
 * - 规则列表（支持增删改）
 */
public class ScanConditionEditActivity extends AppCompatActivity {
    /**
     * Prefilled in onCreate, either with the stored name when editing or with a numbered default
     * name for a new condition.
     */
    public EditText nameInput;
    /**
     * Holds one card per rule, built in the same order as condition.getRules(), so a card's
     * position equals the index given to its delete handler.
     */
    public LinearLayout rulesContainer;

    /**
     * Set to true only when onCreate finds a stored condition whose id equals the extra. It
     * decides the title, the name prefill and whether a blank first rule is added.
     */
    public boolean isEditing = false;

    // 规则类型
    public static final String[] ruleTypes = {
            "win_draw_loss",
            "asian_handicap",
            "goal_line",
            "corner_line",
            "avg_goals_scored",
            "avg_total_goals",
            "data_range"
    };
    /**
     * String resource ids for the labels of ruleTypes, matched by index. addRuleView reads exactly
     * seven entries, so both arrays must keep seven elements in the same order.
     */
    public static final int[] ruleNameResIds = {
            2131954041,
            2131954044,
            2131954606,
            2131954605,
            2131954600,
            2131954601,
            2131954602,
    };
    /**
     * Stored team-target values; addRule gives every new rule "both".
     */
    public static final String[] teamTargets = {
            "both",
            "home",
            "away"
    };
    /**
     * Labels for teamTargets by index; addRuleView reads exactly three, so the lengths must stay
     * equal.
     */
    public static final int[] teamTargetResIds = {
            2131954627,
            2131953084,
            2131952244,
    };
    /**
     * Values stored on the rule; the "==" stored value is shown to the user as "=" through
     * operatorLabels at the same index.
     */
    public static final String[] operatorValues = {">=", "<=", ">", "<", "=="};
    public static final String[] operatorLabels = {">=", "<=", ">", "<", "="};

    /**
     * Created in onCreate. loadConditions is called on it to find the edited condition and, in
     * create mode, again to count the existing ones.
     */
    public ScanConditionStore conditionStore;
    /**
     * Never null once onCreate has run, because a fresh ScanCondition is made whenever no stored
     * id matches.
     */
    public ScanCondition condition;

    /**
     * 根据规则类型返回对应的子类型选项列表
     */
    public static String[] subTypesOf(String ruleType) {
        // A null type gets the win/draw/loss set without the odds entry. Any type not listed,
        // including "data_range" and an empty type, gets one empty value.
        if (ruleType == null) return new String[]{"win", "draw", "loss"};
        // Each array must line up by index and length with the labels built for the same type in
        // setupSubTypeOptions; for example "win_draw_loss" has four values and four labels.
        switch (ruleType) {
            case "asian_handicap":
                return new String[]{"win", "loss", "current_odds"};
            case "goal_line":
                return new String[]{"over", "under", "current_odds"};
            case "corner_line":
                return new String[]{"over", "under", "current_odds"};
            case "win_draw_loss":
                return new String[]{"win", "draw", "loss", "home_win_odds"};
            case "avg_goals_scored":
            // Both average types share the same three stored values; only their labels differ.
            case "avg_total_goals":
                return new String[]{"scored", "conceded", "total"};
            default:
                return new String[]{""};
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558500);

        // 进入页面时始终隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        conditionStore = new ScanConditionStore(this);

        nameInput = findViewById(2131362677);
        ImageView backButton = findViewById(2131362050);
        TextView saveButton = findViewById(2131362213);
        TextView titleText = findViewById(2131365929);

        // All four views share one listener class, told apart only by the integer 0 to 3 passed
        // with the activity.
        backButton.setOnClickListener(new ScanConditionEditClickListener(this, 0));
        saveButton.setOnClickListener(new ScanConditionEditClickListener(this, 1));
        findViewById(2131362034).setOnClickListener(new ScanConditionEditClickListener(this, 2));
        findViewById(2131362085).setOnClickListener(new ScanConditionEditClickListener(this, 3));

        // 加载条件（支持编辑模式）
        String conditionId = getIntent().getStringExtra("condition_id");
        // With no id, or an id that matches no stored condition, condition stays null and
        // isEditing stays false, so the screen falls back to create mode.
        if (conditionId != null) {
            for (ScanCondition c : conditionStore.loadConditions()) {
                if (c.getId().equals(conditionId)) {
                    condition = c;
                    isEditing = true;
                    break;
                }
            }
        }

        if (condition == null) {
            condition = new ScanCondition();
        }

        if (isEditing) {
            titleText.setText(getString(2131954506));
            nameInput.setText(condition.getName());
        } else {
            // The default name takes the stored count plus one; with three saved conditions the
            // format string receives 4.
            int nextIndex = conditionStore.loadConditions().size() + 1;
            nameInput.setText(getString(2131954442, nextIndex));
        }

        // Must be looked up before addRule or refreshRules run below, since both add views to it.
        rulesContainer = findViewById(2131363452);

        // 新建模式默认添加一条空规则
        if (!isEditing && condition.getRules().isEmpty()) {
            addRule();
        } else {
            refreshRules(true);
        }
    }

    // ========== 规则列表 ==========

    public final void addRule() {
        // The new rule has no type or sub-type, team target "both", the last 10 matches, operator
        // ">=" and value 0. With an empty type, applyVisibility hides every type-dependent row
        // until a type is picked.
        ScanRule rule = new ScanRule();
        rule.setRuleType("");   // 空
        rule.setSubType("");    // 空
        rule.setTeamTarget("both");
        rule.setRecentN(10);
        rule.setOperator(">=");
        rule.setValue(0.0);
        condition.getRules().add(rule);
        // 新规则展开，已有规则全部收起
        for (int i = 0; i < rulesContainer.getChildCount(); i++) {
            View child = rulesContainer.getChildAt(i);
            View body = child.findViewById(2131363449);
            View icon = child.findViewById(2131362953);
            if (body != null) body.setVisibility(View.GONE);
            if (icon != null) icon.setRotation(0);
        }
        // The new rule's index is the size minus one after the add; with two rules already present
        // it is 2, and its card title shows 3.
        addRuleView(rule, condition.getRules().size() - 1, true);

        ScrollView scrollView = findViewById(2131363901);
        if (scrollView != null) {
            // Posting defers the call until the current layout pass has run, so the new card is
            // already measured when it executes.
            scrollView.post(new DelayedRefresh(12, scrollView));
        }
    }

    public final void refreshRules(boolean expandLast) {
        // Rebuilds every card from scratch, so each card's title number and delete index match the
        // rule's current position. After rules are removed, cards that are not rebuilt keep stale
        // indices.
        rulesContainer.removeAllViews();
        // With an empty list lastIdx is −1, so no card is expanded and the loop adds nothing.
        int lastIdx = condition.getRules().size() - 1;
        for (int i = 0; i < condition.getRules().size(); i++) {
            addRuleView(condition.getRules().get(i), i, expandLast && i == lastIdx);
        }
    }

    public final void addRuleView(ScanRule rule, int index, boolean expanded) {
        // Inflated with attachToRoot false, so the card gets layout params from rulesContainer but
        // is only added at the end, after all its controls are wired.
        View ruleView = getLayoutInflater().inflate(2131558784, rulesContainer, false);

        // 获取所有控件引用
        FlexboxLayout typeChips = ruleView.findViewById(2131362746);
        LinearLayout teamTargetChips = ruleView.findViewById(2131363473);
        View teamTargetRow = ruleView.findViewById(2131363474);
        View homeAwayRow = ruleView.findViewById(2131363405);
        LinearLayout homeAwayChips = ruleView.findViewById(2131363404);
        View periodRow = ruleView.findViewById(2131363388);
        FlexboxLayout periodChips = ruleView.findViewById(2131362743);
        View oddsRow = ruleView.findViewById(2131363430);
        View valueRow = ruleView.findViewById(2131362167);
        TextView valueText = ruleView.findViewById(2131365510);
        LinearLayout oddsOperatorChips = ruleView.findViewById(2131363429);
        EditText valueInput = ruleView.findViewById(2131362694);
        View operatorRow = ruleView.findViewById(2131363483);
        LinearLayout operatorChips = ruleView.findViewById(2131363431);
        View subTypeRow = ruleView.findViewById(2131363467);
        ViewGroup subTypeChips = ruleView.findViewById(2131363466);
        View recentNRow = ruleView.findViewById(2131362202);
        TextView recentNText = ruleView.findViewById(2131365752);
        EditText valueInput2 = ruleView.findViewById(2131362713);
        TextView deleteBtn = ruleView.findViewById(2131362092);
        TextView ruleDescText = ruleView.findViewById(2131364838);
        TextView titleText = ruleView.findViewById(2131365785);
        View ruleHeader = ruleView.findViewById(2131363450);
        View expandBody = ruleView.findViewById(2131363449);
        View expandIcon = ruleView.findViewById(2131362953);

        // 展开/收起（从 header 点击）
        titleText.setText(getString(2131954558, index + 1, ""));
        // Titles are 1-based, so index 0 shows 1. The expanded state sets both the body visibility
        // and a 180-degree arrow, matching the 0-degree reset that addRule applies.
        expandBody.setVisibility(expanded ? View.VISIBLE : View.GONE);
        expandIcon.setRotation(expanded ? 180f : 0f);
        // The header listener receives both the body and the arrow so that it can update them
        // together.
        ruleHeader.setOnClickListener(new ClickDispatcher(expandBody, 24, expandIcon));

        // --- Type chips ---
        int[] type_values = ScanConditionEditActivity.ruleNameResIds;
        // Labels are resolved in ruleTypes order, so chip i shows label i and stores ruleTypes[i].
        // The bound 7 must equal both array lengths.
        String[] ruleTypeLabels = new String[7];
        for (int i =0;i <7;++i) {
            ruleTypeLabels[i] = getString(type_values[i]);
        }
        // The type handler is given the rule together with every row, value view and operator
        // container of this card.
        populateOptions(typeChips, ruleTypeLabels,
                ruleTypes, rule.getRuleType(),
                new ScanRuleTypeHandler(this, rule, subTypeRow, subTypeChips, ruleDescText, teamTargetRow, homeAwayRow, operatorRow, oddsRow, periodRow, recentNRow, valueRow, valueText, valueInput, oddsOperatorChips));

        // 初始状态
        applyVisibility(rule, subTypeRow, teamTargetRow, homeAwayRow, operatorRow, oddsRow, periodRow, recentNRow);

        // --- Data-range chips ---
        populateOptions(periodChips,
                new String[]{getString(2131954569), getString(2131954570), getString(2131954571),
                        getString(2131954567), getString(2131954566), getString(2131954568)},
                new String[]{"3", "6", "9", "12", "18", "24"}, String.valueOf(rule.getDataRangeMonths()),
                new ScanConditionSetter(this, rule, ruleDescText, 0));
        // --- Value Selector (asian hcp / goal line / WDL quick) ---
        setupValueSelector(rule, valueRow, valueText, ruleDescText, valueInput, oddsOperatorChips);
        // A zero value leaves the box empty instead of showing "0". Whole numbers drop the
        // decimals (2.0 shows "2"), and others are rounded to one decimal, so 2.25 shows "2.3".
        if (rule.getValue() != 0) {
            valueInput.setText(rule.getValue() == (int) rule.getValue() ? String.valueOf((int) rule.getValue()) : String.format("%.1f", rule.getValue()));
        } else {
            valueInput.setText("");
        }
        valueInput.addTextChangedListener(new ScanRuleTextWatcher(this, rule, ruleDescText, 0));

        // --- Team target chips ---
        int[] teamTarget_values = ScanConditionEditActivity.teamTargetResIds;
        // Same pattern as the type labels: the bound 3 must equal the lengths of teamTargets and
        // teamTargetResIds.
        String[] teamTargetLabels = new String[3];
        for (int i =0;i <3; i++) {
            teamTargetLabels[i] = getString(teamTarget_values[i]);
        }
        populateOptions(teamTargetChips, teamTargetLabels,
                teamTargets, rule.getTeamTarget(),
                new ScanConditionSetter(this, rule, ruleDescText, 1));

        // --- HomeAway chips ---
        populateOptions(homeAwayChips,
                new String[]{getString(2131954519), getString(2131954520)},
                new String[]{"all", "same"}, rule.getHomeAwayFilter(),
                new ScanConditionSetter(this, rule, ruleDescText, 2));

        // --- Operator chips ---
        populateOptions(operatorChips, operatorLabels, operatorValues,
                rule.getOperator(),
                new ScanConditionSetter(this, rule, ruleDescText, 3));

        // --- Sub-type chips ---
        setupSubTypeOptions(subTypeRow, subTypeChips, rule, ruleDescText, new HttpTask(this, rule, subTypeRow, teamTargetRow, homeAwayRow, operatorRow, oddsRow, periodRow, recentNRow));

        // --- N场 selector ---
        recentNText.setText(String.valueOf(rule.getRecentN()));
        // Offers 1 to 20 recent matches; recentNVals[i] is i + 1, so picking the fifth option
        // corresponds to 5.
        int[] recentNVals = new int[20];
        String[] recentNOpts = new String[20];
        for (int i = 0; i < 20; i++) {
            recentNVals[i] = i + 1;
            recentNOpts[i] = getString(2131953162, i + 1);
        }
        recentNRow.setOnClickListener(new ScanAndDialogClick(this, recentNOpts, rule, recentNVals, recentNText, ruleDescText, 0));

        // --- Value input ---
        if (rule.getValue() != 0) {
            // Same formatting as valueInput above: both boxes are prefilled from the one rule
            // value.
            valueInput2.setText(rule.getValue() == (int) rule.getValue() ? String.valueOf((int) rule.getValue()) : String.format("%.1f", rule.getValue()));
        } else {
            valueInput2.setText("");
        }
        valueInput2.addTextChangedListener(new ScanRuleTextWatcher(this, rule, ruleDescText, 1));

        // --- Rule desc ---
        ruleDescText.setText(rule.getDescription(this));

        // --- Delete button ---
        deleteBtn.setOnClickListener(new ClickActionHandler(index, 8, this));

        // Added last, so the card lands at the end of rulesContainer, matching the rule's index
        // when cards are built in list order.
        rulesContainer.addView(ruleView);
    }

    public final void populateOptions(ViewGroup container, String[] labels, String[] values, String selected, ResultCallback callback) {
        // Clears the container first, so calling this again on the same container replaces its
        // chips instead of stacking new ones.
        container.removeAllViews();
        // Labels and values are paired by index, and values must be at least as long as labels. A
        // chip is drawn selected when its value equals selected, so a null or unmatched selection
        // leaves every chip unselected.
        for (int i = 0; i < labels.length; i++) {
            TextView chip = new TextView(container.getContext());
            chip.setText(labels[i]);
            chip.setTextSize(12);
            chip.setPadding(dp(10), dp(5), dp(10), dp(5));
            styleChip(chip, values[i].equals(selected));
            String value = values[i];
            // Each chip's listener receives its own value, the shared callback and the container
            // holding its sibling chips.
            chip.setOnClickListener(new ActionClickListener(this, callback, value, container, 6));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins leave 6dp after each chip and 4dp below it, which spaces the chips when a
            // flex row wraps.
            lp.setMarginEnd(dp(6));
            lp.bottomMargin = dp(4);
            container.addView(chip, lp);
        }
    }

    public static String formatValue(double v) {
        // Whole numbers keep one decimal, so 2 gives "2.0" and −1 gives "−1.0". Others get two
        // decimals, so 1.25 stays "1.25", and a result ending in a zero such as "0.50" goes to
        // UriBuilders.trimEnd. setupValueSelector compares stored values with options built by
        // this same method, so its output must stay stable.
        if (v == (int) v) return String.format("%.1f", v);
        String s = String.format("%.2f", v);
        return s.endsWith("0") && !s.endsWith(".0") ? UriBuilders.trimEnd(1, 0, s) : s;
    }

    public static boolean isMarketRuleType(String rt) {
        // True for every entry of ruleTypes except "data_range"; null or an empty string gives
        // false.
        return "win_draw_loss".equals(rt)
                || "asian_handicap".equals(rt)
                || "goal_line".equals(rt)
                || "corner_line".equals(rt)
                || "avg_goals_scored".equals(rt)
                || "avg_total_goals".equals(rt);
    }

    // ========== 状态驱动可见性 ==========

    public static void applyVisibility(ScanRule rule, View subTypeRow, View teamTargetRow,
                                       View homeAwayRow, View operatorRow,
                                       View oddsRow, View periodRow,
                                       View recentNRow) {
        // Any of the four odds sub-types switches the card from the comparison rows to the odds
        // row.
        boolean isOdds = "home_win_odds".equals(rule.getSubType()) || "draw_odds".equals(rule.getSubType()) || "away_win_odds".equals(rule.getSubType()) || "current_odds".equals(rule.getSubType());
        boolean isDataRange = "data_range".equals(rule.getRuleType());
        boolean hasType = rule.getRuleType() != null && !rule.getRuleType().isEmpty();
        // The comparison rows show only when a type is chosen and it is neither an odds sub-type
        // nor data_range. For example, goal_line with "over" shows them, while goal_line with
        // "current_odds" shows the odds row instead.
        boolean showMarket = hasType && !isOdds && !isDataRange;

        // Depends only on the type, so the sub-type row stays visible while an odds sub-type is
        // selected.
        subTypeRow.setVisibility(isMarketRuleType(rule.getRuleType()) ? View.VISIBLE : View.GONE);
        teamTargetRow.setVisibility(showMarket ? View.VISIBLE : View.GONE);
        homeAwayRow.setVisibility(showMarket ? View.VISIBLE : View.GONE);
        operatorRow.setVisibility(showMarket ? View.VISIBLE : View.GONE);
        recentNRow.setVisibility(showMarket ? View.VISIBLE : View.GONE);
        // hasType keeps the odds row hidden when a rule with an empty type still carries an odds
        // sub-type.
        oddsRow.setVisibility(isOdds && hasType ? View.VISIBLE : View.GONE);
        periodRow.setVisibility(isDataRange ? View.VISIBLE : View.GONE);
    }

    /**
     * 根据规则类型构建数值选项并配置数值选择器
     */
    public final void setupValueSelector(ScanRule rule,
                                         View selectorView, TextView valueText,
                                         TextView ruleDescText, EditText valueInput,
                                         LinearLayout operatorContainer) {
        String ruleType = rule.getRuleType();

        // ========== 构建选项 ==========
        String[] labels;
        String[] values;

        if ("asian_handicap".equals(ruleType)) {
            // 亚指：-4.5 ~ +4.5
            ArrayList<String> l = new ArrayList<>();
            ArrayList<String> v = new ArrayList<>();
            // i runs from −18 to 18 in quarter steps, giving 37 lines from −4.5 to +4.5. Positive
            // labels get a "+" while values stay unsigned, so i = 3 gives the label "+0.75" and
            // the value "0.75".
            for (int i = -18; i <= 18; i++) {
                double f = i * 0.25;
                String fmt = formatValue(f);
                l.add(f > 0 ? AppHelpers.concatValues("+", fmt) : fmt);
                v.add(fmt);
            }
            labels = l.toArray(new String[0]);
            values = v.toArray(new String[0]);

        } else if ("goal_line".equals(ruleType)) {
            // 大小球：1.5 ~ 5.5
            ArrayList<String> l = new ArrayList<>();
            ArrayList<String> v = new ArrayList<>();
            // Quarter steps from 6 to 22 give 17 lines from 1.5 to 5.5, with label and value
            // identical.
            for (int i = 6; i <= 22; i++) {
                String fmt = formatValue(i * 0.25);
                l.add(fmt);
                v.add(fmt);
            }
            labels = l.toArray(new String[0]);
            values = v.toArray(new String[0]);

        } else if ("corner_line".equals(ruleType)) {
            // 角球大小：8 ~ 12.5
            ArrayList<String> l = new ArrayList<>();
            ArrayList<String> v = new ArrayList<>();
            // Half steps from 16 to 25 give 10 lines from 8.0 to 12.5.
            for (int i = 16; i <= 25; i++) {
                String fmt = formatValue(i * 0.5);
                l.add(fmt);
                v.add(fmt);
            }
            labels = l.toArray(new String[0]);
            values = v.toArray(new String[0]);
        } else {
            // 胜平负
            labels = new String[]{
                    getString(2131954524),
                    getString(2131954523),
                    getString(2131954522)
            };
            // Every other type, including win_draw_loss, data_range and an empty type, ends up
            // here. Its options are the three odds sub-types, labelled in the same order as the
            // strings above.
            values = new String[]{
                    "home_win_odds",
                    "draw_odds",
                    "away_win_odds"
            };
        }

        // ========== 操作符区域（盘口、大小球和角球带"="） ==========
        boolean hasOperator = "asian_handicap".equals(ruleType) || "goal_line".equals(ruleType)
                || "corner_line".equals(ruleType);

        // Line types get three operators, with "=" storing "=="; the rest get only ">=" and "<=".
        // A stored operator that is not offered, such as ">", leaves no chip selected.
        if (hasOperator) {
            populateOptions(operatorContainer,
                    new String[]{">=", "=", "<="},
                    new String[]{">=", "==", "<="},
                    rule.getOperator(),
                    new ScanConditionSetter(this, rule, ruleDescText, 4));
        } else {
            populateOptions(operatorContainer,
                    new String[]{">=", "<="},
                    new String[]{">=", "<="},
                    rule.getOperator(),
                    new ScanConditionSetter(this, rule, ruleDescText, 4));
        }

        // ========== 胜(赔) ==========
        boolean isWdr = "win_draw_loss".equals(ruleType);
        // The free-value box is shown only for win_draw_loss; the other types pick their value
        // from the option list.
        valueInput.setVisibility(isWdr ? View.VISIBLE : View.GONE);
        if (isWdr) {
            // For win_draw_loss the stored sub-type is searched among the odds values. A sub-type
            // such as "win" matches none of them and falls back to the first label.
            String sub = rule.getSubType();
            int selIdx = -1;
            if (sub != null) {
                for (int i = 0; i < values.length; i++) {
                    if (sub.equals(values[i])) {
                        selIdx = i;
                        break;
                    }
                }
            }
            valueText.setText(selIdx >= 0 ? labels[selIdx] : labels[0]);
        } else {
            // For the line types the stored value is formatted the same way as the options. A
            // goal_line value of 2.25 gives "2.25", which matches the option built from i = 9.
            String fv = formatValue(rule.getValue());
            int selIdx = -1;
            if (fv != null) {
                for (int i = 0; i < values.length; i++) {
                    if (fv.equals(values[i])) {
                        selIdx = i;
                        break;
                    }
                }
            }
            // An unmatched value shows the first label. A goal_line rule still at 0 formats to
            // "0.0" and shows the first line, while an asian handicap rule at 0 matches its "0.0"
            // line.
            valueText.setText(selIdx >= 0 ? labels[selIdx] : labels[0]);
        }

        // ========== 选择器点击 ==========
        selectorView.setOnClickListener(new ScanTypePickerClickListener(this, labels, isWdr, rule, values, valueText, ruleDescText));
    }

    public final int dp(int dp) {
        // Multiplies by the display density and rounds; at a density of 2.75, dp(10) is 27.5 and
        // rounds to 28.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public final void styleChip(TextView chip, boolean selected) {
        // Each chip gets its own drawable with 16dp corners. Selected chips get bold text and
        // their own fill and text colours, and unselected chips get normal weight.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(dp(16));
        if (selected) {
            gd.setColor(Color.parseColor("#E6F0FF"));
            gd.setStroke(0, Color.TRANSPARENT);
            chip.setTextColor(Color.parseColor("#3B82F6"));
            chip.setTypeface(null, Typeface.BOLD);
        } else {
            gd.setColor(Color.parseColor("#F0F2F5"));
            gd.setStroke(0, Color.TRANSPARENT);
            chip.setTextColor(Color.parseColor("#666666"));
            chip.setTypeface(null, Typeface.NORMAL);
        }
        chip.setBackground(gd);
    }

    /**
     * 在 subTypeRow 中填充子类型选项，选择后在 ruleDescText 实时显示描述。
     * @param subTypeRow 子类型选择区域的父容器（整行）
     * @param subTypeChips 容器，包含所有子类型 chips
     * @param rule 当前规则
     * @param ruleDescText 描述文字展示处
     * @param onSubTypeChanged 子类型变化后回调
     */
    public final void setupSubTypeOptions(View subTypeRow,
                                          ViewGroup subTypeChips,
                                          ScanRule rule,
                                          TextView ruleDescText,
                                          Runnable onSubTypeChanged) {
        // Only market types get sub-type chips; data_range and an empty type hide the row.
        if (isMarketRuleType(rule.getRuleType())) {
            subTypeRow.setVisibility(View.VISIBLE);
            String[] st_labels;
            String rt = rule.getRuleType();
            // Each label array must match subTypesOf for the same type in length and order,
            // because populateOptions pairs labels and values by index.
            if (rt == null) {
                st_labels = new String[]{getString(2131954545), getString(2131954527), getString(2131954537)};
            } else {
                switch (rt) {
                    case "win_draw_loss": st_labels = new String[]{getString(2131954536), getString(2131954530), getString(2131954535), getString(2131954542)}; break;
                    case "asian_handicap": st_labels = new String[]{getString(2131954534), getString(2131954533), getString(2131954542)}; break;
                    case "goal_line": st_labels = new String[]{getString(2131954531), getString(2131954532), getString(2131954542)}; break;
                    case "corner_line": st_labels = new String[]{getString(2131954528), getString(2131954529), getString(2131954542)}; break;
                    case "avg_goals_scored": st_labels = new String[]{getString(2131954541), getString(2131954539), getString(2131954544)}; break;
                    case "avg_total_goals": st_labels = new String[]{getString(2131954540), getString(2131954538), getString(2131954543)}; break;
                    default: st_labels = new String[]{"-"}; break;
                }
            }
            // The chip callback is handed the rule, the description view and onSubTypeChanged so a
            // selection can update this card.
            populateOptions(subTypeChips, st_labels,
                    subTypesOf(rule.getRuleType()), rule.getSubType(),
                    new BottomSheetDismissListener(this, rule, ruleDescText, onSubTypeChanged));
        } else {
            subTypeRow.setVisibility(View.GONE);
        }
    }
}
