/*
 * Contract for receiving match statistics, either as recent matches plus a count summary or as a
 * reset request.
 */
package app.http;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchCountStat;

import java.util.ArrayList;

/**
 * 接口：赛事统计回调
 */
public interface MatchStatCallback {
    /**
     * 统计更新
     * @param countStats   赛事统计
     */
    void onStatsLoaded(ArrayList<Match> recentStats,
                       MatchCountStat countStats);
    /**
     * CallbackRunnable calls this in its mode 0.
     */
    void reset();
}
