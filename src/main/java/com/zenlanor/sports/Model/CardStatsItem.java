/*
 * Holds one team's card totals and per-match averages for a table position. The constructor leaves
 * teamId unset, so it stays null until assigned.
 */
package com.zenlanor.sports.Model;

public class CardStatsItem {
    public int position;
    public String teamName;
    public String teamId;
    public int played;
    public int redCards;
    public float avgRedCards;
    public int yellowCards;
    public float avgYellowCards;

    public CardStatsItem(int position, String teamName, int played, int redCards, float avgRedCards, int yellowCards, float avgYellowCards) {
        this.position = position;
        this.teamName = teamName;
        this.played = played;
        this.redCards = redCards;
        this.avgRedCards = avgRedCards;
        this.yellowCards = yellowCards;
        this.avgYellowCards = avgYellowCards;
    }

    // Hilfsmethode zum Formatieren der Durchschnittswerte
    public static String formatAverage(float value) {
        // Two decimals in the default locale, so 1.456f gives "1.46", or "1,46" in locales with a
        // decimal comma.
        return String.format("%.2f", value);
    }
}
