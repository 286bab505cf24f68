/*
 * Shows a tipster's profile. Callers open it through start, or its aliases launch and open,
 * passing string extras. onCreate reads those extras, binds the header, stats, tab and list views,
 * and attaches TipsterProfileClickListener with a different index to each control. It then fills
 * the name, avatar, streak and message from the extras. Finally it starts one
 * TipsterProfileRunnable thread with index 0 on every create, and a second with index 13 only
 * while loadingStarted is false. parseTip turns one tip JSON plus match and tag lookup maps into a
 * BetRecapInput. selectTab renders the day or week slot of profileStats, and the follow and
 * tip-count helpers redraw their views from the matching fields.
 */
package com.zenlanor.sports.activity;

import app.alerts.SportsHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.UserProfileHolder;
import com.zenlanor.sports.R;

import java.util.ArrayList;

import app.listeners.TipsterProfileRunnable;
import app.listeners.TipsterProfileClickListener;
import app.listeners.BetRecapInput;
import app.listeners.MultiTypeAdapter2;

import org.json.JSONArray;
import org.json.JSONObject;

public class TipsterProfileActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;
    public ImageView avatarView;
    public TextView nameView;
    public TextView streakView;
    public TextView rankView;
    public TextView messageView;
    public TextView followButton;
    public ImageView followIcon;
    /**
     * The five star images are filled one by one in onCreate and sit alongside five star container
     * views.
     */
    public final ImageView[] starViews = new ImageView[5];
    public final View[] starContainers = new View[5];
    public TextView followerCountView;
    public TextView tipCountView;
    public ViewGroup statsContainer;
    public TextView tab1View;
    public TextView tab2View;
    public TextView tab3View;
    public TextView tab4View;
    public TextView tabDayView;
    public TextView tabWeekView;
    public TextView profitView;
    public TextView winRateView;
    public TextView streakStatView;
    public TextView recordStatView;
    public RecyclerView tipsList;
    public MultiTypeAdapter2 tipsAdapter;
    public View emptyTipsView;
    public ProgressBar loadingBar;
    /**
     * following drives the follow button's text and colours in updateFollowButton.
     */
    public boolean following = false;
    /**
     * followed drives the follow icon in updateFollowState, independently of following.
     */
    public boolean followed = false;
    /**
     * Rendered through a format string by updateFollowState; it stays 0 until something else
     * assigns it.
     */
    public int followerCount = 0;
    public int tipCount = 0;
    public String profileTitle = "";
    public String profileSubtitle = "";
    public String profileSummary = "";
    public String profileLevel = "";
    public String profileRank = "";
    public String profileBadge = "";
    /**
     * Two slots indexed the same way as selectTab: 0 for the day tab and 1 for the week tab. A
     * null slot is shown as dashes.
     */
    public final JSONObject[] profileStats = new JSONObject[2];
    public String userUid;
    public String expertName;
    public String streak;
    public String recentRecord;
    public String avatarUrl;
    public String message;
    public final ArrayList tips = new ArrayList<>();
    /**
     * Guards the second loader thread so it starts at most once per instance.
     */
    public boolean loadingStarted = false;
    // Filled by the profile loader (app.http.UiUpdateRunnable).
    public static final int state = 0;
    public TextView msTextView, bioView, hitRateView, avgOddsView, maxStreakView, maxLoseStreakView;
    /**
     * Holds the four recent-result avatars. onCreate stores the same ImageView objects in
     * recentAvatarWraps.
     */
    public final ImageView[] recentAvatars = new ImageView[4];
    public final View[] recentAvatarWraps = new View[4];
    public ViewGroup recentResultsContainer;
    public String recentHitText, recentHitRateText, hitRankText, streakRankText, weekProfitRankText, monthProfitRankText, quarterProfitRankText;
    /**
     * This is the same array object as profileStats, so a write through either name is seen
     * through both.
     */
    public final JSONObject[] periodStats = profileStats;
    public MultiTypeAdapter2 statsRenderer;

    /**
     * Every extra is a plain string and may be null; the keys must match the ones read in
     * onCreate.
     */
    // launch and open are the names other screens use for start.
    public static void launch(Context context, String uid, String expertName, String streak, String recentRecord, String hitRate, String message, String avatarUrl) {
        start(context, uid, expertName, streak, recentRecord, hitRate, message, avatarUrl);
    }

    public static void open(Context context, String uid, String expertName, String streak, String recentRecord, String hitRate, String message, String avatarUrl) {
        start(context, uid, expertName, streak, recentRecord, hitRate, message, avatarUrl);
    }

    /**
     * Builds an explicit intent holding only string extras, and adds no FLAG_ACTIVITY_NEW_TASK.
     * Callers should therefore pass an Activity context.
     */
    public static void start(Context context, String uid, String expertName, String streak, String recentRecord, String hitRate, String message, String avatarUrl) {
        Intent intent = new Intent(context, TipsterProfileActivity.class);
        intent.putExtra("extra_user_uid", uid);
        intent.putExtra("extra_expert_name", expertName);
        intent.putExtra("extra_streak", streak);
        intent.putExtra("extra_recent_record", recentRecord);
        intent.putExtra("extra_hit_rate", hitRate);
        intent.putExtra("extra_message", message);
        intent.putExtra("extra_avatar", avatarUrl);
        context.startActivity(intent);
    }

    /**
     * Multiplies by screen density and rounds to the nearest pixel; for example, density 2.75 and
     * 10 dp give 27.5, which rounds to 28.
     */
    public final int dpToPx(int dp) {
        return Math.round(getResources().getDisplayMetrics().density * dp);
    }

    @Override
    public final void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(2131558515);
        Intent intent = getIntent();
        userUid = intent.getStringExtra("extra_user_uid");
        expertName = intent.getStringExtra("extra_expert_name");
        streak = intent.getStringExtra("extra_streak");
        recentRecord = intent.getStringExtra("extra_recent_record");
        intent.getStringExtra("extra_hit_rate");
        message = intent.getStringExtra("extra_message");
        avatarUrl = intent.getStringExtra("extra_avatar");
        findViewById(2131362050).setOnClickListener(new TipsterProfileClickListener(this, 0));
        getWindow().setStatusBarColor(0);
        getWindow().getDecorView().setSystemUiVisibility(9472);
        avatarView = findViewById(2131362927);
        nameView = findViewById(2131365480);
        streakView = findViewById(2131365872);
        rankView = findViewById(2131365879);
        messageView = findViewById(2131364569);
        followButton = findViewById(2131362110);
        followIcon = findViewById(2131362147);
        followerCountView = findViewById(2131365379);
        starViews[0] = findViewById(2131362968);
        starViews[1] = findViewById(2131362969);
        starViews[2] = findViewById(2131362970);
        starViews[3] = findViewById(2131362971);
        starViews[4] = findViewById(2131362972);
        starContainers[0] = findViewById(2131363330);
        starContainers[1] = findViewById(2131363331);
        starContainers[2] = findViewById(2131363332);
        starContainers[3] = findViewById(2131363333);
        starContainers[4] = findViewById(2131363334);
        tipCountView = findViewById(2131365856);
        statsContainer = findViewById(2131363444);
        tab1View = findViewById(2131366025);
        tab2View = findViewById(2131364344);
        tab3View = findViewById(2131365453);
        tab4View = findViewById(2131365452);
        tabDayView = findViewById(2131364105);
        tabWeekView = findViewById(2131364076);
        profitView = findViewById(2131365708);
        winRateView = findViewById(2131365709);
        streakStatView = findViewById(2131365704);
        recordStatView = findViewById(2131365707);
        tabDayView.setOnClickListener(new TipsterProfileClickListener(this, 1));
        tabWeekView.setOnClickListener(new TipsterProfileClickListener(this, 2));
        tipsList = findViewById(2131363884);
        emptyTipsView = findViewById(2131363391);
        loadingBar = findViewById(2131363699);
        tipsList.setLayoutManager(new LinearLayoutManager(this));
        tipsAdapter = new MultiTypeAdapter2(this, tips, 5);
        tipsList.setAdapter(tipsAdapter);
        // statsRenderer and tipsAdapter refer to the same adapter, and the next two lines likewise
        // alias existing views under second names.
        statsRenderer = tipsAdapter;
        msTextView = messageView;
        hitRateView = winRateView;
        maxStreakView = findViewById(R.id.tipster_max_streak);
        bioView = findViewById(R.id.tipster_bio);
        avgOddsView = findViewById(R.id.tipster_avg_odds);
        maxLoseStreakView = findViewById(R.id.tipster_max_lose_streak);
        recentResultsContainer = findViewById(R.id.tipster_recent_results);
        int[] avatarIds = {R.id.tipster_recent_avatar_1, R.id.tipster_recent_avatar_2, R.id.tipster_recent_avatar_3, R.id.tipster_recent_avatar_4};
        // Binds the four recent avatars in order from the id array. Each wrap entry is the avatar
        // view itself, not a parent.
        for (int k = 0; k < avatarIds.length; k++) {
            recentAvatars[k] = findViewById(avatarIds[k]);
            recentAvatarWraps[k] = recentAvatars[k];
        }
        followButton.setOnClickListener(new TipsterProfileClickListener(this, 3));
        followIcon.setOnClickListener(new TipsterProfileClickListener(this, 4));
        // Runs before any data arrives, so it first draws followed=false and a follower count of
        // 0.
        updateFollowState();
        findViewById(2131362154).setOnClickListener(new TipsterProfileClickListener(this, 5));
        findViewById(2131365094).setOnClickListener(new TipsterProfileClickListener(this, 6));
        findViewById(2131362155).setOnClickListener(new TipsterProfileClickListener(this, 7));
        // A missing name shows empty text rather than the string "null".
        nameView.setText(expertName != null ? expertName : "");
        SportsHelper.loadAvatar(this, avatarView, avatarUrl);
        // streakView is made visible only when a non-empty streak was passed; otherwise it keeps
        // its layout visibility.
        if (streak != null && !streak.isEmpty()) {
            streakView.setVisibility(View.VISIBLE);
            streakView.setText(streak);
        }
        if (message != null && !message.isEmpty()) {
            messageView.setText(message);
        }
        // This thread starts on every onCreate, so a recreated screen starts it again.
        new Thread(new TipsterProfileRunnable(this, 0)).start();
        if (!loadingStarted) {
            loadingStarted = true;
            loadingBar.setVisibility(View.VISIBLE);
            // The flag is set before the thread starts, so a second pass through this block cannot
            // start another loader.
            new Thread(new TipsterProfileRunnable(this, 13)).start();
        }
    }

    /**
     * Compares the stored "user_uid" with the uid from the intent. An empty stored uid never
     * matches, so with no stored uid this returns false, and a null userUid also gives false.
     */
    public final boolean isOwnProfile() {
        String uid = ((SharedPreferences) UserProfileHolder.getProfileInstance().prefs).getString("user_uid", "");
        return uid != null && !uid.isEmpty() && uid.equals(userUid);
    }

    /**
     * Any exception during parsing, such as a non-integer entry in "tg", makes the whole tip
     * return null, so callers must skip null results. Missing keys fall back to 0 or an empty
     * string instead of throwing.
     */
    public final BetRecapInput parseTip(JSONObject tip, JSONObject matches, JSONObject tags) {
        try {
            int matchId = tip.optInt("mid", 0);
            int homeFlag = tip.optInt("hm", 0);
            int outFlag = tip.optInt("ho", 0);
            // Match data is looked up by the tip's "mid" as a string key. A missing map or key
            // leaves the time, teams and league empty.
            JSONObject matchData = matches != null ? matches.optJSONObject(String.valueOf(matchId)) : null;
            String startTime = "";
            String homeTeam = "";
            String awayTeam = "";
            String leagueName = "";
            String rawStart = "";
            if (matchData != null) {
                rawStart = matchData.optString("st", "");
                // A shorter "st" value leaves startTime empty, while rawStart keeps the original
                // text.
                if (rawStart.length() >= 16) {
                    // "MM/dd HH:mm" taken from a "yyyy-MM-dd HH:mm..." timestamp
                    startTime = rawStart.substring(5, 7) + "/" + rawStart.substring(8, 10) + " " + rawStart.substring(11, 16);
                }
                homeTeam = matchData.optString("ht", "");
                awayTeam = matchData.optString("at", "");
                leagueName = matchData.optString("ln", "");
            }
            String marketType = tip.optString("tp", "");
            int price = tip.optInt("pr", 0);
            ArrayList tagList = new ArrayList<>();
            JSONArray tagArray = tip.optJSONArray("tg");
            if (tagArray != null && tags != null) {
                // Reads at most the first three tag ids. Ids with no entry in tags are skipped, so
                // the list can hold fewer than three labels.
                for (int i = 0; i < Math.min(tagArray.length(), 3); i++) {
                    int tagId = tagArray.getInt(i);
                    JSONObject tag = tags.optJSONObject(String.valueOf(tagId));
                    if (tag != null) {
                        // Each label is the tag's "e" value, a space, then its "n" value.
                        tagList.add(tag.optString("e", "") + " " + tag.optString("n", ""));
                    }
                }
            }

            BetRecapInput input = new BetRecapInput();
            input.tags = new ArrayList<>();
            input.id = tip.optString("id", "");
            input.matchId =matchId;
            input.startLabel =startTime;
            // When "hm" is 1 the title is a fixed string resource instead of "home VS away".
            input.title =homeFlag == 1 ? getString(2131955073) : (homeTeam + " VS " + awayTeam);
            input.league =leagueName;
            input.marketLabel =SportsHelper.getMarketShortLabel(this, marketType);
            // A positive price fills the price into one format string; 0 or a negative price uses
            // a different fixed string.
            input.priceLabel =price > 0 ? getString(2131955077, price) : getString(2131955078);
            input.price =price;
            input.type =marketType;
            input.option =tip.optString("op", "");
            // leagueName comes from the tip's own "ln", while league above comes from the match
            // data's "ln".
            input.leagueName =tip.optString("ln", "");
            input.odds =tip.optString("od", "");
            input.tags =tagList;
            input.endTime =tip.optString("tt", "");
            input.createTime =tip.optString("ct", "");
            input.rawStart =rawStart;
            // Both flags are true only for the exact value 1; any other number gives false.
            input.homeFlag =homeFlag == 1;
            input.outFlag =outFlag == 1;
            return input;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * profit must not be null because startsWith is called on it. Text starting with "-" gets one
     * colour and anything else gets the other. The other three views always get their own fixed
     * colours.
     */
    public final void setStats(String profit, String winRate, String streak, String record) {
        profitView.setText(profit);
        profitView.setTextColor(profit.startsWith("-") ? getColor(2131100572) : getColor(2131100573));
        winRateView.setText(winRate);
        winRateView.setTextColor(getColor(2131100578));
        streakStatView.setText(streak);
        streakStatView.setTextColor(getColor(2131100571));
        recordStatView.setText(record);
        recordStatView.setTextColor(getColor(2131100574));
    }

    /**
     * First resets both tabs to no background, the unselected colour and style 0, then styles the
     * chosen tab. Index 1 picks the week tab and any other index picks the day tab, but
     * profileStats is indexed directly, so only 0 and 1 are valid.
     */
    public final void selectTab(int index) {
        tabDayView.setBackgroundColor(0);
        tabDayView.setTextColor(getColor(2131100577));
        tabDayView.setTypeface(null, 0);
        tabWeekView.setBackgroundColor(0);
        tabWeekView.setTextColor(getColor(2131100577));
        tabWeekView.setTypeface(null, 0);
        TextView selected = index == 1 ? tabWeekView : tabDayView;
        selected.setBackgroundResource(2131230910);
        selected.getBackground().setTint(getColor(2131100575));
        selected.setTextColor(getColor(2131100576));
        selected.setTypeface(null, 1);
        JSONObject stats = profileStats[index];
        if (stats != null) {
            int profitRate = stats.optInt("profit_rate", 0);
            // For example, profit_rate 12 becomes "+12%" and -5 becomes "-5%". A rank of 0 shows
            // "-" and rank 3 shows "No.3". The tip_count and hit_count values fill the second and
            // third stat views.
            setStats((profitRate >= 0 ? "+" : "") + profitRate + "%", String.valueOf(stats.optInt("tip_count", 0)), String.valueOf(stats.optInt("hit_count", 0)), stats.optInt("rank", 0) > 0 ? "No." + stats.optInt("rank") : "-");
        } else {
            // Used while the chosen slot has not been filled yet.
            setStats("-", "-", "-", "-");
        }
    }

    /**
     * following=true uses the first text and background with grey text; false uses the other pair
     * with orange text.
     */
    public final void updateFollowButton() {
        if (following) {
            followButton.setText(2131955053);
            followButton.setBackgroundResource(2131231055);
            followButton.setTextColor(Color.parseColor("#999999"));
        } else {
            followButton.setText(2131955051);
            followButton.setBackgroundResource(2131231054);
            followButton.setTextColor(Color.parseColor("#FF9F43"));
        }
    }

    public final void updateFollowState() {
        // Picks one of two icons from followed and rewrites the follower count at the same time.
        followIcon.setImageResource(followed ? 2131231906 : 2131231905);
        followerCountView.setText(getString(2131955055, followerCount));
    }

    public final void showPeriod(int index) {
        selectTab(index);
    }

    public final void updateFollowedState() {
        updateFollowState();
    }

    public final void updateTipCount() {
        // Counts of 1000 or more are shown with one decimal and a "k" suffix, so 1500 gives
        // "1.5k", while 999 gives "999". String.format uses the default locale, so the decimal
        // separator can be a comma.
        tipCountView.setText(tipCount >= 1000 ? String.format("%.1fk", tipCount / 1000.0) : String.valueOf(tipCount));
    }
}
