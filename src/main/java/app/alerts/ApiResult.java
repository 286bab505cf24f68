/*
 * Plain data with public fields, filled by a caller before the poster is drawn; nothing here
 * checks or ties the fields together. The list fields are final and start empty, so callers add to
 * them rather than replace them. Strings and bitmaps start null, numbers start at zero and
 * booleans start false.
 */
package app.alerts;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Content of a fortune share poster: the day's reading, labels, user, QR code and brand lines.
 * SportsHelper.renderShareImage draws it.
 */
public final class ApiResult {
    // Reading of the day.
    public String headerTitle;
    public String date;
    public String ganZhi;
    public int level;
    public String score;
    public String levelName;
    public String summary;
    /**
     * dimLabels and dimStars are separate lists; nothing here keeps their lengths equal.
     */
    public final ArrayList<String> dimLabels = new ArrayList<>();
    public final ArrayList<Integer> dimStars = new ArrayList<>();
    public String styleLabel;
    public String styleName;
    public String styleDesc;
    public String goodLabel;
    public final ArrayList<String> goodItems = new ArrayList<>();
    public String badLabel;
    public final ArrayList<String> badItems = new ArrayList<>();
    public String adviceLabel;
    public String advice;
    public String luckyLabel;
    public final ArrayList<String> luckyHours = new ArrayList<>();

    // Poster variant with free-form lines.
    public String title;
    public String subtitle;
    public String dateText;
    public String scoreText;
    public String levelText;
    public String theme;
    public final ArrayList<String> tags = new ArrayList<>();
    public final ArrayList<String> highlights = new ArrayList<>();
    public String luckyTeam;
    public String luckyNumber;
    public String luckyColor;
    public String luckyTime;
    public String warning;
    public String quote;
    public String footer;
    public final ArrayList<String> lines = new ArrayList<>();
    public String style;
    /**
     * Packed ARGB colour ints; the default zero is fully transparent black.
     */
    public int accentColor;
    public int backgroundColor;

    // User, sharing and branding.
    public String userNickname;
    public String nickname;
    /**
     * A separate field from avatarBitmap below; nothing here links the two.
     */
    public Bitmap avatar;
    /** The signed-in user's avatar, loaded before drawing. */
    public Bitmap avatarBitmap;
    public String shareTitle;
    public String brand;
    public String shareUrl;
    public String qrUrl;
    public String qrHint;
    public Bitmap qrImage;
    /**
     * Starts false like every boolean field, and is only changed by a caller.
     */
    public boolean showQrCode;
    public String qrContent;
    public String watermark;
    public String disclaimer;
}
