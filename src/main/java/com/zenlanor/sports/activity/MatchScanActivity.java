/*
 * Builds a screen for setting up and starting a match scan: saved scan conditions appear as
 * tappable cards in a flexbox, a date label, start hour and hour-count slider define a time
 * window, and four market toggles plus a coin switch set extra options. The fields
 * selectedCondition, tweakedCondition, startDate, dayOffset, hourCount and selectedMarkets hold
 * the user's choices, and click listeners created with numeric action codes change them. startScan
 * posts these choices as a form body to the scan start endpoint. In onCreate, the scan rules and
 * any running task are fetched asynchronously. Error codes from the server map to bottom-sheet
 * dialogs through showScanError and showDialog.
 */
package com.zenlanor.sports.activity;

import app.alerts.ClickDispatcher;
import app.alerts.AccountSecurityHolder;
import app.alerts.AlertUtils;

import app.http.NetworkTaskManager;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResultLauncher;

import app.prefs.UserProfileHolder;

import app.net.UriBuilders;

import com.zenlanor.sports.Model.ScanCondition;
import com.zenlanor.sports.Model.ScanRule;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import app.listeners.MatchScanRunnable;
import app.listeners.MatchScanClickListener;
import app.listeners.MatchScanProgressListener;
import app.listeners.MatchScanResultListener;
import app.listeners.DismissAndForwardClickListener;
import app.listeners.MatchScanHolder;
import app.listeners.MatchScanTaskDelegate;
import app.listeners.DialogDismissListener2;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.base.BaseDateTime;
import org.joda.time.chrono.ISOChronology;
import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics.ViewTracker;

import app.feature.ScanConditionStore;

public class MatchScanActivity extends AppCompatActivity {

    public static final int zero = 0;

    // UI 控件
    public FlexboxLayout conditionContainer;
    public TextView emptyView;
    public TextView descriptionView;
    public TextView startDateView;
    public TextView startTimeView;
    public Slider valueSlider;
    public TextView countView;
    public TextView rangeLabel;
    public MaterialButton submitButton;
    public SwitchMaterial coinSwitch;
    public TextView summaryView;
    /**
     * Captured in onCreate before any recolouring, so updateScanStatus can restore the summary's
     * original colours after it has shown the warning colour.
     */
    private ColorStateList summaryDefaultColors;
    public TextView quotaView;
    public TextView extraView;
    public TextView fieldsView;
    public TextView hintView;
    /**
     * Indexed in parallel with marketKeys. Both arrays are created only when hintView exists,
     * which is why the market code checks them for null.
     */
    public TextView[] marketButtons; // 4 个市场选择按钮
    public String[] marketKeys; // 对应 wdl/ah/gl/cl

    // 进度与结果区域
    public LinearLayout progressLayout;
    public TextView progressTitle;
    public TextView progressMessage;
    public LinearLayout resultLayout;

    // 状态
    public ScanCondition selectedCondition;  // 用于扫描的实际条件
    public ScanCondition tweakedCondition;   // 调整后的临时条件，独立存储
    /**
     * Only its year, month and day feed startScan; the hour comes from dayOffset.
     */
    public DateTime startDate = new DateTime();
    /**
     * Used as the hour of day of the scan start, both in withHourOfDay and in the DateTime
     * constructor in startScan, so it must stay in 0..23.
     */
    public int dayOffset = 0;
    /**
     * Window length in hours; 0 makes the end one second before the start. The default of 12
     * matches the initial count text set in onCreate.
     */
    public int hourCount = 12;

    // 套餐限制参数
    public int maxSelections = 5;
    public int minCount = 3;
    public int maxCount = 10;
    public int maxPicks = 30;

    // 多市场选择
    public final LinkedHashSet selectedMarkets = new LinkedHashSet<>();
    /**
     * True when the user type is 2 or more, or when the coin switch is on. In that state all
     * markets may be chosen; otherwise only wdl stays selected.
     */
    public boolean marketsLocked = false;
    /**
     * Makes the select-all-four step in updateMarketLock run only on the first locked pass. It is
     * never reset, so after an unlock only wdl remains when the state locks again.
     */
    public boolean marketsInitialized = false;

    // 存储服务
    public ScanConditionStore conditionStore;
    /**
     * Main-looper handler; its pending callbacks are dropped in onDestroy together with those of
     * delayHandler.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Filled from conditionStore.loadConditions() on each refreshConditions call; these conditions
     * are listed after the ones from loadCustomConditions.
     */
    public ArrayList<ScanCondition> customConditions = new ArrayList<>();

    public final Handler delayHandler = new Handler(Looper.getMainLooper());

    /**
     * Both launchers are registered in onCreate, with MatchScanResultListener modes 0 and 1
     * telling their results apart.
     */
    public ActivityResultLauncher secondResultLauncher;
    public ActivityResultLauncher resultLauncher;

    /**
     * 格式化日期标签：今天/明天 + 月日
     */
    public final String formatDateLabel(DateTime dateTime) {
        // The raw instant is kept for DateUtils formatting. The zoned copy below is used only to
        // decide which calendar day the date falls on.
        long millis = dateTime.getMillis();
        DateTimeZone zone = AlertUtils.getDateTimeZone();
        BaseDateTime dt = dateTime.withZone(zone);
        LocalDate scanDate = new LocalDate(dt.getMillis(), dt.getChronology());
        // Explicit guard before the zone builds today's date; a missing zone ends here with a
        // NullPointerException.
        if (zone == null) {
            throw new NullPointerException("Zone must not be null");
        }
        // Today's date in the same zone as scanDate, so the equality checks below compare days in
        // one calendar.
        LocalDate today = new LocalDate(System.currentTimeMillis(), ISOChronology.getInstance(zone));

        String timePart = DateUtils.formatDateTime(this, millis,
                DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);

        // A date equal to today gets the today-prefixed label around the abbreviated month and
        // day. A date equal to today plus one day gets the tomorrow label.
        if (scanDate.equals(today)) {
            return getString(2131954628, timePart);
        }

        LocalDate tomorrow = today.plusDays(1);
        if (scanDate.equals(tomorrow)) {
            return getString(2131954629, timePart);
        }

        // Any other day, for example two days ahead or a past day, falls back to month, day and
        // abbreviated weekday without a year.
        return DateUtils.formatDateTime(this, millis,
                DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_NO_YEAR);
    }

    /**
     * 条件卡片样式：橙色（调整后的条件）
     */
    public static void applyOrangeStyle(MaterialCardView card, TextView textView, boolean selected) {
        // Both states drop the stroke. Selection is shown only by background, text colour and bold
        // weight, and the unselected look matches applyBlueStyle's.
        if (selected) {
            card.setStrokeWidth(0);
            card.setCardBackgroundColor(Color.parseColor("#FFF8E1"));
            textView.setTextColor(Color.parseColor("#FF9F43"));
            textView.setTypeface(null, Typeface.BOLD);
        } else {
            card.setStrokeWidth(0);
            card.setCardBackgroundColor(Color.parseColor("#F5F7FA"));
            textView.setTextColor(Color.parseColor("#222222"));
            textView.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Same structure as applyOrangeStyle with a blue selected colour; used for every ordinary
     * condition card.
     */
    public static void applyBlueStyle(MaterialCardView card, TextView textView, boolean selected) {
        if (selected) {
            card.setStrokeWidth(0);
            card.setCardBackgroundColor(Color.parseColor("#EFF6FF"));
            textView.setTextColor(Color.parseColor("#3B82F6"));
            textView.setTypeface(null, Typeface.BOLD);
        } else {
            card.setStrokeWidth(0);
            card.setCardBackgroundColor(Color.parseColor("#F5F7FA"));
            textView.setTextColor(Color.parseColor("#222222"));
            textView.setTypeface(null, Typeface.NORMAL);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears pending delayed work on both main-thread handlers so that no posted runnable
        // touches views after destruction.
        delayHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById below, which all resolve against this layout.
        setContentView(2131558480);

        // Created first because refreshConditions and the rules request further down both read
        // from it.
        conditionStore = new ScanConditionStore(this);

        // 初始化视图
        View btnClose = findViewById(2131362050);
        // MatchScanClickListener dispatches on the integer code; each view gets its own code (14,
        // 15, 16, 17, 2, 3, 0, 1, and so on).
        btnClose.setOnClickListener(new MatchScanClickListener(this, 14));

        View btnAiOptimize = findViewById(2131362133);
        btnAiOptimize.setOnClickListener(new MatchScanClickListener(this, 15));

        conditionContainer = findViewById(2131363376);
        emptyView = findViewById(2131364704);
        descriptionView = findViewById(2131364706);
        startDateView = findViewById(2131362180);
        startTimeView = findViewById(2131362182);
        valueSlider = findViewById(2131363955);
        countView = findViewById(2131364918);
        rangeLabel = findViewById(2131365812);
        submitButton = findViewById(2131362243);
        coinSwitch = findViewById(2131364031);
        summaryView = findViewById(2131365743);
        summaryDefaultColors = summaryView.getTextColors();
        quotaView = findViewById(2131365744);
        // The quota view is optional in the layout, so it is wired only when present;
        // updateScanStatus checks it the same way.
        if (quotaView != null) quotaView.setOnClickListener(new MatchScanClickListener(this, 16));
        extraView = findViewById(2131365786);
        fieldsView = findViewById(2131362101);
        fieldsView.setOnClickListener(new MatchScanClickListener(this, 17));

        // 市场选择按钮
        hintView = findViewById(2131364550);
        // The market section is set up only when the hint view exists; without it marketKeys stays
        // null and updateMarketLock skips button handling.
        if (hintView != null) {
            int[] btnIds = new int[]{
                    2131362023,
                    2131362020,
                    2131362022,
                    2131362021
            };
            marketKeys = new String[]{"wdl", "ah", "gl", "cl"};
            marketButtons = new TextView[4];
            for (int i = 0; i < 4; i++) {
                marketButtons[i] = findViewById(btnIds[i]);
                if (marketButtons[i] != null) {
                    final String key = marketKeys[i];
                    // Every market button shares code 17 on ClickDispatcher and is told apart by
                    // its key.
                    marketButtons[i].setOnClickListener(new ClickDispatcher(this, 17, key));
                }
            }
            // Sets the initial market selection and button looks from the current user type and
            // coin switch state.
            updateMarketLock();
        }
        coinSwitch = findViewById(2131364031);
        // Toggling coin use changes whether markets are locked and may shrink hourCount, so both
        // updates run on every change.
        coinSwitch.setOnCheckedChangeListener((button, checked) -> { updateMarketLock(); clampHourCount(); });
        progressLayout = findViewById(2131363224);
        ProgressBar progressBar = findViewById(2131363699);
        this.progressTitle = this.findViewById(2131365714);
        this.progressMessage = this.findViewById(2131365722);
        this.resultLayout = this.findViewById(2131363225);
        TextView resultText = this.findViewById(2131365725);
        TextView errorText = this.findViewById(2131365721);
        TextView closeResultBtn = this.findViewById(2131365717);
        startDateView.setOnClickListener(new MatchScanClickListener(this, 2));
        startTimeView.setOnClickListener(new MatchScanClickListener(this, 3));

        // The slider's change and touch listeners both receive this activity, which lets them
        // update hourCount and the labels.
        valueSlider.addOnChangeListener(new MatchScanProgressListener(this));
        MatchScanHolder holder = new MatchScanHolder(this);
        valueSlider.addOnSliderTouchListener(holder);

        // Initial labels mirror the field defaults: today's date, "00:00" for dayOffset 0, and 12
        // hours for hourCount.
        startDateView.setText(formatDateLabel(startDate));
        startTimeView.setText("00:00");
        countView.setText(getString(2131954503, 12));
        updateRangeLabel();

        View btnFilter = findViewById(2131362151);
        btnFilter.setOnClickListener(new MatchScanClickListener(this, 0));
        submitButton.setOnClickListener(new MatchScanClickListener(this, 1));

        // Needs conditionContainer, emptyView, descriptionView and fieldsView bound above, because
        // it fills and toggles all of them.
        refreshConditions();

        // 加载扫描规则
        ScanConditionStore store = conditionStore;
        MatchScanRunnable rulesCallback = new MatchScanRunnable(this, 0);
        Uri.Builder rulesBuilder = UriBuilders.newBuilder();
        // Builds the path m3/scan/rules with the user id appended; the URL is signed before the
        // GET request.
        com.huawei.secure.android.common.ssl.AppHelpers.appendThreePathsAndUserId(rulesBuilder, "m3", "scan", "rules", "u");
        String rulesUrl = AlertUtils.signUrl(rulesBuilder);
        NetworkTaskManager.getInstance().fetchWithDefaults("scan_rules_load", rulesUrl, "GET", null, null,
                new AccountSecurityHolder(14, store, rulesCallback, false));

        // 检查是否有正在运行的任务
        checkScanProgress();
        // Activity result launchers have to be registered before the activity is started, which is
        // why this happens inside onCreate.
        secondResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MatchScanResultListener(this, 0));
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MatchScanResultListener(this, 1));
    }

    /**
     * Expects tweakedCondition to be set, since its name and id are read without a null check.
     */
    public final void addTweakedCondition() {
        // 如果已经存在优化条件，先移除
        View existingView = conditionContainer.findViewWithTag("tweaked");
        // Only one tweaked card exists at a time; an earlier one is removed before the new one is
        // inflated.
        if (existingView != null) {
            conditionContainer.removeView(existingView);
        }

        // 添加优化条件卡片，放在原选中卡片后面
        View cardView = getLayoutInflater().inflate(2131558779, conditionContainer, false);
        // The "tweaked" tag is how updateConditionStyles recognises this card and styles it orange
        // rather than blue.
        cardView.setTag("tweaked");

        TextView textView = cardView.findViewById(2131364705);
        MaterialCardView card = cardView.findViewById(2131362305);

        textView.setText(tweakedCondition.getName());
        applyOrangeStyle(card, textView, true);

        cardView.setOnClickListener(new MatchScanClickListener(this, 9));

        // 找到当前选中卡片的位置，放在它后面
        int insertIndex = -1;
        String selectedId = tweakedCondition.getId();
        for (int position = 0; position < conditionContainer.getChildCount(); position++) {
            View child = conditionContainer.getChildAt(position);
            if (selectedId != null && selectedId.equals(child.getTag())) {
                insertIndex = position + 1;
                break;
            }
        }

        // With no match, insertIndex stays -1 and the card is appended at the end, after the
        // action buttons.
        if (insertIndex >= 0 && insertIndex <= conditionContainer.getChildCount()) {
            conditionContainer.addView(cardView, insertIndex);
        } else {
            conditionContainer.addView(cardView);
        }

        // 直接选中
        this.selectedCondition = tweakedCondition;
        updateConditionStyles();

        // 显示描述
        showConditionDetails(tweakedCondition);
    }

    public final void checkScanProgress() {
        // Same task-progress query that onCreate issues, with mode 1 of MatchScanTaskDelegate,
        // whereas startScan's reply uses mode 0.
        String url = AlertUtils.buildScanTasksUrl("progress");
        NetworkTaskManager.getInstance().fetchWithDefaults("scan_check_running", url, "GET", null, null,
                new MatchScanTaskDelegate(this, 1));
    }

    /**
     * 创建Flexbox操作按钮，虚线描边圆角样式。
     */
    public final TextView createActionButton(String text, String colorStr, View.OnClickListener listener) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // callers pass literal hex colours.
        int color = Color.parseColor(colorStr);
        TextView btn = new TextView(this);
        btn.setText(text);
        btn.setTextSize(13);
        btn.setTextColor(color);
        btn.setMaxLines(1);
        btn.setGravity(Gravity.CENTER);
        btn.setPadding(dpToPx(18), dpToPx(10), dpToPx(18), dpToPx(10));

        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(dpToPx(20));
        bg.setColor(Color.TRANSPARENT);
        // A 1dp stroke with 4dp dashes and 2dp gaps in the text colour; the fill stays
        // transparent.
        bg.setStroke(dpToPx(1), color, dpToPx(4), dpToPx(2));
        btn.setBackground(bg);

        // The "action_btn" tag lets updateConditionStyles skip these buttons when it walks the
        // container's children.
        btn.setTag("action_btn");
        btn.setOnClickListener(listener);

        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Right and bottom margins only, which space the buttons from neighbouring flexbox items
        // and from the next row.
        lp.setMargins(0, 0, dpToPx(10), dpToPx(8));
        btn.setLayoutParams(lp);

        return btn;
    }

    /**
     * 展示气泡样式对话框。
     */
    public final void showDialog(String title, String message, String confirmText,
                            String secondConfirmText, String cancelText,
                            int iconColor, View.OnClickListener confirmListener,
                            View.OnClickListener secondConfirmListener,
                            String iconOverride) {
        com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(2131558585, null);

        // 图标
        View iconBg = view.findViewById(2131362838);
        TextView iconText = view.findViewById(2131365315);

        // 圆形背景
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        // The circle behind the icon is the icon colour at alpha 30 out of 255, giving a faint
        // tint of the same hue.
        bg.setColor(Color.argb(30, Color.red(iconColor), Color.green(iconColor), Color.blue(iconColor)));
        iconBg.setBackground(bg);

        // An explicit glyph wins. Otherwise the glyph follows the exact colour value, and any
        // colour not listed, such as showScanError's fallback colour, gets "i".
        if (iconOverride != null) {
            iconText.setText(iconOverride);
            iconText.setTextColor(iconColor);
        } else if (iconColor == -14176672) {
            iconText.setText("✓");
            iconText.setTextColor(iconColor);
        } else if (iconColor == -50384) {
            iconText.setText("!");
            iconText.setTextColor(iconColor);
        } else if (iconColor == -24765) {
            iconText.setText("!");
            iconText.setTextColor(iconColor);
        } else {
            iconText.setText("i");
            iconText.setTextColor(iconColor);
        }

        ((TextView) view.findViewById(2131365929)).setText(title);
        ((TextView) view.findViewById(2131364574)).setText(message);

        // 主按钮
        TextView confirmBtn = view.findViewById(2131362187);
        confirmBtn.setText(confirmText);
        GradientDrawable confirmBg = new GradientDrawable();
        confirmBg.setCornerRadius(dpToPx(24));

        // This colour value, the one passed for error codes 400 and 402, gets a two-stop
        // left-to-right gradient with a fixed text colour. Every other colour gets a solid fill
        // with white text (-1).
        if (iconColor == -2774674) {
            confirmBg.setColors(new int[]{-336976, -2774674});
            confirmBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            confirmBtn.setTextColor(-11913963);
        } else {
            confirmBg.setColor(iconColor);
            confirmBtn.setTextColor(-1);
        }
        confirmBtn.setBackground(confirmBg);
        // The dialog and the caller's listener are handed to DismissAndForwardClickListener.
        // confirmListener may be null, as in showScanError's fallback branch.
        confirmBtn.setOnClickListener(new DismissAndForwardClickListener(dialog, confirmListener, 0));

        // 次要按钮
        TextView secondBtn = view.findViewById(2131362042);
        // The secondary button is configured only when its text is given; it reuses the icon
        // colour for both outline and text.
        if (secondConfirmText != null) {
            secondBtn.setVisibility(View.VISIBLE);
            secondBtn.setText(secondConfirmText);
            GradientDrawable ob = new GradientDrawable();
            ob.setStroke(dpToPx(1), iconColor);
            ob.setCornerRadius(dpToPx(24));
            secondBtn.setBackground(ob);
            secondBtn.setTextColor(iconColor);
            secondBtn.setOnClickListener(new DismissAndForwardClickListener(dialog, secondConfirmListener, 1));
        }

        // 取消链接
        TextView cancelBtn = view.findViewById(2131362221);
        // The cancel link is shown only when cancelText is non-null and is wired to
        // DialogDismissListener2 with the dialog.
        if (cancelText != null) {
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText(cancelText);
            cancelBtn.setOnClickListener(new DialogDismissListener2(dialog, 2));
        }

        dialog.setContentView(view);
        // Clears the bottom sheet container's background after setContentView, once the container
        // exists; the null check covers its absence.
        View bottomSheet = dialog.findViewById(2131362567);
        if (bottomSheet != null) bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public final int dpToPx(int dp) {
        // Rounds to the nearest pixel. At density 2.75, 18dp is 49.5, which rounds to 50px, and
        // 1dp becomes 3px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public final void updateConditionStyles() {
        for (int i = 0; i < conditionContainer.getChildCount(); i++) {
            View itemView = conditionContainer.getChildAt(i);
            Object tag = itemView.getTag();
            // Action buttons carry no card views, so they are skipped before the lookups.
            if ("action_btn".equals(tag)) continue;

            MaterialCardView card = itemView.findViewById(2131362305);
            TextView textView = itemView.findViewById(2131364705);
            if (card == null || textView == null) continue;

            // The tweaked card is orange and counts as selected only when selectedCondition is
            // that very object.
            if ("tweaked".equals(tag)) {
                applyOrangeStyle(card, textView, (selectedCondition == tweakedCondition));
            } else {
                // An ordinary card is highlighted only when its id tag matches and the selection
                // is not the tweaked copy. The tweaked condition shares the original's id, so
                // without this check both cards would light up.
                boolean isSelected = (tag instanceof String && selectedCondition != null
                        && selectedCondition != tweakedCondition
                        && tag.equals(selectedCondition.getId()));

                String tagId = (String) tag;
                boolean isCustomCard = false;
                if (tagId != null) {
                    // Reads the custom conditions from the store again for each card to decide
                    // whether the card's id is a custom one.
                    for (ScanCondition c : this.conditionStore.loadCustomConditions()) {
                        if (tagId.equals(c.getId())) {
                            isCustomCard = true;
                            break;
                        }
                    }
                }
                if (isCustomCard) {
                    applyBlueStyle(card, textView, isSelected);
                } else {
                    applyBlueStyle(card, textView, isSelected);
                }
            }
        }
    }

    /**
     * Resets the submit button that startScan disabled and refreshes the summary and quota texts
     * from the given limits.
     */
    public static void updateScanStatus(MatchScanActivity activity, int maxSelections, int minCount, int maxCount, int maxPicks) {
        activity.submitButton.setEnabled(true);
        activity.submitButton.setAlpha(1.0f);
        activity.submitButton.setText(activity.getString(2131954622));

        // 更新Start按钮文本
        TextView submitButton = activity.findViewById(2131364685);
        if (submitButton != null) {
            submitButton.setText(activity.getString(2131954426, maxPicks));
        }

        // A zero or negative selection allowance switches the summary to a warning text and
        // colour. A positive one restores the colours captured in onCreate.
        if (maxSelections <= 0) {
            activity.summaryView.setText(activity.getString(2131954565, maxCount, minCount));
            activity.summaryView.setTextColor(Color.parseColor("#FF9F43"));
        } else {
            activity.summaryView.setText(activity.getString(2131954563, maxSelections, minCount, maxPicks));
            activity.summaryView.setTextColor(activity.summaryDefaultColors);
        }

        if (activity.quotaView == null) return;

        // The quota line reads the activity's own maxCount and maxPicks fields, not the
        // parameters, and is hidden when the user type is 2 or more.
        int userTypeInt = getUserType();
        if (userTypeInt >= 2) {
            activity.quotaView.setVisibility(View.GONE);
        } else {
            activity.quotaView.setText(activity.getString(2131954564, activity.maxCount, activity.maxPicks));
            activity.quotaView.setVisibility(View.VISIBLE);
            ViewTracker.trackView(activity.quotaView, "scan_quota", null);
        }
    }

    public static int getUserType() {
        // The stored user type is a string. A missing value gives the default "", which fails to
        // parse and returns 0, and so does any non-numeric text; "2" gives 2.
        String userTypeStr = ((SharedPreferences) UserProfileHolder.getProfileInstance().preferences)
                .getString("userType", "");
        try {
            return Integer.parseInt(userTypeStr);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void showScanError(MatchScanActivity activity, int i, String message) {
        String title;
        String msg;
        String confirmText;
        String secondConfirmText;
        String cancelText;
        View.OnClickListener confirmListener;
        View.OnClickListener secondConfirmListener;
        int iconColor;

        // Codes 400 and 402 share the three-button layout and gradient colour. They differ in
        // title and message, and only the 400 message includes minCount.
        if (i == 400 || i == 402) {
            title = activity.getString(i == 400 ? 2131954502 : 2131954561);
            msg = i == 400
                    ? activity.getString(2131954501, activity.minCount, activity.maxCount, activity.maxPicks, activity.maxSelections)
                    : activity.getString(2131954560, activity.maxCount, activity.maxPicks, activity.maxSelections);
            confirmText = activity.getString(2131951692);
            secondConfirmText = activity.getString(2131951689);
            cancelText = activity.getString(2131951690);
            confirmListener = new MatchScanClickListener(activity, 4);
            secondConfirmListener = new MatchScanClickListener(activity, 5);
            ViewTracker.lockView("scan_gate");
            iconColor = -2774674;
        } else if (i == 403) {
            title = activity.getString(2131954554);
            msg = activity.getString(2131954553);
            confirmText = activity.getString(2131951694);
            secondConfirmText = null;
            cancelText = activity.getString(2131951691);
            confirmListener = new MatchScanClickListener(activity, 6);
            secondConfirmListener = null;
            iconColor = -12877066;
        } else {
            title = activity.getString(2131952507);
            msg = message;
            confirmText = activity.getString(2131952515);
            secondConfirmText = null;
            cancelText = null;
            confirmListener = null;
            secondConfirmListener = null;
            iconColor = -6710887;
        }

        activity.showDialog(title, msg, confirmText, secondConfirmText, cancelText, iconColor, confirmListener, secondConfirmListener, null);
    }

    public final void refreshConditions() {
        // Load both sources
        ArrayList<ScanCondition> customConditionsForSort = conditionStore.loadCustomConditions();
        this.customConditions = conditionStore.loadConditions();

        // Remove old views
        conditionContainer.removeAllViews();

        ArrayList<ScanCondition> allConditions = new ArrayList<>();
        allConditions.addAll(customConditionsForSort);
        allConditions.addAll(this.customConditions);

        // Show/hide empty view
        if (allConditions.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // A selection whose id no longer appears in either list is dropped, so descriptions and
        // styles never refer to a deleted condition. A tweaked selection survives because it
        // shares the original's id.
        if (selectedCondition != null) {
            boolean found = false;
            for (ScanCondition condition : allConditions) {
                if (condition.getId().equals(selectedCondition.getId())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                selectedCondition = null;
            }
        }
        for (int i = 0; i < allConditions.size(); i++) {
            ScanCondition condition = allConditions.get(i);
            View cardView = getLayoutInflater().inflate(2131558779, conditionContainer, false);

            TextView textView = cardView.findViewById(2131364705);
            MaterialCardView card = cardView.findViewById(2131362305);

            textView.setText(condition.getName());
            // The id tag ties each card to its condition; updateConditionStyles and
            // addTweakedCondition look cards up by it.
            cardView.setTag(condition.getId());

            boolean selected = (this.selectedCondition != null && condition.getId().equals(this.selectedCondition.getId()));
            if (condition.isCustom()) {
                applyBlueStyle(card, textView, selected);
            } else {
                applyBlueStyle(card, textView, selected);
            }

            // Code 18 on ClickDispatcher carries the condition itself to the click handler.
            cardView.setOnClickListener(new ClickDispatcher(this, 18, condition));

            conditionContainer.addView(cardView);
        }

        // 追加操作按钮
        TextView addCustomBtn = createActionButton(getString(2131954424), "#3B82F6", new MatchScanClickListener(this, 12));
        conditionContainer.addView(addCustomBtn);
        TextView btn1050 = createActionButton(getString(2131954423), "#6BA3F7", new MatchScanClickListener(this, 13));
        conditionContainer.addView(btn1050);

        // Show description if any
        if (selectedCondition != null) {
            showConditionDetails(selectedCondition);
        } else {
            descriptionView.setVisibility(View.GONE);
            fieldsView.setVisibility(View.GONE);
        }
    }

    /**
     * Requires selectedCondition to be non-null, since its rules, id and custom flag are read
     * unconditionally.
     */
    public final void startScan() {
        // 进入loading状态，禁用按钮
        submitButton.setEnabled(false);
        submitButton.setText(getString(2131954439));
        progressLayout.setVisibility(View.VISIBLE);
        progressTitle.setText(getString(2131954438));
        progressMessage.setText("");
        resultLayout.setVisibility(View.GONE);

        // 构建规则列表
        String rulesJson = "[]";
        if (selectedCondition.getRules() != null) {
            try {
                JSONArray arr = new JSONArray();
                for (ScanRule r : selectedCondition.getRules()) {
                    arr.put(r.toJson());
                }
                rulesJson = arr.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only custom conditions send their field list; for others fields_json is empty.
        String fieldsJson = "";
        if (selectedCondition.isCustom() && selectedCondition.getFields() != null) {
            fieldsJson = selectedCondition.getFields().toString();
        }

        DateTimeZone dtZone = AlertUtils.getDateTimeZone();
        // Start is local midnight of startDate's day plus dayOffset hours in the AlertUtils zone.
        // With dayOffset 8 and hourCount 12, the window runs 08:00:00 to 19:59:59 that day.
        DateTime startCal = new DateTime(this.startDate.getYear(), this.startDate.getMonthOfYear(), this.startDate.getDayOfMonth(), this.dayOffset, 0, dtZone);
        // Subtracting one second makes the end inclusive. hourCount 0 puts the end one second
        // before the start.
        DateTime endCal = hourCount == 0 ? startCal : startCal.plusHours(hourCount);
        endCal = endCal.minusSeconds(1);

        // Integer division turns milliseconds into whole epoch seconds for start_ts and end_ts.
        long startSec = startCal.getMillis() / 1000;
        long endSec = endCal.getMillis() / 1000;

        Uri.Builder builder = UriBuilders.newBuilder();
        com.huawei.secure.android.common.ssl.AppHelpers.appendThreePathsAndUserId(builder, "m3", "scan", "start", "u");
        String signedUrl = AlertUtils.signUrl(builder);

        String useCoin = coinSwitch.isChecked() ? "1" : "0";
        // Each value is Uri-encoded on its own because the body is built by hand as form-encoded
        // key=value pairs.
        String rulesJsonForUrl = Uri.encode(rulesJson);
        String ruleUidForUrl = Uri.encode(selectedCondition.getId());
        String isTweaked = (selectedCondition == tweakedCondition) ? "1" : "0";
        String isCustom = selectedCondition.isCustom() ? "1" : "0";
        String fieldsJsonForUrl = Uri.encode(fieldsJson);
        // Markets are comma-joined in set order, for example "wdl,ah,gl,cl" after the first locked
        // pass, or "wdl" when unlocked.
        String backtestPickForUrl = Uri.encode(TextUtils.join(",", selectedMarkets));
        String postBody = "rule_uid=" + ruleUidForUrl + "&rules_json=" + rulesJsonForUrl
                + "&start_ts=" + startSec + "&end_ts=" + endSec
                + "&use_coin=" + useCoin + "&is_tweaked=" + isTweaked
                + "&is_custom=" + isCustom + "&fields_json=" + fieldsJsonForUrl
                + "&backtest_pick=" + backtestPickForUrl;

        HashMap headers = com.huawei.secure.android.common.ssl.AppHelpers.singleEntryMap(
                "Content-Type", "application/x-www-form-urlencoded"
        );
        // The POST reply goes to MatchScanTaskDelegate mode 0.
        NetworkTaskManager.getInstance().fetchWithDefaults("scan_start", signedUrl,
                "POST", headers, postBody, new MatchScanTaskDelegate(this, 0));
    }

    public final void updateRangeLabel() {
        // Unlike startScan, this keeps startDate's own zone and sets the hour in place.
        // withHourOfDay rejects values outside 0..23 with an exception.
        DateTime startCal = this.startDate.withHourOfDay(dayOffset);
        startCal = startCal.withMinuteOfHour(0);
        startCal = startCal.withSecondOfMinute(0);
        // With dayOffset 0 and hourCount 12, the label reads from 00:00:00 to 11:59:59 of the same
        // day.
        DateTime endCal = hourCount == 0 ? startCal : startCal.plusHours(hourCount);
        endCal = endCal.minusSeconds(1);

        String startText = startCal.toString("yyyy-MM-dd HH:mm:ss");
        String endText = endCal.toString("yyyy-MM-dd HH:mm:ss");
        rangeLabel.setText(startText + " — " + endText);
    }

    public final void updateMarketLock() {
        int userTypeInt = getUserType();
        // Locked unless both the user type is below 2 and the coin switch is off. For example,
        // user type 0 with coin off gives false, and user type 0 with coin on gives true.
        marketsLocked = !(userTypeInt < 2 && !coinSwitch.isChecked());

        if (marketKeys != null) {
            if (marketsLocked) {
                // 锁定态: 首次锁定时全选四个, 之后保持用户选择
                if (!marketsInitialized) {
                    selectedMarkets.clear();
                    selectedMarkets.addAll(Arrays.asList(marketKeys));
                    marketsInitialized = true;
                }
            } else {
                // 解锁: 仅保留 wdl
                Iterator iter = selectedMarkets.iterator();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    if (!"wdl".equals(key)) iter.remove();
                }
                selectedMarkets.add("wdl");
            }
            updateMarketButtons();
        }

        // The hint shows only in the unlocked state, which limits the choice to wdl.
        if (hintView != null) {
            hintView.setVisibility(marketsLocked ? View.GONE : View.VISIBLE);
        }
    }

    public final void updateMarketButtons() {
        if (marketButtons == null) return;
        for (int i = 0; i < marketButtons.length; i++) {
            if (marketButtons[i] == null) continue;
            // Looks up selection by the same index in marketKeys, so the two arrays must stay
            // aligned.
            boolean selected = selectedMarkets.contains(marketKeys[i]);
            if (selected) {
                marketButtons[i].setBackgroundResource(2131231309);
                // Tints the selected background drawable blue.
                marketButtons[i].getBackground().setTint(Color.parseColor("#3B82F6"));
                marketButtons[i].setTextColor(Color.WHITE);
                marketButtons[i].setTypeface(null, Typeface.BOLD);
            } else {
                marketButtons[i].setBackgroundResource(2131231107);
                marketButtons[i].setTextColor(Color.parseColor("#4A4A4A"));
                marketButtons[i].setTypeface(null, Typeface.NORMAL);
            }

            // 非 wdl 按钮在未锁定时变淡
            boolean lockMe = ("wdl".equals(marketKeys[i]) ? false : !marketsLocked);
            marketButtons[i].setAlpha(lockMe ? 0.45f : 1.0f);
        }
    }

    public final void showConditionDetails(ScanCondition condition) {
        if (condition == null) {
            descriptionView.setVisibility(View.GONE);
            fieldsView.setVisibility(View.GONE);
            return;
        }

        // Custom conditions show their description followed by a label and the comma-separated
        // field names. For fields named a and b, the text is the description, a newline, the
        // label, then "a, b".
        if (condition.isCustom()) {
            StringBuilder text = new StringBuilder();
            if (condition.getDescription() != null && !condition.getDescription().isEmpty()) {
                text.append(condition.getDescription());
            }

            // The fields button appears only when the custom condition has at least one field.
            if (condition.getFields() != null && condition.getFields().length() > 0) {
                if (text.length() > 0) text.append("\n");
                text.append(getString(2131954630));
                for (int i = 0; i < condition.getFields().length(); i++) {
                    JSONObject field = condition.getFields().optJSONObject(i);
                    if (field != null) {
                        if (i > 0) text.append(", ");
                        text.append(field.optString("name", ""));
                    }
                }
                fieldsView.setVisibility(View.VISIBLE);
                fieldsView.setText(getString(2131954504));
            } else {
                fieldsView.setVisibility(View.GONE);
            }

            if (text.length() > 0) {
                descriptionView.setText(text.toString());
                descriptionView.setVisibility(View.VISIBLE);
            } else {
                descriptionView.setVisibility(View.GONE);
            }
        } else {
            // Built-in conditions without rules hide both views and return early.
            if (condition.getRules() == null || condition.getRules().isEmpty()) {
                descriptionView.setVisibility(View.GONE);
                fieldsView.setVisibility(View.GONE);
                return;
            }
            fieldsView.setVisibility(View.VISIBLE);
            fieldsView.setText(getString(2131954504));

            List<ScanRule> rules = condition.getRules();
            StringBuilder text = new StringBuilder();
            int index = 0;
            // Lists one bullet per enabled rule; disabled rules are skipped without using up an
            // index, so newlines only separate shown bullets.
            for (ScanRule rule : rules) {
                if (!rule.isEnabled()) continue;
                if (index > 0) {
                    text.append("\n");
                }
                text.append("• ");
                text.append(rule.getDescription(this));
                index++;
            }
            // When every rule is disabled, index stays 0 and the description is hidden, though the
            // fields button remains visible.
            if (index == 0) {
                descriptionView.setVisibility(View.GONE);
            } else {
                descriptionView.setText(text.toString());
                descriptionView.setVisibility(View.VISIBLE);
                // Lifts any line limit and removes the click listener so the full list shows as
                // plain text.
                descriptionView.setMaxLines(java.lang.Integer.MAX_VALUE);
                descriptionView.setOnClickListener(null);
                descriptionView.requestLayout();
            }
        }
    }

    public final void clampHourCount() {
        // Applies only when the slider exists, the user type is below 2 and coin is off; otherwise
        // hourCount is left as is.
        if (valueSlider == null) return;
        int userTypeInt = getUserType();
        if (userTypeInt >= 2) return;
        if (coinSwitch != null && coinSwitch.isChecked()) return;

        // Caps hourCount at minCount, with a floor of 1. For example, with minCount 3, hourCount
        // 12 drops to 3 and the slider and count text follow; minCount 0 gives 1.
        if (hourCount > minCount) {
            hourCount = Math.max(1, minCount);
            valueSlider.setValue(hourCount);
            if (countView != null) {
                countView.setText(getString(2131954503, hourCount));
            }
        }
    }
}
