package app.navigation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zenlanor.sports.Model.MatchCountStat;
import com.zenlanor.sports.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Three small jobs: one page of a match list request (matches, page, pages, counts); the launch
 * screen (install, then hold the first frame while a condition says so); and alert-limit helpers
 * (flags in a reply, opening the alerts tab).
 */
public class ActivityNavigator {

    /** Holds the launch screen while it returns true. */
    public interface KeepCondition {
        boolean shouldKeepOnScreen();
    }

    // Match list page.
    public List matches;
    public int page;
    public int pages;
    public MatchCountStat stat;

    // Launch screen.
    public Activity activity;
    public KeepCondition keepCondition;

    public ActivityNavigator(List matches, int page, int pages, MatchCountStat stat) {
        this.matches = matches;
        this.page = page;
        this.pages = pages;
        this.stat = stat;
    }

    public ActivityNavigator(Activity activity) {
        this.activity = activity;
    }

    /** Called before the activity's onCreate; the window background is the launch screen. */
    public void install() {
    }

    /** Delays drawing the content while the condition holds. */
    public void setKeepCondition(KeepCondition condition) {
        this.keepCondition = condition;
        final View content = this.activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (keepCondition != null && keepCondition.shouldKeepOnScreen()) {
                    return false;
                }
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    /** True when the reply data carries the flag: a true/1 field of that name or an entry of "flags". */
    public static boolean hasFlag(String flag, JSONObject data) {
        if (data == null || flag == null) {
            return false;
        }
        if (data.optBoolean(flag, false) || data.optInt(flag, 0) == 1) {
            return true;
        }
        JSONArray flags = data.optJSONArray("flags");
        if (flags != null) {
            for (int i = 0; i < flags.length(); i++) {
                if (flag.equals(flags.optString(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean containsFlag(String flag, JSONObject data) {
        return hasFlag(flag, data);
    }

    /** Limit reasons end in "_limit" (alert_limit, match_limit, range_limit). */
    public static boolean isLimitReason(String reason) {
        return reason != null && reason.endsWith("_limit");
    }

    /** Opens the alerts tab of the main screen (where the user's alerts are listed). */
    public static void openNavigation(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("switch_tab", "tab_alerts");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public static void navigate(Activity activity) {
        openNavigation(activity);
    }

    public static void closeActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
