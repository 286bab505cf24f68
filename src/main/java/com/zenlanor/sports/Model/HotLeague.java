/*
 * Holds one league for a featured list: league and country ids, full and short names, logo URL and
 * match count. The empty constructor leaves the strings null and the numbers zero, for filling
 * field by field.
 */
package com.zenlanor.sports.Model;

public class HotLeague {
    public int leagueId;
    public int countryId;
    public String leagueName;
    public String leagueShortName;
    public String logoUrl;
    public int matchCount;

    public HotLeague() {}

    public HotLeague(int leagueId, int countryId, String leagueName, String leagueShortName, String logoUrl, int matchCount) {
        this.leagueId = leagueId;
        this.countryId = countryId;
        this.leagueName = leagueName;
        this.leagueShortName = leagueShortName;
        this.logoUrl = logoUrl;
        this.matchCount = matchCount;
    }
}
