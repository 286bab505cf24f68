package app.net;

import android.net.Uri;

import app.alerts.SportsHelper;

import java.util.List;

/**
 * Uri.Builder factories for the API (scheme, host and port from the app's settings, see
 * SportsHelper.applyBaseUrl) and the small string helpers the code shares.
 */
public final class UriBuilders {

    private UriBuilders() {
    }

    /** A builder holding only the API base (scheme and authority). */
    public static Uri.Builder newBuilder() {
        return SportsHelper.applyBaseUrl(new Uri.Builder());
    }

    public static Uri.Builder create() {
        return newBuilder();
    }

    public static Uri.Builder base() {
        return newBuilder();
    }

    public static Uri.Builder baseBuilder() {
        return newBuilder();
    }

    public static Uri.Builder createBase() {
        return newBuilder();
    }

    public static Uri.Builder apiBuilder() {
        return newBuilder();
    }

    public static Uri.Builder newApiBuilder() {
        return newBuilder();
    }

    public static Uri.Builder newBaseBuilder() {
        return newBuilder();
    }

    public static Uri.Builder newBaseUriBuilder() {
        return newBuilder();
    }

    /** a + b + c, left open for more appends. */
    public static StringBuilder concat(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static StringBuilder joinParts(String a, String b, String c) {
        return concat(a, b, c);
    }

    public static String concat(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    /** sb + a + b as a String. */
    public static String concat(StringBuilder sb, String a, Object b) {
        return sb.append(a).append(b).toString();
    }

    public static String appendAndBuild(StringBuilder sb, String a, String b) {
        return concat(sb, a, b);
    }

    public static String joinWith(StringBuilder sb, String separator, String value) {
        return concat(sb, separator, value);
    }

    public static String format(String a, String b, String c) {
        return a + b + c;
    }

    /** s without its first start and its last count characters. */
    public static String trimEnd(int count, int start, String s) {
        return s.substring(start, s.length() - count);
    }

    /** The element fromEnd places from the end of the list (1 = the last). */
    public static Object getAt(int fromEnd, List list) {
        return list.get(list.size() - fromEnd);
    }
}
