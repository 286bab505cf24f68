/*
 * Holds one match event. isEqual compares only type, side and time percentage; time, half_or_full,
 * text and subType are ignored.
 */
package com.zenlanor.sports.Model;

public class MatchEvent {
	public String type;
	public int perc; // percent of time 
	public int time;
	public boolean is_home;
	public String half_or_full; // 半场或全场
	public String text;

	public String subType;

	public MatchEvent() {
	}
	public boolean isEqual(MatchEvent target)
	{
		// this.type must be non-null or this throws; a null target.type just yields false.
		if (!type.equals(target.type))
			return false;
		if (is_home!=target.is_home)
			return false;
		if (perc != target.perc)
			return false;
		return true;
	}
}
