/*
 * Drives the task center screen: it binds the header, the level and vitality bars, a seven-day
 * check-in strip and seven task rows, then fills them from one signed GET request to the
 * m3/task/today path. onCreate must run initViews before setupListeners, refreshHeader and
 * setInitialLoadingState, because each of those uses the view fields that initViews assigns. The
 * static applyServerData applies server data. It writes level, experience, vitality and streak
 * into the session's SharedPreferences, then calls updateLevelProgress, updateCheckin,
 * updateTaskProgress and updateRewardLabels, which read those values back along with the
 * AppConfigManager singleton. onResult opens a share chooser and then posts a completion for task
 * 4, and onDestroy cancels network jobs by their string keys.
 */
package com.zenlanor.sports.activity;

import app.alerts.ClickDispatcher;
import app.alerts.SportsHelper;

import ui.listener.CallbackDispatcher;


import app.http.NetworkTaskManager;

import nl.dionsegijn.konfetti.core.models.Shape;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.UserProfileHolder;

import com.bumptech.glide.RequestBuilder;
import com.zenlanor.sports.R;
import com.zenlanor.sports.analytics.ShareChosenReceiver;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import app.listeners.TaskCenterClickListener;
import app.listeners.CounterAnimationListener;
import app.listeners.TaskCenterResponseHandler;
import app.listeners.LongClickTestListener;

import nl.dionsegijn.konfetti.xml.KonfettiView;

import org.json.JSONArray;
import org.json.JSONObject;

import app.colors.AppConfigManager;

import app.ui.handlers.IntentCallback;

import app.net.UriBuilders;

/**
 * Task center screen: level and vitality progress, daily check-in and task list.
 */
public class TaskCenterActivity extends AppCompatActivity implements IntentCallback {
    /**
     * Log tag used by the error logs in refreshHeader, applyServerData and updateTaskProgress.
     */
    private static final String TAG = "TaskCenterActivity";

    // Header views
    public ShapeableImageView avatarImage;
    public View avatarBorder;
    public TextView badgeView;
    public TextView nicknameText;
    public TextView phaseText;
    public ProgressBar levelProgressBar;
    public TextView levelProgressLabel;
    public TextView levelRemainText;
    public ProgressBar activityProgressBar;
    public TextView activityTitleText;
    public TextView activityScoreText;
    public View activityInfoButton;

    // Scroll & inset
    public View windowInsetsView;
    public View scrollContent;
    public int scrollPaddingTop;

    // Checkin views
    public TextView checkinStreakText;
    public TextView checkinCycleText;
    public MaterialButton checkinButton;
    /**
     * The three arrays are parallel: index i holds the mark, the reward label and the day label
     * for cycle day i + 1, so updateCheckin compares i directly against the zero-based cycle_day
     * from the server.
     */
    public final View[] dayMarks = new View[7];
    public final TextView[] dayRewardLabels = new TextView[7];
    public final TextView[] dayLabels = new TextView[7];
    public ImageView checkinBadge;

    // Konfetti celebration
    public nl.dionsegijn.konfetti.xml.KonfettiView confettiView;

    // Task views  (progress bar, text info, claim button/text)
    public ProgressBar task1Progress;
    /**
     * Seven task rows keyed by server task ids 1 to 7 in updateTaskProgress. The task2, task3 and
     * task7 rows are null-checked there, and the task2 to task4 buttons in setupListeners, so the
     * code tolerates those rows being absent from the layout.
     */
    public TextView task1Text;
    public TextView task1Button;
    public ProgressBar task2Progress;
    public TextView task2Text;
    public TextView task2Button;
    public ProgressBar task3Progress;
    public TextView task3Text;
    public TextView task3Button;
    public ProgressBar task4Progress;
    public TextView task4Text;
    public TextView task4Button;
    public ProgressBar task5Progress;
    public TextView task5Text;
    public TextView task5Button;
    public ProgressBar task6Progress;
    public TextView task6Text;
    public TextView task6Button;
    public ProgressBar task7Progress;
    public TextView task7Text;
    public TextView task7Button;

    // Level section
    public TextView phaseBadgeText;
    public TextView levelLabelText;
    public TextView rankLabelText;
    public TextView shareLink;
    public TextView rulesLink;

    /**
     * True until the first payload with a level key arrives. applyServerData passes it to
     * updateLevelProgress, so only that first update animates the bars from zero and later updates
     * start from the current progress.
     */
    public boolean firstLoad = true;
    /**
     * Profile singleton fetched in onCreate. Its payload is cast to SharedPreferences wherever
     * experience, vitality and streak are read or written.
     */
    public UserProfileHolder session;

    public static final int DEFAULT_INDEX = 0;

    /**
     * Setup order matters: the layout is inflated before initViews looks up views, and the session
     * is set before refreshHeader reads it. setInitialLoadingState disables buttons before
     * loadTaskCenter starts the request, so the check-in button and task buttons 1 to 6 stay
     * disabled until a response restyles them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center);

        // Enable full drawing behind system bars so our header renders under them
        Window window = getWindow();
        // Clearing the translucent flag, drawing bar backgrounds with a transparent color, and
        // adding LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under the status bar.
        // LIGHT_STATUS_BAR switches the status icons to dark.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        session = UserProfileHolder.getProfileInstance();

        initViews();
        setupListeners();
        refreshHeader();
        setInitialLoadingState();
        loadTaskCenter();
    }

    /**
     * Asks NetworkTaskManager to cancel jobs by name once the activity is destroyed. The keys must
     * match the job names passed to fetchWithDefaults, such as task_center in loadTaskCenter and
     * task_share in onResult.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancel pending network jobs
        NetworkTaskManager.getInstance().cancelJob("task_center");
        NetworkTaskManager.getInstance().cancelJob("task_checkin");
        NetworkTaskManager.getInstance().cancelJob("task_share");
    }

    /**
     * Must run after setContentView because findViewById searches the inflated layout. Results are
     * cached in fields so the update methods never search again; the exceptions are
     * updateRewardLabels and bindRewardText, which look up their labels on every call.
     */
    private void initViews() {
        // Header (level/vitality info is now in this section)
        avatarImage = findViewById(R.id.user_avatar);
        avatarBorder = findViewById(R.id.avatar_border);
        badgeView = findViewById(R.id.user_badge);
        nicknameText = findViewById(R.id.user_name);
        phaseText = findViewById(R.id.stage_name);
        TextView levelTag = findViewById(R.id.level_tag);
        levelProgressBar = findViewById(R.id.level_progress);
        levelProgressLabel = findViewById(R.id.level_progress_label);
        levelRemainText = findViewById(R.id.total_points);
        activityProgressBar = findViewById(R.id.activity_progress);
        activityTitleText = findViewById(R.id.tv_activity_title);
        activityScoreText = findViewById(R.id.tv_activity_score);
        activityInfoButton = findViewById(R.id.btn_vitality_info);

        // Scroll & inset
        windowInsetsView = findViewById(R.id.header_card);
        scrollContent = findViewById(R.id.scroll_content);
        // Recorded here, before setupListeners issues requestApplyInsets, so it holds the top
        // padding from the layout before any insets pass has run.
        scrollPaddingTop = scrollContent.getPaddingTop();

        // Checkin
        checkinStreakText = findViewById(R.id.checkin_streak);
        checkinButton = (MaterialButton) findViewById(R.id.btn_checkin);
        dayMarks[0] = findViewById(R.id.day_mark_1);
        dayMarks[1] = findViewById(R.id.day_mark_2);
        dayMarks[2] = findViewById(R.id.day_mark_3);
        dayMarks[3] = findViewById(R.id.day_mark_4);
        dayMarks[4] = findViewById(R.id.day_mark_5);
        dayMarks[5] = findViewById(R.id.day_mark_6);
        dayMarks[6] = findViewById(R.id.day_mark_7);
        dayRewardLabels[0] = findViewById(R.id.day_reward_1);
        dayRewardLabels[1] = findViewById(R.id.day_reward_2);
        dayRewardLabels[2] = findViewById(R.id.day_reward_3);
        dayRewardLabels[3] = findViewById(R.id.day_reward_4);
        dayRewardLabels[4] = findViewById(R.id.day_reward_5);
        dayRewardLabels[5] = findViewById(R.id.day_reward_6);
        dayRewardLabels[6] = findViewById(R.id.day_reward_7);
        // Day labels (D1–D7)
        dayLabels[0] = findViewById(R.id.day_label_1);
        dayLabels[1] = findViewById(R.id.day_label_2);
        dayLabels[2] = findViewById(R.id.day_label_3);
        dayLabels[3] = findViewById(R.id.day_label_4);
        dayLabels[4] = findViewById(R.id.day_label_5);
        dayLabels[5] = findViewById(R.id.day_label_6);
        dayLabels[6] = findViewById(R.id.day_label_7);
        checkinBadge = findViewById(R.id.checkin_badge);
        View checkinBar = findViewById(R.id.checkin_bar);
        View cycleBar = findViewById(R.id.cycle_bar);
        checkinCycleText = findViewById(R.id.checkin_cycle_text);

        // Konfetti celebration
        confettiView = findViewById(R.id.confetti_view);

        // Tasks
        task1Progress = findViewById(R.id.task1_progress);
        task1Text = findViewById(R.id.task1_text);
        task1Button = findViewById(R.id.task1_btn);
        task2Progress = findViewById(R.id.task2_progress);
        task2Text = findViewById(R.id.task2_text);
        task2Button = findViewById(R.id.task2_btn);
        task3Progress = findViewById(R.id.task3_progress);
        task3Text = findViewById(R.id.task3_text);
        task3Button = findViewById(R.id.task3_btn);
        task4Progress = findViewById(R.id.task4_progress);
        task4Text = findViewById(R.id.task4_text);
        task4Button = findViewById(R.id.task4_btn);
        task5Progress = findViewById(R.id.task5_progress);
        task5Text = findViewById(R.id.task5_text);
        task5Button = findViewById(R.id.task5_btn);
        task6Progress = findViewById(R.id.task6_progress);
        task6Text = findViewById(R.id.task6_text);
        task6Button = findViewById(R.id.task6_btn);
        task7Progress = findViewById(R.id.task7_progress);
        task7Text = findViewById(R.id.task7_text);
        task7Button = findViewById(R.id.task7_btn);

        // Level section
        phaseBadgeText = findViewById(R.id.level_phase_badge);
        rulesLink = findViewById(R.id.btn_rules);
        levelLabelText = findViewById(R.id.level_label);
        rankLabelText = findViewById(R.id.level_rank);
        shareLink = findViewById(R.id.level_coupon);
    }

    /**
     * Every click goes through TaskCenterClickListener with this activity and a distinct index.
     * One instance is shared where two views lead to the same action: the task2 and task3 buttons
     * share index 4, and the task5 and task6 buttons share index 6.
     */
    private void setupListeners() {
        rulesLink.setOnClickListener(new TaskCenterClickListener(this, 0));

        shareLink.setOnClickListener(new TaskCenterClickListener(this, 1));
        // The whole row around the value is clickable as well
        if (shareLink.getParent() instanceof View) {
            ((View) shareLink.getParent()).setOnClickListener(new TaskCenterClickListener(this, 2));
        }

        checkinButton.setOnClickListener(new TaskCenterClickListener(this, 3));
        // The long press uses a separate listener class whose index 1 is independent of the click
        // indices.
        checkinButton.setOnLongClickListener(new LongClickTestListener(1, this));
        View.OnClickListener shareListener = new TaskCenterClickListener(this, 4);

        if (task2Button != null) {
            task2Button.setOnClickListener(shareListener);
        }
        if (task3Button != null) {
            task3Button.setOnClickListener(shareListener);
        }
        if (task4Button != null) {
            task4Button.setOnClickListener(new TaskCenterClickListener(this, 5));
        }
        View.OnClickListener multiInviteListener = new TaskCenterClickListener(this, 6);
        task6Button.setOnClickListener(multiInviteListener);
        task5Button.setOnClickListener(multiInviteListener);

        // Window insets handling for the header card, then request insets
        CallbackDispatcher insetsListener = new CallbackDispatcher(23, this);
        // The listener is registered before requestApplyInsets, so the insets pass that the
        // request triggers already reaches it.
        ViewCompat.setOnApplyWindowInsetsListener(windowInsetsView, insetsListener);
        ViewCompat.requestApplyInsets(windowInsetsView);

        ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(new TaskCenterClickListener(this, 7));

        ((TextView) findViewById(R.id.btn_profile_link)).setOnClickListener(new TaskCenterClickListener(this, 8));
    }

    /**
     * Dims the check-in button and task buttons 1 to 6 to half alpha and disables them.
     * updateCheckin and styleClaimButton reset alpha to 1, so a task row the response never
     * mentions stays dimmed.
     */
    private void setInitialLoadingState() {
        checkinButton.setEnabled(false);
        checkinButton.setAlpha(0.5f);
        task1Button.setEnabled(false);
        task1Button.setAlpha(0.5f);
        if (task2Button != null) { task2Button.setEnabled(false); task2Button.setAlpha(0.5f); }
        if (task3Button != null) { task3Button.setEnabled(false); task3Button.setAlpha(0.5f); }
        task4Button.setEnabled(false);
        task4Button.setAlpha(0.5f);
        task5Button.setEnabled(false);
        task5Button.setAlpha(0.5f);
        task6Button.setEnabled(false);
        task6Button.setAlpha(0.5f);
    }

    // ========== Data Loading ==========

    public final void loadTaskCenter() {
        // Builds m3/task/today with the user id as u, signs the whole builder through
        // SportsHelper.signUrl, and issues a GET under the job key task_center. The reply goes to
        // a TaskCenterResponseHandler created with this activity and index 0, while onResult uses
        // index 1 for its POST.
        Uri.Builder ub = UriBuilders.newBuilder().appendPath("m3").appendPath("task").appendPath("today");
        ub.appendQueryParameter("u", UserProfileHolder.getProfileInstance().getUserId());
        String url = SportsHelper.signUrl(ub);
        NetworkTaskManager.getInstance().fetchWithDefaults("task_center", url, "GET", null, null, new TaskCenterResponseHandler(this, 0));
    }

    /**
     * Rebuilds the header from the session and the config singleton. It is called from onCreate
     * and again at the start of every updateLevelProgress, so the header is redrawn whenever the
     * level section refreshes.
     */
    public final void refreshHeader() {
        AppConfigManager cfg = AppConfigManager.getInstance();
        String avatarUrl = session.getAvatarUrl();
        // A null or empty avatar URL skips Glide, leaving the image view as it is. Otherwise the
        // chain center-crops, turns off the transition animation, then circle-crops into the view.
        if (avatarUrl != null && !avatarUrl.isEmpty()) {
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(this).load(avatarUrl).centerCrop()).dontAnimate()).circleCrop()).into(avatarImage);
        }
        session.getNickname();
        nicknameText.setText(session.getDisplayName());

        // The raw level indexes config arrays only through clampLevelIndex, while the phase loop
        // below compares the unclamped level against each range.
        int level = session.getUserLevel();
        int clampedIdx = cfg.clampLevelIndex(level);
        String phaseName = cfg.levelNames[clampedIdx];

        // Phase Tag
        phaseText.setText(phaseName);
        phaseText.setVisibility(View.VISIBLE);
        // Apply phase-specific color
        for (int i = 0; i < (cfg.phaseNames != null ? cfg.phaseNames.length : 0); i++) {
            int[] range = cfg.phaseLevelRanges[i];
            if (level >= range[0] && level <= range[1]) {
                try {
                    int pc = Color.parseColor(cfg.phaseColors[i]);
                    // mutate gives this view its own drawable state, so setting color and stroke
                    // does not alter bg_phase_tag for other views that load it.
                    GradientDrawable bg = (GradientDrawable) androidx.core.content.ContextCompat
                            .getDrawable(this, R.drawable.bg_phase_tag).mutate();
                    // Keeps the RGB of the phase color and forces alpha to 0x1A (26 of 255, about
                    // 10%), so #3B82F6 becomes 0x1A3B82F6. The stroke is 1dp converted to pixels,
                    // which is 3px at density 3, drawn in the full color.
                    bg.setColor((pc & 0x00FFFFFF) | 0x1A000000); // 10% bg
                    bg.setStroke((int) (1 * getResources().getDisplayMetrics().density), pc);
                    phaseText.setBackground(bg);
                    phaseText.setTextColor(pc);
                } catch (Exception e) {
                    // Reached for a color string that parseColor rejects or a failing drawable
                    // lookup; the tag then keeps its layout styling.
                    Log.e(TAG, "Failed to parse phase color", e);
                }
                break;
            }
        }

        // The level badge and the avatar border are bound from the raw level after the phase tag
        // is styled.
        SportsHelper.bindLevelBadge(this, badgeView, avatarBorder, level);
    }

    // ========== Header Updates ==========

    /**
     * Populates dynamic content from server response.
     */
    public static void applyServerData(TaskCenterActivity ctx, JSONObject response) {
        // All steps share one try block. A failure in any of them, such as getJSONObject throwing
        // when checkin is missing, is logged and skips every later step, leaving the check-in
        // strip, tasks and reward labels as they were.
        try {
            // The level section updates only when the level key is present; experience and
            // vitality default to 0 if absent.
            if (response.has("level")) {
                int level = response.getInt("level");
                int experience = response.optInt("experience", 0);
                int vitality = response.optInt("vitality", 0);
                ((SharedPreferences) ctx.session.payload).edit().putInt("user_level", level).commit();
                ((SharedPreferences) ctx.session.payload).edit().putInt("user_experience", experience).commit();
                ((SharedPreferences) ctx.session.payload).edit().putInt("activity_score", vitality).commit();
                // Must follow the three commits above, because updateLevelProgress reads
                // user_experience and activity_score back from the same preferences, and commit
                // writes synchronously. firstLoad is cleared afterwards so later payloads animate
                // from the current progress.
                ctx.updateLevelProgress(ctx.firstLoad);
                ctx.firstLoad = false;
            }

            JSONObject checkin = response.getJSONObject("checkin");
            int streakDays = checkin.optInt("streak", 0);
            boolean checkedToday = checkin.optBoolean("checked_today", false);
            int todayDay = checkin.optInt("cycle_day", 0);
            ((SharedPreferences) ctx.session.payload).edit().putInt("checkin_consecutive_days", streakDays).commit();
            // cycle_day defaults to 0, the first column, when omitted. The streak is stored under
            // checkin_consecutive_days before the strip is drawn.
            ctx.updateCheckin(streakDays, todayDay, checkedToday);

            // tasks is optional: without it the task rows keep their loading state, but the reward
            // labels are still bound below.
            JSONArray tasks = response.optJSONArray("tasks");
            if (tasks != null) {
                ctx.updateTaskProgress(tasks);
            }

            // Dynamic rewards from config
            ctx.updateRewardLabels();

        } catch (Exception e) {
            Log.e(TAG, "Error populating from API", e);
        }
    }

    // ========== Celebration ==========

    /** Starts three confetti bursts with different spreads, speeds and emission rates. */
    public static void showConfetti(TaskCenterActivity activity) {
        // The color, shape and size lists are shared by all three bursts. Each Size gives a size
        // in dp, a mass and a mass variance.
        List colors = Arrays.asList(new Integer[]{16572810, 16740973, 16003181, 11832815, 3900150, 2278750, 16753920});
        List shapes = Arrays.asList(new Shape[]{nl.dionsegijn.konfetti.core.models.Shape.Square.INSTANCE, nl.dionsegijn.konfetti.core.models.Shape.Circle.INSTANCE});
        List sizes = Arrays.asList(new nl.dionsegijn.konfetti.core.models.Size[]{new nl.dionsegijn.konfetti.core.models.Size(6, 4.0F, 0.2f), new nl.dionsegijn.konfetti.core.models.Size(8, 5.0F, 0.2f), new nl.dionsegijn.konfetti.core.models.Size(10, 6.0F, 0.2f)});
        nl.dionsegijn.konfetti.core.Position position = new nl.dionsegijn.konfetti.core.Position.Relative(0.5, 0.5);
        nl.dionsegijn.konfetti.core.Rotation rotation = new nl.dionsegijn.konfetti.core.Rotation(true, 1.0f, 0.5f, 8.0f, 1.5f);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Emitter(100, milliseconds).max(30) releases 30 particles over 100 ms; the other two
        // bursts use 10 and 40.
        nl.dionsegijn.konfetti.core.emitter.EmitterConfig emitter = new nl.dionsegijn.konfetti.core.emitter.Emitter(100L, unit).max(30);
        // Each Party fires from the view centre at angle 270 with damping 0.9, a 3000 ms time to
        // live, fade-out on and no delay. This one has spread 45 and speed 30 to 50.
        nl.dionsegijn.konfetti.core.Party mediumBurst = new nl.dionsegijn.konfetti.core.Party(270, 45, 30.0F, 50.0F, 0.9F, sizes, colors, shapes, 3000L, true, position, 0, rotation, emitter);
        nl.dionsegijn.konfetti.core.Position position2 = new nl.dionsegijn.konfetti.core.Position.Relative(0.5, 0.5);
        nl.dionsegijn.konfetti.core.Rotation rotation2 = new nl.dionsegijn.konfetti.core.Rotation(true, 1.0f, 0.5f, 8.0f, 1.5f);
        nl.dionsegijn.konfetti.core.emitter.EmitterConfig emitter2 = new nl.dionsegijn.konfetti.core.emitter.Emitter(100L, unit).max(10);
        // Narrow burst: spread 10 and the fastest speed range, 55 to 65, with only 10 particles.
        nl.dionsegijn.konfetti.core.Party narrowBurst = new nl.dionsegijn.konfetti.core.Party(270, 10, 55.0F, 65.0F, 0.9F, sizes, colors, shapes, 3000L, true, position2, 0, rotation2, emitter2);
        nl.dionsegijn.konfetti.core.Party[] parties = new nl.dionsegijn.konfetti.core.Party[3];
        nl.dionsegijn.konfetti.core.Position position3 = new nl.dionsegijn.konfetti.core.Position.Relative(0.5, 0.5);
        nl.dionsegijn.konfetti.core.Rotation rotation3 = new nl.dionsegijn.konfetti.core.Rotation(true, 1.0f, 0.5f, 8.0f, 1.5f);
        nl.dionsegijn.konfetti.core.emitter.EmitterConfig emitter3 = new nl.dionsegijn.konfetti.core.emitter.Emitter(100L, unit).max(40);
        // Wide burst: spread 120 and speed 50 to 60, with 40 particles.
        nl.dionsegijn.konfetti.core.Party wideBurst = new nl.dionsegijn.konfetti.core.Party(270, 120, 50.0F, 60.0F, 0.9F, sizes, colors, shapes, 3000L, true, position3, 0, rotation3, emitter3);
        KonfettiView view = activity.confettiView;
        parties[0] = mediumBurst;
        parties[1] = narrowBurst;
        parties[2] = wideBurst;
        // All three parties start together on the same KonfettiView, so 80 particles leave the
        // centre within the first 100 ms.
        view.start(parties);
    }

    // ========== Level Section ==========

    public final void updateLevelProgress(boolean animate) {
        // Draws the level and vitality bars from stored values and config tables, refreshing the
        // header first. With animate true, bars and counters run from 0; otherwise they start from
        // each bar's current progress and slide to the new value.
        AppConfigManager cfg = AppConfigManager.getInstance();
        // Refresh header
        refreshHeader();

        int userLevel = session.getUserLevel();
        int userExp = ((SharedPreferences) session.payload).getInt("user_experience", 0);
        int idx = cfg.clampLevelIndex(userLevel);
        String phase = cfg.levelNames[idx];

        // XP-based level progress (ProgressBar)
        int arrIdx = cfg.clampLevelIndex(userLevel);
        // Progress inside a level is experience minus the cumulative floor, measured against the
        // XP that level requires: with floor 300, requirement 200 and experience 380, the bar
        // shows 80 of 200. A value below the floor is clamped to 0, and a requirement of 0 becomes
        // a max of 1 so the bar never has an empty range.
        int levelFloor = cfg.levelXpCumulative[arrIdx];
        int xpNeeded = cfg.levelXpRequired[arrIdx];
        int xpInLevel = userExp - levelFloor;
        // A level at or above levelCount takes the max-level branch, which fills the bar and swaps
        // both labels without animating.
        if (userLevel < cfg.levelCount) {
            levelProgressBar.setMax(xpNeeded > 0 ? xpNeeded : 1);
            int fromXp = animate ? 0 : levelProgressBar.getProgress();
            int toXp = Math.max(0, xpInLevel);
            android.animation.ObjectAnimator xpAnim = android.animation.ObjectAnimator.ofInt(
                    levelProgressBar, "progress", fromXp, toXp);
            xpAnim.setDuration(800);
            xpAnim.setInterpolator(new android.view.animation.DecelerateInterpolator());
            xpAnim.start();
            // The counter text runs on a separate ValueAnimator over the same range and duration.
            // Its frames go to CounterAnimationListener with index 0, while the vitality counter
            // uses index 1.
            android.animation.ValueAnimator xpNumAnim = android.animation.ValueAnimator.ofInt(fromXp, toXp);
            xpNumAnim.setDuration(800);
            xpNumAnim.setInterpolator(new android.view.animation.DecelerateInterpolator());
            xpNumAnim.addUpdateListener(new CounterAnimationListener(this, 0));
            xpNumAnim.start();
            // The label is formatted with xpNeeded, the level's full requirement.
            levelRemainText.setText(getString(R.string.exp_remain, xpNeeded));
        } else {
            // Max level reached
            levelProgressBar.setMax(1);
            levelProgressBar.setProgress(1);
            levelProgressLabel.setText(R.string.task_center_level_max);
            levelRemainText.setText(R.string.exp_unlocked_max);
        }

        int activity = ((SharedPreferences) session.payload).getInt("activity_score", 0);
        // The bar's max is this level's vitality threshold and its target is capped there, while
        // the counter runs to the raw score: with threshold 100 and score 130, the bar stops full
        // but the number counts to 130.
        int threshold = cfg.levelVitalityThreshold[cfg.clampLevelIndex(userLevel)];
        activityProgressBar.setMax(threshold);
        int animActivityFrom = animate ? 0 : activityProgressBar.getProgress();
        android.animation.ObjectAnimator actAnim = android.animation.ObjectAnimator.ofInt(
                activityProgressBar, "progress", animActivityFrom, Math.min(activity, threshold));
        actAnim.setDuration(600);
        actAnim.setInterpolator(new android.view.animation.DecelerateInterpolator());
        actAnim.start();
        android.animation.ValueAnimator actNumAnim = android.animation.ValueAnimator.ofInt(animActivityFrom, activity);
        actNumAnim.setDuration(600);
        actNumAnim.setInterpolator(new android.view.animation.DecelerateInterpolator());
        actNumAnim.addUpdateListener(new CounterAnimationListener(this, 1));
        actNumAnim.start();
        // Update vitality title + score display
        String[] vitalityTier = cfg.vitalityTierFor(activity);
        // The first two entries returned by vitalityTierFor are joined with a space into one
        // label.
        activityScoreText.setText(vitalityTier[0] + " " + vitalityTier[1]);
        activityScoreText.setVisibility(View.VISIBLE);

        // The info listener is replaced on every call and is built with the current config
        // instance.
        activityInfoButton.setOnClickListener(new ClickDispatcher(this, 27, cfg));

        String levelColor = cfg.levelColorFor(userLevel);
        int color = Color.parseColor(levelColor);
        phaseBadgeText.setText(getString(R.string.task_center_level_num, userLevel, phase));
        phaseBadgeText.setTextColor(color);
        // Phase color chip drawable
        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        // A 999dp corner radius exceeds half of the chip's height, so the chip draws as a pill.
        // The fill uses alpha 0x26 (about 15%) and the stroke alpha 0x66 (about 40%), both over
        // the level color's RGB.
        bg.setCornerRadius(999 * getResources().getDisplayMetrics().density);
        bg.setColor((color & 0x00FFFFFF) | 0x26000000);
        bg.setStroke((int) (1 * getResources().getDisplayMetrics().density), (color & 0x00FFFFFF) | 0x66000000);
        phaseBadgeText.setBackground(bg);
        int levelIdx = cfg.clampLevelIndex(userLevel);
        // The rows below read the per-level daily and monthly tables with the same clamped index.
        levelLabelText.setText(getString(R.string.task_center_level_label, cfg.levelMessageDaily[levelIdx]));

        rankLabelText.setText(getString(R.string.task_center_ai_status, cfg.levelAiUnlockDaily[levelIdx]));

        int coupon = cfg.levelCouponMonthly[levelIdx];
        // A coupon count of zero or less shows a dash instead of the monthly text.
        shareLink.setText(coupon > 0
                ? getString(R.string.task_center_coupon_monthly, coupon) : "—");
    }

    // ========== Checkin ==========

    public final void updateCheckin(int streakDays, int todayDay, boolean checkedToday) {
        // Redraws the streak, today's bonus line, the seven-day strip and the check-in button.
        // todayDay is used as a zero-based column index.
        checkinStreakText.setText(getString(R.string.task_center_checkin_streak, streakDays));

        AppConfigManager cfg = AppConfigManager.getInstance();
        int[] dailyBonuses = cfg.checkinBonus;
        int checkinPts = cfg.checkinPoints;
        // today drops to 0 when the user has neither checked in nor kept a streak. dayBonus falls
        // back to 5 when the bonus table is missing or has no entry at today. Example: cycle_day 3
        // with streak 0 and no check-in reads checkinBonus[0], while with streak 2 it reads
        // checkinBonus[3].
        int today = (checkedToday || streakDays > 0) ? todayDay : 0;

        // 显示今日可获得积分（基于循环天数）
        int dayBonus = (dailyBonuses != null && today < dailyBonuses.length) ? dailyBonuses[today] : 5;
        checkinCycleText.setText(getString(R.string.task_center_checkin_cycle_text, dayBonus, checkinPts));

        // Day 1–7 based on CYCLE day (not streak)
        // Past days: completed
        // Today (cycle day): pending if not checked in / done if checked in
        // Future: outlined
        for (int i = 0; i < 7; i++) {
            // Columns use todayDay, not today. For todayDay 2, not checked in and streak 3:
            // columns 0 and 1 are completed, column 2 is pending-today, and 3 to 6 are outlined.
            // With streak 0, column 2 is outlined too.
            if (i < todayDay) {
                dayMarks[i].setBackgroundResource(R.drawable.dot_completed);
                dayLabels[i].setText("");
                applyCompletedMark(dayLabels[i]);
            } else if (i == todayDay && checkedToday) {
                // Once checked in, the current column is drawn exactly like a past one.
                dayMarks[i].setBackgroundResource(R.drawable.dot_completed);
                dayLabels[i].setText("");
                applyCompletedMark(dayLabels[i]);
            } else if (i == todayDay && !checkedToday && streakDays > 0) {
                // Today, streak active but not yet checked in — pending
                dayMarks[i].setBackgroundResource(R.drawable.dot_today_pending);
                // The pending and outlined branches clear compound drawables and the foreground
                // because the same views are redrawn on each refresh. Without this, a column
                // marked completed earlier would keep its checkmark.
                dayLabels[i].setText("");
                dayLabels[i].setCompoundDrawablesRelative(null, null, null, null);
                dayLabels[i].setForeground(null);
            } else {
                // Today but streak broken → outlined; future → outlined
                dayMarks[i].setBackgroundResource(R.drawable.dot_pending);
                // Covers today when the streak is 0 and no check-in happened, and every column
                // after today.
                dayLabels[i].setText("");
                dayLabels[i].setCompoundDrawablesRelative(null, null, null, null);
                dayLabels[i].setForeground(null);
            }

            // Day column: highlight today's reward
            if (i == todayDay) {
                // Only the current column shows the today label; the others show a one-based
                // number, so index 4 shows day 5.
                dayRewardLabels[i].setText(R.string.task_center_today_label);
            } else {
                dayRewardLabels[i].setText(getString(R.string.task_center_day_num, i + 1));
            }
        }

        // Hide the badge once the last cycle day is checked in
        if (todayDay >= 6 && checkedToday) {
            // Index 6 is the seventh and last column, so the badge hides once that day is checked
            // in. Any larger todayDay is treated the same.
            checkinBadge.setVisibility(View.GONE);
        } else {
            checkinBadge.setVisibility(View.VISIBLE);
        }

        // Checkin button
        checkinButton.setAlpha(1.0f);
        if (checkedToday) {
            checkinButton.setText(R.string.task_center_checkin_done);
            checkinButton.setEnabled(false);
        } else {
            checkinButton.setText(R.string.task_center_checkin_btn);
            checkinButton.setEnabled(true);
        }
    }

    /** Shows a checkmark icon centered over the day label. */
    public final void applyCompletedMark(TextView label) {
        // Draws a 14dp checkmark (42px at density 3) centred in the label as its foreground. The
        // one-layer LayerDrawable fixes the checkmark's size and gravity, so it is not stretched
        // to the label's bounds. If the drawable cannot be loaded, the label is left unchanged.
        Drawable check = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_check_white);
        if (check != null) {
            int cardWidthPx = (int) (14 * getResources().getDisplayMetrics().density);
            LayerDrawable ld = new LayerDrawable(new Drawable[]{check});
            ld.setLayerSize(0, cardWidthPx, cardWidthPx);
            ld.setLayerGravity(0, Gravity.CENTER);
            label.setForeground(ld);
        }
    }

    // ========== Task Progress ==========

    /** Updates task progress bars and texts from the tasks array. */
    public final void updateTaskProgress(JSONArray tasks) {
        // Each entry has its own try block, so one malformed task is logged while the rest still
        // update. Ids other than 1 to 7 are ignored.
        AppConfigManager cfg = AppConfigManager.getInstance();
        for (int i = 0; i < tasks.length(); i++) {
            try {
                JSONObject task = tasks.getJSONObject(i);
                int taskId = task.optInt("id");
                int current = task.optInt("t", 0);
                int idx = cfg.indexOfTaskType(taskId);
                // The target comes from taskMaxTimes at the id's config index, or is 1 when the id
                // has no entry. A task counts as completed once t reaches the target; for example,
                // t 3 with target 3 shows the disabled claimed state.
                int targetCount = (idx >= 0) ? cfg.taskMaxTimes[idx] : 1;
                boolean completed = (current >= targetCount);

                switch (taskId) {
                    case 1:
                        // setMax comes before setProgress because ProgressBar clamps progress to
                        // the current max. Tasks 1, 4 and 7 use the progress_complete string; the
                        // others use the plain progress string.
                        task1Progress.setMax(targetCount);
                        task1Progress.setProgress(current);
                        task1Text.setText(getString(R.string.task_center_progress_complete, current, targetCount));
                        styleClaimButton(task1Button, completed);
                        break;
                    case 2:
                        if (task2Progress != null) {
                            task2Progress.setMax(targetCount);
                            task2Progress.setProgress(current);
                            task2Text.setText(getString(R.string.task_center_progress, current, targetCount));
                            styleClaimButton(task2Button, completed);
                        }
                        break;
                    case 3:
                        if (task3Progress != null) {
                            task3Progress.setMax(targetCount);
                            task3Progress.setProgress(current);
                            task3Text.setText(getString(R.string.task_center_progress, current, targetCount));
                            styleClaimButton(task3Button, completed);
                        }
                        break;
                    case 4:
                        task4Progress.setMax(targetCount);
                        task4Progress.setProgress(current);
                        task4Text.setText(getString(R.string.task_center_progress_complete, current, targetCount));
                        styleClaimButton(task4Button, completed);
                        break;
                    case 5:
                        task5Progress.setMax(targetCount);
                        task5Progress.setProgress(current);

                        task5Text.setText(getString(R.string.task_center_progress, current, targetCount));
                        styleClaimButton(task5Button, completed);
                        break;
                    case 6:
                        task6Progress.setMax(targetCount);
                        task6Progress.setProgress(current);
                        task6Text.setText(getString(R.string.task_center_progress, current, targetCount));
                        styleClaimButton(task6Button, completed);
                        break;
                    case 7:
                        if (task7Progress != null) {
                            task7Progress.setMax(targetCount);
                            task7Progress.setProgress(current);
                            task7Text.setText(getString(R.string.task_center_progress_complete, current, targetCount));
                            styleClaimButton(task7Button, completed);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Log.e(TAG, "Error parsing task", e);
            }
        }
    }

    // ========== Dynamic Rewards ==========

    public final void updateRewardLabels() {
        // Task types 2 to 7 each bind one reward label, and only the two share labels get a
        // suffix.
        AppConfigManager cfg = AppConfigManager.getInstance();
        bindRewardText(R.id.task_reward_share, cfg, 2, getString(R.string.task_center_reward_share_suffix));
        bindRewardText(R.id.task_reward_share_challenge, cfg, 3, getString(R.string.task_center_reward_share_challenge_suffix));
        bindRewardText(R.id.task_reward_color, cfg, 4, null);
        bindRewardText(R.id.task_reward_wallpaper, cfg, 5, null);
        bindRewardText(R.id.task_reward_exchange, cfg, 6, null);
        bindRewardText(R.id.task_reward_address, cfg, 7, null);

        // Check-in reward labels
        int[] checkinVals = cfg.checkinBonus;
        // Writes the check-in values into the day columns in order, up to seven. With a five-entry
        // table, the sixth and seventh columns keep their previous text.
        if (checkinVals != null) {
            int[][] checkinRewardIds = {
                    {R.id.day_reward_1_text},
                    {R.id.day_reward_2_text},
                    {R.id.day_reward_3_text},
                    {R.id.day_reward_4_text},
                    {R.id.day_reward_5_text},
                    {R.id.day_reward_6_text},
                    {R.id.day_reward_7_text}
            };
            for (int i = 0; i < Math.min(checkinVals.length, 7); i++) {
                TextView tv = findViewById(checkinRewardIds[i][0]);
                if (tv != null) tv.setText("+" + checkinVals[i]);
            }
        }
    }

    /** Populate a task reward label TextView with points + XP from config. */
    public final void bindRewardText(int viewId, AppConfigManager cfg,
                                int taskType, String suffix) {
        // Returns quietly when the view is absent. A task type missing from config shows 0 XP and
        // 0 points; the format takes XP first and points second.
        TextView tv = findViewById(viewId);
        if (tv == null) return;
        int idx = cfg.indexOfTaskType(taskType);
        int xp = (idx >= 0) ? cfg.taskXp[idx] : 0;
        int pts = (idx >= 0) ? cfg.taskPoints[idx] : 0;
        String base = getString(R.string.task_center_reward_xp_vitality, xp, pts);
        tv.setText(suffix != null ? base + suffix : base);
    }

    /** Set claim button text + color based on completion. */
    public static void styleClaimButton(TextView btn, boolean completed) {
        // Resets alpha, undoing the loading dim, then changes text, color, background and enabled
        // state together, so a claimed row is never tappable.
        btn.setAlpha(1f);
        if (completed) {
            btn.setText(R.string.task_center_claimed);
            btn.setTextColor(Color.parseColor("#999999"));
            btn.setBackgroundResource(R.drawable.bg_task_btn_completed);
            btn.setEnabled(false);
        } else {
            btn.setText(R.string.task_center_pending);
            btn.setTextColor(Color.parseColor("#3B82F6"));
            btn.setBackgroundResource(R.drawable.bg_task_btn_pending);
            btn.setEnabled(true);
        }
    }

    // ========== Task Actions ==========

    @Override
    public final void onResult(Intent intent) {
        // Wraps the incoming share intent in a chooser built by ShareChosenReceiver and grants
        // read access to any content URI it carries. If startActivity throws, a toast is shown and
        // the method returns before the completion request, so task 4 is reported only after the
        // chooser starts.
        Intent chooser = ShareChosenReceiver.createShareChooser(
                this, intent, getString(R.string.share_chooser_title), "app");
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(chooser);
        } catch (Exception e) {
            Toast.makeText(this, R.string.share_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }

        // 系统分享面板即将弹出，发送分享任务完成请求
        Uri.Builder ub = UriBuilders.newBuilder();
        // Posts completion for task id 4 under the task_share key, signed the same way as
        // loadTaskCenter. The reply goes to TaskCenterResponseHandler with index 1.
        ub.appendPath("m3").appendPath("task").appendPath("complete");
        ub.appendQueryParameter("task_id", String.valueOf(4));
        ub.appendQueryParameter("u", UserProfileHolder.getProfileInstance().getUserId());
        String url = SportsHelper.signUrl(ub);
        NetworkTaskManager.getInstance().fetchWithDefaults(
            "task_share",
            url, "POST", null, null, new TaskCenterResponseHandler(this, 1));
    }
}
