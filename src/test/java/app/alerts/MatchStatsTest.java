/*
 * Robolectric tests of the match statistics helpers: card-point aggregation in
 * MatchStatsCalculator, and number and handicap-line parsing in MatchStatsUtil.
 */
package app.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenlanor.sports.Model.MatchHistory;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchStatsTest {

    @Test
    public void cardPointsCountRedAsTwoAndSkipNonNumbers() throws Exception {
        // Text that is not a number gives 0.
        assertEquals(0, MatchStatsCalculator.parseIntSafe("x"));
        MatchHistory.HistoricalMatch match = MatchHistory.HistoricalMatch.parseFromJson(new JSONObject().put("", "2"));
        // The same match passed twice counts as two, and a null third argument keeps both.
        MatchStats stats = MatchStatsCalculator.calculateStats(Arrays.asList(match, match), "2", null);
        assertEquals(2, stats.matchCount);
        // 2 red and 2 yellow on each side: 6 points each, a draw both times
        assertEquals(6.0, stats.averageHome, 0.0001);
        assertEquals(2, stats.drawCount);
        // only home matches of team "2" are kept; an away-only filter drops them all
        assertEquals(0, MatchStatsCalculator.calculateStats(Arrays.asList(match), "2", false).matchCount);
    }

    @Test
    public void splitHandicapLinesAreAveraged() throws Exception {
        // A split line averages its halves: (0.5 + 1.0) / 2 = 0.75.
        assertEquals(0.75, MatchStatsUtil.parseHandicap("[\"0.5\", \"1.0\"]"), 1e-9);
        // A comma-separated entry splits the same way: (2 + 2.5) / 2 = 2.25.
        assertEquals(2.25, MatchStatsUtil.parseLineArray(new org.json.JSONArray().put("2,2.5")), 1e-9);
        // Unparseable text and an empty array give null, not 0.
        assertNull(MatchStatsUtil.parseHandicap("abc"));
        assertNull(MatchStatsUtil.parseLineArray(new org.json.JSONArray()));
        // Surrounding spaces are trimmed before parsing.
        assertEquals(7, MatchStatsUtil.parseIntSafe(" 7 "));
    }
}
