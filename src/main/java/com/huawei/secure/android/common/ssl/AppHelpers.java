package com.huawei.secure.android.common.ssl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alerts.SportsHelper;
import app.prefs.UserProfileHolder;

import java.util.HashMap;
import java.util.List;

/**
 * App-side bag of small shared helpers (string joins, URL path segments, logging, view set-up).
 * Not Huawei code: the app's helpers were merged into this class.
 */
public final class AppHelpers {
    private AppHelpers() {
    }

    /** Linear interpolation: start + (end - start) * fraction. */
    public static float lerp(float end, float start, float fraction, float from) {
        return from + (end - start) * fraction;
    }

    /** Appends three path segments and returns the builder. */
    public static Uri.Builder chainThreePaths(Uri.Builder builder, String p1, String p2, String p3) {
        return builder.appendPath(p1).appendPath(p2).appendPath(p3);
    }

    /** Inflates a layout with the context of the given view. */
    public static View inflateWithContextOf(ViewGroup view, int layoutRes, ViewGroup root, boolean attach) {
        return LayoutInflater.from(view.getContext()).inflate(layoutRes, root, attach);
    }

    /** Element counted from the end: k = 1 is the last one. */
    public static Object elementFromEnd(List list, int k) {
        return list.get(list.size() - k);
    }

    public static String prefixedInt(int n, String prefix) {
        return prefix + n;
    }

    public static String prefixedLong(long n, String prefix) {
        return prefix + n;
    }

    /**
     * Adds the current user id under key, then signs the finished builder. The first argument is
     * the value the call was chained on (the same builder, or a string the caller reuses).
     */
    public static String appendUserIdAndSign(Object chained, String key, Uri.Builder builder) {
        builder.appendQueryParameter(key, currentUserId());
        return SportsHelper.signUrl(builder);
    }

    /** Appends four path segments and returns the current user id (the value of "u"). */
    public static String appendFourPathsGetUserId(Uri.Builder builder, String p1, String p2, String p3, String p4) {
        builder.appendPath(p1).appendPath(p2).appendPath(p3).appendPath(p4);
        return currentUserId();
    }

    /** Trimmed text of an input field. */
    public static String trimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static String concat(Object a, String b) {
        return a + b;
    }

    public static String joinWith(Object a, String separator, Object b) {
        return a + separator + b;
    }

    public static String appendAndBuild(StringBuilder sb, Object value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder builderWithSuffix(Object value, String suffix) {
        StringBuilder sb = new StringBuilder(String.valueOf(value));
        sb.append(suffix);
        return sb;
    }

    /** A map holding one entry. */
    public static HashMap<String, String> singleEntryMap(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static void openActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /** Appends three path segments. */
    public static void appendThreePaths(Uri.Builder builder, String p1, String p2, String p3) {
        builder.appendPath(p1).appendPath(p2).appendPath(p3);
    }

    /** Appends three path segments and the current user id under key. */
    public static void appendThreePathsAndUserId(Uri.Builder builder, String p1, String p2, String p3, String key) {
        builder.appendPath(p1).appendPath(p2).appendPath(p3);
        builder.appendQueryParameter(key, currentUserId());
    }

    /** Gives the list a linear layout manager with the given orientation. */
    public static void setLinearLayout(RecyclerView recyclerView, int orientation) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), orientation, false));
    }

    public static void logError(String prefix, Object value, String tag, Throwable e) {
        Log.e(tag, prefix + value, e);
    }

    public static String concatValues(Object a, Object b) {
        return String.valueOf(a) + b;
    }

    public static void logErrorMessage(Throwable e, StringBuilder prefix, String tag) {
        prefix.append(e.getMessage());
        Log.e(tag, prefix.toString());
    }

    private static String currentUserId() {
        return String.valueOf(UserProfileHolder.getProfileInstance().getUserId());
    }
}
