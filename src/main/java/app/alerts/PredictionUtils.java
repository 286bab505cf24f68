/*
 * Helpers that read AI prediction JSON into a PredAi, settle betting picks against a final score,
 * format lines and times, and show a short-lived success banner. Line settlement starts in
 * handicapResult or overUnderResult. parseLine turns the text into one number, formatLine splits a
 * quarter number back into its two neighbouring lines, and evaluateHandicap or evaluateOverUnder
 * grades each part before the grades are summed. Settlement results run from 4 for a full win
 * through 2 and 0 to -4 for a full loss. They are -99 when the side or line is missing or the line
 * text cannot be parsed.
 */
package app.alerts;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.sports.Model.PredAi;

import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract and holding only static methods, so it is used through the class rather than
 * through instances.
 */
public abstract class PredictionUtils {
    /**
     * Each short key is read only when present, so absent keys leave PredAi's defaults; a null
     * object gives null. Probabilities go through optInt, so a value that can't be read as a
     * number becomes 0 instead of throwing.
     */
    public static PredAi parsePredAi(JSONObject predObj) throws JSONException {
        if (predObj == null) return null;
        PredAi predAi = new PredAi();
        if (predObj.has("fo")) predAi.setFulltimeOption(predObj.getString("fo"));
        if (predObj.has("fop")) predAi.setFulltimeOptionProb(predObj.optInt("fop", 0));
        if (predObj.has("go")) predAi.setGoalLineOption(predObj.getString("go"));
        if (predObj.has("gl")) predAi.setGoalLine(predObj.optString("gl", ""));
        if (predObj.has("gop")) predAi.setGoalLineProb(predObj.optInt("gop", 0));
        if (predObj.has("ao")) predAi.setAsianHandicapOption(predObj.getString("ao"));
        if (predObj.has("al")) predAi.setAsianHandicapLine(predObj.optString("al", ""));
        if (predObj.has("aop")) predAi.setAsianHandicapProb(predObj.optInt("aop", 0));
        // Corner keys also skip explicit JSON null, so a null corner value leaves the field unset.
        if (predObj.has("co") && !predObj.isNull("co")) predAi.setCornerLineOption(predObj.getString("co"));
        if (predObj.has("cl") && !predObj.isNull("cl")) predAi.setCornerLine(predObj.optString("cl", null));
        // Unlike the other probabilities this uses getInt, so a non-numeric corner probability
        // throws JSONException out of the method.
        if (predObj.has("cop") && !predObj.isNull("cop")) predAi.setCornerLineProb(predObj.getInt("cop"));
        if (predObj.has("mp")) predAi.setMaxProb(predObj.optInt("mp", 0));
        if (predObj.has("sd")) predAi.setShortDescription(predObj.getString("sd"));
        // The in-play hint arrives as one string and is wrapped in a one-element list to fit the
        // list setter that applyAiData fills from an array.
        if (predObj.has("in")) {
            String is = predObj.getString("in");
            ArrayList<String> ls = new ArrayList<>(); ls.add(is);
            predAi.setInplaySuggestions(ls);
        }
        return predAi;
    }
    // Returns 2 for a win, 0 for a push, -2 for a loss and -99 for an unknown side.
    public static int evaluateHandicap(String side, double line, int h, int a) {
        // The line is added to the home score: home 2, away 1 on line -0.5 gives diff 0.5, a home
        // win (2), and for side "a" the mirrored -2.
        double diff = (h + line) - a;
        int res = (diff > 0.0d) ? 2 : ((diff == 0.0d) ? 0 : -2);
        if ("h".equals(side)) return res;
        // The away grade is the home grade negated, so a push stays 0.
        if ("a".equals(side)) {
            switch (res) {
                case -2: return 2;
                case -1: return 1;
                case 0: return 0;
                case 1: return -1;
                case 2: return -2;
                default: return -99;
            }
        }
        return -99;
    }
    // Returns 2 for a win, 0 for a push, -2 for a loss and -99 for an unknown side.
    public static int evaluateOverUnder(String side, double line, int total) {
        double diff = total - line;
        int res = (diff > 0.0d) ? 2 : ((diff == 0.0d) ? 0 : -2);
        if ("o".equals(side)) return res;
        if ("u".equals(side)) {
            switch (res) {
                case -2: return 2;
                case -1: return 1;
                case 0: return 0;
                case 1: return -1;
                case 2: return -2;
                default: return -99;
            }
        }
        return -99;
    }
    /**
     * Converts density-independent pixels to pixels, rounding to nearest: 16 dp at density 2.75 is
     * 44.0, plus 0.5 truncates to 44.
     */
    public static int dp(Activity activity, int dp) {
        float f = activity.getResources().getDisplayMetrics().density;
        return (int) ((dp * f) + 0.5f);
    }
    /**
     * Whole numbers print without a decimal point, so 2.0 gives "2". Other values are rounded to
     * two places in US locale, so the separator is a dot, and then trailing zeros and a bare dot
     * are stripped: 2.50 gives "2.5".
     */
    public static String formatNumber(double num) {
        return num == Math.floor(num) ? String.valueOf((int) num) : String.format(Locale.US, "%.2f", num).replaceAll("0+$", "").replaceAll("\\.$", "");
    }
    // A quarter line is settled as two half stakes on its neighbouring lines.
    public static int handicapResult(String side, String lineStr, int h, int a) {
        // A missing side or line text grades as -99 before any parsing.
        if (side == null || lineStr == null || lineStr.isEmpty()) return -99;
        try {
            // The round trip through parseLine and formatLine normalises both "0/0.5" and "0.25"
            // to "0,0.5", so split and quarter forms settle the same way.
            String f1 = formatLine(parseLine(lineStr));
            String[] parts = f1.split(",");
            // Quarter line: each half stake gives 2, 0 or -2, and the sum is the result. Example,
            // home side, line "-0.25", score 1-1: half -0.5 loses (-2) and half 0 pushes (0),
            // summing to -2, a half loss.
            if (parts.length > 1) {
                double l1 = Double.parseDouble(parts[0].trim()), l2 = Double.parseDouble(parts[1].trim());
                return evaluateHandicap(side, l1, h, a) + evaluateHandicap(side, l2, h, a);
            }
            // A single line counts as both halves, so its grade is doubled onto the same 4, 0, -4
            // scale.
            return evaluateHandicap(side, Double.parseDouble(parts[0].trim()), h, a) * 2;
        } catch (Exception e) { return -99; }
    }
    // Quarter lines are written as the two neighbouring lines separated by a comma.
    public static String formatLine(double line) {
        // Remainder of the absolute line modulo 0.5: quarter lines such as 0.25 or 0.75 leave
        // 0.25, while whole and half lines leave 0. The 0.01 tolerance absorbs floating-point
        // error from the mean taken in parseLine.
        double rem = Math.abs(Math.abs(line) % 0.5);
        if (Math.abs(rem - 0.25) < 0.01) {
            // Example: 0.75 becomes "0.5,1" and -1.25 becomes "-1.5,-1"; the lower neighbour comes
            // first.
            return com.huawei.secure.android.common.ssl.AppHelpers.joinWith(formatNumber(line - 0.25), ",", formatNumber(line + 0.25));
        }
        return formatNumber(line);
    }
    /**
     * Grades a 1/X/2 pick: "1" home win, "X" draw, "2" away win, worth 2 when right and -2 when
     * wrong, never doubled like the line settlements. Codes match case-sensitively, so "x" gives
     * -99 just as null does.
     */
    public static int matchResult(int h, int a, String pred) {
        if (pred == null) return -99;
        int diff = h - a;
        switch (pred) {
            case "1": return diff > 0 ? 2 : -2;
            case "X": return diff == 0 ? 2 : -2;
            case "2": return diff < 0 ? 2 : -2;
            default: return -99;
        }
    }
    /**
     * Same settlement as handicapResult but against total goals, with the total as the first
     * argument.
     */
    public static int overUnderResult(int total, String side, String lineStr) {
        if (side == null || lineStr == null || lineStr.isEmpty()) return -99;
        try {
            String f1 = formatLine(parseLine(lineStr));
            String[] parts = f1.split(",");
            if (parts.length > 1) {
                double l1 = Double.parseDouble(parts[0].trim()), l2 = Double.parseDouble(parts[1].trim());
                return evaluateOverUnder(side, l1, total) + evaluateOverUnder(side, l2, total);
            }
            return evaluateOverUnder(side, Double.parseDouble(parts[0].trim()), total) * 2;
        } catch (Exception e) { return -99; }
    }
    // Accepts a single line or a split line such as "0/0.5" and returns its mean.
    public static double parseLine(String lineStr) {
        if (lineStr == null || lineStr.isEmpty()) return 0.0;
        // Slash and comma are both accepted as the separator of a split line.
        String clean = lineStr.replace("/", ",").trim();
        String[] parts = clean.split(",");
        if (parts.length == 1) return Double.parseDouble(parts[0].trim());
        if (parts.length == 2) return (Double.parseDouble(parts[0].trim()) + Double.parseDouble(parts[1].trim())) / 2.0;
        // Three or more parts also give 0 rather than an error. A non-numeric part throws
        // NumberFormatException, which both settlement callers turn into -99.
        return 0.0;
    }
    /**
     * Input is read as "yyyy-MM-dd HH:mm:ss" wall time in Asia/Shanghai. withZoneRetainFields pins
     * those fields to that zone, and withZone converts them to AlertUtils' zone before printing
     * with fmt. For example, 20:00 Shanghai time (UTC+8) prints as 12:00 when that zone is UTC.
     * Null, empty or unparsable input, or a bad pattern, comes back unchanged.
     */
    public static String formatDateTime(String s, String fmt) {
        if (s == null || s.isEmpty()) return s;
        try {
            DateTime dt = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(s)
                    .withZoneRetainFields(DateTimeZone.forID("Asia/Shanghai")).withZone(AlertUtils.getDateTimeZone());
            return org.joda.time.format.DateTimeFormat.forPattern(fmt).print(dt);
        } catch (Exception e) { return s; }
    }
    /**
     * Builds a white card with a green side strip, a check icon and two text lines, and lays it
     * over the activity's decor view. Must run on the UI thread, because it changes the window's
     * view tree.
     */
    public static void showSuccessBanner(Activity activity, String title, String subtitle) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(dp(activity, 16));
        bg.setColor(Color.WHITE);
        root.setBackground(bg);
        root.setElevation(dp(activity, 12));
        // Clipping to the outline keeps children such as the side strip within the outline that
        // RoundedOutlineProvider supplies.
        root.setClipToOutline(true);
        root.setOutlineProvider(new RoundedOutlineProvider(0, activity));
        View strip = new View(activity);
        strip.setBackgroundColor(Color.parseColor("#22C55E"));
        strip.setLayoutParams(new LinearLayout.LayoutParams(dp(activity, 4), ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(strip);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(dp(activity, 14), dp(activity, 16), dp(activity, 16), dp(activity, 16));
        // Zero width with weight 1 lets the content take the width left after the 4 dp strip; the
        // text column uses the same rule beside the 36 dp icon.
        content.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        FrameLayout iconCircle = new FrameLayout(activity);
        GradientDrawable iconBg = new GradientDrawable();
        iconBg.setShape(GradientDrawable.OVAL);
        iconBg.setColor(Color.parseColor("#DCFCE7"));
        iconCircle.setBackground(iconBg);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(activity, 36), dp(activity, 36));
        iconParams.rightMargin = dp(activity, 14);
        iconCircle.setLayoutParams(iconParams);
        TextView checkTv = new TextView(activity);
        checkTv.setText("✓");
        checkTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        checkTv.setTextColor(Color.parseColor("#16A34A"));
        checkTv.setTypeface(null, Typeface.BOLD);
        checkTv.setGravity(Gravity.CENTER);
        // -1 is MATCH_PARENT, so the check mark is centred across the whole circle.
        checkTv.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        iconCircle.addView(checkTv);
        LinearLayout textCol = new LinearLayout(activity);
        textCol.setOrientation(LinearLayout.VERTICAL);
        textCol.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView titleTv = new TextView(activity);
        titleTv.setText(title);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleTv.setTextColor(Color.parseColor("#1E293B"));
        titleTv.setTypeface(null, Typeface.BOLD);
        TextView subtitleTv = new TextView(activity);
        subtitleTv.setText(subtitle);
        subtitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subtitleTv.setTextColor(Color.parseColor("#94A3B8"));
        LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subParams.topMargin = dp(activity, 3);
        subtitleTv.setLayoutParams(subParams);
        textCol.addView(titleTv);
        textCol.addView(subtitleTv);
        content.addView(iconCircle);
        content.addView(textCol);
        root.addView(content);
        int statusH = 0;
        // Status bar height comes from the system dimen resource; if it isn't found, the banner
        // sits just 12 dp below the window top.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) statusH = activity.getResources().getDimensionPixelSize(resId);
        // MATCH_PARENT width and WRAP_CONTENT height, with 16 dp side margins insetting the card.
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(-1, -2);
        rootParams.topMargin = statusH + dp(activity, 12);
        rootParams.leftMargin = dp(activity, 16);
        rootParams.rightMargin = dp(activity, 16);
        rootParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        root.setLayoutParams(rootParams);
        // Starts 140 dp above its place, transparent and at 90% scale; the animation below brings
        // all four back to rest together over 400 ms with a slight overshoot.
        root.setTranslationY(-dp(activity, 140));
        root.setAlpha(0f);
        root.setScaleX(0.9f);
        root.setScaleY(0.9f);
        decorView.addView(root);
        root.animate().translationY(0).alpha(1f).scaleX(1f).scaleY(1f).setDuration(400).setInterpolator(new OvershootInterpolator(0.8f)).start();
        // Hands the banner, activity and decor view to DispatchRunnable2 on the main thread 2500
        // ms later; nothing else in this method removes the banner.
        new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable2(root, activity, decorView, 1), 2500);
    }
    /**
     * Merges a detail response into an existing PredAi only when "success" reads as "1"; any other
     * value, or a missing "data" object, leaves p untouched. A field is replaced only when its key
     * is present and not JSON null, so absent keys keep earlier values such as those from
     * parsePredAi. r must not be null.
     */
    public static void applyAiData(PredAi p, JSONObject r) throws JSONException {
        if (r.optString("success", "0").equals("1")) {
            JSONObject d = r.optJSONObject("data");
            if (d != null) {
                if (d.has("sd") && !d.isNull("sd")) p.setShortDescription(d.getString("sd"));
                if (d.has("kd") && !d.isNull("kd")) {
                    JSONArray a = d.optJSONArray("kd");
                    if (a != null) {
                        ArrayList<String> kds = new ArrayList<>();
                        // Lists are rebuilt in array order. An unreadable element throws
                        // JSONException after earlier setters have already run, leaving p partly
                        // updated.
                        for (int i=0;i<a.length();i++) kds.add(a.getString(i));
                        p.setKeyData(kds);
                    }
                }
                // Here in-play suggestions come as an array and replace the one-item list
                // parsePredAi builds from "in".
                if (d.has("is") && !d.isNull("is")) {
                    JSONArray a = d.optJSONArray("is");
                    if (a != null) {
                        ArrayList<String> iss = new ArrayList<>();
                        for (int i=0;i<a.length();i++) iss.add(a.getString(i));
                        p.setInplaySuggestions(iss);
                    }
                }
                if (d.has("al") && !d.isNull("al")) p.setAnalysis(d.getString("al"));
            }
        }
    }
}
