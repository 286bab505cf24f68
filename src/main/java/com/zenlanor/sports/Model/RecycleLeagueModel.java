/*
 * A league heading row in the match list, carrying the league name, league and country ids, the
 * ids of its matches and a start time, and reporting view type 1. League id alone decides content
 * equality, while item identity also needs a shared match id.
 */
package com.zenlanor.sports.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事列表显示的 League(联赛)信息
 */
public class RecycleLeagueModel implements RecycleMatchListModel {
    // 联赛名
    public String content;

    // 联赛ID
    public int league_id;

    // 国家ID
    public int country_id;

    // 此联赛下面的所有比赛 比赛ID
    public List<String> match_id_list;

    // 第一场比赛的开始时间
    public String startTime;

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public boolean isSamItem(RecycleMatchListModel obj) {
        // Runs isSameContent first, which rejects null and other row types before the casts below.
        // It then needs at least one shared match id, so a row for the same league whose matches
        // have all changed counts as a different item.
        if(!isSameContent(obj)) return false;
        for(int i = 0; i < match_id_list.size(); i++) {
            String match_id = match_id_list.get(i);
            for(int j = 0; j < ((RecycleLeagueModel) obj).match_id_list.size(); j++) {
                String match_id_j = ((RecycleLeagueModel) obj).match_id_list.get(j);
                if (match_id.equals(match_id_j)) return true;
            }
        }
        return false;
    }

    @Override
    public boolean isSameContent(RecycleMatchListModel obj) {
        // Name, country, start time and match list are ignored here, so two rows for league 5 with
        // different matches still have the same content.
        if (obj == null) return false;
        if (!(obj instanceof RecycleLeagueModel)) return false;
        RecycleLeagueModel league = (RecycleLeagueModel) obj;
        // 按联赛ID比较，而不是比较地址
        return (league_id == league.league_id);
    }

    /**
     * startTime is not set here and stays null until assigned.
     */
    public RecycleLeagueModel(String content, int league_id, int country_id) {
        this.content = content;
        this.league_id = league_id;
        this.country_id = country_id;
        this.match_id_list = new ArrayList<>();
    }
}
