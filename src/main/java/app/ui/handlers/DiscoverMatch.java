package app.ui.handlers;

import java.util.ArrayList;

/**
 * One tip card of the discover list (DiscoverLoader), grouped by match in FragmentDiscover and
 * shown by TipsAdapter and RecordAdapter; PlanNavigationClickListener opens its plan or tipster.
 * Fields a source does not fill stay null, zero or false.
 */
public final class DiscoverMatch {
    // tipster card
    public String tipsterName;
    public String streakText;
    public String hitRateText;
    public String hitsText;
    public String hitRecord;
    public String streakRecord;
    public String weekRecord;
    public String monthRecord;
    public String quarterRecord;
    public String avatarUrl;
    // tip and match
    public String tipId;
    public String userId;
    public String tipType;
    public String option;
    public String leagueCode;
    public String odds;
    public int result;
    public String resultText;
    public String marketLabel;
    public String matchScore;
    public String matchName;
    public String matchId;
    public String startTime;
    public String tipTime;
    public String createTime;
    public String timeText;
    public boolean isLive;
    public boolean isHidden;
    // grouping by match (UiUpdateRunnable)
    public int sortOrder;
    public String name;
    public String code;
    public String description;
    public boolean active;
    // plan navigation (PlanNavigationClickListener)
    public String planId;
    public String tipsterAvatar;
    public String tipsterLevel;
    public String tipsterIntro;
    public String tipsterId;
    public String title;
    public String price;
    public String playType;
    public String league;
    public String content;
    public int status;
    public String hitRate;
    public String returnRate;
    public String homeTeam;
    public String awayTeam;
    public String recentRecord;
    public String publishTime;
    public String kickoffTime;
    /** Tag texts of the tip ("emoji name"); PlanDetailActivity receives a copy. */
    public ArrayList matches = new ArrayList();
    public int matchCount;
    public boolean purchased;
    public boolean following;
    public String source;
    // feed row (RecordAdapter.bindTip)
    public String authorName;
    public String authorTag;
    public String subtitle;
    public String summary;
    public String labelOne = "";
    public String labelTwo = "";
    public String labelThree = "";
    public String labelFour = "";
    public String labelFive = "";
    public String deadline;
    public boolean hidden;
    public String teams;
    public boolean oddsHidden;
    public String oddsText;
    public String waterLine;
    public String sportName;
    public ArrayList<String> tags = new ArrayList<>();
    public String updatedAt;

    public DiscoverMatch(String tipsterName, String streakText, String hitRateText, String hitsText,
                         ArrayList tagTexts, String timeText, String matchName, String resultText,
                         String marketLabel, String league) {
        this.tipsterName = tipsterName;
        this.streakText = streakText;
        this.hitRateText = hitRateText;
        this.hitsText = hitsText;
        this.matches = tagTexts;
        this.timeText = timeText;
        this.matchName = matchName;
        this.resultText = resultText;
        this.marketLabel = marketLabel;
        this.league = league;
        // The feed row (RecordAdapter.bindTip) reads the same values under its own names.
        this.authorName = tipsterName;
        this.teams = matchName;
        this.sportName = league;
        this.tags = tagTexts;
        this.labelOne = streakText;
        this.labelTwo = hitsText;
    }
}
