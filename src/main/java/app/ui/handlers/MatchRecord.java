/*
 * Mutable data holder with public fields, including a list of DiscoverMatch entries and a score
 * string.
 */
package app.ui.handlers;

import java.util.ArrayList;

public final class MatchRecord {
    public String code, name, logoUrl, label, description;
    public boolean active;
    public int sortOrder;
    public ArrayList<DiscoverMatch> entries;
    // group header row (TipsAdapter type 3)
    public String score;

    public MatchRecord() {}
}
