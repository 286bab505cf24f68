/*
 * Holds momentum points for a match together with its period length and half-time minute, either
 * parsed from JSON or built directly. getTimeLabels and getTimeLabelMinutes give matching axis
 * ticks for the known period lengths, and fall back to start, half and end ticks for any other
 * length.
 */
package com.zenlanor.sports.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MomentumData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Returns null for null input or for any failure while parsing. matchPeriod defaults to 90,
	 * and halfTime defaults to half of it by integer division, giving 45, or 7 for a period of 15.
	 * A point without an event time gets -1. eventBased becomes true once any point has a time of
	 * 0 or more, and stays false when the points array is absent.
	 */
	public static MomentumData parseFromJson(JSONObject json) {
		if (json == null)
			return null;
		
		try {
			MomentumData data = new MomentumData();
			
			data.matchPeriod = json.optInt("", 90);
			data.halfTime = json.optInt("", data.matchPeriod/2);

			JSONArray array = json.optJSONArray("");
			if (array != null) {
				boolean hasEventTimes = false;
				for (int i = 0; i < array.length(); i++) {
					JSONObject pointJson = array.getJSONObject(i);

					float eventTime = (float)pointJson.optDouble("", -1.0);
					
					MomentumPoint point = new MomentumPoint(
							pointJson.optInt("", 0), eventTime,
							(float)pointJson.optDouble("", .5), (float)pointJson.optDouble("", .5));
					data.points.add(point);
					
					if (eventTime >= 0)
						hasEventTimes = true;
				}
				
				data.eventBased = hasEventTimes;
			}

			return data;
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Neither constructor leaves points null; the second one swaps a null list for a new empty
	 * one.
	 */
	public MomentumData() {
		points = new ArrayList<MomentumPoint>();
	}

	public MomentumData(int period, int halfTime, List<MomentumPoint> points) {
		this.matchPeriod = period;
		this.halfTime = halfTime;
		this.points = points == null ? new ArrayList<MomentumPoint>() : points;
	}

	private int matchPeriod;
	private int halfTime;
	private List<MomentumPoint> points;
	private boolean eventBased;

	public int getHalfTime() {
		return halfTime;
	}

	public int getMatchPeriod() {
		return matchPeriod;
	}

	public List<MomentumPoint> getPoints() {
		return points;
	}
	
	/**
	 * The labels line up index by index with getTimeLabelMinutes. In the 90 and 30 cases the
	 * half-time slot gets a blank label.
	 */
	public List<String> getTimeLabels() {
		List<String> labels = new ArrayList<String>();

		switch (matchPeriod) {
		case 90:
			labels.add("0'");
			labels.add("15'");
			labels.add("30'");
			labels.add("");//halftime
			labels.add("60'");
			labels.add("75'");
			labels.add("90'");
			return labels;
			
		case 30:
			labels.add("0'");
			labels.add("15'");
			labels.add("");//halftime
			labels.add("30'");
			return labels;
			
		case 12:
			labels.add("0'");
			labels.add("6'");
			labels.add("12'");
			return labels;
			
		case 8:
			labels.add("0'");
			labels.add("4'");
			labels.add("8'");
			return labels;
		case 6:
			labels.add("0'");
			labels.add("3'");
			labels.add("6'");
			return labels;

		default:
			labels.add("0'");
			labels.add(halfTime+"'");
			labels.add(matchPeriod+"'");
			return labels;
		}
	}
	public List<Integer> getTimeLabelMinutes() {
		List<Integer> labels = new ArrayList<>();

		switch (matchPeriod) {
			case 90:
				labels.add(0);
				labels.add(15);
				labels.add(30);
				labels.add(halfTime);
				labels.add(60);
				labels.add(75);
				labels.add(90);
				return labels;

			case 30:
				labels.add( 0);
				labels.add(15);
				labels.add(halfTime);
				labels.add(30);
				return labels;

			case 12:
				labels.add(0);
				labels.add(6);
				labels.add(12);
				return labels;

			case 8:
				labels.add(0);
				labels.add(4);
				labels.add(8);
				return labels;
			case 6:
				labels.add(0);
				labels.add(3);
				labels.add(6);
				return labels;

			default:
				labels.add(0);
				labels.add(halfTime);
				labels.add(matchPeriod);
				return labels;
		}
	}

	public boolean isEmpty() {
		return points == null || points.isEmpty();
	}

	public boolean isEventBased() {
		return eventBased;
	}
}
