package app.alerts;

import static org.junit.Assert.assertEquals;

import com.zenlanor.sports.Model.MatchHistory;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchStatsCalculatorTest {

    @Test
    public void cardPointsCountRedAsTwoAndSkipNonNumbers() throws Exception {
        assertEquals(0, MatchStatsCalculator.parseIntSafe("x"));
        MatchHistory.HistoricalMatch match = MatchHistory.HistoricalMatch.parseFromJson(new JSONObject().put("", "2"));
        MatchStats stats = MatchStatsCalculator.calculateStats(Arrays.asList(match, match), "2", null);
        assertEquals(2, stats.matchCount);
        // 2 red and 2 yellow on each side: 6 points each, a draw both times
        assertEquals(6.0, stats.averageHome, 0.0001);
        assertEquals(2, stats.drawCount);
    }
}
