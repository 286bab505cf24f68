/*
 * Mutable holder for match list screen state: menu types, status and date filters, sort and paging
 * settings, plus three lists for top menu items, matches and filter items. Callers read and write
 * the public fields directly.
 */
package app.alerts;

import java.util.ArrayList;

public final class MatchInfo {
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

    /**
     * Defaults are menu, status and today types of 1, sortField "time", timeSort "time_asc" and
     * pageDirection "next", with three empty lists. bottomMenu stays 0, and the unset strings stay
     * null.
     */
    public MatchInfo() {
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

    /**
     * Prints only the four int menu fields, not the strings or lists.
     */
    @Override
    public final String toString() {
        return "top_menu_type=" + topMenuType + ", today_match_status_filter_type=" + todayMatchStatusFilterType + ", today_type=" + todayType + ", bottom_menu=" + bottomMenu;
    }
}
