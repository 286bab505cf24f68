/*
 * Parses a JSON object of match analysis data into fixed-shape fields: four panels, each with left
 * and right sides of integer stats plus one float; four-value home and away arrays for a simple
 * and a detail group; corner counts; tip counts; and the isSecond flag. Every field starts as
 * zeros or fresh objects, and each section is parsed only when present, so a missing section
 * leaves those defaults instead of nulls.
 */
package com.zenlanor.sports.Model;

import org.json.JSONArray;
import org.json.JSONObject;

public class GongfangModel {
  // gf: 攻防评分面板
  public Panel p1 = new Panel();
  public Panel p2 = new Panel();
  public Panel p3 = new Panel();
  public Panel p4 = new Panel();

  // chupan: simple / detail 两组，每组 4 个值
  public float[] chupanSimpleH = new float[4];  // 主队
  public float[] chupanSimpleA = new float[4];  // 客队
  public float[] chupanDetailH = new float[4];  // 主队
  public float[] chupanDetailA = new float[4];  // 客队

  // corner
  public int cornerFull;
  public int cornerFirst;
  public int cornerSecond;

  // tips
  public int tipFirstHome;
  public int tipFirstAway;
  public int tipSecondHome;
  public int tipSecondAway;

  public boolean isSecond;

  public static class Panel {
    public Side l = new Side();
    public Side r = new Side();

    public static Panel parse(JSONObject o) {
      Panel p = new Panel();
      // A null object yields a panel whose two sides are zeroed Side instances, never null.
      if (o == null) return p;
      p.l = Side.parse(o.optJSONObject("l"));
      p.r = Side.parse(o.optJSONObject("r"));
      return p;
    }
  }

  public static class Side {
    public int g;
    public int so;
    public int sh;
    public int da;
    public float ef;

    public static Side parse(JSONObject o) {
      Side s = new Side();
      if (o == null) return s;
      s.g = o.optInt("g", 0);
      s.so = o.optInt("so", 0);
      s.sh = o.optInt("sh", 0);
      s.da = o.optInt("da", 0);
      // ef is the only fractional value; it is read as a double and narrowed to float.
      s.ef = (float) o.optDouble("ef", 0);
      return s;
    }
  }

  private static float[] floats(JSONArray arr) {
    // Always returns exactly four slots: a shorter array leaves trailing zeros, a longer one is
    // cut at four, and null gives all zeros.
    float[] f = new float[4];
    if (arr == null) return f;
    for (int i = 0; i < 4 && i < arr.length(); i++) {
      // Entries that are not numbers read as 0.
      f[i] = (float) arr.optDouble(i, 0);
    }
    return f;
  }

  public static GongfangModel parse(JSONObject data) {
    GongfangModel m = new GongfangModel();
    // A null input returns an all-default model, not null.
    if (data == null) return m;

    // gf: 面板 p1/p2/p3/p4
    JSONObject gf = data.optJSONObject("gf");
    if (gf != null) {
      m.p1 = Panel.parse(gf.optJSONObject("p1"));
      m.p2 = Panel.parse(gf.optJSONObject("p2"));
      m.p3 = Panel.parse(gf.optJSONObject("p3"));
      m.p4 = Panel.parse(gf.optJSONObject("p4"));
    }

    // chupan
    JSONObject chupan = data.optJSONObject("chupan");
    if (chupan != null) {
      JSONObject simple = chupan.optJSONObject("simple");
      // simple and detail are handled independently, so either may be present without the other.
      if (simple != null) {
        m.chupanSimpleH = floats(simple.optJSONArray("h"));
        m.chupanSimpleA = floats(simple.optJSONArray("a"));
      }
      JSONObject detail = chupan.optJSONObject("detail");
      if (detail != null) {
        m.chupanDetailH = floats(detail.optJSONArray("h"));
        m.chupanDetailA = floats(detail.optJSONArray("a"));
      }
    }

    // corner
    JSONObject corner = data.optJSONObject("corner");
    if (corner != null) {
      m.cornerFull = corner.optInt("full", 0);
      m.cornerFirst = corner.optInt("first", 0);
      m.cornerSecond = corner.optInt("second", 0);
    }

    // tips: fh/fa/sh/sa
    JSONObject tips = data.optJSONObject("tips");
    if (tips != null) {
      m.tipFirstHome = tips.optInt("fh", 0);
      m.tipFirstAway = tips.optInt("fa", 0);
      m.tipSecondHome = tips.optInt("sh", 0);
      m.tipSecondAway = tips.optInt("sa", 0);
    }

    // Only the value 1 sets isSecond; any other value or a missing key leaves it false.
    m.isSecond = data.optInt("is2", 0) == 1;

    return m;
  }
}
