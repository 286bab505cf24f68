/*
 * Parses a response whose data array holds matches, pairing each match with its list of pgo
 * entries. The match fields come from AlertUtils.parseMatch on the same item object that holds the
 * pgo array, and each pgo object maps its short keys onto a Pgo. The nullable Integer fields mark
 * values that may be absent.
 */
package com.zenlanor.sports.Model;

import app.alerts.AlertUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KemusanMatch {
  public Match match;
  public List<Pgo> pgoList = new ArrayList<>();

  public static class Pgo {
    public float line, odds;
    public int prob;
    public int firstProb;
    public int gongfang;
    public int goals, shoots, dAttacks;
    public String enterMatchTime = "";
    public Integer matchTimeLatest;
    public Integer lastGoalTime;
    public boolean isSecond;
    public int enterHome, enterAway;
    public boolean isPreModel;
    public float asianHandicap;
    public float asianOdds;
    public boolean hasTip;
    public String tipsMinutes = "";
    public float tipsLine, tipsOdds;
    public String tipsAdded = "";

    /**
     * Realtime data counts as present only when mt was a positive number at parse time.
     */
    public boolean hasRealtime() {
      return matchTimeLatest != null;
    }

    public static Pgo parse(JSONObject o) {
      Pgo p = new Pgo();
      p.line = (float) o.optDouble("ln", 0);
      p.odds = (float) o.optDouble("od", 0);
      p.prob = o.optInt("pr", 0);
      p.firstProb = o.optInt("fpr", 0);
      p.gongfang = o.optInt("gf", 0);
      p.goals = o.optInt("g", 0);
      p.shoots = o.optInt("sh", 0);
      p.dAttacks = o.optInt("da", 0);
      int mt = o.optInt("mt", 0);
      // A zero and a missing mt both become null, so a reported minute of 0 reads the same as no
      // data.
      p.matchTimeLatest = mt > 0 ? Integer.valueOf(mt) : null;
      p.enterMatchTime = o.optString("emt", "");
      p.enterHome = o.optInt("eh", 0);
      p.enterAway = o.optInt("ea", 0);
      p.isSecond = o.optInt("is2", 0) == 1;
      p.isPreModel = o.optInt("pre", 0) == 1;
      p.asianHandicap = (float) o.optDouble("ah", 0);
      p.asianOdds = (float) o.optDouble("ao", 0);
      // Unlike mt, lgt keeps 0 as a real value; only a missing key or JSON null gives null.
      p.lastGoalTime = o.has("lgt") && !o.isNull("lgt") ? Integer.valueOf(o.optInt("lgt")) : null;
      p.hasTip = o.optInt("tp", 0) == 1;
      p.tipsMinutes = o.optString("tm", "");
      p.tipsLine = (float) o.optDouble("tl", 0);
      p.tipsOdds = (float) o.optDouble("to", 0);
      p.tipsAdded = o.optString("ta", "");
      return p;
    }
  }

  public static List<KemusanMatch> parse(JSONObject root) throws JSONException {
    List<KemusanMatch> result = new ArrayList<>();
    JSONArray data = root.optJSONArray("data");
    // A missing data array yields an empty list rather than an exception.
    if (data == null) return result;
    for (int i = 0; i < data.length(); i++) {
      // getJSONObject throws JSONException when an entry is not an object, ending the whole parse,
      // whereas pgo entries that are not objects are just skipped.
      JSONObject item = data.getJSONObject(i);
      Match match = AlertUtils.parseMatch(item);
      KemusanMatch km = new KemusanMatch();
      km.match = match;
      JSONArray pgoArr = item.optJSONArray("pgo");
      if (pgoArr != null) {
        for (int j = 0; j < pgoArr.length(); j++) {
          JSONObject pgoObj = pgoArr.optJSONObject(j);
          if (pgoObj != null) km.pgoList.add(Pgo.parse(pgoObj));
        }
      }
      // A match is added even without a pgo array, carrying an empty list.
      result.add(km);
    }
    return result;
  }
}
