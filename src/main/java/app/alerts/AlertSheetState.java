/*
 * Drives a bottom-sheet dialog for setting alerts on one match. show2 builds the sheet, expands
 * and shows it, then requests the match panel and, for logged-in users, the notification settings.
 * applyData takes a panel payload and fills the header, the list of existing alerts, the odds
 * pickers and which sections are visible. Chip rows, pickers and channel chips store the user's
 * choices in the public fields, and save posts a trigger payload together with the selected
 * channels. The shared fields pendingId, matchData and lockMessage decide what refreshChannels and
 * updateEnabledState render.
 */
package app.alerts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.sports.Model.AlertEvent;
import com.zenlanor.sports.Model.AlertSubscription;
import com.zenlanor.sports.R;
import com.google.android.flexbox.FlexboxLayout;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import form.AlertFormPanel;
import app.analytics.EventTracker;
import app.prefs.UserProfileHolder;
import app.http.NetworkTaskManager;

// =============================================================================
// AlertSheetState — 比赛预警底部弹窗
// =============================================================================
public final class AlertSheetState {
    /**
     * Minute options for the pre-match row; the first entry is also the starting value of
     * minutesBefore.
     */
    public static final int[] MINUTE_CHOICES = {15, 30, 60, 120};
    public static final String[] SIDES = {"any", "home", "away"};
    /**
     * Outcome keys looked up in the odds object; selectedOddsIndex indexes this array, so its
     * default of 0 means "home".
     */
    public static final String[] ODDS_MARKETS = {"home", "draw", "away"};
    /**
     * Percentage drops offered for odds alerts; index 1 (10) is the default for selectedPercent
     * and the preferred fallback in refreshOdds.
     */
    public static final int[] ODDS_CHANGE_STEPS = {5, 10, 15, 20};

    public final Activity activity;
    public final int matchId;
    public final IndexCallback listener;
    public final BottomSheetDialog dialog;
    public final View root;
    /**
     * Selected notification channels, starting with "push"; insertion order is kept and becomes
     * the order of the saved channels array, and duplicates are ignored.
     */
    public final LinkedHashSet<String> channels = new LinkedHashSet<>(
            Collections.singletonList("push"));
    public final AlertFormPanel alertForm;
    public final CompanyFilterPrefs minutesRow;
    public final CompanyFilterPrefs oddsRow;
    public final CompanyFilterPrefs sideRow;
    public final CompanyFilterPrefs outcomeRow;
    public final CompanyFilterPrefs percentRow;

    public JSONObject matchData;
    public JSONObject odds;
    public String lockMessage;

    /**
     * While non-null (and the match has not ended), save sends nothing and every row's save button
     * is dimmed.
     */
    public String pendingId;
    public String pendingSource;
    public boolean settingsOpened;
    public boolean closed;

    /**
     * Copied from the latest applied match; booksLoaded makes applyData read the books data only
     * once.
     */
    public boolean matchStarted, matchEnded, booksLoaded;
    public int minutesBefore = MINUTE_CHOICES[0];
    /**
     * Starting value of the percent counter row and of its hint text.
     */
    public int percentThreshold = 9;
    public String resultSide = "any";
    public String outcomeSide = "any";
    public int selectedOddsIndex;
    public int selectedPercent = ODDS_CHANGE_STEPS[1];

    /**
     * Fills the sheet from one panel payload; it can run repeatedly, because it clears and
     * rebuilds the alert rows each time.
     */
    public static void applyData(AlertSheetState sheet, JSONObject data) {
        JSONObject matchJson = data.optJSONObject("match");
        AlertEvent.AlertMatch m = AlertEvent.AlertMatch.fromJson(matchJson);
        View root = sheet.root;
        if (m != null) {
            sheet.matchStarted = m.started;
            sheet.matchEnded = m.ended;
            ((TextView) root.findViewById(R.id.title)).setText(m.home + " vs " + m.away);
            // Kickoff time, or an empty string when it is missing; once the match has started, a
            // non-empty score replaces it.
            String sb = m.startLocal != null ? m.startLocal : "";
            // 如果比赛已经开始，显示比分而不是开球时间
            if (sheet.matchStarted) sb = (m.score != null && !m.score.isEmpty()) ? m.score : sb;

            String sub;
            // Without a league the subtitle is just the time or score; otherwise the league is
            // appended after a " · " separator.
            if (m.league == null || m.league.isEmpty()) {
                sub = sb;
            } else {
                sub = AppHelpers.builderWithSuffix(sb, " · ").append(m.league).toString();
            }
            ((TextView) root.findViewById(R.id.sub)).setText(sub);
        }

        ArrayList<AlertSubscription> items = new ArrayList<>();
        JSONArray jsonItems = data.optJSONArray("items");
        if (jsonItems != null) {
            for (int i = 0; i < jsonItems.length(); i++) {
                items.add(AlertSubscription.fromJson(jsonItems.optJSONObject(i)));
            }
        }
        // bind items
        LinearLayout itemsView = (LinearLayout) root.findViewById(R.id.items);
        // Old rows are removed first so a second payload does not duplicate the list.
        itemsView.removeAllViews();
        TextView itemsTitle = (TextView) root.findViewById(R.id.items_title);
        // The section title is hidden when there are no alerts but is still formatted with the
        // count, here 0.
        itemsTitle.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        itemsTitle.setText(sheet.activity.getString(R.string.alert_match_items_title, items.size()));
        LayoutInflater inflater = LayoutInflater.from(sheet.activity);
        for (AlertSubscription item : items) {
            View row = inflater.inflate(R.layout.list_item_alert, itemsView, false);
            // Live-phase alerts carry the score tab label; every other phase gets the profit tab
            // label.
            boolean live = "live".equals(item.phase);
            ((TextView) row.findViewById(R.id.tag)).setText(live ? R.string.alert_tab_score : R.string.alert_tab_profit);
            String subText = item.text;
            if (!item.channels.isEmpty()) {
                subText = AppHelpers.builderWithSuffix(subText, " · ").append(SportsHelper.describeChannels(sheet.activity, item.channels)).toString();
            }
            // Inactive alerts get a closed suffix after the text and any channel description.
            if (!item.isActive()) {
                subText = AppHelpers.builderWithSuffix(subText, " · ").append(sheet.activity.getString(R.string.alert_status_closed)).toString();
            }
            ((TextView) row.findViewById(R.id.text)).setText(subText);
            // Only alerts whose raw JSON holds a trigger object get the theme's selectable
            // background and a row click handler (mode 0); every row gets the delete handler (mode
            // 1).
            if (item.raw != null && item.raw.optJSONObject("trigger") != null) {
                // rows with a trigger are clickable
                TypedValue outValue = new TypedValue();
                sheet.activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                row.setBackgroundResource(outValue.resourceId);
                row.setOnClickListener(new AlertClickListener(sheet, item, 0));
            }
            // 绑定删除按钮
            ((ImageView) row.findViewById(R.id.delete)).setOnClickListener(new AlertClickListener(sheet, item, 1));
            itemsView.addView(row);
        }

        // bind odds
        if (!sheet.booksLoaded) {
            // Set before parsing, so later payloads never replace the odds or rebuild pickers the
            // user has already changed.
            sheet.booksLoaded = true;
            JSONObject books = data.optJSONObject("books");

            // Only the book under key "8001" is read; a missing books object or key leaves odds
            // null.
            JSONObject book = books == null ? null : books.optJSONObject(String.valueOf(8001));

            sheet.odds = book != null ? book.optJSONObject("odds") : null;

            // Odds pickers are built only before kickoff.
            if (!sheet.matchStarted) {
                sheet.refreshOdds();
            }
        }
        // This runs after refreshOdds, so a null odds hides the odds row. Score sections show only
        // before kickoff and result sections until the match ends.
        sheet.setSectionVisibility(!sheet.matchStarted, !sheet.matchEnded);
        // An ended match shows the match block and hides the form instead.
        root.findViewById(R.id.match_block).setVisibility(sheet.matchEnded ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.form).setVisibility(sheet.matchEnded ? View.GONE : View.VISIBLE);
        sheet.updateEnabledState();
        // The number of active alerts, not the total, is reported to the listener.
        int activeCount = 0;
        for (AlertSubscription item : items) {
            if (item.isActive()) activeCount++;
        }
        IndexCallback cb = sheet.listener;
        if (cb != null) {
            cb.onIndexSelected(activeCount);
        }
    }

    /**
     * minutes is used only for the corner kind: (30, "corner", x) gives
     * {"type":"live","kind":"corner","corner":{"n":30}}. Any other kind k gives k:{"side":anchor},
     * and minutes is ignored.
     */
    public static JSONObject buildSubscriptionJson(int minutes, String wildcard, String anchor) throws JSONException {
        JSONObject json = new JSONObject()
                .put("type", "live")
                .put("kind", wildcard);
        if ("corner".equals(wildcard)) {
            json.put("corner", new JSONObject().put("n", minutes));
        } else {
            json.put(wildcard, new JSONObject().put("side", anchor));
        }
        return json;
    }

    /**
     * 打开比赛预警弹窗，登录后同时加载通知设置。
     */
    public static void show2(Activity activity, int matchId, IndexCallback listener, String source) {
        // 跟踪预警铃铛点击事件
        EventTracker.track(
                "alert_bell_open",
                null,
                source,
                String.valueOf(matchId),
                null
        );

        AlertSheetState sheet = new AlertSheetState(activity, matchId, listener);
        // 3 is BottomSheetBehavior.STATE_EXPANDED; with skipCollapsed, dragging down dismisses the
        // sheet instead of stopping at the peek height.
        sheet.dialog.getBehavior().setState(3);
        sheet.dialog.getBehavior().setSkipCollapsed(true);
        sheet.dialog.show();

        // The match panel is always requested; settings only when a user is logged in.
        sheet.loadMatch();
        if (UserProfileHolder.getProfileInstance().isLoggedIn()) {
            sheet.loadSettings();
        }
    }

    /**
     * Inflates the layout, wires every row, chip group and click handler, and starts with all
     * option sections hidden until match data is applied.
     */
    public AlertSheetState(Activity activity, int matchId, IndexCallback listener) {
        this.activity = activity;
        this.matchId = matchId;
        this.listener = listener;
        this.dialog = new BottomSheetDialog(activity);
        this.root = LayoutInflater.from(activity).inflate(R.layout.bottom_alert, null);
        dialog.setContentView(root);
        // 设置透明背景
        View container = (View) root.getParent();
        // After setContentView the root's parent is the sheet container; clearing its color lets
        // the layout's own background show.
        if (container != null) container.setBackgroundColor(Color.TRANSPARENT);
        dialog.setOnDismissListener(new AlertDismissListener(0));
        // AlertSheet的底部表单
        alertForm = new AlertFormPanel(activity, root,
                new RefreshTask(this, 7),
                new UiActionRunnable(this, 1, activity)
        );

        root.getViewTreeObserver().addOnWindowFocusChangeListener(new WindowFocusRouter(0, this));

        root.findViewById(R.id.close).setOnClickListener(new ClickDispatcher(this, 1, activity));
        minutesRow = new CompanyFilterPrefs(this, R.id.row_minutes, new RefreshTask(this, 0));
        ArrayList<String> minuteLabels = new ArrayList<>(MINUTE_CHOICES.length);
        for (int minute : MINUTE_CHOICES) minuteLabels.add(String.valueOf(minute));
        // Chip index 0 (15) is preselected to match the default minutesBefore.
        SportsHelper.bindChipGroup(minutesRow.getOptions(), minuteLabels, 0, new EventOptionHandler(this, 0));
        minutesRow.getOptions().addView(SportsHelper.createLabel(activity, activity.getString(R.string.alert_minutes_label)));
        minutesRow.setHint(activity.getString(R.string.alert_minutes_notify, minutesBefore));

        oddsRow = new CompanyFilterPrefs(this, R.id.row_odds, new RefreshTask(this, 1));

        // 主客方向选项
        ArrayList<String> sideLabels = new ArrayList<>();
        sideLabels.add(activity.getString(R.string.alert_side_any_short));
        sideLabels.add(activity.getString(R.string.alert_side_home_short));
        sideLabels.add(activity.getString(R.string.alert_side_away_short));


        sideRow = new CompanyFilterPrefs(this, R.id.row_side, new RefreshTask(this, 2));
        // The side and outcome rows share one label list, and both start at index 0, the "any"
        // label, matching their "any" defaults.
        SportsHelper.bindChipGroup(sideRow.getOptions(), sideLabels, 0, new EventOptionHandler(this, 1));
        sideRow.setHint(sideLabel(R.string.alert_result_side, resultSide));

        outcomeRow = new CompanyFilterPrefs(this, R.id.row_outcome, new RefreshTask(this, 3));
        SportsHelper.bindChipGroup(outcomeRow.getOptions(), sideLabels, 0, new EventOptionHandler(this, 2));
        outcomeRow.setHint(sideLabel(R.string.alert_outcome_side, outcomeSide));

        percentRow = new CompanyFilterPrefs(this, R.id.row_percent, new RefreshTask(this, 5));
        SportsHelper.bindCounter(percentRow.getOptions(), percentThreshold, 20, new EventOptionHandler(this, 3));
        percentRow.setHint(activity.getString(R.string.alert_percent_notify, percentThreshold));

        root.findViewById(R.id.book).setOnClickListener(new ClickAction(matchId, 0, this, activity));

        // Hides every section, including odds (odds is still null), until applyData decides.
        setSectionVisibility(false, false);

        // matchData is still null here, so the tele channel is offered.
        refreshChannels();
    }

    // 管理通知渠道选择器
    public final void refreshChannels() {
        // Rebuilds every channel chip from scratch on each call, reflecting the current selection
        // and matchData.
        View root = this.root;
        FlexboxLayout container = root.findViewById(R.id.channels);
        container.removeAllViews();
        // Tele counts as available when there is no match data or tele_available is missing or 1;
        // any other value hides it.
        boolean vipPhone = matchData == null || matchData.optInt("tele_available", 1) == 1;
        for (String channel : SportsHelper.notifyChannels) {
            if ("tele".equals(channel) && !vipPhone) {
                // The channel is also removed from the selection, so it cannot be saved after it
                // disappears.
                channels.remove("tele");
                continue;
            }

            // Unsupported channels still get a chip and a click listener, which receives the
            // supported flag.
            boolean supported = SportsHelper.isChannelEnabled(activity, channel, matchData, null);
            TextView chip = SportsHelper.createChipView(activity, SportsHelper.getChannelLabel(activity, channel, matchData, null));
            ((ViewGroup.MarginLayoutParams) chip.getLayoutParams()).bottomMargin = SportsHelper.dpToPx(activity, 6.0F);
            chip.setSelected(channels.contains(channel));
            // Unsupported chips use white text when selected and amber when not.
            if (!supported) chip.setTextColor(channels.contains(channel) ? 0xFFFFFFFF : 0xFFB45309);
            chip.setOnClickListener(new MultiClickListener(0, this, channel, supported));

            container.addView(chip);
        }
        // An explicit lockMessage wins over the computed missing-channel message and shows in red;
        // when the message is null the label is hidden.
        String msg = lockMessage != null ? lockMessage
                : SportsHelper.buildMissingChannelsMessage(activity, channels, matchData, null);
        TextView lock = root.findViewById(R.id.channels_lock);
        lock.setText(msg);
        lock.setTextColor(lockMessage != null ? 0xFFDC2626 : 0xFFB45309);
        lock.setVisibility(msg == null ? View.GONE : View.VISIBLE);
        // The login prompt is bound only when there is no lock message and push is selected.
        SportsHelper.bindLoginPrompt(activity, lock, lockMessage == null && channels.contains("push"), "alert_match", new RefreshTask(this, 4));
    }

    // 刷新赔率预警选项
    public final void refreshOdds() {
        // Collects indexes into ODDS_MARKETS whose odds pair passes oddsFor.
        ArrayList<Integer> available = new ArrayList<>();
        for (int i = 0; i < ODDS_MARKETS.length; i++) {
            if (oddsFor(ODDS_MARKETS[i]) != null) available.add(i);
        }
        // With no usable market, odds becomes null and the odds row stays hidden once
        // setSectionVisibility runs; the pickers are not touched.
        if (available.isEmpty()) {
            odds = null;
            return;
        }
        // A previous choice is kept if that market is still available; otherwise the first
        // available one is used.
        if (!available.contains(selectedOddsIndex)) selectedOddsIndex = available.get(0);
        ArrayList<String> marketLabels = new ArrayList<>(available.size());
        for (int index : available)
            marketLabels.add(SportsHelper.getMarketKeyLabel(activity, ODDS_MARKETS[index]));
        ViewGroup marketRow = oddsRow.getOptions();
        // Cleared first, because the market picker and the percent picker are both added to this
        // same container.
        marketRow.removeAllViews();
        marketRow.addView(SportsHelper.createPicker(activity, marketLabels,
                available.indexOf(selectedOddsIndex),
                new SelectionRouter(this, available, 0)));
        double[] current = oddsFor(ODDS_MARKETS[selectedOddsIndex]);
        // Relative change from the first to the second price: {2.0, 1.8} gives (1.8 − 2.0) / 2.0 ×
        // 100 = −10.
        double oddsChangePct = (current[1] - current[0]) / current[0] * 100.0;//变化率
        ArrayList<Integer> availablePercents = new ArrayList<>();
        for (int percent : ODDS_CHANGE_STEPS) {
            // A step is offered only if the drop has not yet reached it: at −10, only 15 and 20
            // remain.
            if (oddsChangePct > -percent) availablePercents.add(percent);
        }
        // When every step is used up, e.g. {2.0, 1.5} gives −25, the hint reports 25 and saving is
        // disabled; no percent picker is added and the hint is not replaced by oddsHint.
        if (availablePercents.isEmpty()) {
            ((TextView) oddsRow.hintView).setText(activity.getString(R.string.alert_odds_exhausted,
                    SportsHelper.getMarketKeyLabel(activity, ODDS_MARKETS[selectedOddsIndex]),
                    Math.round(-oddsChangePct)));
            ((TextView) oddsRow.saveButton).setEnabled(false);
            return;
        }
        if (!availablePercents.contains(selectedPercent)) {
            // Falls back to 10 when it is offered, else the smallest offered step; at −10 this
            // gives 15.
            selectedPercent = availablePercents.contains(ODDS_CHANGE_STEPS[1])
                    ? ODDS_CHANGE_STEPS[1] : availablePercents.get(0);
        }
        ArrayList<String> percentLabels = new ArrayList<>(availablePercents.size());
        for (int percent : availablePercents) {
            percentLabels.add(activity.getString(R.string.alert_odds_percent, percent));
        }
        marketRow.addView(SportsHelper.createPicker(activity, percentLabels,
                availablePercents.indexOf(selectedPercent),
                new SelectionRouter(this, availablePercents, 1)));
        ((TextView) oddsRow.saveButton).setEnabled(true);
        oddsRow.setHint(oddsHint());
    }

    /**
     * 从books数据中提取指定outcome的赔率
     *
     * @param outcome "home", "draw", "away"
     * @return double[2] {a, b} 或 null
     */
    public final double[] oddsFor(String outcome) {
        JSONObject odds = this.odds;
        JSONArray arr = (odds == null) ? null : odds.optJSONArray(outcome);
        // The value must hold at least two non-null entries.
        if (arr == null || arr.length() < 2 || arr.isNull(0) || arr.isNull(1)) return null;
        double a = arr.optDouble(0, 0.0);
        double b = arr.optDouble(1, 0.0);
        // Both prices must exceed 1.0; non-numeric entries become 0.0 and so also give null.
        return (a > 1.0 && b > 1.0) ? new double[]{a, b} : null;
    }

    /**
     * 赔率预警的提示文本
     */
    public final String oddsHint() {
        // The hint is empty when the selected market has no usable odds.
        double[] c = oddsFor(ODDS_MARKETS[selectedOddsIndex]);
        if (c == null) return "";
        return activity.getString(
                R.string.alert_odds_hint,
                SportsHelper.getMarketKeyLabel(activity, ODDS_MARKETS[selectedOddsIndex]),
                String.format(Locale.US, "%.2f", c[0] * (1.0 - selectedPercent / 100.0)),
                String.format(Locale.US, "%.2f", c[0]),
                selectedPercent
        );
    }

    /**
     * 显示错误提示
     */
    public final void showError(JSONObject json) {
        JSONObject error = (json == null) ? null : json.optJSONObject("error");
        // Uses the server's error.message; a missing error or empty message falls back to the
        // generic save-failed text with an empty argument.
        String msg = error != null ? error.optString("message", "") : "";

        Toast.makeText(activity, msg.isEmpty() ? activity.getString(R.string.alert_save_failed, "") : msg, Toast.LENGTH_SHORT).show();
    }

    public final boolean isGone() {
        // True once the host activity is finishing or destroyed, or the dialog is no longer
        // showing.
        return activity.isFinishing() || activity.isDestroyed() || !dialog.isShowing();
    }

    public final void loadMatch() {
        View root = this.root;
        // The status view is shown before the panel request starts.
        root.findViewById(R.id.status).setVisibility(View.VISIBLE);
        NetworkTaskManager.getInstance().fetchWithDefaults("alert_match_panel", SportsHelper.buildAlertMatchUrl(matchId), "GET", null, null,
                new HttpResultHandler(this, 1));
    }

    public final void loadSettings() {
        NetworkTaskManager.getInstance().fetchWithDefaults("alert_match_settings", SportsHelper.buildAlertSettingsUrl(), "GET", null, null,
                new HttpResultHandler(this, 0));
    }


    /**
     * 锁定时淡化各行的保存按钮。
     */
    public final void updateEnabledState() {
        // Replacement mode applies only while an alert is pending and the match has not ended; the
        // form gets null otherwise.
        String replacing = (pendingId != null && !matchEnded) ? pendingId : null;
        alertForm.bind(replacing, pendingSource, matchData);
        for (CompanyFilterPrefs row : new CompanyFilterPrefs[]{minutesRow, oddsRow, sideRow, outcomeRow, percentRow}) {
            ((TextView) row.saveButton).setAlpha(replacing != null ? 0.4f : 1f);
        }
    }

    /**
     * Checks, in order: login, pending replacement, then at least one channel. Only when all three
     * pass is the request sent.
     */
    public final void save(String phase, EventOptionHandler trigger, CompanyFilterPrefs row) {
        boolean isLoggedIn = UserProfileHolder.getProfileInstance().isLoggedIn();
        Context context = activity;
        if (!isLoggedIn) {
            // Logged-out users are sent to the login screen and nothing is saved.
            EventTracker.trackLoginPrompt("alert_bell");
            SportsHelper.openLoginScreen(context);
            return;
        }

        // While an alert is pending, a UI action is posted against the lock anchor instead of
        // saving.
        if (pendingId != null) {
            View root = this.root;
            View anchor = root.findViewById(R.id.lock_anchor);
            root.post(new UiActionRunnable(this, 0, anchor));
            return;
        }

        // An empty channel set shows a red lock message through refreshChannels.
        if (channels.isEmpty()) {
            lockMessage = context.getString(R.string.alert_no_notify_channels);
            refreshChannels();
            return;
        }

        // 发送api接口
        try {
            JSONArray channelArray = new JSONArray();
            for (String channel : channels) {
                channelArray.put(channel);
            }

            // The trigger object comes from the option handler's payload, and the mode is always
            // "new".
            JSONObject subscription = new JSONObject()
                    .put("phase", phase)
                    .put("scope_type", "match")
                    .put("match_id", matchId)
                    .put("trigger", trigger.buildPayload())//预警规则
                    .put("mode", "new")
                    .put("channels", channelArray);

            boolean isLive = "live".equals(phase);
            // Clears any earlier error on this row before the new attempt.
            row.setError(null);

            ((TextView) row.saveButton).setEnabled(false);
            String url = SportsHelper.buildSubscriptionSaveUrl();
            UiTask callback = new UiTask(0, this, row, isLive);

            AlertListener errorCallback = new AlertListener(this, 2, row);
            // 保存预警
            NetworkTaskManager.getInstance().fetchWithDefaults("alert_match_save", url, "POST", null, subscription.toString(), new TaskResultHandler(this, errorCallback, callback, 1, false));
        } catch (Exception e) {
            ((TextView) row.saveButton).setEnabled(true);
            // Any failure while building the payload re-enables the button and shows a parameter
            // error on the row.
            row.setError(context.getString(R.string.alert_param_error));
        }
    }


    /**
     * 设置各个分组的可见性
     */
    public final void setSectionVisibility(boolean showScore, boolean showProfit) {
        int scoreVisibility = showScore ? View.VISIBLE : View.GONE;
        int profitVisibility = showProfit ? View.VISIBLE : View.GONE;
        View root = this.root;
        root.findViewById(R.id.section_score_title).setVisibility(scoreVisibility);
        root.findViewById(R.id.row_minutes).setVisibility(scoreVisibility);
        // The odds row needs both the score sections and loaded odds.
        root.findViewById(R.id.row_odds).setVisibility(showScore && odds != null ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.section_result_title).setVisibility(profitVisibility);
        root.findViewById(R.id.row_side).setVisibility(profitVisibility);
        root.findViewById(R.id.row_outcome).setVisibility(profitVisibility);
        root.findViewById(R.id.row_percent).setVisibility(profitVisibility);
        // The book button shows when either group of sections is visible.
        root.findViewById(R.id.book).setVisibility(showScore || showProfit ? View.VISIBLE : View.GONE);
    }

    /**
     * 为方向选择器设置标签（公用主客胜）
     */
    public final String sideLabel(int formatRes, String selection) {
        // Any value other than "home" or "away", including null, uses the "any" label.
        int labelRes = "home".equals(selection) ? R.string.alert_side_home
                : "away".equals(selection) ? R.string.alert_side_away
                : R.string.alert_side_any;
        return activity.getString(formatRes, activity.getString(labelRes));
    }

}
