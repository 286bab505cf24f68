/*
 * Holds one odds record for a match, filled by parseOdds from a JSON array read by position
 * according to the market type constants. Full-time and half-time markets fill the win, draw and
 * lose odds. Handicap, goals and corners markets fill handicap and the two line values instead.
 * Every recognised type also sets match_time and a timestamp in seconds, and the timestamp is then
 * formatted into change_time. parsedHandicap and compareHandicap turn the handicap string into a
 * number, and hasGoalorCorner compares score and corner counts with an earlier record.
 */
package com.zenlanor.sports.Model;

import app.alerts.AlertUtils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;

public class MatchOdds  {
	public static final String	FULLTIME = "fulltime";
	public static final String	ODDS_HALF = "halftime";
    public static final String  ASIAN_HANDICAP = "asian_handicap";
	public static final String  ASIAN_HANDICAP_HALF = "asian_handicap_half";
	public static final String	GOALS  = "goals";
	public static final String	CORNERS = "corners";
	public static final String	CORNERS_HALF = "corners_half";
	public static final String	GOALS_HALF  = "goals_half";

    public String type;
	public String match_time;
	public String winOdds;
    public String drawOdds;
    public String loseOdds;
    public String handicap;
    public String line_up;
    public String line_down;
    public String change_time;
    public long   timestamp;
	public int home_goal;
	public int away_goal;
	public int home_corner;
	public int away_corner;
	
	public MatchOdds() {

    }

	/**
	 * Returns true when any of the four counts is higher here than in precheckLine, which must not
	 * be null. After parseOdds a corners record leaves the goal fields at their default 0, and
	 * every other type leaves the corner fields at 0.
	 */
	public boolean hasGoalorCorner(MatchOdds precheckLine) {
		if(home_goal > precheckLine.home_goal || away_goal > precheckLine.away_goal || home_corner > precheckLine.home_corner || away_corner > precheckLine.away_corner)
			return true;

		return false;
	}

    public boolean isHandicapEmpty() {
        return (handicap == null || handicap.isEmpty());
    }

	/**
	 * Returns 0 when either handicap is empty or the averaged values differ by less than 0.0001.
	 * Otherwise it compares magnitudes: -1.5 against 0.75 returns 1, because 1.5 > 0.75.
	 */
	public int compareHandicap(MatchOdds another) {
		if (isHandicapEmpty() || another.isHandicapEmpty())
			return 0;
		
		//handicaps can have multiple numbers, separated by comma
		//let's take the average of them..
		double h1 = parsedHandicap();
		double h2 = another.parsedHandicap();
		
		//are they equal?
		if (Math.abs(h1-h2) < 0.0001) {
			return 0;
		}
		else if (Math.abs(h1) > Math.abs(h2))
			return 1;
		else
			return -1;
	}
	
	/**
	 * Returns -100 for an empty handicap. Otherwise it returns a single value as it is, or the
	 * mean of the first two comma-separated values, so "0.5,1" gives 0.75. Parts after the second
	 * are ignored, and a non-numeric part throws NumberFormatException to the caller.
	 */
	public double parsedHandicap() {
        if (handicap == null || handicap.isEmpty())
            return -100;

		String[] values = handicap.split(",");
		if (values.length == 1)
			return Double.parseDouble(values[0]);
		double firstNum = Double.parseDouble(values[0]);
		double secondNum = Double.parseDouble(values[1]);
		return (firstNum+secondNum) / 2;
	}

	/**
	 * Reads the array by position: index 0 is match_time, 4 is the timestamp in seconds, and 5 and
	 * 6 are the goal or corner counts. The counts fall back to 0 when they are missing or not
	 * integers, but a missing earlier index throws JSONException. If type matches no constant, the
	 * fields keep their old values and the code below still runs, so match_time must then already
	 * be non-null.
	 */
	public void parseOdds(JSONArray array, String type) throws JSONException {
        if (type.equals(MatchOdds.FULLTIME) || type.equals(MatchOdds.ODDS_HALF)) {
            this.type      =  type;
			match_time     =  array.getString(0);
            winOdds        =  array.getString(1);
            drawOdds       =  array.getString(2);
            loseOdds       =  array.getString(3);
            timestamp      =  array.getLong(4);

			try  {
				home_goal      =  array.getInt(5);
				away_goal      =  array.getInt(6);
			}
			catch (Exception ex){
				home_goal      =  0;
				away_goal      =  0;
			}
        } else if (type.equals(MatchOdds.ASIAN_HANDICAP) || type.equals(MatchOdds.ASIAN_HANDICAP_HALF)) {
            this.type      =  type;
            match_time     =  array.getString(0);
            handicap       =  array.getString(1);
            line_up        =  array.getString(2);
            line_down      =  array.getString(3);
            timestamp      =  array.getLong(4);
			try  {
				home_goal      =  array.getInt(5);
				away_goal      =  array.getInt(6);
			}
			catch (Exception ex){
				home_goal      =  0;
				away_goal      =  0;
			}
        } else if (type.equals(MatchOdds.GOALS) || type.equals(MatchOdds.GOALS_HALF)) {
			this.type      =  type;
			match_time     =  array.getString(0);
			handicap       =  array.getString(1);
			line_up        =  array.getString(2);
			line_down      =  array.getString(3);
			timestamp      =  array.getLong(4);
			try  {
				home_goal      =  array.getInt(5);
				away_goal      =  array.getInt(6);
			}
			catch (Exception ex){
				home_goal      =  0;
				away_goal      =  0;
			}
		} else if (type.equals(MatchOdds.CORNERS) || type.equals(MatchOdds.CORNERS_HALF)) {
			this.type      =  type;
			match_time     =  array.getString(0);
			handicap       =  array.getString(1);
			line_up        =  array.getString(2);
			line_down      =  array.getString(3);
			timestamp      =  array.getLong(4);
			try  {
				home_corner      =  array.getInt(5);
				away_corner      =  array.getInt(6);
			}
			catch (Exception ex){
				home_corner      =  0;
				away_corner      =  0;
			}
		}

	// The timestamp is turned from seconds into milliseconds and placed in the zone given by
	// AlertUtils.getDateTimeZone().
	org.joda.time.DateTime dt = new org.joda.time.DateTime(timestamp*1000, AlertUtils.getDateTimeZone());
	change_time = DateTimeFormat.forPattern("").print(dt);

	if (match_time.equals("null")) {
		match_time = ""; // Not appear match_time when match_time is null.
	}
	else if (match_time.equals("half")) {
		match_time = "";
	}
	}
}
