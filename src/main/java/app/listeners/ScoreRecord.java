/*
 * Mutable data holder with public fields and no behaviour; every field starts at Java's default of
 * 0, false or null.
 */
package app.listeners;

public final class ScoreRecord {
    public int id;
    public int homeScore;
    public int awayScore;
    public boolean finished;
    public String title;
    public String subtitle;
    public String name; public int count; public boolean hot; public int countryId; public String country; public boolean selected;
}
