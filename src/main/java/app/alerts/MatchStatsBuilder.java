/*
 * Tallies goals, corners and cards from a list of historical matches into eighteen five-minute
 * slots, seen from the side of teamId. Each event goes into a slot by its minute. It adds to a For
 * array when it belongs to the team's side and subtracts from an Against array otherwise. The
 * card-point arrays weight reds as 2 and yellows as 1. An optional home/away filter and a cap on
 * counted matches limit which matches contribute.
 */
package app.alerts;

import com.zenlanor.sports.Model.MatchHistory;

import java.util.Iterator;
import java.util.List;

public abstract class MatchStatsBuilder {

    /**
     * With filterByTeam and a non-null teamId, only matches where teamId is home (filterValue
     * true) or not home (filterValue false) are kept. A null or empty list returns all-zero arrays
     * and matchCount 0.
     */
    public static TimeDistributionResult buildStats(List matches,
                                              int maxCount, boolean filterByTeam,
                                              boolean filterValue, String teamId) {
        TimeDistributionResult result = new TimeDistributionResult();
        result.goalsFor = new int[18];
        result.goalsAgainst = new int[18];
        result.cornersFor = new int[18];
        result.cornersAgainst = new int[18];
        result.cardPointsFor = new int[18];
        result.cardPointsAgainst = new int[18];
        result.yellowsFor = new int[18];
        result.redsFor = new int[18];
        result.yellowsAgainst = new int[18];
        result.redsAgainst = new int[18];
        result.matchCount = 0;
        for (int idx = 0; idx < 18; idx++) {
            result.goalsFor[idx] = 0;
            result.goalsAgainst[idx] = 0;
            result.cornersFor[idx] = 0;
            result.cornersAgainst[idx] = 0;
            result.cardPointsFor[idx] = 0;
            result.cardPointsAgainst[idx] = 0;
            result.yellowsFor[idx] = 0;
            result.redsFor[idx] = 0;
            result.yellowsAgainst[idx] = 0;
            result.redsAgainst[idx] = 0;
        }
        if (matches != null && !matches.isEmpty()) {
            Iterator<MatchHistory.HistoricalMatch> mIter =
                    ((List<MatchHistory.HistoricalMatch>) matches).iterator();
            int count = 0;
            while (mIter.hasNext()) {
                MatchHistory.HistoricalMatch match = mIter.next();
                if (filterByTeam && teamId != null) {
                    if (filterValue != teamId.equals(match.getHomeId())) {
                        continue;
                    }
                }
                // With a null teamId, isHome is false, so the away side's events count as For.
                boolean isHome = teamId != null && teamId.equals(match.getHomeId());

                // Only matches with at least one event advance count, so event-less matches add to
                // neither matchCount nor the maxCount cap.
                boolean hasEvents = match.getEvents() != null && !match.getEvents().isEmpty();
                if (hasEvents) {
                    for (MatchHistory.HistoricalMatch.SimpleEvent event : match.getEvents()) {
                        if (event.getType() == null) continue;
                        String typeLower = event.getType().toLowerCase();
                        if (!typeLower.equals("g") && !typeLower.equals("c") &&
                                !typeLower.equals("rc") && !typeLower.equals("yc")) continue;
                        String evTime = event.getTime();
                        if (evTime == null || evTime.isEmpty()) continue;
                        int minute;
                        try {
                            // Stoppage time such as 45+2 is cut to its base minute, 45. Minute 0
                            // is treated as minute 1, so it lands in slot 0.
                            if (evTime.contains("+")) {
                                minute = Integer.parseInt(evTime.split("\\+")[0].trim());
                            } else {
                                minute = Integer.parseInt(evTime.trim());
                            }
                            if (minute == 0) minute = 1;
                        } catch (NumberFormatException ne) {
                            continue;
                        }
                        // Five-minute slots, 18 slots in total
                        int slot = (minute - 1) / 5;
                        // Example: minute 90 gives 89/5 = 17, the last slot; minute 91 gives slot
                        // 18 and the event is dropped.
                        if (slot > 17) continue;
                        boolean evIsHome = event.isHome();
                        int homeVal = evIsHome ? 1 : 0;
                        int awayVal = evIsHome ? 0 : 1;
                        if (typeLower.equals("g")) {
                            // For the team's own side the event adds 1 to For; for the other side
                            // it subtracts 1 from Against, so Against slots end up zero or
                            // negative.
                            if (isHome) {
                                result.goalsFor[slot] += homeVal;
                                result.goalsAgainst[slot] -= awayVal;
                            } else {
                                result.goalsAgainst[slot] -= homeVal;
                                result.goalsFor[slot] += awayVal;
                            }
                        } else if (typeLower.equals("c")) {
                            if (isHome) {
                                result.cornersFor[slot] += homeVal;
                                result.cornersAgainst[slot] -= awayVal;
                            } else {
                                result.cornersAgainst[slot] -= homeVal;
                                result.cornersFor[slot] += awayVal;
                            }
                        } else if (typeLower.equals("rc") || typeLower.equals("yc")) {
                            boolean isRed = typeLower.equals("rc");
                            // A red card weighs 2 card points and a yellow 1, while the yellow and
                            // red arrays count each card once. For example, a red card by the
                            // other side subtracts 2 from cardPointsAgainst and 1 from
                            // redsAgainst.
                            int cardDelta = isRed ? 2 : 1;
                            int hCard = evIsHome ? cardDelta : 0;
                            int aCard = evIsHome ? 0 : cardDelta;
                            int hY = (evIsHome && !isRed) ? 1 : 0;
                            int hR = (evIsHome && isRed) ? 1 : 0;
                            int aY = (!evIsHome && !isRed) ? 1 : 0;
                            int aR = (!evIsHome && isRed) ? 1 : 0;
                            if (isHome) {
                                result.cardPointsFor[slot] += hCard;
                                result.cardPointsAgainst[slot] -= aCard;
                                result.yellowsFor[slot] += hY;
                                result.redsFor[slot] += hR;
                                result.yellowsAgainst[slot] -= aY;
                                result.redsAgainst[slot] -= aR;
                            } else {
                                result.cardPointsAgainst[slot] -= hCard;
                                result.cardPointsFor[slot] += aCard;
                                result.yellowsAgainst[slot] -= hY;
                                result.redsAgainst[slot] -= hR;
                                result.yellowsFor[slot] += aY;
                                result.redsFor[slot] += aR;
                            }
                        }
                    }
                    count++;
                }
                // Matches dropped by the filter skip this check. With maxCount 3, the loop stops
                // right after the third counted match.
                if (count >= maxCount) {
                    break;
                }
            }
            result.matchCount = count;
            return result;
        }
        return result;
    }
}
