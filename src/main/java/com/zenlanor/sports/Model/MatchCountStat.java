/*
 * Reads match counters from a JSON object and keeps each as a display string. A missing or
 * non-integer count keeps the two-entity HTML placeholder instead of a number.
 */
package com.zenlanor.sports.Model;

import org.json.JSONObject;

public class MatchCountStat {
	public String total="&nbsp;&nbsp;";
	public String upcoming="&nbsp;&nbsp;";
	public String inplay="&nbsp;&nbsp;";
	public String finished="&nbsp;&nbsp;";
	public String type=null;
	public String matchday=null; // 可选属性 matchday
	public MatchCountStat(JSONObject json){
		try{
			// getInt throws when the key is missing or not convertible to an int. The exception is
			// swallowed, so the placeholder stays.
			total=String.valueOf(json.getInt("total"));
		}catch(Exception e){
			
		}
		try{
			upcoming=String.valueOf(json.getInt("upcoming"));
		}catch(Exception e){
			
		}
		try{
			inplay=String.valueOf(json.getInt("inplay"));
		}catch(Exception e){
			
		}
		try{
			finished=String.valueOf(json.getInt("finished"));
		}catch(Exception e){
			
		}
		// A null fallback leaves type and matchday null, not empty, when the keys are absent.
		this.type=json.optString("type",null);
		this.matchday=json.optString("matchday",null);
	}
}
