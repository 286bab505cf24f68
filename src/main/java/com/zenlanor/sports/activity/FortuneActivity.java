/*
 * Drives a daily-fortune screen. It fetches today's fortune with a GET request and then renders
 * one of three things from the JSON reply: a fortune card with star ratings, matches and a
 * members' section (real or as a blurred preview), a birth-data form, or an error page. The last
 * good payload is kept in data, so a failed reload or an unreadable reply can show it again
 * instead of the error page. The flags submitted and autoSubmitted choose between card and form,
 * and autoSubmitted lets the saved trial details be resent at most once per activity. Each render
 * path calls resetState first, which cancels delayed callbacks and the running animator before
 * views are rebuilt.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;
import app.alerts.ClickHandler;

import app.net.UriBuilders;

import app.http.NetworkTaskManager;

import androidx.core.content.ContextCompat;

import app.analytics.ViewTracker;

import app.prefs.UserProfileHolder;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.zenlanor.sports.R;
import com.zenlanor.sports.analytics.ShareChosenReceiver;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.listeners.FortuneClickListener;
import app.listeners.ClickRouter;
import app.listeners.DelayedRefresh;

import org.json.JSONArray;
import org.json.JSONObject;

public class FortuneActivity extends AppCompatActivity implements HttpTaskDelegate {
    private static final String TAG = "FortuneActivity";
    private static final String TASK_TODAY = "fortune_today";
    private static final String TASK_SUBMIT = "fortune_submit";

    // 各运势等级（1~5）的卡片渐变色
    public static final int[][] LEVEL_GRADIENTS = {
            {},
            {0xFF111111, 0xFF3A3A3A},
            {0xFF4B5D6B, 0xFF7F8C9A},
            {0xFF6C7A89, 0xFF95A5A6},
            {0xFFC0392B, 0xFFE67E22},
            {0xFFB3111B, 0xFFF0532D, 0xFFF7B733},
    };
    /**
     * Second name for the same array object, so a change through either name is seen through both.
     */
    public static final int[][] colorTable = LEVEL_GRADIENTS;
    // Loading-step views of the VIP section, built by FortuneClickListener.
    public android.animation.ObjectAnimator rotationAnimator;
    /**
     * Filled from outside this class; bindFortuneInfo writes through it, and resetState sets it to
     * null so that old views are not updated after a re-render.
     */
    public TextView[] stepSubtitleViews;

    public View loadingView;
    public View contentView;
    public View errorView;
    public View fortuneContainer;
    public View formView;
    public View trialNoteContainer;
    public TextView introText;
    public TextView messageText;
    public LinearLayout fortuneCard;
    public TextView dateText;
    public TextView scoreText;
    public TextView levelText;
    public TextView chartText;
    public TextView summaryText;
    public GridLayout styleBarsLayout;
    public TextView styleNameText;
    public TextView styleDescText;
    public TextView goodText;
    public TextView badText;
    public TextView adviceText;
    public TextView luckyHoursText;
    public TextView styleReasonText;
    public TextView noMatchesText;
    public LinearLayout matchesLayout;
    public TextView vipHintText;
    public TextView vipToggleButton;
    public LinearLayout vipDetailLayout;
    public LinearLayout vipContainer;
    public TextView disclaimerText;
    public TextView tryNoteText;
    public TextView formTitleText;
    public TextView loginHintText;
    public View loginPromptView;
    public TextView birthText;
    public Spinner hourSpinner;
    public RadioGroup genderGroup;
    public TextView submitButton;
    public TextView resetButton;
    public ImageView prevButton;
    public ImageView nextButton;
    public TextView[] infoTexts;
    /**
     * Cancelled and dropped by resetState; nothing else in this class starts it.
     */
    public ObjectAnimator animator;
    public Toast toast;

    public boolean started = false;
    /**
     * A single background thread; onDestroy stops it with shutdownNow, which also interrupts any
     * running task.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Absolute wall-clock time in milliseconds, compared with System.currentTimeMillis() to decide
     * how long to hold back the result while the loading section is on screen.
     */
    public long refreshDeadline = 0;
    /**
     * Bound to the main looper so delayed refreshes run on the UI thread; resetState and onDestroy
     * clear every pending message on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while the user is editing after a submit: the card is hidden, the form shows with its
     * reset button, and the previous button is hidden. Every successful reply clears it.
     */
    public boolean submitted = false;
    /**
     * Read by updateVipSection to show or fold the members' detail list.
     */
    public boolean vipExpanded = false;
    /**
     * Set only when the blurred preview was built, so view tracking fires only for the preview and
     * not for real member content.
     */
    public boolean vipShown = false;
    /**
     * Carries the chosen birth date across renders; it is overwritten from the profile or the
     * saved trial record when either is present, and otherwise keeps its previous value.
     */
    public String birthDate = "";
    /**
     * Latches after the first eligible render so the saved trial details are resent at most once
     * per activity instance.
     */
    public boolean autoSubmitted = false;
    /**
     * Last successful payload; null until a reply succeeds, and the error paths depend on that to
     * choose between the error page and re-showing old content.
     */
    public JSONObject data;

    /**
     * Holds the numeric hour values in the same order as the spinner labels, so the spinner
     * position indexes straight into this list.
     */
    public final ArrayList hourValues = new ArrayList();
    /**
     * Fallback birth-year limit, replaced by form.max_year when a reply carries it and otherwise
     * left at its last value.
     */
    public int maxYear = 2010;

    /**
     * Binds every view first, since the listeners and loadFortune reach them through the public
     * fields. Each clickable view gets a FortuneClickListener with its own numeric code from 0 to
     * 9. The toolbar is the only view checked for null.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortune);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new FortuneClickListener(this, 0));
        }

        loadingView = findViewById(R.id.loading);
        errorView = findViewById(R.id.error);
        contentView = findViewById(R.id.content);
        fortuneContainer = findViewById(R.id.fortune_container);
        formView = findViewById(R.id.form);
        trialNoteContainer = findViewById(R.id.trial_note_container);
        loginPromptView = findViewById(R.id.login_prompt);
        introText = findViewById(R.id.intro_text);
        messageText = findViewById(R.id.fortune_message);
        fortuneCard = findViewById(R.id.fortune_card);
        dateText = findViewById(R.id.fortune_date);
        scoreText = findViewById(R.id.fortune_score);
        levelText = findViewById(R.id.fortune_level);
        chartText = findViewById(R.id.fortune_chart);
        summaryText = findViewById(R.id.fortune_summary);
        styleBarsLayout = findViewById(R.id.style_bars);
        styleNameText = findViewById(R.id.style_name);
        styleDescText = findViewById(R.id.style_desc);
        goodText = findViewById(R.id.fortune_good);
        badText = findViewById(R.id.fortune_bad);
        adviceText = findViewById(R.id.fortune_advice);
        luckyHoursText = findViewById(R.id.lucky_hours);
        styleReasonText = findViewById(R.id.style_reason);
        noMatchesText = findViewById(R.id.matches_none);
        matchesLayout = findViewById(R.id.matches_container);
        vipHintText = findViewById(R.id.vip_hint);
        vipToggleButton = findViewById(R.id.vip_toggle);
        vipDetailLayout = findViewById(R.id.vip_detail);
        vipContainer = findViewById(R.id.vip_container);
        disclaimerText = findViewById(R.id.disclaimer_text);
        tryNoteText = findViewById(R.id.try_note);
        formTitleText = findViewById(R.id.form_title);
        loginHintText = findViewById(R.id.login_hint);
        birthText = findViewById(R.id.input_birth);
        hourSpinner = findViewById(R.id.input_hour);
        genderGroup = findViewById(R.id.input_gender);
        submitButton = findViewById(R.id.btn_submit);
        resetButton = findViewById(R.id.btn_reset);

        prevButton = findViewById(R.id.btn_prev);
        prevButton.setOnClickListener(new FortuneClickListener(this, 1));
        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new FortuneClickListener(this, 2));
        findViewById(R.id.btn_related).setOnClickListener(new FortuneClickListener(this, 3));
        vipToggleButton.setOnClickListener(new FortuneClickListener(this, 4));
        birthText.setOnClickListener(new FortuneClickListener(this, 5));
        submitButton.setOnClickListener(new FortuneClickListener(this, 6));
        resetButton.setOnClickListener(new FortuneClickListener(this, 7));
        findViewById(R.id.btn_share).setOnClickListener(new FortuneClickListener(this, 8));
        findViewById(R.id.btn_retry).setOnClickListener(new FortuneClickListener(this, 9));

        loadFortune();
    }

    /**
     * Pending delayed refreshes would otherwise run against a destroyed activity, so all handler
     * messages are cleared and the executor is stopped.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        executor.shutdownNow();
    }

    // refresh and refreshFortune are the names the dialogs use for loadFortune; needsRefresh marks
    // that the shown fortune is out of date.
    public boolean needsRefresh;

    public final void refresh() {
        loadFortune();
    }

    public final void refreshFortune() {
        loadFortune();
    }

    /**
     * Switches to the loading view and resets state before sending, so an earlier delayed refresh
     * cannot overwrite the new result. The request path is m3/fortune/today with the current user
     * id as parameter u, passed through AlertUtils.signUrl. It is tagged TASK_TODAY so the reply
     * handlers can tell it from a submit.
     */
    public final void loadFortune() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        resetState();

        NetworkTaskManager.getInstance().executeRequestAsync(TASK_TODAY,
                AlertUtils.signUrl(UriBuilders.newBuilder().appendPath("m3").appendPath("fortune").appendPath("today").appendQueryParameter("u", UserProfileHolder.getProfileInstance().getUserId())), "GET", null, null,
                this, this, false);
    }

    /**
     * Nothing needs preparing when a task starts; the loading view is already switched on by the
     * caller.
     */
    @Override
    public final void onBeginTask(String taskId) {
    }

    /**
     * Handles both the today request and a submit. The submit button is re-enabled on every
     * outcome. The success branch requires success == 1 and a data object; any other reply is
     * treated as an error. The isFinishing/isDestroyed guard stops view changes after the screen
     * has gone away.
     */
    @Override
    public final void onHttpTaskSuccess(String result, String taskId) {
        if (isFinishing() || isDestroyed()) return;
        submitButton.setEnabled(true);
        try {
            JSONObject root = new JSONObject(result);
            // A reply with success set but no data object falls through to the error branch.
            if (root.optInt("success") == 1 && root.optJSONObject("data") != null) {
                data = root.getJSONObject("data");
                // A fresh payload ends any edit session, so the next render shows the card again
                // if the reply has a fortune.
                submitted = false;
                saveTrialState();
                // Stores when this device last got a good reply, under the shared UserConfig
                // preferences.
                getSharedPreferences("UserConfig", MODE_PRIVATE).edit()
                        .putLong("pref_fortune_sync_tick", System.currentTimeMillis()).apply();
                // Fills the info lines of the loading section only while that section is on
                // screen; bindFortuneInfo itself does nothing when infoTexts is null.
                if (vipContainer.getVisibility() == View.VISIBLE) {
                    bindFortuneInfo();
                }
                // The wait is the time left until refreshDeadline, for example 1200 ms when the
                // deadline is 1.2 s away, and never below zero. The wait is zero whenever the
                // loading section is hidden.
                long wait = vipContainer.getVisibility() == View.VISIBLE
                        ? Math.max(0, refreshDeadline - System.currentTimeMillis()) : 0;
                // A positive wait defers the follow-up to a DelayedRefresh on the main handler;
                // otherwise the result is rendered at once.
                if (wait > 0) {
                    handler.postDelayed(new DelayedRefresh(0, this), wait);
                } else {
                    renderResult();
                }
            } else {
                // The server message wins; a missing error object or a blank message falls back to
                // the generic load-failure string.
                JSONObject error = root.optJSONObject("error");
                String msg = error != null ? error.optString("message") : "";
                if (msg.isEmpty()) msg = getString(R.string.fortune_load_failed);
                // 今日运程拉取失败且无数据：显示错误页；其余情况：Toast 提示，已有数据不遮盖
                if (TASK_TODAY.equals(taskId) && data == null) {
                    // The error page only replaces the screen when the today request failed and
                    // nothing has ever loaded; a failed submit or a reload with old data shows a
                    // toast instead.
                    showError(msg);
                } else {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    // Brings back the last good content only if it is not already visible, so no
                    // rebuild is done while the user is reading.
                    if (data != null && contentView.getVisibility() != View.VISIBLE) {
                        renderResult();
                    }
                }
            }
        } catch (Exception e) {
            // Reached when the reply is not valid JSON or a getter throws while rendering. The
            // task id is logged to tell which request it was.
            Log.e(TAG, "parse failed: " + taskId, e);
            // Unparseable responses show the earlier data when it exists. They fall to the error
            // page only when nothing has been shown yet.
            if (data == null) showError(null);
            else if (contentView.getVisibility() != View.VISIBLE) renderResult();
        }
    }

    /**
     * Returns true after showing the error page when no payload exists yet. It returns false when
     * earlier data is kept and re-shown. A finishing or destroyed activity also returns true
     * without touching views.
     */
    @Override
    public final boolean onHttpTaskError(Exception error, String taskId, String message) {
        if (isFinishing() || isDestroyed()) return true;
        submitButton.setEnabled(true);
        if (data == null) {
            showError(message);
            return true;
        }
        if (contentView.getVisibility() != View.VISIBLE) {
            renderResult();
        }
        return false;
    }

    /**
     * Only a trial reply with a profile is saved. The record is what lets renderResult resend the
     * same details later on the same day. Example: profile birth_date "YYYY-MM-DD", hour 3 and
     * gender 1 are stored as "YYYY-MM-DD|3|1". A missing hour becomes -1 and a missing gender
     * becomes 0. The summary is "score|level_name", or an empty string when there is no fortune
     * object.
     */
    public final void saveTrialState() {
        if (data == null || !data.optBoolean("is_try")) return;
        JSONObject profile = data.optJSONObject("profile");
        if (profile == null) return;
        getSharedPreferences("UserConfig", MODE_PRIVATE).edit()
                .putString("pref_fortune_trial_birth",
                        profile.optString("birth_date") + "|" + profile.optInt("birth_hour", -1) + "|" + profile.optInt("gender", 0))
                .putString("pref_fortune_trial_day", data.optString("today"))
                .putString("pref_fortune_trial_summary", data.optJSONObject("fortune") == null ? ""
                        : data.optJSONObject("fortune").optInt("score") + "|" + data.optJSONObject("fortune").optString("level_name"))
                .apply();
    }

    /**
     * Writes parts of the fortune into the loading section's text views, slots 0 to 3. Slots 0 to
     * 2 are read without a length check, so infoTexts must have at least three entries. Each slot
     * is filled only when its view exists and its source value is present.
     */
    public final void bindFortuneInfo() {
        JSONObject fortune = data != null ? data.optJSONObject("fortune") : null;
        if (fortune == null || infoTexts == null) return;
        // Pillars are shown only when at least six characters long; shorter strings leave the slot
        // unchanged.
        String pillars = fortune.optString("pillars");
        if (infoTexts[0] != null && pillars.length() >= 6) {
            StringBuilder sb = new StringBuilder();
            // Splits the string into two-character groups with two spaces between them, e.g.
            // "ABCDEF" becomes "AB  CD  EF". An odd-length string ends with a one-character group
            // because of the Math.min bound.
            for (int i = 0; i < pillars.length(); i += 2) {
                if (sb.length() > 0) sb.append("  ");
                sb.append(pillars, i, Math.min(i + 2, pillars.length()));
            }
            infoTexts[0].setText(sb);
        }
        // Only the text after the last "· " is kept, with the separator's two characters skipped.
        // A line with no separator leaves the slot unchanged.
        String chartLine = fortune.optString("chart_line");
        int split = chartLine.lastIndexOf("· ");
        if (infoTexts[1] != null && split >= 0) {
            infoTexts[1].setText(chartLine.substring(split + 2));
        }
        // The label is prefixed to gz, and the slot is left alone when gz is empty.
        if (infoTexts[2] != null && !fortune.optString("gz").isEmpty()) {
            infoTexts[2].setText("流日 " + fortune.optString("gz"));
        }
        JSONArray luckyHours = fortune.optJSONArray("lucky_hours");
        // Slot 3 is optional, so the array length is checked here, unlike slots 0 to 2.
        if (infoTexts.length > 3 && infoTexts[3] != null && luckyHours != null && luckyHours.length() > 0) {
            infoTexts[3].setText(joinNonEmpty(luckyHours));
        }
    }

    /** 模糊占位文字（付费预览）：降透明、加粗并模糊。 */
    public static void blurText(TextView v) {
        // Fades and thickens the glyphs so the placeholder reads as hidden text even before the
        // blur is applied.
        v.setAlpha(0.45f);
        v.setPaintFlags(v.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        // Blur radius scales with the text size: 40 px text gives an 8 px radius.
        v.getPaint().setMaskFilter(new BlurMaskFilter(
                v.getTextSize() / 5f,
                BlurMaskFilter.Blur.NORMAL));
        // BlurMaskFilter is not drawn on hardware-accelerated layers, so the view is moved to a
        // software layer; without this the text would show sharp.
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Only the label part, from 0 to label.length(), is bold; the value after it keeps the normal
     * style.
     */
    public static SpannableString makeBoldLabel(String label, String value) {
        SpannableString ss = new SpannableString(label + value);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), 0);
        return ss;
    }

    /**
     * A null array is a no-op; empty entries are skipped and the others are appended in order.
     */
    public static void addNonEmptyStrings(ArrayList list, JSONArray array) {
        if (array == null) return;
        for (int i = 0; i < array.length(); i++) {
            String s = array.optString(i);
            if (!s.isEmpty()) list.add(s);
        }
    }

    /**
     * Joins the non-empty entries with the Chinese enumeration comma. For example ["A", "", "B"]
     * gives "A、B". A null or all-empty array gives "", which callers use to hide their rows.
     */
    public static String joinNonEmpty(JSONArray array) {
        if (array == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length(); i++) {
            String s = array.optString(i);
            if (s.isEmpty()) continue;
            // The separator is added only after something is already written, so skipped empty
            // entries never leave a double or leading comma.
            if (sb.length() > 0) sb.append("、");
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Inflates one match card per object entry and adds it to parent. Entries that are not objects
     * are skipped. The caller must pass a non-null array, since its length is read directly.
     */
    public final void addMatchViews(LinearLayout parent, JSONArray matches) {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < matches.length(); i++) {
            JSONObject item = matches.optJSONObject(i);
            if (item == null) continue;
            View card = inflater.inflate(R.layout.item_fortune_match, parent, false);
            ((TextView) card.findViewById(R.id.match_team)).setText(item.optString("home") + " vs " + item.optString("away"));
            TextView jingzuText = card.findViewById(R.id.match_jingzu);
            String jingzuLabel = item.optString("jingzu_label");
            // Each optional label row is hidden when its text is empty, so a card shows only the
            // labels the server sent.
            jingzuText.setVisibility(jingzuLabel.isEmpty() ? View.GONE : View.VISIBLE);
            jingzuText.setText(jingzuLabel);
            TextView canghuangText = card.findViewById(R.id.match_canghuang);
            String canghuangLabel = item.optString("danchang_label");
            canghuangText.setVisibility(canghuangLabel.isEmpty() ? View.GONE : View.VISIBLE);
            canghuangText.setText(canghuangLabel);
            ((TextView) card.findViewById(R.id.match_meta)).setText(item.optString("league"));
            TextView reason = card.findViewById(R.id.match_reason);
            String reasonText = item.optString("reason");
            reason.setVisibility(reasonText.isEmpty() ? View.GONE : View.VISIBLE);
            reason.setText(reasonText);
            ((TextView) card.findViewById(R.id.match_time)).setText(item.optString("time"));
            // A missing id becomes "0" because optInt defaults to 0.
            String matchId = String.valueOf(item.optInt("id"));
            String home = item.optString("home");
            String away = item.optString("away");
            String league = item.optString("league");
            // The card's click is handed to ClickHandler together with the match id, both team
            // names and the league.
            card.setOnClickListener(new ClickHandler(this, matchId, home, away, league));
            parent.addView(card);
        }
    }

    /**
     * Always appends to vipDetailLayout, so the order of calls fixes the order of sections.
     */
    public final void addSectionHeader(int titleRes) {
        TextView header = new TextView(this);
        header.setText(titleRes);
        header.setTextSize(14);
        header.setTextColor(0xFF444444);
        header.setTypeface(null, Typeface.BOLD);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are given in dp and converted, so spacing keeps the same size across screen
        // densities.
        lp.topMargin = dpToPx(14);
        lp.bottomMargin = dpToPx(6);
        header.setLayoutParams(lp);
        vipDetailLayout.addView(header);
    }

    /**
     * Shows or folds the detail list to match vipExpanded, and sets the toggle label with an up or
     * down arrow to match. Tracking fires only for the expanded preview.
     */
    public final void updateVipSection() {
        vipDetailLayout.setVisibility(vipExpanded ? View.VISIBLE : View.GONE);
        if (vipExpanded && vipShown) {
            ViewTracker.trackView(vipDetailLayout, "fortune", null);
        }
        vipToggleButton.setText(vipExpanded ? getString(R.string.fortune_vip_fold) + " ▴"
                : getString(R.string.fortune_vip_expand) + " ▾");
    }

    /**
     * Builds a full-width body line at 14 sp with 1.25 line spacing and a 4 dp bottom margin.
     * Callers may recolour or resize the returned view before adding it.
     */
    public final TextView createBodyText(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextSize(14);
        tv.setTextColor(0xFF333333);
        tv.setLineSpacing(0, 1.25f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = dpToPx(4);
        tv.setLayoutParams(lp);
        return tv;
    }

    /**
     * Runs before every screen switch. Clearing the handler drops any delayed refresh that would
     * otherwise render over the new state.
     */
    public final void resetState() {
        handler.removeCallbacksAndMessages(null);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Dropping the loading-step views makes later bindFortuneInfo calls return at once until
        // something sets new views.
        infoTexts = null;
        // Hides the loading section, which also makes onHttpTaskSuccess render at once instead of
        // waiting for refreshDeadline.
        vipContainer.setVisibility(View.GONE);
    }

    /**
     * Hides loading and content, clears pending work, then shows the error view. A null or empty
     * message falls back to the generic load-failure string.
     */
    public final void showError(String message) {
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        resetState();
        errorView.setVisibility(View.VISIBLE);
        TextView msgView = findViewById(R.id.error_message);
        msgView.setText(message == null || message.isEmpty()
                ? getString(R.string.fortune_load_failed) : message);
    }

    /**
     * Does nothing without a payload. Otherwise it shows the content view and either resends saved
     * trial details or fills the card and/or the form from data. Missing texts become an empty
     * object, so every texts lookup below returns "" instead of failing.
     */
    public final void renderResult() {
        if (data == null) return;
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        resetState();
        contentView.setVisibility(View.VISIBLE);

        JSONObject texts = data.optJSONObject("texts");
        if (texts == null) texts = new JSONObject();
        JSONObject fortune = data.optJSONObject("fortune");
        boolean loggedIn = data.optBoolean("is_logged_in");
        boolean isTry = data.optBoolean("is_try");
        data.optBoolean("has_profile");

        introText.setText(texts.optString("intro"));
        // The message is removed from data after it is shown, so a later re-render of the same
        // payload, for example from an error path, does not show it again.
        String message = data.optString("message", "");
        messageText.setVisibility(message.isEmpty() ? View.GONE : View.VISIBLE);
        messageText.setText(message);
        data.remove("message");

        // 未登录且无运势时，若本地存有当天的试用资料，则自动重新提交一次
        boolean autoSubmitEligible = fortune == null && !submitted && !isTry && !loggedIn && !autoSubmitted;
        // Resending applies only to a guest who is not in trial mode, has no fortune yet, has not
        // just submitted, and has not already been auto-submitted on this screen.
        if (autoSubmitEligible) {
            autoSubmitted = true;
            SharedPreferences prefs = getSharedPreferences("UserConfig", MODE_PRIVATE);
            String savedDay = prefs.getString("pref_fortune_trial_day", "");
            // The saved record is used only when its saved day equals today from the payload; an
            // empty or different day gives null and skips the resend.
            String[] parts = savedDay.isEmpty() || data == null || !savedDay.equals(data.optString("today"))
                    ? null : prefs.getString("pref_fortune_trial_birth", "").split("\\|");
            // Three fields and a ten-character date are required. A record like "YYYY-MM-DD|3|1"
            // passes, while an empty preference splits into a single part and fails.
            if (parts != null && parts.length == 3 && parts[0].length() == 10) {
                birthDate = parts[0];
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
                resetState();
                // With the saved record "YYYY-MM-DD|3|1" this builds
                // "birth_date=YYYY-MM-DD&birth_hour=3&gender=1", sent form-encoded as TASK_SUBMIT.
                String body = "birth_date=" + parts[0] + "&birth_hour=" + parts[1] + "&gender=" + parts[2];
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                NetworkTaskManager.getInstance().executeRequestAsync(TASK_SUBMIT,
                        AlertUtils.buildFortuneUrl(), "POST", headers, body, this, this, false);
                // Returns with the loading view showing; the submit reply comes back through
                // onHttpTaskSuccess and renders again.
                return;
            }
        }

        // The form shows when there is no fortune to display or when the user is editing after a
        // submit.
        boolean showForm = fortune == null || submitted;
        // The previous button hides only while editing, but the next button needs a fortune that
        // is on screen.
        prevButton.setVisibility(submitted ? View.GONE : View.VISIBLE);
        nextButton.setVisibility(fortune != null && !submitted ? View.VISIBLE : View.GONE);

        if (fortune != null && !submitted) {
            fortuneContainer.setVisibility(View.VISIBLE);
            // Clamps the level to 1 to 5 so it always indexes a filled gradient: a missing level
            // gives 3, 0 gives 1, and 9 gives 5. Index 0 of the table is never used.
            int level = Math.max(1, Math.min(5, fortune.optInt("level", 3)));
            // Gradient runs top-left to bottom-right using all colours of the level; level 5 has
            // three stops and the others two.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, LEVEL_GRADIENTS[level]);
            gradientDrawable.setCornerRadius(dpToPx(16));
            fortuneCard.setBackground(gradientDrawable);

            dateText.setText(fortune.optString("date_line"));
            scoreText.setText(String.valueOf(fortune.optInt("score")));
            levelText.setText(fortune.optString("level_name"));
            chartText.setText(fortune.optString("chart_line"));
            summaryText.setText(fortune.optString("summary"));

            // Cleared first, because renderResult can run more than once on the same views.
            styleBarsLayout.removeAllViews();
            JSONArray dims = fortune.optJSONArray("dims");
            if (dims != null) {
                for (int i = 0; i < dims.length(); i++) {
                    JSONObject dim = dims.optJSONObject(i);
                    if (dim == null) continue;
                    TextView line = new TextView(this);
                    line.setTextSize(14);
                    line.setTextColor(0xFF333333);
                    String label = dim.optString("label") + "：";
                    int stars = dim.optInt("stars");
                    StringBuilder sb = new StringBuilder();
                    // Always draws five stars. Example: stars 3 gives "★★★☆☆"; values above 5 fill
                    // all five and values of 0 or less fill none.
                    for (int s = 0; s < 5; s++) sb.append(s < stars ? '★' : '☆');
                    SpannableString text = new SpannableString(label + sb);
                    // Colours only the star run; the label before it keeps the line's grey text
                    // colour.
                    text.setSpan(new ForegroundColorSpan(0xFFE0A100), label.length(), text.length(), 0);
                    line.setText(text);
                    // Lays the ratings out two per row: entry i goes to row i/2 and column i%2.
                    // Example: entry 3 lands in row 1, column 1.
                    GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                            GridLayout.spec(i / 2), GridLayout.spec(i % 2, 1f));
                    // Zero width with column weight 1 makes the two columns share the row width
                    // equally, whatever the label lengths.
                    lp.width = 0;
                    lp.bottomMargin = dpToPx(6);
                    styleBarsLayout.addView(line, lp);
                }
            }
            // Without a style object only the info caption is set, and the name and description
            // keep their earlier text.
            JSONObject style = fortune.optJSONObject("style");
            if (style != null) {
                styleNameText.setText(getString(R.string.fortune_style) + "：" + style.optString("name"));
                styleDescText.setText(style.optString("desc"));
                styleReasonText.setText(getString(R.string.fortune_style_info) + "  · " + style.optString("reason"));
            } else {
                styleReasonText.setText(R.string.fortune_style_info);
            }
            // Good and bad lists are joined with the enumeration comma after a bold label; an
            // empty list still shows the label.
            goodText.setText(makeBoldLabel(getString(R.string.fortune_good_want) + "  ",
                    joinNonEmpty(fortune.optJSONArray("good"))));
            badText.setText(makeBoldLabel(getString(R.string.fortune_bad_avoid) + "  ",
                    joinNonEmpty(fortune.optJSONArray("bad"))));
            adviceText.setText(makeBoldLabel(getString(R.string.fortune_advice) + "：", fortune.optString("advice")));
            String luckyHours = joinNonEmpty(fortune.optJSONArray("lucky_hours"));
            // The lucky-hours row hides entirely when the joined list is empty.
            luckyHoursText.setVisibility(luckyHours.isEmpty() ? View.GONE : View.VISIBLE);
            luckyHoursText.setText(makeBoldLabel(getString(R.string.fortune_lucky_hours) + "：", luckyHours));

            matchesLayout.removeAllViews();
            JSONArray matches = fortune.optJSONArray("matches");
            // A null or empty list shows the server's "none" text in place of cards.
            boolean noMatches = matches == null || matches.length() == 0;
            noMatchesText.setVisibility(noMatches ? View.VISIBLE : View.GONE);
            noMatchesText.setText(texts.optString("matches_none"));
            if (!noMatches) {
                addMatchViews(matchesLayout, matches);
            }

            vipHintText.setText(texts.optString("vip_more_hint"));

            // A vip object holds real member content; without it a blurred sample is built
            // instead. Detail views are cleared each time so sections never pile up.
            JSONObject vip = fortune.optJSONObject("vip");
            vipDetailLayout.removeAllViews();
            // Cleared here and set again only in the preview branch.
            vipShown = false;
            if (vip != null) {
                JSONArray trend = vip.optJSONArray("trend");
                if (trend != null && trend.length() > 0) {
                    addSectionHeader(R.string.fortune_vip_trend);
                    LayoutInflater tInflater = LayoutInflater.from(this);
                    for (int i = 0; i < trend.length(); i++) {
                        JSONObject day = trend.optJSONObject(i);
                        if (day == null) continue;
                        // Inflated with the parent but not attached, so layout params come from
                        // vipDetailLayout and the row is added once at the end.
                        View row = tInflater.inflate(R.layout.item_fortune_trend, vipDetailLayout, false);
                        ((TextView) row.findViewById(R.id.trend_date)).setText(
                                day.optString("dow") + " " + day.optString("date").substring(Math.min(5, day.optString("date").length())));
                        ((TextView) row.findViewById(R.id.trend_gz)).setText(day.optString("gz"));
                        ProgressBar bar = row.findViewById(R.id.trend_bar);
                        // The bar value is the raw score; the bar's maximum comes from its layout.
                        bar.setProgress(day.optInt("score"));
                        int levelId = day.optInt("level", 3);
                        // Bar colour follows the level: 1, 2, 4 and 5 take colours from the card
                        // gradients. Any other value, including a missing level (3), gets the grey
                        // of level 3.
                        int color = levelId == 1 ? 0xFF3A3A3A : levelId == 2 ? 0xFF7F8C9A
                                : (levelId == 4 ? 0xFFE67E22 : levelId == 5 ? 0xFFF0532D : 0xFF95A5A6);
                        bar.setProgressTintList(ColorStateList.valueOf(color));
                        ((TextView) row.findViewById(R.id.trend_score)).setText(String.valueOf(day.optInt("score")));
                        TextView tag = row.findViewById(R.id.trend_tag);
                        String tagText = day.optString("tag");
                        // With no tag the row shows just the level name. Otherwise the tag starts
                        // one character after the name, past the joining space, and is drawn
                        // smaller, red for the best day and grey for the rest.
                        if (tagText.isEmpty()) {
                            tag.setText(day.optString("level_name"));
                        } else {
                            SpannableString spannable = new SpannableString(day.optString("level_name") + " " + tagText);
                            int start = day.optString("level_name").length() + 1;
                            spannable.setSpan(new ForegroundColorSpan(day.optBoolean("is_best") ? 0xFFC0392B : 0xFF555555),
                                    start, spannable.length(), 0);
                            spannable.setSpan(new RelativeSizeSpan(0.85f), start, spannable.length(), 0);
                            tag.setText(spannable);
                        }
                        vipDetailLayout.addView(row);
                    }
                }
                // Skipped entirely when no non-empty unlucky hours exist.
                String unlucky = joinNonEmpty(vip.optJSONArray("unlucky_hours"));
                if (!unlucky.isEmpty()) {
                    addSectionHeader(R.string.fortune_vip_unlucky_hours);
                    TextView hoursText = createBodyText(unlucky + "  ");
                    // The hint is dimmed and shrunk from the end of the hour list, so the two
                    // spaces and the hint text share the grey style.
                    SpannableStringBuilder sb = new SpannableStringBuilder(unlucky + "  " + vip.optString("unlucky_hint"));
                    int start = unlucky.length();
                    sb.setSpan(new ForegroundColorSpan(0xFF888888), start, sb.length(), 0);
                    sb.setSpan(new RelativeSizeSpan(0.9f), start, sb.length(), 0);
                    hoursText.setText(sb);
                    vipDetailLayout.addView(hoursText);
                }
                // Each detail entry becomes a bullet line. The optional note is drawn smaller and
                // grey after the list, and only when a list exists.
                JSONArray detail = vip.optJSONArray("detail");
                if (detail != null && detail.length() > 0) {
                    addSectionHeader(R.string.fortune_vip_detail);
                    for (int i = 0; i < detail.length(); i++) {
                        vipDetailLayout.addView(createBodyText("• " + detail.optString(i)));
                    }
                    String detailNote = vip.optString("detail_note");
                    if (!detailNote.isEmpty()) {
                        TextView note = createBodyText(detailNote);
                        note.setTextColor(0xFF888888);
                        note.setTextSize(13);
                        vipDetailLayout.addView(note);
                    }
                }
                // Extra matches use the same card builder as the main list, inside a vertical
                // container with dividers only between cards.
                JSONArray moreMatches = vip.optJSONArray("more_matches");
                if (moreMatches != null && moreMatches.length() > 0) {
                    addSectionHeader(R.string.fortune_vip_more_matches);
                    LinearLayout container = new LinearLayout(this);
                    container.setOrientation(LinearLayout.VERTICAL);
                    container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                    container.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.item_divider));
                    addMatchViews(container, moreMatches);
                    vipDetailLayout.addView(container);
                }
            } else {
                // 模糊预览：示例数据灰化、文字模糊化 + 操作按钮
                addSectionHeader(R.string.fortune_vip_trend);
                // Everything in the preview is sample content: the numbers are fixed and the text
                // is placeholder circles, blurred or faded.
                TextView blurTip = createBodyText(getString(R.string.fortune_vip_preview_hint));
                blurTip.setTextColor(0xFF888888);
                blurTip.setTextSize(13);
                vipDetailLayout.addView(blurTip);
                // Seven sample scores, one per preview row, indexed by the loop counter.
                int[] fakeScores = {62, 75, 58, 80, 49, 66, 71};
                String[] fakeDow = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
                Calendar cal = Calendar.getInstance();
                LayoutInflater blurInflater = LayoutInflater.from(this);
                for (int i = 0; i < 7; i++) {
                    // The date moves forward before its first use, so the rows run from tomorrow
                    // to seven days ahead.
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                    int dowIdx = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7; // Calendar 周日=1..周六=7 → 转为周一=0..周日=6
                    View row = blurInflater.inflate(R.layout.item_fortune_trend, vipDetailLayout, false);
                    ((TextView) row.findViewById(R.id.trend_date)).setText(
                            fakeDow[dowIdx] + " " + String.format(Locale.US, "%02d-%02d",
                                    cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));
                    TextView gzView = row.findViewById(R.id.trend_gz);
                    gzView.setText("〇〇");
                    blurText(gzView);
                    ProgressBar bar = row.findViewById(R.id.trend_bar);
                    bar.setProgress(fakeScores[i]);
                    bar.setProgressTintList(ColorStateList.valueOf(0xFF95A5A6));
                    bar.setAlpha(0.5f);
                    TextView scoreView = row.findViewById(R.id.trend_score);
                    scoreView.setText(String.valueOf(fakeScores[i]));
                    blurText(scoreView);
                    TextView tag = row.findViewById(R.id.trend_tag);
                    // Only the second row carries the best-of-week mark, giving the sample the
                    // same shape as a real trend.
                    tag.setText(i == 1 ? "〇〇〇〇 本周最佳" : "〇〇〇〇");
                    blurText(tag);
                    vipDetailLayout.addView(row);
                }
                addSectionHeader(R.string.fortune_vip_unlucky_hours);
                // Sample hour ranges are blurred like the trend rows.
                TextView blurHours = createBodyText("〇〇:00–〇〇:00、〇〇:00–〇〇:00");
                blurText(blurHours);
                vipDetailLayout.addView(blurHours);
                addSectionHeader(R.string.fortune_vip_detail);
                int[] detailSections = {R.string.fortune_vip_detail_career, R.string.fortune_vip_detail_love, R.string.fortune_vip_detail_health};
                String[] placeholder = {"\u3007\u3007\u3007\u3007\u3007\u3007\u3007\u3007\u3007\u3007\u3007\u3007",
                        "\u3007\u3007\u3007\u3007\u3007\u3007\u3007\u3007\u3007\u3007\u3007\u3007\u3007\u3007\u3007\u3007",
                        "\u3007\u3007\u3007\u3007\u3007\u3007\u3007\u3007\u3007\u3007"};
                for (int i = 0; i < detailSections.length; i++) {
                    String prefix = "• " + getString(detailSections[i]) + "：";
                    SpannableString blurDetail = new SpannableString(prefix + placeholder[i]);
                    // Detail samples are only faded through a translucent colour span, not
                    // blurred, so the section names stay readable.
                    blurDetail.setSpan(new ForegroundColorSpan(0x66333333), prefix.length(), blurDetail.length(), 0);
                    TextView line = createBodyText("");
                    line.setText(blurDetail);
                    vipDetailLayout.addView(line);
                }
                addSectionHeader(R.string.fortune_vip_more_matches);
                TextView blurMatchTip = createBodyText(getString(R.string.fortune_vip_preview_match_hint));
                blurMatchTip.setTextColor(0xFF888888);
                blurMatchTip.setTextSize(13);
                vipDetailLayout.addView(blurMatchTip);
                for (int i = 0; i < 3; i++) {
                    View card = blurInflater.inflate(R.layout.item_fortune_match, vipDetailLayout, false);
                    // Sample cards have no click listener and are not clickable, unlike real match
                    // cards.
                    card.setClickable(false);
                    TextView teamView = card.findViewById(R.id.match_team);
                    teamView.setText("〇〇〇〇 vs 〇〇〇〇");
                    blurText(teamView);
                    TextView metaView = card.findViewById(R.id.match_meta);
                    metaView.setText("〇〇〇〇〇〇");
                    blurText(metaView);
                    TextView reasonView = card.findViewById(R.id.match_reason);
                    reasonView.setVisibility(View.VISIBLE);
                    reasonView.setText("\u3007\u3007:00 \u3007\u3007时 · \u3007\u3007\u3007\u3007\u3007\u3007\u3007\u3007");
                    blurText(reasonView);
                    TextView timeView = card.findViewById(R.id.match_time);
                    timeView.setText("〇〇-〇〇 〇〇:00");
                    blurText(timeView);
                    vipDetailLayout.addView(card);
                }
                // 按钮：已登录且非试用时为购买，否则为登录
                boolean canBuy = loggedIn && !isTry && UserProfileHolder.getProfileInstance().isLoggedIn();
                // The button offers purchase only when the payload says logged in and not trial
                // and the local profile also reports a login; otherwise it offers login. The
                // chosen flag goes to ClickRouter.
                TextView actionBtn = new TextView(this);
                actionBtn.setText(canBuy ? R.string.fortune_vip_preview_buy : R.string.fortune_vip_preview_login);
                actionBtn.setTextColor(0xFFFFFFFF);
                actionBtn.setTextSize(14);
                actionBtn.setPadding(dpToPx(18), dpToPx(8), dpToPx(18), dpToPx(8));
                actionBtn.setBackgroundResource(R.drawable.fortune_submit_button);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = dpToPx(12);
                actionBtn.setLayoutParams(lp);
                actionBtn.setOnClickListener(new ClickRouter(this, canBuy, 1));
                vipDetailLayout.addView(actionBtn);
                // Marks that the preview is built, so updateVipSection reports it as a view when
                // expanded.
                vipShown = true;
            }
            // Applies the current expanded state to the newly built detail list and sets the
            // toggle label.
            updateVipSection();

            disclaimerText.setText(texts.optString("disclaimer"));
            // The trial note is shown only for trial replies.
            trialNoteContainer.setVisibility(isTry ? View.VISIBLE : View.GONE);
            tryNoteText.setText(texts.optString("try_note"));
        } else {
            fortuneContainer.setVisibility(View.GONE);
        }

        // The form is rebuilt from the payload on each render where it is shown.
        formView.setVisibility(showForm ? View.VISIBLE : View.GONE);
        if (showForm) {
            JSONObject form = data.optJSONObject("form");
            JSONObject profile = data.optJSONObject("profile");
            // A form without max_year, or a payload without a form, keeps the last known limit.
            maxYear = form != null ? form.optInt("max_year", maxYear) : maxYear;
            // The title depends on the state: edit title after a submit, normal title when logged
            // in, trial title otherwise.
            formTitleText.setText(submitted ? R.string.fortune_form_title_edit
                    : loggedIn ? R.string.fortune_form_title : R.string.fortune_try_title);
            // Guests see the login prompt and a trial submit label; logged-in users get the save
            // label. The reset button appears only while editing.
            loginPromptView.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
            loginHintText.setText(texts.optString("login_hint"));
            submitButton.setText(loggedIn ? R.string.fortune_save_submit : R.string.fortune_try_submit);
            resetButton.setVisibility(submitted ? View.VISIBLE : View.GONE);

            // Defaults of -1 for the hour and 0 for gender match the fallbacks used when the trial
            // record is saved.
            int initHour = -1;
            int initGender = 0;
            // Prefill comes from the server profile first, and from the saved trial record only
            // when no profile was sent.
            if (profile != null) {
                birthDate = profile.optString("birth_date", "");
                initHour = profile.optInt("birth_hour", -1);
                initGender = profile.optInt("gender", 0);
            } else {
                String[] parts = getSharedPreferences("UserConfig", MODE_PRIVATE)
                        .getString("pref_fortune_trial_birth", "").split("\\|");
                // Same shape check as the auto-resend: three fields and a ten-character date, or
                // the saved record is ignored.
                if (parts.length == 3 && parts[0].length() == 10) {
                    birthDate = parts[0];
                    // If the hour parses but gender does not, the hour is kept and gender stays 0.
                    try {
                        initHour = Integer.parseInt(parts[1]);
                        initGender = Integer.parseInt(parts[2]);
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            // An empty date shows the field's prompt text instead.
            birthText.setText(birthDate.isEmpty() ? getString(R.string.fortune_birth_date) : birthDate);

            // 时辰下拉
            hourValues.clear();
            // Labels and hourValues are filled together so the spinner position and value index
            // always line up; entries that are not objects are skipped in both.
            ArrayList<String> hourLabels = new ArrayList<>();
            // Position 0 is selected when no hour value equals the prefilled hour; if several
            // match, the last one wins.
            int selectedHour = 0;
            JSONArray hours = form != null ? form.optJSONArray("hours") : null;
            if (hours != null) {
                for (int i = 0; i < hours.length(); i++) {
                    JSONObject hour = hours.optJSONObject(i);
                    if (hour == null) continue;
                    hourValues.add(hour.optInt("value", -1));
                    hourLabels.add(hour.optString("label"));
                    if (hour.optInt("value", -1) == initHour) {
                        selectedHour = hourValues.size() - 1;
                    }
                }
            }
            // Built from the platform's simple spinner layouts, so the spinner shows each label as
            // plain text.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, hourLabels);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            hourSpinner.setAdapter(adapter);
            // Done after the adapter is set, since setSelection needs the adapter to hold items at
            // that position.
            hourSpinner.setSelection(selectedHour);

            // 性别单选
            genderGroup.removeAllViews();
            // Radio buttons are rebuilt from the form's genders, and the old ones are removed
            // first so repeated renders do not duplicate them.
            JSONArray genders = form != null ? form.optJSONArray("genders") : null;
            if (genders != null) {
                for (int i = 0; i < genders.length(); i++) {
                    JSONObject gender = genders.optJSONObject(i);
                    if (gender == null) continue;
                    RadioButton radio = new RadioButton(this);
                    // A generated id is needed because RadioGroup.check works by view id.
                    radio.setId(View.generateViewId());
                    radio.setText(gender.optString("label"));
                    radio.setTextSize(14);
                    // The numeric gender value rides on the tag so the chosen button can be turned
                    // back into its value.
                    radio.setTag(gender.optInt("value", 0));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.rightMargin = dpToPx(14);
                    genderGroup.addView(radio, lp);
                    // The button whose value equals the prefilled gender is checked; the group
                    // keeps a single selection, so a later match replaces an earlier one.
                    if (gender.optInt("value", 0) == initGender) {
                        genderGroup.check(radio.getId());
                    }
                }
            }
        }
    }

    /**
     * Fills the server's filename template, or the default one, with the current local date and
     * time, and appends ".png".
     */
    public final String buildShareFileName() {
        JSONObject share = data != null ? data.optJSONObject("share") : null;
        // The default template applies both when no share object exists and when it lacks a
        // filename.
        String template = share != null ? share.optString("filename", "进了么球运_{date}_{time}") : "进了么球运_{date}_{time}";
        Calendar now = Calendar.getInstance();
        // Produces eight-digit yyyyMMdd and six-digit HHmmss strings with zero padding. Locale.US
        // keeps the digits ASCII.
        String date = String.format(Locale.US, "%04d%02d%02d",
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DATE));
        String time = String.format(Locale.US, "%02d%02d%02d",
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                now.get(Calendar.SECOND));
        // String.replace swaps every occurrence, so a template may use each placeholder more than
        // once.
        return template.replace("{date}", date).replace("{time}", time) + ".png";
    }

    /**
     * Writes the bitmap as PNG to a fixed cache file and shares it through a content URI. Each
     * share overwrites the file from the previous one. Any failure while writing or starting the
     * chooser is logged and reported with a toast.
     */
    public final void sharePoster(Bitmap bitmap) {
        try {
            File file = new File(getCacheDir(), "fortune_share.png");
            // The stream is closed by try-with-resources before the URI is built, so the file is
            // complete when another app reads it.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The authority must match a FileProvider declared for this package; a mismatch
            // throws, and the catch below handles it.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the URI without having storage access.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser is built by ShareChosenReceiver with a promise text and the tag
            // "poster".
            startActivity(ShareChosenReceiver.createShareChooser(this, intent, getString(R.string.fortune_share_promise), "poster"));
        } catch (Exception e) {
            Log.e(TAG, "share poster failed", e);
            Toast.makeText(this, R.string.fortune_share_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Short alias that delegates to dpToPx.
     */
    public final int dp(int v) {
        return dpToPx(v);
    }

    /**
     * Converts dp to whole pixels with the current display density and rounds to the nearest
     * pixel. Example: 16 dp at density 2.75 is 44.0, which gives 44 px.
     */
    public final int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics()));
    }
}
