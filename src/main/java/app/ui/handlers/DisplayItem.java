package app.ui.handlers;

/**
 * One row of the discover list (TipsAdapter): type 0 header, 1 footer, 2 a flat tip by index,
 * 3 a match group header, 4 a tip of a group, 5 a group footer.
 */
public final class DisplayItem {
    public final int type;
    public final DiscoverMatch match;
    public final MatchRecord record;
    public final int index;

    public DisplayItem(int type, DiscoverMatch match, MatchRecord record, int index) {
        this.type = type;
        this.match = match;
        this.record = record;
        this.index = index;
    }
}
