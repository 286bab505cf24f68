/*
 * Plain mutable holder for one priced entry: count, link, titles and image URL.
 */
package app.listeners;

public final class PriceOption {
    public int count;
    public String linkUrl;
    public String title;
    public String subtitle;
    public String imageUrl;
}
