/*
 * Copies fetched plan details into a PlanDetailActivity in one run, filling activity fields and
 * views from the constructor values and the details JSON. Header values such as expert name,
 * teams, league, times, tags and avatar are written only while the activity's field is null or
 * empty and the new value is non-empty, so a repeated run does not overwrite what is already
 * shown. The run then draws up to 20 recent-result markers and sets price and lock state. It shows
 * any settled result on the unlock button and may request an app review once per won purchased
 * tip. Last, it shows ranking labels from statsJson.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.alerts.PredictionUtils;
import app.alerts.SportsHelper;
import app.review.ReviewNotifier;
import com.google.android.flexbox.FlexboxLayout;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.PlanDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlanDetailUpdater implements Runnable {
    public final PlanDetailActivity activity;
    public final String competitionName;
    public final JSONObject details;
    /**
     * Passed unchanged to setFollowState at the start of run.
     */
    public final boolean forceRefresh;
    public final String imageUrl;
    public final String matchTitle;
    public final String startTime;
    public final JSONObject statsJson;
    public final String subtitle;
    public final String title;
    public final String tipLabel;
    /**
     * Integer outcome codes, one marker each; null or empty leaves the marker row untouched.
     */
    public final JSONArray recentResults;
    /**
     * Shown in streakView only when it is 3 or more.
     */
    public final int viewerCount;

    /**
     * title, matchTitle, subtitle, startTime, competitionName, tipLabel, imageUrl and details must
     * be non-null, because run calls isEmpty or optString on them without a null check.
     */
    public PlanDetailUpdater(PlanDetailActivity activity, boolean forceRefresh, String title, String matchTitle, String subtitle, String startTime, String competitionName, JSONObject details, String tipLabel, String imageUrl, JSONArray recentResults, int viewerCount, JSONObject statsJson) {
        this.activity = activity;
        this.forceRefresh = forceRefresh;
        this.title = title;
        this.matchTitle = matchTitle;
        this.subtitle = subtitle;
        this.startTime = startTime;
        this.competitionName = competitionName;
        this.details = details;
        this.tipLabel = tipLabel;
        this.imageUrl = imageUrl;
        this.recentResults = recentResults;
        this.viewerCount = viewerCount;
        this.statsJson = statsJson;
    }

    @Override
    public final void run() {
        int defaultInt = PlanDetailActivity.DEFAULT_INT;
        PlanDetailActivity activity = this.activity;
        String str;
        String value;
        String betType;
        String status;
        int position;
        TextView view2;
        ViewGroup.MarginLayoutParams parms;
        boolean forceRefresh = this.forceRefresh;
        // Runs first and on every call, unlike the fill-once fields below.
        activity.setFollowState(forceRefresh);

        if ((activity.expertName == null || activity.expertName.isEmpty()) && !title.isEmpty()) {
            activity.expertName = title;
            if (activity.expertNameView != null) {
                activity.expertNameView.setText(title);
            }
        }

        if ((activity.matchTeams == null || activity.matchTeams.isEmpty()) && !matchTitle.isEmpty()) {
            activity.matchTeams = matchTitle;
            // The split uses the exact text " vs ". For example, "A vs B" fills both team views,
            // while "A-B" gives one part and leaves both views unchanged, though matchTeams is
            // still stored.
            String[] teams = matchTitle.split(" vs ");
            if (teams.length >= 2) {
                if (activity.homeTeamView != null) {
                    activity.homeTeamView.setText(teams[0].trim());
                }
                if (activity.awayTeamView != null) {
                    activity.awayTeamView.setText(teams[1].trim());
                }
            }
        }

        if ((activity.leagueName == null || activity.leagueName.isEmpty()) && !subtitle.isEmpty()) {
            activity.leagueName = subtitle;
            if (activity.leagueView != null) {
                activity.leagueView.setText(subtitle);
            }
        }

        if ((activity.matchTime == null || activity.matchTime.isEmpty()) && !startTime.isEmpty()) {
            // The stored matchTime is in "MM-dd HH:mm" form, while matchStartTime below keeps the
            // raw startTime.
            activity.matchTime = PredictionUtils.formatDateTime(startTime, "MM-dd HH:mm");
            TextView matchTimeTv = activity.findViewById(R.id.match_time_text);
            if (matchTimeTv != null) {
                matchTimeTv.setText(activity.matchTime);
            }
        }

        if (activity.message == null || activity.message.isEmpty()) {
            if (!competitionName.isEmpty()) {
                activity.message = competitionName;
                if (activity.bettingView != null && !competitionName.isEmpty()) {
                    activity.bettingView.setText(activity.message);
                }
            }
        }

        str = "";
        // bet_type wins; the short key bt is read only when bet_type is missing or empty.
        String mTag = details.optString("bet_type", str);
        if (mTag.isEmpty()) {
            mTag = details.optString("bt", str);
        }
        if ((activity.playType == null || activity.playType.isEmpty()) && !mTag.isEmpty()) {
            value = SportsHelper.getMarketShortLabel(activity, mTag);
            activity.playType = value;
            if (activity.playTypeView != null) {
                activity.playTypeView.setText(value);
            }
        }

        if ((activity.userUid == null || activity.userUid.isEmpty()) && !tipLabel.isEmpty()) {
            activity.userUid = tipLabel;
        }

        int i = details.optInt("mi", 0);
        // Only a positive mi replaces a matchId that is not yet positive.
        if (activity.matchId <= 0 && i > 0) {
            activity.matchId = i;
        }

        if ((activity.tags == null || activity.tags.isEmpty()) && details.has("tg")) {
            JSONArray tagArray = details.optJSONArray("tg");
            if (tagArray != null && tagArray.length() > 0) {
                // A new list replaces the empty one and empty tg entries are skipped; populateTags
                // runs whenever tg has elements, even if every entry was empty.
                activity.tags = new java.util.ArrayList<>();
                i = 0;
                while (i < tagArray.length()) {
                    betType = tagArray.optString(i, str);
                    if (!betType.isEmpty()) {
                        activity.tags.add(betType);
                    }
                    i++;
                }
                activity.populateTags();
            }
        }

        status = details.optString("ct", str);
        if ((activity.createdTime == null || activity.createdTime.isEmpty()) && !status.isEmpty()) {
            activity.createdTime = status;
            // createdTime is stored either way, but the view is updated and made visible only when
            // formatRelativeTime returns non-empty text.
            betType = activity.formatRelativeTime(status);
            if (activity.createdTimeView != null && !betType.isEmpty()) {
                activity.createdTimeView.setText(betType);
                activity.createdTimeView.setVisibility(0);
            }
        }

        if ((activity.matchStartTime == null || activity.matchStartTime.isEmpty()) && !startTime.isEmpty()) {
            activity.matchStartTime = startTime;
            // Because matchStartTime is set just before the call, startCountdown runs on only the
            // first run that has a non-empty startTime.
            activity.startCountdown();
        }

        if ((activity.avatar == null || activity.avatar.isEmpty()) && !imageUrl.isEmpty()) {
            activity.avatar = imageUrl;
            ImageView avatarView = activity.findViewById(R.id.avatar);
            if (avatarView != null) {
                SportsHelper.loadAvatar(activity, avatarView, imageUrl);
            }
        }

        if (recentResults != null && recentResults.length() > 0) {
            // Clears earlier markers so a repeated run redraws the row instead of appending to it.
            activity.flexLayout.removeAllViews();
            // Example: 25 results draw only the first 20; 3 results draw 3.
            int count = Math.min(recentResults.length(), 20);
            // Each marker is 16 dp square with a 3 dp inset for icons.
            int iconSize = activity.dpToPixels(16);
            int iconPadding = activity.dpToPixels(3);

            // One round marker per recent result, at most 20
            int j = 0;
            while (j < count) {
                View dotView;
                int outcome = recentResults.optInt(j, 0);

                android.graphics.drawable.GradientDrawable statusView = new android.graphics.drawable.GradientDrawable();
                statusView.setShape(android.graphics.drawable.GradientDrawable.OVAL);

                // Codes 1 and 2 get an icon on a color resource, 0 an orange text badge, and -1 or
                // -2 a grey icon. Any other code, such as 3, gets a light grey "?" badge. An entry
                // that optInt cannot read as a number counts as 0.
                if (outcome == 1 || outcome == 2) {
                    statusView.setColor(activity.getColor(2131100579));
                    ImageView iconView = new ImageView(activity);
                    dotView = iconView;
                    iconView.setImageResource(2131231756);
                    iconView.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
                    iconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                } else if (outcome == 0) {
                    statusView.setColor(android.graphics.Color.parseColor("#FF9F43"));
                    TextView tv = new TextView(activity);
                    dotView = tv;
                    tv.setTextSize(9.0f);
                    tv.setGravity(android.view.Gravity.CENTER);
                    tv.setText(2131954135);
                    tv.setTextColor(-1);
                } else if (outcome == -1 || outcome == -2) {
                    statusView.setColor(android.graphics.Color.parseColor("#888888"));
                    dotView = new android.widget.ImageView(activity);
                    ((android.widget.ImageView) dotView).setImageResource(2131231778);
                    ((android.widget.ImageView) dotView).setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
                    ((android.widget.ImageView) dotView).setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                } else {
                    statusView.setColor(android.graphics.Color.parseColor("#E8E8E8"));
                    TextView tv2 = new TextView(activity);
                    dotView = tv2;
                    tv2.setTextSize(9.0f);
                    tv2.setGravity(android.view.Gravity.CENTER);
                    tv2.setText("?");
                    tv2.setTextColor(android.graphics.Color.parseColor("#999999"));
                }

                // The oval GradientDrawable background makes each square view round, and the 1 dp
                // margins space the markers inside the flexbox.
                dotView.setBackground(statusView);
                parms = new FlexboxLayout.LayoutParams(iconSize, iconSize);
                parms.setMargins(activity.dpToPixels(1), activity.dpToPixels(1), activity.dpToPixels(1), activity.dpToPixels(1));
                dotView.setLayoutParams(parms);
                activity.flexLayout.addView(dotView);
                j++;
            }

            // 0 is View.VISIBLE; the info row is shown only when at least one marker was drawn.
            activity.infoLayout.setVisibility(0);
        }

        // Example: 2 leaves streakView as it was; 5 is formatted into the string resource and
        // shown.
        if (viewerCount >= 3) {
            activity.streakView.setText(activity.getString(2131955196, viewerCount));
            activity.streakView.setVisibility(0);
        }

        boolean settled = details.optBoolean("settled", false);
        boolean purchased = details.optBoolean("purchased", false);
        // -1 stands for a missing pr key and fails the price >= 0 check below.
        int price = details.optInt("pr", -1);
        // The presence of bet_option alone, even as an empty string, selects the unlocked branch
        // below.
        boolean isFreeOrPurchased = details.has("bet_option");

        // The price is taken only while the activity price is still 0. Example: 0 then 5 stores 5,
        // and a later 8 is ignored. A price of 0 changes nothing, and only a positive price is
        // shown in red.
        if (price >= 0 && activity.price == 0 && price != activity.price) {
            activity.price = price;
            if (price > 0) {
                activity.priceView.setText(activity.getString(2131954133, price));
                activity.priceView.setTextColor(android.graphics.Color.parseColor("#FF3B30"));
            }
        }

        if (isFreeOrPurchased) {
            str = details.optString("bet_option", "");
            String betLine = details.optString("bet_line", "");
            mTag = details.optString("bet_type", "");
            String betOdds = details.optString("bet_odds", "");
            // Each bet field replaces the activity's value only when non-empty, so missing keys
            // keep earlier values.
            if (!mTag.isEmpty()) {
                activity.betType = mTag;
            }
            if (!str.isEmpty()) {
                activity.betOption = str;
            }
            if (!betLine.isEmpty()) {
                activity.betLine = betLine;
            }
            if (!betOdds.isEmpty()) {
                activity.betOdds = betOdds;
            }
            activity.showUnlocked();

            // A hidden match is revealed only once, because hideMatch is cleared. Unlike the
            // header fill above, this overwrites existing team and league text and makes those
            // views visible.
            if (activity.hideMatch) {
                activity.hideMatch = false;
                if (!matchTitle.isEmpty()) {
                    activity.matchTeams = matchTitle;
                    String[] mt = matchTitle.split(" vs ");
                    // Here a title without " vs " still shows in full as the home team and leaves
                    // the away team blank.
                    activity.homeTeamView.setText(mt.length > 0 ? mt[0].trim() : matchTitle);
                    activity.awayTeamView.setText(mt.length > 1 ? mt[1].trim() : "");
                }
                activity.homeTeamView.setVisibility(0);
                activity.awayTeamView.setVisibility(0);
                view2 = activity.findViewById(R.id.tvMatchLabel);
                if (view2 != null) {
                    view2.setVisibility(0);
                }
                if (!subtitle.isEmpty()) {
                    activity.leagueName = subtitle;
                    activity.leagueView.setText(subtitle);
                }
                activity.leagueView.setTextColor(android.graphics.Color.parseColor("#999999"));
            }
        } else if (activity.lockPending && activity.price > 0 && !settled && !purchased) {
            // The locked layout is shown only when a lock is pending, the plan has a price, and it
            // is neither settled nor purchased; clearing lockPending stops later runs from
            // repeating this.
            activity.lockPending = false;
            activity.lockedLayout.setVisibility(0);
            // 8 is View.GONE.
            activity.unlockedLayout.setVisibility(8);
            activity.unlockButton.setText(2131954162);
            activity.setUnlockEnabled(true);
            activity.unlockButton.setEnabled(true);
        }

        if (settled) {
            // -99 matches none of the result codes below, so a missing result gives the generic
            // settled text.
            position = details.optInt("result", -99);
            String resultStr = "";
            // Only results 1 and 2 on a purchased tip count as won for the review request.
            if (purchased && (position == 2 || position == 1)) {
                String tipId = activity.tipId;
                if (tipId != null && !tipId.isEmpty()) {
                    android.content.SharedPreferences prefs = activity.getSharedPreferences("UserConfig", 0);
                    // The stored set is copied into a new HashSet before it is changed, because
                    // the set that getStringSet returns must not be modified in place.
                    java.util.Set<String> consumed = new java.util.HashSet<>(prefs.getStringSet("pref_review_consumed_tips", new java.util.HashSet<>()));
                    // Each won tip triggers the review request once; the stored set is capped at 50 entries
                    if (consumed.add(tipId)) {
                        // Example: adding a 51st id empties the set and keeps only the new id, so
                        // tips recorded earlier could trigger a review again.
                        if (consumed.size() > 50) {
                            consumed.clear();
                            consumed.add(tipId);
                        }
                        prefs.edit().putStringSet("pref_review_consumed_tips", consumed).apply();
                        "tip_won:".concat(tipId);
                        ReviewNotifier.requestReview(activity);
                    }
                }
            }

            // Each known result code picks its own string; any other code leaves resultStr empty
            // and the button falls back to the plain settled text.
            if (position == 2) {
                resultStr = activity.getString(2131954140);
            } else if (position == 1) {
                resultStr = activity.getString(2131954137);
            } else if (position == 0) {
                resultStr = activity.getString(2131954139);
            } else if (position == -2) {
                resultStr = activity.getString(2131954138);
            } else if (position == -1) {
                resultStr = activity.getString(2131954136);
            }

            String buttonText;
            if (!resultStr.isEmpty()) {
                buttonText = activity.getString(2131954142, resultStr);
            } else {
                buttonText = activity.getString(2131954141);
            }
            // A settled plan disables the unlock button whether or not it was purchased.
            activity.unlockButton.setText(buttonText);
            activity.setUnlockEnabled(false);
            activity.unlockButton.setEnabled(false);
        } else if (purchased) {
            // A purchased but unsettled plan gets a fixed label and a disabled button.
            activity.unlockButton.setText(2131954123);
            activity.setUnlockEnabled(false);
            activity.unlockButton.setEnabled(false);
        }

        if (statsJson != null) {
            JSONArray recentHit = statsJson.optJSONArray("recent_hit");
            // recent_hit needs at least two numbers, which fill the two format arguments in order.
            if (recentHit != null && recentHit.length() >= 2) {
                activity.recentRecordView.setText(activity.getString(2131955031, recentHit.optInt(0), recentHit.optInt(1)));
                activity.recentRecordView.setVisibility(0);
            }

            TextView rankView = activity.findViewById(R.id.hit_ranking);
            // Each rank label is shown only when its view exists and its rank is positive; a
            // missing or 0 rank leaves the view as it was.
            if (rankView != null && statsJson.optInt("hit_rank", 0) > 0) {
                rankView.setText(activity.getString(2131955012, statsJson.optInt("hit_rank")));
                rankView.setVisibility(0);
            }

            rankView = activity.findViewById(R.id.streak_ranking);
            if (rankView != null && statsJson.optInt("streak_rank", 0) > 0) {
                rankView.setText(activity.getString(2131955015, statsJson.optInt("streak_rank")));
                rankView.setVisibility(0);
            }

            rankView = activity.findViewById(R.id.week_profit_ranking);
            if (rankView != null && statsJson.optInt("week_profit_rank", 0) > 0) {
                rankView.setText(activity.getString(2131955016, statsJson.optInt("week_profit_rank")));
                rankView.setVisibility(0);
            }

            rankView = activity.findViewById(R.id.month_profit_ranking);
            if (rankView != null && statsJson.optInt("month_profit_rank", 0) > 0) {
                rankView.setText(activity.getString(2131955013, statsJson.optInt("month_profit_rank")));
                rankView.setVisibility(0);
            }

            rankView = activity.findViewById(R.id.quarter_profit_ranking);
            if (rankView != null && statsJson.optInt("quarter_profit_rank", 0) > 0) {
                rankView.setText(activity.getString(2131955014, statsJson.optInt("quarter_profit_rank")));
                rankView.setVisibility(0);
            }
        }
    }
}
