/*
 * Orders Match objects for several list fragments. sortMode picks which fragment owns the
 * comparator and so which rule applies. Each comparison reads that fragment's current selector
 * field, so changing the field and sorting again changes the order. Mode 0 reads
 * FragmentCornerRecommend.retryCount, mode 1 reads FragmentFavorite.sortOrder, mode 2 compares
 * trend counts, and any other mode reads FragmentOddsMovement.selectedIndex. The host must be the
 * matching fragment type and both arguments must be Match instances, or a cast throws
 * ClassCastException.
 */
package app.ui.handlers;

import com.zenlanor.sports.Model.CornerPrediction;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.OddsMovement;
import com.zenlanor.sports.Model.TeamTrend;
import com.zenlanor.sports.fragment.BaseMatchLiveFragment;
import com.zenlanor.sports.fragment.FragmentCornerRecommend;
import com.zenlanor.sports.fragment.FragmentFavorite;
import com.zenlanor.sports.fragment.FragmentHotTrend;
import com.zenlanor.sports.fragment.FragmentOddsMovement;

import java.util.Comparator;

import org.joda.time.DateTime;

public final class MatchComparator implements Comparator {
   public final int sortMode;
   public final BaseMatchLiveFragment fragment;
   public MatchComparator(BaseMatchLiveFragment fragment, int sortMode) {
      this.sortMode = sortMode;
      this.fragment = fragment;
   }

   public final int compare(Object o1, Object o2) {
      switch (this.sortMode) {
         case 0:
            Match match1 = (Match) o1;
            Match match2 = (Match) o2;
            FragmentCornerRecommend fragment = (FragmentCornerRecommend) this.fragment;
            
            // retryCount acts as the sort selector here: 0 and 1 share the time logic and differ
            // only in sign, 2 and 3 sort by prediction, and any other value treats every pair as
            // equal.
            switch (fragment.retryCount) {
               case 0: // by start time, ascending
               case 1: // by start time, descending
                  DateTime time1 = match1.getStart_time();
                  DateTime time2 = match2.getStart_time();
                  if (time1 == null && time2 == null) {
                     return 0;
                  } else if (time1 == null) {
                     return fragment.retryCount == 0 ? -1 : 1; // 时间顺序时null在前，逆序时null在后
                  } else if (time2 == null) {
                     return fragment.retryCount == 0 ? 1 : -1; // 时间顺序时null在后，逆序时null在前
                  } else {
                     // Example: start times 10:00 and 12:00 give a negative compareTo, so with
                     // selector 0 the 10:00 match comes first; selector 1 negates the result and
                     // puts 12:00 first.
                     int timeResult = time1.compareTo(time2);
                     return fragment.retryCount == 0 ? timeResult : -timeResult;
                  }

               case 2:
                  // Higher of over/under probability, descending
                  CornerPrediction prediction1 = match1.getCornerPrediction();
                  CornerPrediction prediction2 = match2.getCornerPrediction();

                  // A missing or invalid prediction counts as 0, so such matches sink to the end;
                  // otherwise the stronger side is used, e.g. over 62 and under 38 gives 62.
                  int prob1 = (prediction1 != null && prediction1.isValid()) ?
                              Math.max(prediction1.getOverProbPercent(), prediction1.getUnderProbPercent()) : 0;
                  int prob2 = (prediction2 != null && prediction2.isValid()) ?
                              Math.max(prediction2.getOverProbPercent(), prediction2.getUnderProbPercent()) : 0;

                  // Example: values 62 and 75 give 75 - 62 = 13 > 0, so the match with 75 sorts
                  // ahead.
                  return prob2 - prob1; // 降序

               case 3:
                  // Corner expectation, descending
                  double exp1 = 0.0;
                  double exp2 = 0.0;

                  if (match1.getCornerPrediction() != null && match1.getCornerPrediction().isValid()) {
                     exp1 = match1.getCornerPrediction().getExpectation();
                  }
                  if (match2.getCornerPrediction() != null && match2.getCornerPrediction().isValid()) {
                     exp2 = match2.getCornerPrediction().getExpectation();
                  }

                  // Swapping the arguments of Double.compare gives descending order without
                  // subtracting doubles; missing predictions fall back to 0.0.
                  return Double.compare(exp2, exp1); // 降序

               default:
                  return 0;
            }

         case 1:
            FragmentFavorite outer = (FragmentFavorite) this.fragment;
            Match m1 = (Match) o1;
            Match m2 = (Match) o2;
            // An unknown sort key falls to the default, which orders the same as "time_desc".
            // Start times are read here without null checks, so each match sorted in this mode
            // needs a start time.
            switch (outer.sortOrder) {
               case "time_desc":
                  return Long.compare(m2.getStart_time().getMillis(), m1.getStart_time().getMillis());
               case "league":
                  int leagueCompare = Integer.compare(m1.getLeague_id(), m2.getLeague_id());
                  // Ties within one league id fall back to start time ascending, e.g. two league 5
                  // matches at 18:00 and 20:00 keep 18:00 first.
                  return leagueCompare != 0 ? leagueCompare : Long.compare(m1.getStart_time().getMillis(), m2.getStart_time().getMillis());
               case "time_asc":
                  return Long.compare(m1.getStart_time().getMillis(), m2.getStart_time().getMillis());
               case "fav_time_desc":
                  // Matches with an update time come first, newest update first; matches without
                  // one follow, compared by start time, newest first.
                  if (m1.getUpdatedTime() != null && m2.getUpdatedTime() != null) {
                     return Long.compare(m2.getUpdatedTime().getMillis(), m1.getUpdatedTime().getMillis());
                  }
                  if (m1.getUpdatedTime() != null || m2.getUpdatedTime() != null) {
                     // Exactly one of the two has an update time here, and that match goes first.
                     return m1.getUpdatedTime() != null ? -1 : 1;
                  }
                  return Long.compare(m2.getStart_time().getMillis(), m1.getStart_time().getMillis());
               default:
                  return Long.compare(m2.getStart_time().getMillis(), m1.getStart_time().getMillis());
            }

         case 2:
            // Total trend count, descending
            Match match3 = (Match) o1;
            Match match4 = (Match) o2;
            TeamTrend trend1 = match3.getTeamTrend();
            TeamTrend trend2 = match4.getTeamTrend();
            // A match with no trend data counts as 0 trends and sorts last.
            int count1 = trend1 == null ? 0 : trend1.getTotalTrendCount();
            int count2 = trend2 == null ? 0 : trend2.getTotalTrendCount();
            // Example: counts 3 and 7 give 7 - 3 = 4, so the match with 7 trends comes first.
            return count2 - count1;

         default:
            Match match5 = (Match) o1;
            Match match6 = (Match) o2;
            FragmentOddsMovement oddsFragment = (FragmentOddsMovement) this.fragment;

            // selectedIndex works like retryCount in mode 0: 0 sorts ascending by time, 1
            // descending, 2 by largest drop, and other values compare equal.
            switch (oddsFragment.selectedIndex) {
               case 0: // by start time, ascending
               case 1: // by start time, descending
                  DateTime time1 = match5.getStart_time();
                  DateTime time2 = match6.getStart_time();
                  if (time1 == null && time2 == null) {
                     return 0;
                  } else if (time1 == null) {
                     return oddsFragment.selectedIndex == 0 ? -1 : 1; // 时间顺序时null在前，逆序时null在后
                  } else if (time2 == null) {
                     return oddsFragment.selectedIndex == 0 ? 1 : -1; // 时间顺序时null在后，逆序时null在前
                  } else {
                     int timeResult = time1.compareTo(time2);
                     return oddsFragment.selectedIndex == 0 ? timeResult : -timeResult;
                  }

               case 2: // 降序
                  // 按最大跌幅降序（跌幅大的在前）
                  OddsMovement movement1 = match5.getOddsMovement();
                  OddsMovement movement2 = match6.getOddsMovement();

                  // The absolute value ranks drops by size whatever their sign; e.g. max drops of
                  // -12 and 5 rank 12 before 5, and a missing movement counts as 0.
                  int drop1 = (movement1 == null) ? 0 : Math.abs(movement1.getMaxDrop());
                  int drop2 = (movement2 == null) ? 0 : Math.abs(movement2.getMaxDrop());

                  return drop2 - drop1; // 降序

               default:
                  return 0;
            }
      }
   }
}
