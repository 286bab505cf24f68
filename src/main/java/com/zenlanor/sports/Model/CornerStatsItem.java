/*
 * Holds one row of a team's corner-kick table: rank position, matches played, corners won and
 * conceded for the full match and the first half, and their per-match averages. The fields are
 * public and set either directly or through the full constructor, which copies each argument in
 * order; formatAverage turns an average into text.
 */
package com.zenlanor.sports.Model;

public class CornerStatsItem {
  public int position;              // 位置
  public int teamId;                // 球队ID
  public String teamName;           // 球队名称
  public int played;                // 比赛场次
  public int cornersFor;            // 角球数（总得角）
  public int cornersAgainst;        // 失角（总丢角）
  public float avgCornersFor;       // 平均角球数（总）
  public float avgCornersAgainst;   // 平均失角（总）
  /**
   * Nothing here derives this from the other fields; it holds whatever value the caller supplies.
   */
  public float avgTotalCorners;     // 分析总角球（场均总值）
  // 半场数据
  public int halfCornersFor;        // 半场角球数（得角）
  public int halfCornersAgainst;    // 半场失角（丢角）
  public float avgHalfCornersFor;   // 半场场均得角
  public float avgHalfCornersAgainst; // 半场场均失角

  public CornerStatsItem() {
  }

  public CornerStatsItem(int position, int teamId, String teamName, int played,
                         int cornersFor, int cornersAgainst,
                         float avgCornersFor, float avgCornersAgainst, float avgTotalCorners,
                         int halfCornersFor, int halfCornersAgainst,
                         float avgHalfCornersFor, float avgHalfCornersAgainst) {
    this.position = position;
    this.teamId = teamId;
    this.teamName = teamName;
    this.played = played;
    this.cornersFor = cornersFor;
    this.cornersAgainst = cornersAgainst;
    this.avgCornersFor = avgCornersFor;
    this.avgCornersAgainst = avgCornersAgainst;
    this.avgTotalCorners = avgTotalCorners;
    this.halfCornersFor = halfCornersFor;
    this.halfCornersAgainst = halfCornersAgainst;
    this.avgHalfCornersFor = avgHalfCornersFor;
    this.avgHalfCornersAgainst = avgHalfCornersAgainst;
  }

  public static String formatAverage(float value) {
    // Always two decimals, so 5.5 becomes 5.50; the default locale picks the decimal separator,
    // which can be a comma.
    return String.format("%.2f", value);
  }
}
