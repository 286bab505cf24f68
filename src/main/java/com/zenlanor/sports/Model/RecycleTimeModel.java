/*
 * Time-header row of the match list, grouping match ids under a league and a start time, and
 * matched against other rows by league and time only.
 */
package com.zenlanor.sports.Model;

import java.util.ArrayList;
import java.util.List;

public class RecycleTimeModel implements RecycleMatchListModel{
    public String startTime;
    public List<String> match_id_list;
    public int league_id;
    public int country_id;
    public RecycleTimeModel(String startTime, int league_id, int country_id){
        this.startTime = startTime;
        this.league_id = league_id;
        this.country_id = country_id;
        match_id_list = new ArrayList<>();
    }


    @Override
    public boolean isSamItem(RecycleMatchListModel oldItemModel) {
        // Identity uses the same test as content, so two headers with equal league_id and
        // startTime count as one item.
        return isSameContent(oldItemModel);
    }

    @Override
    public boolean isSameContent(RecycleMatchListModel oldItemModel) {
        if(oldItemModel == null || !(oldItemModel instanceof RecycleTimeModel)){
            return false;
        }
        RecycleTimeModel oldTimeModel = (RecycleTimeModel)oldItemModel;
        // match_id_list and country_id are ignored here, and a null startTime never matches, not
        // even another null.
        if(this.league_id == oldTimeModel.league_id){
            if(this.startTime != null && this.startTime.equals(oldTimeModel.startTime)){
                return true;
            }
        }
        return false;
    }

    @Override
    public int getViewType() {
        return VIEWTYPE_TIME;
    }
}
