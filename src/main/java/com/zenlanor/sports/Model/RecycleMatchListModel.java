/*
 * Contract for rows of a mixed match list: each row reports one of eight view type codes and can
 * compare itself with another row.
 */
package com.zenlanor.sports.Model;

public interface RecycleMatchListModel {
    int VIEWTYPE_MATCH = 0;
    int VIEWTYPE_LEAGUE = 1;
    int VIEWTYPE_HOUR = 2;
    int VIEWTYPE_BIG_DATA_MATCH = 3;
    int VIEWTYPE_ESPORTS_MATCH = 4;
    int VIEWTYPE_TIPS = 5;
    int VIEWTYPE_TIME = 6;
    int VIEWTYPE_MATCH_HORIZONTAL = 7;
    int getViewType();
    boolean isSameContent(RecycleMatchListModel oldItemModel);
    boolean isSamItem(RecycleMatchListModel newItemModel);
}
