/*
 * Value object for one match or published tip row. The constructor sets the fixed identity and
 * display strings, zeroes the scores and timestamps, and derives homeScore from the digits in
 * timeText. All other fields are public and filled in by whoever builds the object.
 */
package app.match.ui;

import java.util.ArrayList;
import java.util.List;

public final class MatchInfo {
   public String away;
   public final String awayName;
   public int awayScore;
   public boolean hasRemarks;
   public String home;
   public final String homeName;
   public int homeScore;
   public boolean live;
   public String league;
   public final String leagueName;
   public final String matchId;
   public String note;
   public String remarks;
   public String status;
   public int scoreValue;
   public long startMillis;
   public int sortWeight = 0;
   public String time;
   public final String timeText;
   public String title;
   public final String extraText;
   public final List tags;
   public long updateMillis;
   // Fields of a published tip (MyRecommendationsLoader).
   public int resultStatus, purchaseCount, tipMatchId;
   public String tipId, tipType, tipOption, tipLine, tipOdds, analysis, createdAt, startTime;
   public boolean matchHidden, oddsHidden;
   public long createdAtMillis, startTimeMillis;

   public MatchInfo(String matchId, String leagueName, String timeText, String homeName, String awayName, String extra, ArrayList tags) {
      this.matchId = matchId;
      this.leagueName = leagueName;
      this.timeText = timeText;
      this.homeName = homeName;
      this.awayName = awayName;
      this.extraText = extra;
      this.tags = tags;
      this.homeScore = 0;
      this.awayScore = 0;
      this.startMillis = 0L;
      this.updateMillis = 0L;
      if (timeText != null) {
         // 取出文本中的全部数字
         try {
            // All non-digits are stripped and the rest is parsed as one number, so "21:30" becomes
            // 2130 and "2-1" becomes 21. Text with no digits keeps 0, and a digit run too long for
            // an int is caught and also keeps 0.
            String scoreStr = timeText.replaceAll("\\D+", "");
            if (!scoreStr.isEmpty()) {
               this.homeScore = Integer.parseInt(scoreStr);
            }
         } catch (NumberFormatException e) {
         }
      }
   }
}
