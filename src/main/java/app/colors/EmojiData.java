/*
 * Static catalogue of emoji grouped into five categories, with a display label per category, a
 * snake_case name per emoji and two eight-entry color tables. The category map and the name map
 * are filled by static initializers when the class loads, so both are complete before getEmojis
 * can run. getEmojis looks a category key up in emojisByCategory and wraps each emoji in a new
 * EmojiItem. Each item gets a color from lightColors, chosen by the emoji's position and wrapping
 * around every eight entries. categoryKeys, categoryLabels and the map's insertion order line up
 * by index.
 */
package app.colors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public abstract class EmojiData {
    /**
     * These are the same five keys, in the same order, as the puts into emojisByCategory below;
     * getEmojis returns an empty list for any other string.
     */
    public static final String[] categoryKeys = {"animals", "sports", "cool", "cute", "nature"};
    /**
     * Eight color ints; getEmojis indexes them with position % 8, so this length sets the period
     * of the color cycle.
     */
    public static final int[] lightColors = {
            -1117698, -2843, -1508613, -3849,
            -1377295, -790530, -68638, -1510147
    };
    /**
     * Eight color ints, the same length as lightColors and sharing seven of its values in a
     * different order; getEmojis reads only lightColors.
     */
    public static final int[] darkColors = {
            -1117698, -2843, -3849, -1377295,
            -790530, -1508613, -68638, -854792
    };
    /**
     * Raw-typed map from category key to String[], so values must be cast on the way out, as
     * getEmojis does. LinkedHashMap iterates in insertion order, which here is animals, sports,
     * cool, cute, nature, matching categoryKeys.
     */
    public static final LinkedHashMap emojisByCategory;

    static {
        // Every array put here holds 24 entries, a multiple of eight, so getEmojis cycles through
        // the eight-color palette exactly three times per category.
        emojisByCategory = new LinkedHashMap();
        emojisByCategory.put("animals", new String[]{
                "\uD83D\uDC3A", "\uD83E\uDD81", "\uD83D\uDC2F", "\uD83E\uDD85", "\uD83D\uDC06",
                "\uD83D\uDC3B", "\uD83E\uDD8A", "\uD83D\uDC09", "\uD83E\uDD88", "\uD83E\uDDAC",
                "\uD83D\uDC0E", "\uD83E\uDD87", "\uD83D\uDC18", "\uD83E\uDD8F", "\uD83D\uDC27",
                "\uD83E\uDD9C", "\uD83D\uDC12", "\uD83D\uDC20", "\uD83D\uDC2C", "\uD83E\uDD8C",
                "\uD83D\uDC0F", "\uD83D\uDC17", "\uD83D\uDC13", "\uD83D\uDC19"});
        emojisByCategory.put("sports", new String[]{
                "\u26BD", "\uD83C\uDFC0", "\uD83C\uDFC8", "\u26BE",
                "\uD83C\uDFBE", "\uD83C\uDFC6", "\uD83E\uDD4A", "\uD83C\uDFAF",
                "\uD83C\uDFC5", "\uD83C\uDFB3", "\uD83C\uDFD3", "\uD83C\uDFF8",
                "\uD83E\uDD4B", "\uD83C\uDFCA", "\u26F7\uFE0F", "\uD83D\uDEB4",
                "\uD83C\uDFD0", "\uD83C\uDFD1", "\u26F3", "\uD83E\uDD38",
                "\uD83C\uDFCB\uFE0F", "\uD83E\uDD47", "\uD83C\uDFF9", "\uD83E\uDD45"});
        emojisByCategory.put("cool", new String[]{
                "\uD83D\uDD25", "\u26A1", "\uD83D\uDC8E", "\uD83D\uDE80",
                "\uD83D\uDC51", "\uD83C\uDFB8", "\uD83D\uDDE1\uFE0F", "\uD83D\uDEE1\uFE0F",
                "\u2604\uFE0F", "\uD83C\uDF0A", "\uD83C\uDF0B", "\uD83C\uDFAE",
                "\uD83D\uDD79\uFE0F", "\uD83C\uDFF4\u200D\u2620\uFE0F", "\uD83D\uDC80", "\uD83E\uDD16",
                "\uD83D\uDC32", "\uD83E\uDDBE", "\uD83C\uDFAD", "\uD83C\uDF00",
                "\uD83D\uDD31", "\u2694\uFE0F", "\uD83E\uDDF2", "\uD83D\uDC7E"});
        emojisByCategory.put("cute", new String[]{
                "\uD83D\uDC31", "\uD83D\uDC30", "\uD83D\uDC3C", "\uD83D\uDC28", "\uD83E\uDD8B",
                "\uD83C\uDF38", "\uD83C\uDF40", "\u2B50", "\uD83C\uDF08", "\uD83C\uDF80",
                "\uD83E\uDDF8", "\uD83D\uDC36", "\uD83D\uDC39", "\uD83E\uDD84", "\uD83D\uDC23",
                "\uD83C\uDF3B", "\uD83D\uDC3E", "\uD83C\uDF53", "\uD83C\uDF19", "\uD83C\uDFB5",
                "\uD83D\uDC3F\uFE0F", "\uD83E\uDD94", "\uD83C\uDF51", "\uD83C\uDF37"});
        emojisByCategory.put("nature", new String[]{
                "\uD83C\uDFEE", "\uD83E\uDDE7", "\uD83C\uDF8B", "\uD83C\uDC04",
                "\uD83E\uDDE8", "\uD83C\uDF75", "\uD83C\uDF91", "\uD83C\uDF8D",
                "\uD83C\uDF86", "\uD83C\uDF90", "\uD83C\uDFD4\uFE0F", "\uD83C\uDF05",
                "\uD83C\uDF15", "\uD83C\uDF3E", "\uD83C\uDF42", "\uD83C\uDF41",
                "\uD83C\uDF3A", "\uD83C\uDF3F", "\uD83C\uDF32", "\u2744\uFE0F",
                "\u2601\uFE0F", "\uD83C\uDF43", "\uD83C\uDF04", "\uD83C\uDF3C"});
    }

    /**
     * Display labels parallel to categoryKeys: five entries, and label i belongs to key i, so
     * reordering one array without the other mislabels categories.
     */
    public static final String[] categoryLabels = {"\u52A8\u7269", "\u8FD0\u52A8", "\u9177\u70ab", "\u53EF\u7231", "\u5C71\u6C34"};
    /**
     * Raw-typed map from each emoji string to a lowercase snake_case name, holding 120 entries:
     * one for each emoji in the five category arrays, with no key repeated.
     */
    public static final HashMap nameByEmoji = new HashMap();

    static {
        // The puts follow the category arrays entry for entry, in blocks of 24: animals first,
        // then sports, cool, cute and nature. An emoji added to a category without a matching put
        // here gets null from nameByEmoji.get.
        nameByEmoji.put("\uD83D\uDC3A", "wolf");
        nameByEmoji.put("\uD83E\uDD81", "lion");
        nameByEmoji.put("\uD83D\uDC2F", "tiger");
        nameByEmoji.put("\uD83E\uDD85", "eagle");
        nameByEmoji.put("\uD83D\uDC06", "leopard");
        nameByEmoji.put("\uD83D\uDC3B", "bear");
        nameByEmoji.put("\uD83E\uDD8A", "fox");
        nameByEmoji.put("\uD83D\uDC09", "dragon");
        nameByEmoji.put("\uD83E\uDD88", "shark");
        nameByEmoji.put("\uD83E\uDDAC", "bison");
        nameByEmoji.put("\uD83D\uDC0E", "horse");
        nameByEmoji.put("\uD83E\uDD87", "bat");
        nameByEmoji.put("\uD83D\uDC18", "elephant");
        nameByEmoji.put("\uD83E\uDD8F", "rhino");
        nameByEmoji.put("\uD83D\uDC27", "penguin");
        nameByEmoji.put("\uD83E\uDD9C", "parrot");
        nameByEmoji.put("\uD83D\uDC12", "monkey");
        nameByEmoji.put("\uD83D\uDC20", "tropical_fish");
        nameByEmoji.put("\uD83D\uDC2C", "dolphin");
        nameByEmoji.put("\uD83E\uDD8C", "deer");
        nameByEmoji.put("\uD83D\uDC0F", "ram");
        nameByEmoji.put("\uD83D\uDC17", "boar");
        nameByEmoji.put("\uD83D\uDC13", "rooster");
        nameByEmoji.put("\uD83D\uDC19", "octopus");
        nameByEmoji.put("\u26BD", "soccer");
        nameByEmoji.put("\uD83C\uDFC0", "basketball");
        nameByEmoji.put("\uD83C\uDFC8", "football");
        nameByEmoji.put("\u26BE", "baseball");
        nameByEmoji.put("\uD83C\uDFBE", "tennis");
        nameByEmoji.put("\uD83C\uDFC6", "trophy");
        nameByEmoji.put("\uD83E\uDD4A", "boxing");
        nameByEmoji.put("\uD83C\uDFAF", "target");
        nameByEmoji.put("\uD83C\uDFC5", "medal");
        nameByEmoji.put("\uD83C\uDFB3", "bowling");
        nameByEmoji.put("\uD83C\uDFD3", "pingpong");
        nameByEmoji.put("\uD83C\uDFF8", "badminton");
        nameByEmoji.put("\uD83E\uDD4B", "martial_arts");
        nameByEmoji.put("\uD83C\uDFCA", "swimming");
        nameByEmoji.put("\u26F7\uFE0F", "skiing");
        nameByEmoji.put("\uD83D\uDEB4", "cycling");
        nameByEmoji.put("\uD83C\uDFD0", "volleyball");
        nameByEmoji.put("\uD83C\uDFD1", "field_hockey");
        nameByEmoji.put("\u26F3", "golf");
        nameByEmoji.put("\uD83E\uDD38", "gymnastics");
        nameByEmoji.put("\uD83C\uDFCB\uFE0F", "weightlifting");
        nameByEmoji.put("\uD83E\uDD47", "gold_medal");
        nameByEmoji.put("\uD83C\uDFF9", "archery");
        nameByEmoji.put("\uD83E\uDD45", "goal_net");
        nameByEmoji.put("\uD83D\uDD25", "fire");
        nameByEmoji.put("\u26A1", "lightning");
        nameByEmoji.put("\uD83D\uDC8E", "diamond");
        nameByEmoji.put("\uD83D\uDE80", "rocket");
        nameByEmoji.put("\uD83D\uDC51", "crown");
        nameByEmoji.put("\uD83C\uDFB8", "guitar");
        nameByEmoji.put("\uD83D\uDDE1\uFE0F", "sword");
        nameByEmoji.put("\uD83D\uDEE1\uFE0F", "shield");
        nameByEmoji.put("\u2604\uFE0F", "comet");
        nameByEmoji.put("\uD83C\uDF0A", "wave");
        nameByEmoji.put("\uD83C\uDF0B", "volcano");
        nameByEmoji.put("\uD83C\uDFAE", "gamepad");
        nameByEmoji.put("\uD83D\uDD79\uFE0F", "joystick");
        nameByEmoji.put("\uD83C\uDFF4\u200D\u2620\uFE0F", "pirate");
        nameByEmoji.put("\uD83D\uDC80", "skull");
        nameByEmoji.put("\uD83E\uDD16", "robot");
        nameByEmoji.put("\uD83D\uDC32", "dragon_face");
        nameByEmoji.put("\uD83E\uDDBE", "mechanical_arm");
        nameByEmoji.put("\uD83C\uDFAD", "theater");
        nameByEmoji.put("\uD83C\uDF00", "cyclone");
        nameByEmoji.put("\uD83D\uDD31", "trident");
        nameByEmoji.put("\u2694\uFE0F", "crossed_swords");
        nameByEmoji.put("\uD83E\uDDF2", "magnet");
        nameByEmoji.put("\uD83D\uDC7E", "space_invader");
        nameByEmoji.put("\uD83D\uDC31", "cat");
        nameByEmoji.put("\uD83D\uDC30", "rabbit");
        nameByEmoji.put("\uD83D\uDC3C", "panda");
        nameByEmoji.put("\uD83D\uDC28", "koala");
        nameByEmoji.put("\uD83E\uDD8B", "butterfly");
        nameByEmoji.put("\uD83C\uDF38", "cherry_blossom");
        nameByEmoji.put("\uD83C\uDF40", "clover");
        nameByEmoji.put("\u2B50", "star");
        nameByEmoji.put("\uD83C\uDF08", "rainbow");
        nameByEmoji.put("\uD83C\uDF80", "ribbon");
        nameByEmoji.put("\uD83E\uDDF8", "teddy_bear");
        nameByEmoji.put("\uD83D\uDC36", "dog");
        nameByEmoji.put("\uD83D\uDC39", "hamster");
        nameByEmoji.put("\uD83E\uDD84", "unicorn");
        nameByEmoji.put("\uD83D\uDC23", "chick");
        nameByEmoji.put("\uD83C\uDF3B", "sunflower");
        nameByEmoji.put("\uD83D\uDC3E", "paw");
        nameByEmoji.put("\uD83C\uDF53", "strawberry");
        nameByEmoji.put("\uD83C\uDF19", "moon");
        nameByEmoji.put("\uD83C\uDFB5", "music_note");
        nameByEmoji.put("\uD83D\uDC3F\uFE0F", "squirrel");
        nameByEmoji.put("\uD83E\uDD94", "hedgehog");
        nameByEmoji.put("\uD83C\uDF51", "peach");
        nameByEmoji.put("\uD83C\uDF37", "tulip");
        nameByEmoji.put("\uD83C\uDFEE", "lantern");
        nameByEmoji.put("\uD83E\uDDE7", "red_envelope");
        nameByEmoji.put("\uD83C\uDF8B", "bamboo");
        nameByEmoji.put("\uD83C\uDC04", "mahjong");
        nameByEmoji.put("\uD83E\uDDE8", "firecracker");
        nameByEmoji.put("\uD83C\uDF75", "tea");
        nameByEmoji.put("\uD83C\uDF91", "moon_ceremony");
        nameByEmoji.put("\uD83C\uDF8D", "pine_bamboo");
        nameByEmoji.put("\uD83C\uDF86", "fireworks");
        nameByEmoji.put("\uD83C\uDF90", "wind_chime");
        nameByEmoji.put("\uD83C\uDFD4\uFE0F", "mountain");
        nameByEmoji.put("\uD83C\uDF05", "sunrise");
        nameByEmoji.put("\uD83C\uDF15", "full_moon");
        nameByEmoji.put("\uD83C\uDF3E", "rice");
        nameByEmoji.put("\uD83C\uDF42", "fallen_leaf");
        nameByEmoji.put("\uD83C\uDF41", "maple_leaf");
        nameByEmoji.put("\uD83C\uDF3A", "hibiscus");
        nameByEmoji.put("\uD83C\uDF3F", "herb");
        nameByEmoji.put("\uD83C\uDF32", "pine_tree");
        nameByEmoji.put("\u2744\uFE0F", "snowflake");
        nameByEmoji.put("\u2601\uFE0F", "cloud");
        nameByEmoji.put("\uD83C\uDF43", "leaves");
        nameByEmoji.put("\uD83C\uDF04", "dawn");
        nameByEmoji.put("\uD83C\uDF3C", "blossom");
    }

    /**
     * Builds a new list of new EmojiItem objects on each call, so callers can change the returned
     * items without affecting later calls.
     */
    public static ArrayList getEmojis(String categoryKey) {
        String[] emojis = (String[]) emojisByCategory.get(categoryKey);
        // An unknown key, or null, makes LinkedHashMap.get return null; the method then returns a
        // new empty list rather than null.
        if (emojis == null) return new ArrayList();
        ArrayList items = new ArrayList();
        for (int i = 0; i < emojis.length; i = i + 1) {
            String emoji = emojis[i];
            // Color by position modulo the palette size: i = 9 gives lightColors[1] and i = 16
            // gives lightColors[0]. With 24 emoji the eight colors therefore repeat three times,
            // in order.
            int color = lightColors[i % 8];
            // Only emoji and color are set here; the name from nameByEmoji is not attached to the
            // item.
            EmojiItem item = new EmojiItem();
            item.emoji = emoji;
            item.color = color;
            items.add(item);
        }
        return items;
    }
}
