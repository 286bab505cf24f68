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
    // Fields of the contact API item (ActionHolder reads them from "type", "title", "url", "copyable", "saveable").
    public String type, title, url;
    public boolean copyable, saveable;
}
