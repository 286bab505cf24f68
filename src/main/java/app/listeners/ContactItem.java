package app.listeners;

/**
 * One contact entry.
 */
public final class ContactItem {

    /**
     * Plain holder; ContactActionListener reads only label and content.
     */
    public String id;
    public String label;
    public String content;
    public String extra;
    public boolean enabled;
    public boolean selected;
    public String linkUrl;
}
