package app.ui.handlers;

/**
 * Data row for MenuItemAdapter. When both flags are set, locked wins over highlighted.
 */
public final class MenuItem2 {
    public String title, subtitle, imageUrl, note;
    public int badgeCount;
    public boolean highlighted;
    public boolean locked;
    // extra: the tipster uid a rank cell opens; isPlaceholder: a filler cell with no tipster
    public String extra;
    public boolean isPlaceholder;

    public MenuItem2(String title, String subtitle, int badgeCount) {
        this.title = title; this.subtitle = subtitle;
        this.badgeCount = badgeCount; this.highlighted = false;
    }

    public MenuItem2() {}
}
