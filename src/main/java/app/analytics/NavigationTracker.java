/*
 * Keeps the app-wide record of the current and previous screen and emits "screen_view" events
 * through EventTracker.enqueueEvent. trackScreen and trackPaywall update the shared static screen
 * state and clear lockedFeatures, which ViewTracker.lockView uses to report each feature at most
 * once per screen. setPendingScreen leaves a source that the next matching screen consumes within
 * ten seconds. Each activity's last screen is remembered in activityScreens, and
 * onActivityDestroyed can replay it through trackScreen.
 */
package app.analytics;

import android.app.Activity;
import android.os.SystemClock;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.WeakHashMap;

public abstract class NavigationTracker {

    public static boolean pendingFlag;

    /**
     * String set filled in the static block with two payment-related activity names.
     */
    public static final HashSet paymentActivities;

    /**
     * Maps each slash-delimited prefix of a tracked screen to the latest full screen and extra
     * recorded under it; putPathMappings fills it.
     */
    public static final HashMap<String, String[]> pathScreens;

    public static final HashSet lockedFeatures;

    /**
     * Weakly keyed by activity, so an entry goes away once its activity is collected; the value is
     * {screen, extra}, as stored by trackScreen and trackPaywall.
     */
    public static final WeakHashMap activityScreens;

    public static WeakReference currentActivity;

    /**
     * Marked volatile so a thread reading the screen state sees the latest write, even though the
     * writes themselves are not locked.
     */
    public static volatile String currentScreen;

    public static volatile String previousScreen;

    public static volatile String currentExtra;

    /**
     * elapsedRealtime of the last accepted screen; trackScreen uses it for the one-second
     * duplicate window.
     */
    public static long lastScreenTime;

    public static WeakReference lastActivity;

    public static String pendingSource;

    public static String pendingPrefix;

    /**
     * Compared by identity in onActivityDestroyed; it starts empty, so nothing matches until it is
     * set.
     */
    public static WeakReference pendingActivity = new WeakReference(null);

    public static long pendingScreenTime = 0;

    /**
     * Fixed lookup from activity-name strings to screen names; several names share one screen,
     * such as both login entries mapping to "login".
     */
    public static final HashMap screenNamesByActivity = new HashMap();

    /**
     * For four of the activity names above, gives the key of the value that identifies the shown
     * item.
     */
    public static final HashMap activityExtraKeys = new HashMap();

    static {
        HashMap map = new HashMap();
        pathScreens = map;
        lockedFeatures = new HashSet();
        activityScreens = new WeakHashMap();
        currentActivity = new WeakReference(null);
        lastScreenTime = 0L;
        lastActivity = new WeakReference(null);
        pendingFlag = false;
        screenNamesByActivity.put("AlertEditActivity", "alert_edit");
        screenNamesByActivity.put("AlertConditionEditActivity", "alert_condition_edit");
        screenNamesByActivity.put("AlertEventDetailActivity", "alert_event_detail");
        screenNamesByActivity.put("AlertMatchListActivity", "alert_match_list");
        screenNamesByActivity.put("AlertSettingsActivity", "alert_settings");
        screenNamesByActivity.put("MembershipDetailActivity", "membership_detail");
        screenNamesByActivity.put("OverseasMembershipDetailActivity", "membership_detail");
        screenNamesByActivity.put("CoinRechargeActivity", "coin_recharge");
        screenNamesByActivity.put("OverseasCoinRechargeActivity", "coin_recharge");
        screenNamesByActivity.put("FortuneActivity", "fortune");
        screenNamesByActivity.put("AstroFortuneActivity", "fortune");
        screenNamesByActivity.put("MatchScanActivity", "match_scan");
        screenNamesByActivity.put("LeagueDetailActivity", "league");
        screenNamesByActivity.put("PlanDetailActivity", "plan_detail");
        screenNamesByActivity.put("TipsterProfileActivity", "tipster_profile");
        screenNamesByActivity.put("NotificationSettingsActivity", "notification_settings");
        screenNamesByActivity.put("SettingsActivity", "settings");
        screenNamesByActivity.put("LoginActivity", "login");
        screenNamesByActivity.put("LoginActivityOverseas", "login");
        activityExtraKeys.put("AlertEventDetailActivity", "extra_event_id");
        activityExtraKeys.put("LeagueDetailActivity", "league_id");
        activityExtraKeys.put("PlanDetailActivity", "tip_id");
        activityExtraKeys.put("TipsterProfileActivity", "extra_user_uid");
        HashSet hashSet = new HashSet();
        paymentActivities = hashSet;
        hashSet.add("VipPaymentActivity");
        hashSet.add("OverseasSubscriptionActivity");
    }

    /**
     * Walks from the fragment up through its parents and fails as soon as one is detached or
     * hidden; a null fragment counts as visible.
     */
    public static boolean isFragmentChainVisible(Fragment fragment) {
        while (fragment != null) {
            if (!fragment.isAdded() || fragment.isHidden()) {
                return false;
            }
            fragment = fragment.getParentFragment();
        }
        return true;
    }

    // Returns the pending source once, if it is recent and matches the screen prefix.
    public static String consumePendingSource(String screen) {
        if (pendingSource == null) {
            return null;
        }
        // A source older than 10000 ms is dropped, so a stale click never attributes a later
        // screen.
        if (SystemClock.elapsedRealtime() - pendingScreenTime > 10000) {
            pendingSource = null;
            return null;
        }
        String prefix = pendingPrefix;
        // A null prefix matches any screen; for example, prefix "alert" accepts "alert_edit". On a
        // mismatch the source is kept for a later screen until it expires.
        if (prefix == null || screen.startsWith(prefix)) {
            String source = pendingSource;
            pendingSource = null;
            return source;
        }
        return null;
    }

    /**
     * Stamps the time that consumePendingSource measures its ten-second expiry from.
     */
    public static void setPendingScreen(String source, String prefix) {
        pendingSource = source;
        pendingPrefix = prefix;
        pendingScreenTime = SystemClock.elapsedRealtime();
    }

    public static void onActivityDestroyed(AppCompatActivity appCompatActivity) {
        // Only the activity held in pendingActivity triggers a replay. The reference is cleared
        // first, so a second call for the same activity does nothing.
        if (pendingActivity.get() == appCompatActivity) {
            pendingActivity = new WeakReference(null);
            String[] screenInfo = (String[]) activityScreens.get(appCompatActivity);
            if (screenInfo != null) {
                trackScreen(screenInfo[0], screenInfo[1]);
            }
        }
    }

    /**
     * Character 47 is '/'. For "a/b/c", keys "a" and "a/b" both map to {"a/b/c", extra}. The loop
     * needs an index above zero, so a screen that starts with '/' records nothing.
     */
    public static void putPathMappings(String screen, String extra) {
        int slashIndex = screen.indexOf(47);
        while (slashIndex > 0) {
            pathScreens.put(screen.substring(0, slashIndex), new String[]{screen, extra});
            slashIndex = screen.indexOf(47, slashIndex + 1);
        }
    }

    public static void trackScreen(String screen, String extra) {
        long now = SystemClock.elapsedRealtime();
        // Path mappings and the per-activity screen are updated even when the call is dropped
        // below as a duplicate.
        putPathMappings(screen, extra);
        Activity activity = (Activity) currentActivity.get();
        if (activity != null) {
            activityScreens.put(activity, new String[]{screen, extra});
        }
        // The same screen and extra within 1000 ms counts as a repeat and emits nothing; a
        // different extra, or a later time, gets through.
        if (screen.equals(currentScreen) && (extra == null ? currentExtra == null : extra.equals(currentExtra)) && now - lastScreenTime < 1000) {
            return;
        }
        // The source is consumed only after the duplicate check, so a repeated call does not use
        // up a pending source.
        String source = consumePendingSource(screen);
        // previousScreen moves only when the screen name changes; a new extra on the same screen
        // keeps the older previous screen.
        if (!screen.equals(currentScreen)) {
            previousScreen = currentScreen;
        }
        currentScreen = screen;
        currentExtra = extra;
        lastScreenTime = now;
        synchronized (lockedFeatures) {
            lockedFeatures.clear();
        }
        // The event source is the pending source if one matched, and otherwise the previous
        // screen.
        EventTracker.enqueueEvent("screen_view", screen, source == null ? previousScreen : source, extra, null);
    }

    /**
     * Records "paywall" as the current screen the way trackScreen does, but with no duplicate
     * check, no path mapping and no event. It returns the source that the caller should attribute
     * the paywall to.
     */
    public static String trackPaywall() {
        // A pending source is returned here only if its prefix is null or is a prefix of
        // "paywall".
        String source = consumePendingSource("paywall");
        Activity activity = (Activity) currentActivity.get();
        if (activity != null) {
            activityScreens.put(activity, new String[]{"paywall", null});
        }
        if (!"paywall".equals(currentScreen)) {
            previousScreen = currentScreen;
        }
        currentScreen = "paywall";
        currentExtra = null;
        lastScreenTime = SystemClock.elapsedRealtime();
        synchronized (lockedFeatures) {
            lockedFeatures.clear();
        }
        return source != null ? source : previousScreen;
    }
}
