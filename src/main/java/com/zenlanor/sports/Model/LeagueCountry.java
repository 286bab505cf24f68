/*
 * Groups the leagues of one country with its name and flag URL; both constructors leave the league
 * list non-null and empty, and isExpanded starts true, so a new group begins expanded.
 */
package com.zenlanor.sports.Model;

import java.util.ArrayList;
import java.util.List;

public class LeagueCountry {
    public int countryId;
    public String countryName;
    public String flagUrl;
    public List<LeagueInfo> leagues = new ArrayList<>();
    public boolean isExpanded = true;

    public LeagueCountry() {}

    public LeagueCountry(int countryId, String countryName, String flagUrl) {
        this.countryId = countryId;
        this.countryName = countryName;
        this.flagUrl = flagUrl;
        this.leagues = new ArrayList<>();
        this.isExpanded = true;
    }
}
