/*
 * A list row for an hour heading that groups match ids under a display text and reports view type
 * 2. Its two comparison methods decide whether an old and a new row are the same item and whether
 * their content matches.
 */
package com.zenlanor.sports.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事列表显示的 小时时间ITEM 信息
 *
 */
public class RecycleHourModel implements RecycleMatchListModel {
    public String content;

    public List<String> match_id_list;

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public boolean isSamItem(RecycleMatchListModel obj) {
        // Casts obj without a type check, so obj must be a RecycleHourModel. Two rows match when
        // their text is equal and they share at least one match id: ["a","b"] and ["b","c"] match,
        // while two empty lists never do.
        if(!content.equals(((RecycleHourModel)obj).content)) return false;
        for(int i = 0; i < match_id_list.size(); i++) {
            String match_id = match_id_list.get(i);
            for(int j = 0; j < ((RecycleHourModel) obj).match_id_list.size(); j++) {
                String match_id_j = ((RecycleHourModel) obj).match_id_list.get(j);
                if (match_id.equals(match_id_j)) return true;
            }
        }
        return false;
    }

    @Override
    public boolean isSameContent(RecycleMatchListModel obj) {
        // Equal text and an equal match count are enough, so ["a"] and ["b"] under the same text
        // count as the same content.
        if (obj == null) return false;
        if (!(obj instanceof RecycleHourModel)) return false;
        RecycleHourModel hour = (RecycleHourModel) obj;
        // 比较 content 内容和比赛数量，而不是比较地址
        return (content.equals(hour.content) && (match_id_list.size()==hour.match_id_list.size()));
    }

    public RecycleHourModel(String content) {
        this.content = content;
        this.match_id_list = new ArrayList<>();
    }
}
