package app.alerts;

import java.util.ArrayList;

/**
 * The match-list filter and sort state shared by the match screens and the list requests
 * (NetworkTaskManager.fetchMatches). Same fields and defaults as MatchInfo, plus the ones the
 * requests copy.
 */
public final class FilterState {
    public int bottomMenu;
    public String dateFilter;
    public String label;
    public ArrayList matchItems;
    public String pageDirection;
    public String probabilitySort;
    public String selectedFilter;
    public String sortField;
    public int sortMode;
    public String sortOrder;
    public String timeSort;
    public int todayMatchStatusFilterType;
    public int todayType;
    public ArrayList topMenuItems;
    public int topMenuType;
    public ArrayList filterItems;
    public String extraFilter;
    public String viewMode;
    public String marketType;
    public String leagueScope;
    public String searchQuery;
    public boolean refreshFlag;
    /** Corner match list: period 1 to 4 and sort key ("time" or "league"). */
    public int period;
    public String sort;

    public FilterState() {
        topMenuType = 1;
        todayMatchStatusFilterType = 1;
        todayType = 1;
        sortField = "time";
        sortMode = 0;
        probabilitySort = "max_prob";
        selectedFilter = null;
        pageDirection = "next";
        timeSort = "time_asc";
        topMenuItems = new ArrayList();
        matchItems = new ArrayList();
        filterItems = new ArrayList();
    }

    @Override
    public final String toString() {
        return "top_menu_type=" + topMenuType + ", today_match_status_filter_type=" + todayMatchStatusFilterType + ", today_type=" + todayType + ", bottom_menu=" + bottomMenu;
    }
}
