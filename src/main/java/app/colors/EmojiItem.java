/*
 * Mutable pair of an emoji string and its color, filled by EmojiData.getEmojis.
 */
package app.colors;

public final class EmojiItem {
    public String emoji;
    public int color;
}
