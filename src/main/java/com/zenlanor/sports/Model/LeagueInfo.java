/*
 * Describes one league: league and country ids, full and short names, country name, logo URL and
 * match count.
 */
package com.zenlanor.sports.Model;

public class LeagueInfo {
    public int leagueId;
    public int countryId;
    public String leagueName;
    public String leagueShortName;  // 短名称
    public String countryName;
    public String logoUrl;
    public int matchCount;

    public LeagueInfo() {}

    /**
     * This form leaves countryName null and sets matchCount to 0; the seven-argument form sets
     * both when they are known.
     */
    public LeagueInfo(int leagueId, int countryId, String leagueName, String leagueShortName, String logoUrl) {
        this.leagueId = leagueId;
        this.countryId = countryId;
        this.leagueName = leagueName;
        this.leagueShortName = leagueShortName;
        this.logoUrl = logoUrl;
        this.matchCount = 0;
    }

    /**
     * Sets every field, taking the country name and the match count directly from the caller.
     */
    public LeagueInfo(int leagueId, int countryId, String leagueName, String leagueShortName, String countryName, String logoUrl, int matchCount) {
        this.leagueId = leagueId;
        this.countryId = countryId;
        this.leagueName = leagueName;
        this.leagueShortName = leagueShortName;
        this.countryName = countryName;
        this.logoUrl = logoUrl;
        this.matchCount = matchCount;
    }
}
