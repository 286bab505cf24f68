/*
 * Holds a home and an away value for one stat type at a minute of the match. Values are copied
 * from another instance with clone or read from a JSON array with parseMatch.
 */
package com.zenlanor.sports.Model;

import org.json.JSONArray;
import org.json.JSONException;

public class MatchStat
{
    public int 	homeStat;
    public int 	awayStat;
    public int 	time;
	public String 	type;
	public boolean 	event_is_home;
	
	public MatchStat() {
		homeStat = 0;
		awayStat = 0;
        time = 0;
	}
	
	public  void clone(MatchStat matchStat) {
		this.homeStat = matchStat.homeStat;
		this.awayStat = matchStat.awayStat;
        this.time = matchStat.time;
		this.type = matchStat.type;
		this.event_is_home = matchStat.event_is_home;
	}

    /**
     * Index 0 is the minute, with "half" read as 45 and "full" as 90, so ["half","3","1"] gives
     * time 45, homeStat 3 and awayStat 1. Non-numeric values throw NumberFormatException, and type
     * and event_is_home are not changed.
     */
    public  void parseMatch(JSONArray array) throws JSONException {
        String time = array.getString(0);
        if (time.equals("half"))
            time = "45";
        else if (time.equals("full"))
            time = "90";
        this.time = Integer.parseInt(time);
        this.homeStat = Integer.parseInt(array.getString(1));
        this.awayStat = Integer.parseInt(array.getString(2));
    }
}
