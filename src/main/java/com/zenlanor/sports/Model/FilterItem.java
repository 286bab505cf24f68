/*
 * A league entry in a filter list with a match count and a checked flag; items sort by
 * String.compareTo on the league name, which is case-sensitive, so uppercase letters sort before
 * lowercase.
 */
package com.zenlanor.sports.Model;

public class FilterItem implements Comparable<FilterItem>{
	
	public String mLeagueName;
	public int mLeagueID;
	public int mCount;
	public int mIsLeagueMain;
	public boolean checked = false;
	
	public FilterItem(String leagueName,int leagueID,int count){
		mLeagueName=leagueName;
		mLeagueID=leagueID;
		mCount=count;
	}

	@Override
	public int compareTo(FilterItem another) {
		return mLeagueName.compareTo(another.mLeagueName);
	}

}
