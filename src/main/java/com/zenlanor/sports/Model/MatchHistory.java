/*
 * Turns a JSON object into three lists of past matches: head-to-head, recent matches for the home
 * side and recent matches for the away side. Each list is built by parseMatchArray, which calls
 * HistoricalMatch.parseFromJson once per entry. HistoricalMatch keeps most per-match values as the
 * raw strings and JSON arrays it was given. It works out numbers only when a getter is called:
 * lines are averaged by parseHandicap, totals and card counts are parsed from the stored strings,
 * and the start time is read as epoch seconds. SimpleEvent holds one in-match event taken from a
 * match's events array.
 */
package com.zenlanor.sports.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchHistory implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Any list whose key is absent keeps the empty ArrayList from its field initializer, so after
	 * a parse the getters return an empty list, not null. If a key is present but its value is not
	 * an array, getJSONArray throws JSONException, which reaches the caller.
	 */
	public static MatchHistory parseFromJson(JSONObject json) throws JSONException {
		MatchHistory history = new MatchHistory();
		if (json.has("hh")) {
			JSONArray array = json.getJSONArray("hh");
			List<HistoricalMatch> headToHead = parseMatchArray(array);
			history.headToHeadMatches = headToHead;
		}
		if (json.has("")) {
			JSONArray array = json.getJSONArray("");
			List<HistoricalMatch> homeRecent = parseMatchArray(array);
			history.homeRecentMatches = homeRecent;
		}
		if (json.has("")) {
			JSONArray array = json.getJSONArray("");
			List<HistoricalMatch> awayRecent = parseMatchArray(array);
			history.awayRecentMatches = awayRecent;
		}
		
		return history;
	}
	
	/**
	 * Entries for which HistoricalMatch.parseFromJson returns null are dropped, so the result can
	 * be shorter than the array. The remaining entries keep their order. An element that is not a
	 * JSON object makes getJSONObject throw JSONException, which ends the whole parse.
	 */
	private static List<HistoricalMatch> parseMatchArray(JSONArray array) throws JSONException {
		ArrayList<HistoricalMatch> list = new ArrayList<HistoricalMatch>();
		for (int i = 0; i < array.length(); i++) {
			HistoricalMatch m = HistoricalMatch.parseFromJson(array.getJSONObject(i));
			if (m != null)
				list.add(m);
		}
		return list;
	}
	
	/**
	 * All three lists start empty. The setters below store the given reference as it is, so a
	 * setter can leave a list null.
	 */
	private List<HistoricalMatch> headToHeadMatches = new ArrayList<HistoricalMatch>();
	private List<HistoricalMatch> homeRecentMatches = new ArrayList<HistoricalMatch>();;
	private List<HistoricalMatch> awayRecentMatches = new ArrayList<HistoricalMatch>();;
	
	public List<HistoricalMatch> getAwayRecentMatches() {
		return awayRecentMatches;
	}
	public List<HistoricalMatch> getHeadToHeadMatches() {
		return headToHeadMatches;
	}
	public List<HistoricalMatch> getHomeRecentMatches() {
		return homeRecentMatches;
	}
	public void setAwayRecentMatches(List<HistoricalMatch> awayRecentMatches) {
		this.awayRecentMatches = awayRecentMatches;
	}
	public void setHeadToHeadMatches(List<HistoricalMatch> headToHeadMatches) {
		this.headToHeadMatches = headToHeadMatches;
	}
	public void setHomeRecentMatches(List<HistoricalMatch> homeRecentMatches) {
		this.homeRecentMatches = homeRecentMatches;
	}


	/**
	 * Holds one past match. Counts that are missing default to the string "0", while names, ids,
	 * half-time values and odds lines default to null.
	 */
	public static class HistoricalMatch implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * Every field is read through an opt call with a default, so a missing key never throws.
		 * Only the events block uses getJSONArray and getJSONObject. Any exception inside the try
		 * is printed and makes the whole match null, and parseMatchArray then skips it.
		 */
		public static HistoricalMatch parseFromJson(JSONObject json) {
			try {
				HistoricalMatch match = new HistoricalMatch();
				
				match.id = json.optString("", null);
				match.home = json.optString("", null);
				match.homeId = json.optString("", null);
				match.away = json.optString("", null);
				match.awayId = json.optString("", null);

				match.league = json.optString("", null);
				match.leagueIcon = json.optString("", null);
				// startTime holds seconds since the epoch and defaults to 0; getStartTimeDateTime
				// converts it to milliseconds.
				match.startTime = json.optLong("", 0L);
				match.status = json.optString("", null);
				match.liveMinute = json.optString("", null);

				match.percentage = json.optInt("perc", 0);

				// Count strings default to "0" so that getTotalCorners, getTotalGoals and
				// getTeamTotalCards can still parse a number when the key is missing.
				match.homeCorners = json.optString("", "0");
				match.awayCorners = json.optString("", "0");
				match.homeGoals = json.optString("", "0");
				match.awayGoals = json.optString("", "0");
				
				match.homeRedCards = json.optString("", "0");
				match.awayRedCards = json.optString("", "0");;
				match.homeYellowCards = json.optString("", "0");;
				match.awayYellowCards = json.optString("", "0");;
				
				// Half-time values default to null, and getHalfTimeScore checks for null before
				// building its string.
				match.homeHalfCorners = json.optString("", null);
				match.awayHalfCorners = json.optString("", null);
				match.homeHalfGoals = json.optString("", null);
				match.awayHalfGoals = json.optString("", null);
				
				match.leagueId = json.optInt("", 0);
				match.cornerRange = json.optString("", null);
				// Lines are stored as raw arrays, or null when absent. They are turned into
				// numbers only when asked for, by parseHandicap inside getAsianLine, getGoalLine
				// and getCornerLine.
				match.asianLine = json.optJSONArray("");
				match.goalLine = json.optJSONArray("");
				match.cornerLine = json.optJSONArray("");
				
				match.corners80_90 = json.optJSONArray("89");
				match.corners35_45 = json.optJSONArray("34");
				match.attacks = json.optJSONArray("attacks");
				match.attacksHalf = json.optJSONArray("attacks_h");
				match.dangerousAttacks = json.optJSONArray("dang_attacks");
				match.dangerousAttacksHalf = json.optJSONArray("dang_attacks_h");
				match.shotsOnTarget = json.optJSONArray("shot_on");
				match.shotsOnTargetHalf = json.optJSONArray("shot_on_h");
				match.shotsOffTarget = json.optJSONArray("shot_off");
				match.shotsOffTargetHalf = json.optJSONArray("shot_off_h");
				
				// Each element of events must be a JSON object, or getJSONObject throws and the
				// match becomes null. Events keep the order of the array.
				if (json.has("events")) {
					JSONArray array = json.getJSONArray("events");
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						SimpleEvent event = new SimpleEvent();
						event.type = o.optString("", null);
						event.homeOrAway = o.optString("", null);
						event.time = o.optString("", null);
						event.percentage = o.optInt("", 0);
						
						match.events.add(event);
					}
				}
				
				return match;

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		/**
		 * Returns null for a null or empty array, for entries that are all blank, or when any
		 * value fails to parse, because the catch turns every exception into null. With two or
		 * more entries it averages the non-blank ones: ["0.5", " ", "1.0"] gives (0.5 + 1.0) / 2 =
		 * 0.75. With one entry it splits that entry on commas and averages the parts, so "0,0.5"
		 * gives 0.25. A plain single value such as "-1.5" comes back unchanged.
		 */
		private static Double parseHandicap(JSONArray array) {
			if (array == null || array.length() == 0)
				return null;

			try {
				if (array.length() >= 2) { //multiple values
					double sum = 0;
					int count = 0;
					for (int i = 0; i < array.length(); i++) {
						String t = array.getString(i).trim();
						if (!t.isEmpty()) {
							sum += Double.parseDouble(t);
							count++;
						}
					}
					if (count > 0)
						return sum/count;
					else
						return null;
				} else {
					String t = array.getString(0).trim();
					if (t.isEmpty())
						return null;
					
					// A blank part between commas, as in "0,,0.5", makes parseDouble throw, and
					// the method then returns null.
					if (t.contains(",")) {
						String[] parts = t.split(",");
						double sum = 0;
						for (String s : parts)
							sum += Double.parseDouble(s.trim());
						return sum/parts.length;
					} else {
						double d = Double.parseDouble(t);
						return d;
					}
				}
			} catch (Exception e) {
				return null;
			}
		}
		
		private JSONArray asianLine;
		private JSONArray goalLine;
		private JSONArray cornerLine;
		private JSONArray corners80_90;
		private JSONArray corners35_45;
		private JSONArray attacks;
		private JSONArray attacksHalf;
		private JSONArray dangerousAttacks;
		private JSONArray dangerousAttacksHalf;
		private JSONArray shotsOnTarget;
		private JSONArray shotsOnTargetHalf;
		private JSONArray shotsOffTarget;
		private JSONArray shotsOffTargetHalf;
		private String homeCorners;
		private String awayCorners;
		private String homeGoals;
		private String awayGoals;
		private String homeRedCards;
		private String awayRedCards;
		private String homeYellowCards;
		private String awayYellowCards;
		private int leagueId;
		private String cornerRange;
		private String home;
		private String homeId;
		private String away;
		private String awayId;
		private String league;
		private String leagueIcon;
		private long startTime;
		private String status;
		private String liveMinute;
		private int percentage;
		private String id;
		private String homeHalfCorners;
		private String awayHalfCorners;
		private String homeHalfGoals;
		private String awayHalfGoals;
		private List<SimpleEvent> events = new ArrayList<SimpleEvent>();

		public Double getAsianLine() {
			return parseHandicap(asianLine);
		}

		public JSONArray getGoalLineArray() {
			return goalLine;
		}
		public Double getGoalLine() {
			return parseHandicap(goalLine);
		}

		public JSONArray getCornerLineArray() {
			return cornerLine;
		}
		public Double getCornerLine() {
			return parseHandicap(cornerLine);
		}

		public JSONArray getAttacks() {
			return attacks;
		}
		public JSONArray getAttacksHalf() {
			return attacksHalf;
		}
		public JSONArray getDangerousAttacks() {
			return dangerousAttacks;
		}
		public JSONArray getDangerousAttacksHalf() {
			return dangerousAttacksHalf;
		}
		public JSONArray getCorners80_90() {
			return corners80_90;
		}
		public JSONArray getCorners35_45() {
			return corners35_45;
		}
		public String getId() {
			return id;
		}
		public String getHome() {
			return home;
		}
		public String getHomeId() {
			return homeId;
		}
		public String getAway() {
			return away;
		}
		public String getAwayId() {
			return awayId;
		}
		public String getLeague() {
			return league;
		}
		public String getLeagueIcon() {
			return leagueIcon;
		}
		public long getStartTime() {
			return startTime;
		}
		/**
		 * DateTime takes milliseconds, hence the factor of 1000. The default startTime of 0 gives
		 * the epoch instant in the JVM's default zone.
		 */
		public DateTime getStartTimeDateTime() {
			return new DateTime(startTime*1000);
		}
		public String getStatus() {
			return status;
		}
		public String getLiveMinute() {
			return liveMinute;
		}
		public int getPercentage() {
			return percentage;
		}
		public String getHomeCorners() {
			return homeCorners;
		}
		public String getAwayCorners() {
			return awayCorners;
		}
		public String getHomeGoals() {
			return homeGoals;
		}
		public String getAwayGoals() {
			return awayGoals;
		}
		public String getHomeRedCards() {
			return homeRedCards;
		}
		public String getAwayRedCards() {
			return awayRedCards;
		}
		public String getHomeYellowCards() {
			return homeYellowCards;
		}
		public String getAwayYellowCards() {
			return awayYellowCards;
		}
		public String getHomeHalfCorners() {
			return homeHalfCorners;
		}
		public String getAwayHalfCorners() {
			return awayHalfCorners;
		}
		public String getHomeHalfGoals() {
			return homeHalfGoals;
		}
		public String getAwayHalfGoals() {
			return awayHalfGoals;
		}
		public int getLeagueId() {
			return leagueId;
		}
		public String getCornerRange() {
			return cornerRange;
		}
		
		/**
		 * Returns yellow plus red cards for the side whose id equals teamId, and 0 for a null or
		 * unmatched id. For example, "2" yellow and "1" red give 3 for homeId. All four counts are
		 * parsed before the id is compared, so a non-numeric count on either side gives 0 for both
		 * teams.
		 */
		public int getTeamTotalCards(String teamId) {
			if (teamId == null)
				return 0;
			
			try {
				int h_y = Integer.parseInt(homeYellowCards);
				int h_r = Integer.parseInt(homeRedCards);
				int a_y = Integer.parseInt(awayYellowCards);
				int a_r = Integer.parseInt(awayRedCards);
				
				if (teamId.equals(homeId)) {
					return h_y + h_r;
				} else if (teamId.equals(awayId)) {
					return a_y + a_r;
				} else {
					return 0;
				}
				
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return 0;
			}
		}
		
		/**
		 * Joins the two half-time values with a dash, so "1" and "0" give "1-0". Returns null if
		 * either value is absent.
		 */
		public String getHalfTimeScore() {
			if (homeHalfGoals == null || awayHalfGoals == null)
				return null;
			return homeHalfGoals + "-" + awayHalfGoals;
		}
		
		public String getFullTimeScore() {
			return homeGoals + "-" + awayGoals;
		}
		
		public JSONArray getShotsOnTarget() {
			return shotsOnTarget;
		}
		public JSONArray getShotsOnTargetHalf() {
			return shotsOnTargetHalf;
		}
		public JSONArray getShotsOffTarget() {
			return shotsOffTarget;
		}
		public JSONArray getShotsOffTargetHalf() {
			return shotsOffTargetHalf;
		}
		public List<SimpleEvent> getEvents() {
			return events;
		}
		/**
		 * Any parse failure gives 0 rather than a partial sum; "5" and "3" give 8. getTotalGoals
		 * below follows the same rule.
		 */
		public int getTotalCorners() {
			try {
				int hc = Integer.parseInt(homeCorners);
				int ac = Integer.parseInt(awayCorners);
				return hc+ac;
			} catch (Exception e) {
				return 0;
			}
		}
		public int getTotalGoals() {
			try {
				int hc = Integer.parseInt(homeGoals);
				int ac = Integer.parseInt(awayGoals);
				return hc+ac;
			} catch (Exception e) {
				return 0;
			}
		}
		
		
		/**
		 * HistoricalMatch.parseFromJson writes these public fields directly, and the getters below
		 * return the same values.
		 */
		public static class SimpleEvent implements Serializable {
			private static final long serialVersionUID = 1L;
			public String type;
			public String homeOrAway;
			public int percentage;
			public String time;

			public boolean isCorner() {
				return "".equals(type);
			}
			public boolean isGoal() {
				return "".equals(type);
			}
			public boolean isYellowCard() {
				return "".equals(type);
			}
			public boolean isRedCard() {
				return "".equals(type);
			}
			public String getType() {
				return type;
			}
			public String getHomeOrAway() {
				return homeOrAway;
			}
			public int getPercentage() {
				return percentage;
			}
			public String getTime() {
				return time;
			}
			public boolean isHome() {
				return "".equals(homeOrAway);
			}
		}
	}
}
