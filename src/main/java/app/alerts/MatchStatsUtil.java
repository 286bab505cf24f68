/*
 * Counts how past matches finished against betting lines. Two builders group the recent matches by
 * the goal or corner line each one carried and tally how the combined total fell against that
 * line. calculateTeamStats tallies one team's wins, draws and losses, plus its goal and corner
 * over, push and under counts. The line parsers and parseIntSafe turn loosely formatted text into
 * numbers and return null or 0 instead of throwing, so a malformed match is skipped or counted as
 * zero rather than stopping the tally. Every method is static and keeps no state between calls;
 * results live only in the returned map or stats object.
 */
package app.alerts;

import android.util.Log;

import com.zenlanor.sports.Model.MatchHistory;
import com.zenlanor.sports.Model.RecentStatsData;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;

/**
 * 比賽統計工具類 - 提供通用的統計計算方法
 * 包含動態讓球盤和角球盤的位置分布圖構建邏輯
 */
public abstract class MatchStatsUtil {

    /**
     * Log tag used by every Log call in this class.
     */
    private static final String TAG = "corner_debug";

    /**
     * 構建動態讓球盤口位置分布圖
     */
    public static TreeMap<Double, PercentBucket> buildGoalLineMap(
            int numDataMatches,
            List<MatchHistory.HistoricalMatch> matches) {
        // Keys are sorted ascending, so a caller iterating the map walks the lines from lowest to
        // highest; null or empty input returns this empty map.
        TreeMap<Double, PercentBucket> goalLineMap = new TreeMap<>();
        if (matches == null || matches.isEmpty()) {
            return goalLineMap;
        }

        // count advances only for matches that yielded a line, so matches without one are skipped
        // without using up the numDataMatches quota; with numDataMatches of 0 or less the loop
        // breaks at once and the map stays empty.
        int count = 0;
        for (MatchHistory.HistoricalMatch match : matches) {
            if (count >= numDataMatches) {
                break;
            }

            // Lines that parse to the same Double share one bucket, e.g. "2.25,2.75" and "2.5"
            // both average to 2.5 and land together.
            Double goalLine = parseLineArray(match.getGoalLineArray());
            if (goalLine == null) {
                continue;
            }

            PercentBucket bucket = goalLineMap.get(goalLine);
            if (bucket == null) {
                bucket = new PercentBucket(goalLine);
                goalLineMap.put(goalLine, bucket);
            }

            // Unreadable goal counts become 0, so a match that has a line but no usable score
            // still lands in its bucket as a 0-goal match.
            int homeGoals = parseIntSafe(match.getHomeGoals());
            int awayGoals = parseIntSafe(match.getAwayGoals());
            double numberToAvg = homeGoals + awayGoals;

            // A sum above the line increments hits, a sum within 0.01 of it increments misses, and
            // anything below increments total: 2+1=3 against 2.5 is a hit, 1+2=3 against 3.0 goes
            // to misses, and 1+0=1 against 2.5 goes to total. Quarter lines such as 2.25 never
            // reach the middle branch, because the sum is a whole number.
            if (numberToAvg > goalLine) {
                bucket.hits++;
            } else if (Math.abs(numberToAvg - goalLine) < 0.01) {
                bucket.misses++;
            } else {
                bucket.total++;
            }

            count++;
        }

        return goalLineMap;
    }

    /**
     * 構建動態角球盤口位置分布圖
     */
    public static TreeMap<Double, PercentBucket> buildCornerLineMap(
            int numDataMatches,
            List<MatchHistory.HistoricalMatch> matches) {
        TreeMap<Double, PercentBucket> cornerLineMap = new TreeMap<>();
        if (matches == null || matches.isEmpty()) {
            return cornerLineMap;
        }

        int count = 0;
        for (MatchHistory.HistoricalMatch match : matches) {
            if (count >= numDataMatches) {
                break;
            }

            // Same selection and counting as the goal map, driven by the corner line and the two
            // corner counts; e.g. 6+4=10 corners against 9.5 increments hits.
            Double cornerLine = parseLineArray(match.getCornerLineArray());
            if (cornerLine == null) {
                continue;
            }

            PercentBucket bucket = cornerLineMap.get(cornerLine);
            if (bucket == null) {
                bucket = new PercentBucket(cornerLine);
                cornerLineMap.put(cornerLine, bucket);
            }

            int homeCorners = parseIntSafe(match.getHomeCorners());
            int awayCorners = parseIntSafe(match.getAwayCorners());
            double numberToAvg = homeCorners + awayCorners;

            if (numberToAvg > cornerLine) {
                bucket.hits++;
            } else if (Math.abs(numberToAvg - cornerLine) < 0.01) {
                bucket.misses++;
            } else {
                bucket.total++;
            }

            count++;
        }

        return cornerLineMap;
    }

    /**
     * 計算單個隊伍的統計數據
     */
    public static RecentStatsData.TeamStats calculateTeamStats(
            List<MatchHistory.HistoricalMatch> allMatches,
            String teamId,
            String teamName,
            int numDataMatches,
            boolean useCurrentLines,
            Double currentGoalLine,
            Double currentCornerLine) {

        // Stats start empty and are returned unchanged for invalid input, so callers always
        // receive a non-null object.
        RecentStatsData.TeamStats stats = new RecentStatsData.TeamStats();

        if (allMatches == null || allMatches.isEmpty() || teamId == null || teamId.trim().isEmpty()) {
            Log.w(TAG, String.format("calculateTeamStats: Invalid input - Team='%s', matches=%s (size=%d), teamId=%s",
                    teamName,
                    (allMatches == null ? "NULL" : "valid"),
                    (allMatches == null ? 0 : allMatches.size()),
                    (teamId == null ? "NULL" : (teamId.trim().isEmpty() ? "EMPTY" : teamId))));
            return stats;
        }

        // Unlike the line maps, the window is simply the first numberOfMatches entries, and
        // matches this team did not play still use up a slot. A negative numDataMatches skips both
        // the zero check and the loop, returning empty stats with a total of 0.
        int numberOfMatches = Math.min(numDataMatches, allMatches.size());

        String.format("calculateTeamStats: Team='%s'(ID=%s), Requested=%d, Available=%d, Will analyze=%d",
                teamName, teamId, numDataMatches, allMatches.size(), numberOfMatches);

        if (numberOfMatches == 0) {
            Log.w(TAG, "calculateTeamStats: numMatches is 0, returning empty stats");
            return stats;
        }

        // **🔥 核心邏輯：遍歷指定場次進行統計**
        for (int i = 0; i < numberOfMatches; i++) {
            MatchHistory.HistoricalMatch match = allMatches.get(i);

            String matchHomeId = match.getHomeId();
            String matchAwayId = match.getAwayId();

            // **✅ 比對 ID 而非名稱，並去除空白**
            boolean isHome = (matchHomeId != null && teamId.trim().equals(matchHomeId.trim()));
            boolean isAway = (matchAwayId != null && teamId.trim().equals(matchAwayId.trim()));

            // **⚠️ 如果都不是，跳過此場比賽**
            if (!isHome && !isAway) {
                Log.w(TAG, String.format("  [%d] SKIPPED: Team '%s' (ID=%s) not found in match (Home='%s'[%s], Away='%s'[%s])",
                        i, teamName, teamId, match.getHome(), matchHomeId, match.getAway(), matchAwayId));
                continue;
            }

            String.format("  [%d] %s vs %s (%s-%s) isHome=%b",
                    i, match.getHome(), match.getAway(), match.getHomeGoals(), match.getAwayGoals(), isHome);

            String homeGoalsStr = match.getHomeGoals();
            String awayGoalsStr = match.getAwayGoals();

            // **📊 統計 1: 贏盤/走/輸 (Win/Draw/Loss)**
            try {
                // Scores are parsed here without trimming, so null, blank or padded text counts as
                // 0 goals; a match with both scores unreadable is therefore counted as a draw.
                String myGoalsStr = isHome ? match.getHomeGoals() : match.getAwayGoals();
                int myGoals = 0;
                try {
                    myGoals = Integer.parseInt(myGoalsStr);
                } catch (Exception ignored) {
                }
                String oppGoalsStr = isHome ? match.getAwayGoals() : match.getHomeGoals();
                int oppGoals = 0;
                try {
                    oppGoals = Integer.parseInt(oppGoalsStr);
                } catch (Exception ignored) {
                }

                if (myGoals > oppGoals) {
                    stats.incrementWins();
                    String.format("    WDL: myGoals=%d, oppGoals=%d → WIN (W=%d D=%d L=%d)",
                            myGoals, oppGoals, stats.getWins(), stats.getDraws(), stats.getLosses());
                } else if (myGoals == oppGoals) {
                    stats.incrementDraws();
                    String.format("    WDL: myGoals=%d, oppGoals=%d → DRAW (W=%d D=%d L=%d)",
                            myGoals, oppGoals, stats.getWins(), stats.getDraws(), stats.getLosses());
                } else {
                    stats.incrementLosses();
                    String.format("    WDL: myGoals=%d, oppGoals=%d → LOSS (W=%d D=%d L=%d)",
                            myGoals, oppGoals, stats.getWins(), stats.getDraws(), stats.getLosses());
                }
            } catch (Exception e) {
                Log.e(TAG, "    WDL FAILED: homeGoals=" + match.getHomeGoals() + ", awayGoals=" + match.getAwayGoals(), e);
                e.printStackTrace();
            }

            // **📊 統計 2: 讓球大小 (Goal Over/Push/Under)**
            double actualGoalLine;
            String goalLineSource;

            // In current-line mode a null currentGoalLine means no goal over/under is counted for
            // any match; there is no fallback to the match's historical line.
            if (useCurrentLines) {
                if (currentGoalLine != null) {
                    // **🔥 使用傳入的當前讓球盤**
                    actualGoalLine = currentGoalLine;
                    goalLineSource = "CURRENT";

                    try {
                        // Exact comparison with no tolerance: 3 goals against 2.5 is an over,
                        // against 3.0 a push, against 3.25 an under. If getTotalGoals throws, only
                        // this tally is lost and the win/draw/loss counted above stays.
                        int totalMatchGoals = match.getTotalGoals();
                        if (totalMatchGoals > actualGoalLine) {
                            stats.incrementGoalOvers();
                        } else if (totalMatchGoals < actualGoalLine) {
                            stats.incrementGoalUnders();
                        } else {
                            stats.incrementGoalPushes();
                        }
                        String.format("    Goal O/U: totalGoals=%d, line=%.1f (source:%s) → %s",
                                totalMatchGoals, actualGoalLine, goalLineSource,
                                (totalMatchGoals > actualGoalLine ? "OVER" : (totalMatchGoals < actualGoalLine ? "UNDER" : "PUSH")));
                    } catch (Exception e) {
                        Log.e(TAG, "    Goal O/U: FAILED", e);
                    }
                }
            } else {
                // **🔥 使用歷史盤口**
                Double historicalGoalLine = match.getGoalLine();
                // Each match is judged against its own stored line, so a match without one adds
                // nothing to the goal tallies but still counts toward wins, draws and losses.
                if (historicalGoalLine != null) {
                    actualGoalLine = historicalGoalLine;
                    goalLineSource = "HISTORICAL";

                    try {
                        int totalMatchGoals = match.getTotalGoals();
                        if (totalMatchGoals > actualGoalLine) {
                            stats.incrementGoalOvers();
                        } else if (totalMatchGoals < actualGoalLine) {
                            stats.incrementGoalUnders();
                        } else {
                            stats.incrementGoalPushes();
                        }
                        String.format("    Goal O/U: totalGoals=%d, line=%.1f (source:%s) → %s (O=%d P=%d U=%d)",
                                totalMatchGoals, actualGoalLine, goalLineSource,
                                (totalMatchGoals > actualGoalLine ? "OVER" : (totalMatchGoals < actualGoalLine ? "UNDER" : "PUSH")),
                                stats.getGoalOvers(), stats.getGoalPushes(), stats.getGoalUnders());
                    } catch (Exception e) {
                        Log.e(TAG, "    Goal O/U: FAILED", e);
                    }
                }
            }

            // **📊 統計 3: 角球大小 (Corner Over/Push/Under)**
            double actualCornerLine;
            String cornerLineSource;

            // Corner tallies follow the same rules as goals: a null currentCornerLine disables
            // them in current-line mode, and otherwise a match without its own corner line is
            // skipped.
            if (useCurrentLines) {
                if (currentCornerLine != null) {
                    // **🔥 使用傳入的當前角球盤**
                    actualCornerLine = currentCornerLine;
                    cornerLineSource = "CURRENT";

                    try {
                        // For example, 10 corners against 9.5 is an over and against 10.0 a push.
                        int totalMatchCorners = match.getTotalCorners();
                        if (totalMatchCorners > actualCornerLine) {
                            stats.incrementCornerOvers();
                        } else if (totalMatchCorners < actualCornerLine) {
                            stats.incrementCornerUnders();
                        } else {
                            stats.incrementCornerPushes();
                        }
                        String.format("    Corner O/U: totalCorners=%d, line=%.1f (source:%s) → %s",
                                totalMatchCorners, actualCornerLine, cornerLineSource,
                                (totalMatchCorners > actualCornerLine ? "OVER" : (totalMatchCorners < actualCornerLine ? "UNDER" : "PUSH")));
                    } catch (Exception e) {
                        Log.e(TAG, "    Corner O/U: FAILED", e);
                    }
                }
            } else {
                // **🔥 使用歷史盤口**
                Double historicalCornerLine = match.getCornerLine();
                if (historicalCornerLine != null) {
                    actualCornerLine = historicalCornerLine;
                    cornerLineSource = "HISTORICAL";

                    try {
                        int totalMatchCorners = match.getTotalCorners();
                        if (totalMatchCorners > actualCornerLine) {
                            stats.incrementCornerOvers();
                        } else if (totalMatchCorners < actualCornerLine) {
                            stats.incrementCornerUnders();
                        } else {
                            stats.incrementCornerPushes();
                        }
                        String.format("    Corner O/U: totalCorners=%d, line=%.1f (source:%s) → %s (O=%d P=%d U=%d)",
                                totalMatchCorners, actualCornerLine, cornerLineSource,
                                (totalMatchCorners > actualCornerLine ? "OVER" : (totalMatchCorners < actualCornerLine ? "UNDER" : "PUSH")),
                                stats.getCornerOvers(), stats.getCornerPushes(), stats.getCornerUnders());
                    } catch (Exception e) {
                        Log.e(TAG, "    Corner O/U: FAILED", e);
                    }
                }
            }
        }

        // **📊 總結**
        int totalAnalyzed = stats.getWins() + stats.getDraws() + stats.getLosses();
        // The total equals the number of matches the team was found in, since each of those adds
        // exactly one win, draw or loss; goal and corner counts can sum to less when lines were
        // missing.
        stats.setTotalMatches(totalAnalyzed);

        String.format("calculateTeamStats: Result - Total=%d (W=%d D=%d L=%d), Goals(O=%d P=%d U=%d), Corners(O=%d P=%d U=%d)",
                stats.getTotalMatches(),
                stats.getWins(), stats.getDraws(), stats.getLosses(),
                stats.getGoalOvers(), stats.getGoalPushes(), stats.getGoalUnders(),
                stats.getCornerOvers(), stats.getCornerPushes(), stats.getCornerUnders());

        return stats;
    }

    // ==================== 工具方法 ====================

    /**
     * 解析數值（處理逗號分隔的情況）
     */
    public static Double parseLineArray(org.json.JSONArray lineArray) {
        // Only the first element is read; any later elements of the array are ignored.
        if (lineArray == null || lineArray.length() == 0) {
            return null;
        }

        try {
            String lineStr = lineArray.getString(0);
            if (lineStr == null || lineStr.trim().isEmpty()) {
                return null;
            }

            lineStr = lineStr.trim();
            
            // A comma-separated value is averaged over the parts that parse, e.g. "0.5,1" gives
            // 0.75 and "0.5,x" gives 0.5; if no part parses, the result is null.
            if (lineStr.contains(",")) {
                String[] parts = lineStr.split(",");
                double sum = 0;
                int count = 0;
                for (String part : parts) {
                    try {
                        sum += Double.parseDouble(part.trim());
                        count++;
                    } catch (NumberFormatException ignored) {
                    }
                }
                return count > 0 ? sum / count : null;
            }

            return Double.parseDouble(lineStr);

        } catch (Exception e) {
            // Any other failure, such as a non-numeric single value, yields null so the caller
            // skips the match.
            return null;
        }
    }

    /**
     * 安全解析整數
     */
    public static int parseIntSafe(String score) {
        // The emptiness check runs before trimming, but a blank string still ends at 0 because the
        // trimmed parse throws.
        if (score == null || score.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(score.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 解析讓球盤口字符串（處理逗號分隔的情況）
     * 例如："1.5", "2", "1.25,1.75", "[\"0.5\", \"1.0\"]"
     */
    public static Double parseHandicap(String line) {
        if (line == null || line.trim().isEmpty()) {
            return null;
        }

        try {
            // Square brackets and double quotes are stripped first, so a JSON-style array string
            // reduces to a plain comma list, e.g. ["0.5", "1.0"] becomes 0.5, 1.0.
            String cleaned = line.replaceAll("[\\[\\]\"]", "").trim();
            
            if (cleaned.isEmpty()) {
                return null;
            }

            // Parts are averaged as in parseLineArray: "1.25,1.75" gives 1.5. Unparsable parts are
            // dropped without logging, and a string of only commas yields null.
            if (cleaned.contains(",")) {
                String[] parts = cleaned.split(",");
                double sum = 0;
                int count = 0;
                for (String part : parts) {
                    try {
                        double value = Double.parseDouble(part.trim());
                        sum += value;
                        count++;
                    } catch (NumberFormatException ignored) {
                    }
                }
                return count > 0 ? sum / count : null;
            }

            return Double.parseDouble(cleaned);

        } catch (Exception e) {
            // Only a failure outside the comma branch reaches here, e.g. "abc", and it is logged
            // before null is returned.
            Log.w(TAG, "Failed to parse handicap: " + line, e);
            return null;
        }
    }
}
