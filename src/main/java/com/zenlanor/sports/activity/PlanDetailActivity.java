/*
 * Shows a single free or paid betting tip. launch packs the tip's fields into Intent extras, and
 * onCreate reads them back into fields and fills the views, hiding match or option details when
 * the matching flag is set. A price of 0 shows the tip unlocked at once; otherwise it stays locked
 * until the static handleUnlock reveals the bet detail. handleUnlock also starts a ProfileLoader
 * thread, auto-follows the match when the switch is on and the match id is positive, and refreshes
 * the profile. Match start time and post time are parsed as "yyyy-MM-dd HH:mm:ss" in the
 * Asia/Shanghai zone to drive the countdown and the relative-time label. Clicks go to
 * PlanDetailClickListener instances, each given an action number, and to one shared
 * ClickDispatcher.
 */
package com.zenlanor.sports.activity;

import app.alerts.ClickDispatcher;
import app.alerts.AlertUtils;

import app.http.NetworkTaskManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;

import app.feature.MiscActionDelegate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.zenlanor.sports.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

import app.listeners.ProfileLoader;
import app.listeners.PlanDetailClickListener;
import app.listeners.PlanDetailTaskDelegate;
import app.listeners.ActivityCountdownTimer;
import app.listeners.InsetsPaddingListener;

import org.joda.time.DateTimeZone;
import org.joda.time.base.BaseDateTime;
import org.joda.time.format.DateTimeFormat;

public class PlanDetailActivity extends AppCompatActivity {
    public static final int DEFAULT_INT = 0;

    public static final int DEFAULT_STATE = 0;

    public TextView expertNameView, streakView, recentRecordView;
    public TextView messageView, createdTimeView;
    public TextView leagueView, homeTeamView, awayTeamView, playTypeView;
    public TextView priceView, countdownView, betDetailView, bettingView, followButton;
    public TextView unlockButton;
    /**
     * showUnlocked hides lockedLayout and shows unlockedLayout; nothing in this class switches
     * them back.
     */
    public LinearLayout lockedLayout, unlockedLayout, tagsContainer;
    public SwitchCompat autoFollowSwitch;
    public LinearLayout infoLayout;
    public FlexboxLayout flexLayout;

    // 数据
    public String tipId, expertName, streak, recentRecord, matchTeams, matchTime;
    public String leagueName, playType, userUid;
    /**
     * 0 marks a free tip; a missing extra also yields 0.
     */
    public int price;
    public String betType, betOption, betLine, betOdds;
    public String message;
    public String matchStartTime, createdTime;
    /**
     * Replaced with an empty list in onCreate when the extra is missing, so populateTags can call
     * size(); only the first three entries are shown.
     */
    public ArrayList tags;
    /**
     * 0 when absent; auto-follow in handleUnlock only fires for values above 0.
     */
    public int matchId;
    public String avatar;
    /**
     * When true, onCreate hides the team names, the match label and the chat button and replaces
     * the league text.
     */
    public boolean hideMatch = false;
    public boolean hideOption = false;

    // 状态
    public boolean unlocked = false;
    // A paid tip shows its locked view once the reloaded tip (PlanDetailUpdater) confirms it is not bought.
    public boolean lockPending = true;
    /**
     * Kept in step with the button's look by setFollowState.
     */
    public boolean followed = false;

    /**
     * Holds the running countdown so onDestroy can cancel it; null if none was started.
     */
    public CountDownTimer countdownTimer;

    /**
     * Runs after a successful unlock. It shows a toast, reveals the content, and reloads the tip
     * on a new thread when tipId is non-empty. It then submits an auto-follow request when the
     * switch is checked and matchId is above 0, and always refreshes the profile with activity
     * passed to submitRequest.
     */
    public static void handleUnlock(PlanDetailActivity activity) {
        Toast.makeText(activity, 2131954155, Toast.LENGTH_SHORT).show();
        activity.showUnlocked();
        String tipId = activity.tipId;
        if (tipId != null && !tipId.isEmpty()) {
            new Thread(new ProfileLoader(activity, 1)).start();
        }
        CompoundButton autoFollow = activity.autoFollowSwitch;
        if (autoFollow != null && autoFollow.isChecked()) {
            int matchId = activity.matchId;
            if (matchId > 0) {
                // The follow URL pairs the match id with the "like" action; its result goes to
                // PlanDetailTaskDelegate with action 2.
                String followUrl = AlertUtils.buildMatchActionUrl(String.valueOf(matchId), "like");
                NetworkTaskManager.getInstance().submitRequest("auto_follow_match", followUrl, "GET", null, null,
                        new PlanDetailTaskDelegate(activity, 2), activity, false);
            }
        }
        String profileUrl = AlertUtils.buildProfileUrl(false);
        NetworkTaskManager.getInstance().submitRequest("refresh_profile", profileUrl, "GET", null, null,
                new MiscActionDelegate(16), activity, false);
    }

    /**
     * Every tip field travels as a separate extra whose key onCreate reads back. tipsterId is only
     * added when non-null, so onCreate then gets null for "source_tipster_uid".
     */
    public static void launch(Context ctx, String tipId, String expertName, String streak,
                               String recentRecord, String matchTeams, String matchTime,
                               String leagueName, String playType, String coinCost, int price,
                               String userUid, String betType, String betOption, String betLine,
                               String betOdds, String message, String result, String matchStartTime,
                               ArrayList tags, String createdTime, int matchId, boolean hideMatch, boolean hideOption, String avatar, String tipsterId) {
        Intent intent = new Intent(ctx, PlanDetailActivity.class);
        intent.putExtra("tip_id", tipId);
        intent.putExtra("expert_name", expertName);
        intent.putExtra("streak", streak);
        intent.putExtra("recent_record", recentRecord);
        intent.putExtra("match_teams", matchTeams);
        intent.putExtra("match_time", matchTime);
        intent.putExtra("league_name", leagueName);
        intent.putExtra("play_type", playType);
        intent.putExtra("coin_cost", coinCost);
        intent.putExtra("price", price);
        intent.putExtra("user_uid", userUid);
        intent.putExtra("bet_type", betType);
        intent.putExtra("bet_option", betOption);
        intent.putExtra("bet_line", betLine);
        intent.putExtra("bet_odds", betOdds);
        intent.putExtra("message", message);
        intent.putExtra("title", result);
        intent.putExtra("match_start_time", matchStartTime);
        // Passed to putStringArrayListExtra, so tags must contain only strings.
        intent.putStringArrayListExtra("tags", tags);
        intent.putExtra("created_time", createdTime);
        intent.putExtra("match_id", matchId);
        intent.putExtra("hide_match", hideMatch);
        intent.putExtra("hide_option", hideOption);
        intent.putExtra("avatar", avatar);
        if (tipsterId != null) {
            intent.putExtra("source_tipster_uid", tipsterId);
        }
        ctx.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置状态栏颜色 #27AE60
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.parseColor("#27AE60"));

        // 适配
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.activity_plan_detail);

        View rootLayout = findViewById(R.id.main);
        // The 48 dp argument is converted to pixels first, and requestApplyInsets makes the
        // listener run for the current insets.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new InsetsPaddingListener(dpToPixels(48), 3));
        ViewCompat.requestApplyInsets(rootLayout);

        Intent intent = getIntent();
        if (intent != null) {
            tipId = intent.getStringExtra("tip_id");
            expertName = intent.getStringExtra("expert_name");
            streak = intent.getStringExtra("streak");
            recentRecord = intent.getStringExtra("recent_record");
            matchTeams = intent.getStringExtra("match_teams");
            matchTime = intent.getStringExtra("match_time");
            leagueName = intent.getStringExtra("league_name");
            playType = intent.getStringExtra("play_type");
            intent.getStringExtra("coin_cost");
            price = intent.getIntExtra("price", 0);
            userUid = intent.getStringExtra("user_uid");
            betType = intent.getStringExtra("bet_type");
            betOption = intent.getStringExtra("bet_option");
            betLine = intent.getStringExtra("bet_line");
            betOdds = intent.getStringExtra("bet_odds");
            message = intent.getStringExtra("message");
            intent.getStringExtra("title");
            matchStartTime = intent.getStringExtra("match_start_time");
            tags = intent.getStringArrayListExtra("tags");
            // A null list becomes empty here so populateTags hides the container instead of
            // reading a null list.
            if (tags == null) tags = new ArrayList<>();
            createdTime = intent.getStringExtra("created_time");
            matchId = intent.getIntExtra("match_id", 0);
            hideMatch = intent.getBooleanExtra("hide_match", false);
            hideOption = intent.getBooleanExtra("hide_option", false);
            avatar = intent.getStringExtra("avatar");
        }

        // The back arrow uses action 0; follow, unlock and chat below use actions 1, 2 and 3.
        findViewById(R.id.ivBack).setOnClickListener(new PlanDetailClickListener(this, 0));

        expertNameView = findViewById(R.id.tvExpertName);
        streakView = findViewById(R.id.tvStreak);
        recentRecordView = findViewById(R.id.tvRecentRecord);

        messageView = findViewById(R.id.tvMessage);

        createdTimeView = findViewById(R.id.tvCreatedTime);

        leagueView = findViewById(R.id.tvLeague);
        homeTeamView = findViewById(R.id.tvHomeTeam);
        awayTeamView = findViewById(R.id.tvAwayTeam);

        playTypeView = findViewById(R.id.tvPlayType);

        priceView = findViewById(R.id.tvPrice);
        countdownView = findViewById(R.id.tvCountdown);

        betDetailView = findViewById(R.id.tvBetDetail);
        bettingView = findViewById(R.id.tvBetting);

        followButton = findViewById(R.id.ivFollow);

        unlockButton = findViewById(R.id.tvUnlock);

        lockedLayout = findViewById(R.id.layoutLocked);
        unlockedLayout = findViewById(R.id.layoutUnlocked);

        tagsContainer = findViewById(R.id.tagsContainer);

        autoFollowSwitch = findViewById(R.id.autoFollowSwitch);

        infoLayout = findViewById(R.id.infoLayout);

        flexLayout = findViewById(R.id.infoFlexLayout);

        followButton.setOnClickListener(new PlanDetailClickListener(this, 1));
        unlockButton.setOnClickListener(new PlanDetailClickListener(this, 2));

        View chatButton = findViewById(R.id.ivChat);
        // With hideMatch the chat button is hidden and never gets a listener.
        if (hideMatch) {
            chatButton.setVisibility(View.GONE);
        } else {
            chatButton.setOnClickListener(new PlanDetailClickListener(this, 3));
        }

        ImageView ivAvatar = findViewById(R.id.ivAvatar);
        // The avatar is only loaded when a non-empty value was passed.
        if (ivAvatar != null && avatar != null && !avatar.isEmpty()) {
            AlertUtils.loadAvatar(this, ivAvatar, avatar);
        }

        String sourceTipsterUid = getIntent().getStringExtra("source_tipster_uid");
        int clickTarget = 19;
        // One dispatcher, with target 19 and the source tipster uid (possibly null), serves both
        // the avatar view and the expert name.
        ClickDispatcher clickListener = new ClickDispatcher(this, clickTarget, sourceTipsterUid);
        View ivAvatarView = findViewById(2131362955);
        // The view is null-checked because the layout may lack it; the expert name view is used
        // without a check.
        if (ivAvatarView != null) {
            ivAvatarView.setOnClickListener(clickListener);
        }
        expertNameView.setOnClickListener(clickListener);
        expertNameView.setText(expertName != null ? expertName : "");

        // Each optional text is shown only when non-empty; otherwise its view is GONE so it takes
        // no space.
        if (streak != null && !streak.isEmpty()) {
            streakView.setVisibility(View.VISIBLE);
            streakView.setText(streak);
        } else {
            streakView.setVisibility(View.GONE);
        }

        if (recentRecord != null && !recentRecord.isEmpty()) {
            recentRecordView.setVisibility(View.VISIBLE);
            recentRecordView.setText(recentRecord);
        } else {
            recentRecordView.setVisibility(View.GONE);
        }

        if (message != null && !message.isEmpty()) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }

        // An empty result covers both a missing time and one that fails to parse, and hides the
        // view.
        String formattedTime = formatRelativeTime(createdTime);
        if (!formattedTime.isEmpty()) {
            createdTimeView.setVisibility(View.VISIBLE);
            createdTimeView.setText(formattedTime);
        } else {
            createdTimeView.setVisibility(View.GONE);
        }

        populateTags();

        leagueView.setText(leagueName != null ? leagueName : "");
        TextView tvMatchTime = findViewById(R.id.tvMatchTime);
        if (tvMatchTime != null) {
            tvMatchTime.setText(matchTime != null ? matchTime : "");
        }
        // Splits on " VS ": "Arsenal VS Chelsea" sets home to "Arsenal" and away to "Chelsea".
        // Text without the separator goes wholly to home with away blank, and null leaves both
        // views untouched.
        if (matchTeams != null && matchTeams.contains(" VS ")) {
            String[] teams = matchTeams.split(" VS ");
            homeTeamView.setText(teams[0].trim());
            if (teams.length > 1) {
                awayTeamView.setText(teams[1].trim());
            }
        } else if (matchTeams != null) {
            homeTeamView.setText(matchTeams);
            awayTeamView.setText("");
        }

        // Runs after the league text is set, so it overrides that text and colour and hides the
        // team rows.
        if (hideMatch) {
            leagueView.setText(2131955074);
            int lightBoldColor = Color.parseColor("#BBBBBB");
            leagueView.setTextColor(lightBoldColor);
            homeTeamView.setVisibility(View.GONE);
            awayTeamView.setVisibility(View.GONE);
            View tvMatchLabel = findViewById(R.id.tvMatchLabel);
            if (tvMatchLabel != null) {
                tvMatchLabel.setVisibility(View.GONE);
            }
        }

        // With hideOption the play type is replaced by a fixed grey text and never shows the real
        // value.
        if (hideOption) {
            playTypeView.setText(2131955075);
            int lightBoldColor = Color.parseColor("#BBBBBB");
            playTypeView.setTextColor(lightBoldColor);
        } else {
            playTypeView.setText(playType != null ? playType : "");
        }

        // A free tip gets the green price text, a changed unlock label and the unlocked view right
        // away. A paid tip formats its price into the string and stays locked.
        if (price == 0) {
            priceView.setText(2131954134);
            priceView.setTextColor(Color.parseColor("#27AE60"));
            unlockButton.setText(2131954163);
            showUnlocked();
        } else {
            priceView.setText(getString(2131954133, price));
            priceView.setTextColor(Color.parseColor("#FF3B30"));
        }
        // The countdown starts for both free and paid tips.
        startCountdown();

        // The loader runs off the main thread and only when a tip id is known.
        if (tipId != null && !tipId.isEmpty()) {
            new Thread(new ProfileLoader(this, 1)).start();
        }
    }

    /**
     * Updates the flag together with the button's text, colour and background so the two never
     * disagree.
     */
    public final void setFollowState(boolean isFollowed) {
        this.followed = isFollowed;
        if (isFollowed) {
            followButton.setText(2131954130);
            followButton.setTextColor(Color.parseColor("#999999"));
            followButton.setBackgroundResource(2131231055);
        } else {
            followButton.setText(2131954128);
            followButton.setTextColor(Color.parseColor("#27AE60"));
            followButton.setBackgroundResource(2131231053);
        }
    }

    /**
     * Marks the tip unlocked and builds the bet line from type, option, line and odds through
     * AlertUtils.formatCondition. The unlock button then gets its final label and grey colour.
     */
    public final void showUnlocked() {
        unlocked = true;
        lockedLayout.setVisibility(View.GONE);
        unlockedLayout.setVisibility(View.VISIBLE);
        View lockedImg = findViewById(R.id.lockedPlaceholder);
        if (lockedImg != null) {
            lockedImg.setVisibility(View.GONE);
        }
        String condition = AlertUtils.formatCondition(this, betType, betOption, betLine, betOdds);
        betDetailView.setText(getString(2131954132, condition));
        unlockButton.setText(2131954123);
        setUnlockEnabled(false);
    }

    /**
     * Changes only the background colour; the click listener stays attached either way.
     */
    public final void setUnlockEnabled(boolean enabled) {
        int color = Color.parseColor(enabled ? "#FF3B30" : "#CCCCCC");
        unlockButton.setBackgroundColor(color);
    }

    /**
     * A missing start time hides the countdown; a bad format is caught below and hides it too.
     */
    public final void startCountdown() {
        if (matchStartTime == null || matchStartTime.isEmpty()) {
            countdownView.setVisibility(View.GONE);
            return;
        }

        countdownView.setVisibility(View.VISIBLE);
        try {
            // The text is read as Asia/Shanghai wall time, so the result does not depend on the
            // device's zone.
            long futureTimeInMillis = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZone(DateTimeZone.forID("Asia/Shanghai")).parseDateTime(matchStartTime).getMillis();
            long currentTime = System.currentTimeMillis();
            long diff = futureTimeInMillis - currentTime;

            // A start time now or in the past shows a fixed text and starts no timer.
            if (diff <= 0) {
                countdownView.setText(2131954131);
                return;
            }

            // CountDownTimer.start() returns the timer itself, so the field keeps it for onDestroy
            // to cancel.
            countdownTimer = new ActivityCountdownTimer(this, diff).start();

        } catch (Exception e) {
            Log.e("PlanDetailActivity", "Error parsing match start time: " + matchStartTime, e);
            countdownView.setVisibility(View.GONE);
        }
    }

    public final void populateTags() {
        // Old chips are removed first so a repeat call does not add duplicates.
        tagsContainer.removeAllViews();
        // At most three chips are added: five tags give three, and an empty list hides the
        // container.
        int maxTags = Math.min(tags.size(), 3);
        if (maxTags == 0) {
            tagsContainer.setVisibility(View.GONE);
            return;
        }
        tagsContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < maxTags; i++) {
            TextView tag1 = new TextView(this);
            tag1.setText((CharSequence) tags.get(i));
            tag1.setTextSize(12.0f);
            tag1.setTextColor(Color.parseColor("#888888"));
            int hPadding = dpToPx(10);
            int vPadding = dpToPx(5);
            tag1.setPadding(hPadding, vPadding, hPadding, vPadding);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#F5F7FA"));
            bg.setCornerRadius(dpToPx(4));
            tag1.setBackground(bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only chips after the first get an 8 dp start margin, so the row starts flush.
            if (i > 0) {
                lp.setMarginStart(dpToPx(8));
            }
            tagsContainer.addView(tag1, lp);
        }
    }

    /**
     * Returns "" for null, empty or unparseable input. Otherwise the age is floored to whole
     * units: 90 minutes gives 90 ≥ 60, so it falls to hours, and 90 / 60 = 1 gives the hours
     * string with 1. A time in the future gives a negative difference, which counts as under one
     * minute.
     */
    public final String formatRelativeTime(String dateTimeStr) {
        if (dateTimeStr == null || dateTimeStr.isEmpty()) return "";
        try {
            BaseDateTime postTime = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZone(DateTimeZone.forID("Asia/Shanghai")).parseDateTime(dateTimeStr);
            long postTimeMillis = postTime.getMillis();
            long now = System.currentTimeMillis();
            long diffInMillis = now - postTimeMillis;
            long diffMinutes = diffInMillis / (1000 * 60);
            long diffHours = diffInMillis / (1000 * 60 * 60);
            // The day divisor, 86,400,000, still fits in an int, and the division is done in long
            // because the dividend is long.
            long diffDays = diffInMillis / (1000 * 60 * 60 * 24);
            if (diffMinutes < 1) {
                return getString(R.string.time_just_now);
            } else if (diffMinutes < 60) {
                return getString(R.string.time_minutes_ago, diffMinutes);
            } else if (diffHours < 24) {
                return getString(R.string.time_hours_ago, diffHours);
            } else {
                return getString(R.string.time_days_ago, diffDays);
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 10 dp is 27.5, which rounds to 28.
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer's remaining ticks.
        if (countdownTimer != null) countdownTimer.cancel();
    }

    /**
     * Same conversion as dpToPx; onCreate uses it for the insets padding.
     */
    public final int dpToPixels(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }
}
