/*
 * Stores and reads the signed-in user in the private "UserConfig" preferences, and through other
 * constructors plays several unrelated roles picked by kind. Three lazily created singletons cover
 * the profile (kind -1), a league-id filter (-3) and a request-code listener map (-4), while
 * createInstance builds QQ login holders (-5). The remaining constructors build callbacks whose
 * target is cast to a fragment or activity by kind. Session methods read through sp(), so they
 * work only on an instance built from a Context, the only constructor that sets the preferences.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.MyApplication;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.fragment.FragmentFavorite;
import com.zenlanor.sports.fragment.MatchDetailLiveFragment;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The signed-in user and session, kept in the "UserConfig" preferences. The same class also
 * serves as a small callback object chosen by kind (refresh, favourites, pager accessibility,
 * match detail tab titles),
 * as the QQ login instance and as its request-code listener registry.
 */
public class UserProfileHolder implements SwipeRefreshLayout.OnRefreshListener, AccessibilityViewCommand,
        TabLayoutMediator.TabConfigurationStrategy {
    private static final String TAG = "UserProfileHolder";

    /**
     * Volatile so that the double-checked locking in the three getters publishes a fully built
     * holder; each getter re-checks inside the class lock, so concurrent first calls create only
     * one.
     */
    private static volatile UserProfileHolder profileInstance;
    private static volatile UserProfileHolder idSetInstance;
    private static volatile UserProfileHolder listenerInstance;

    /** Set once the QQ login permission flag has been given. */
    public static boolean initialized;

    /** The "UserConfig" preferences; the three names are the same object. */
    public Object prefs;
    public Object preferences;
    public Object payload;

    /**
     * Role selector: -1 profile, -2 payment result, -3 id set, -4 listener registry, -5 QQ login;
     * 20, 23 and 24 pick the callback behaviour further down.
     */
    public final int kind;
    /**
     * The object the callback kinds cast and act on, a fragment or an activity; for the payment
     * kind it holds the order code.
     */
    public final Object target;

    /** QQ login role: the app id, the app context and the auth session. */
    public String appId;
    public Context context;
    public Object auth;

    /** Id-set role: league ids; listener role: listeners by request code. */
    public final Set<Integer> ids = Collections.synchronizedSet(new HashSet<>());
    public final Map<Integer, Object> listeners = Collections.synchronizedMap(new HashMap<>());

    public UserProfileHolder(Context context) {
        this.kind = -1;
        this.target = null;
        // MODE_PRIVATE keeps the file to this app; the same SharedPreferences object goes into all
        // three fields.
        SharedPreferences sp = context.getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
        this.prefs = sp;
        this.preferences = sp;
        this.payload = sp;
    }

    public UserProfileHolder(int kind) {
        this(kind, null);
    }

    public UserProfileHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Payment result holder: the activity that paid and the order it paid for. */
    public UserProfileHolder(Context activity, String orderCode) {
        this.kind = -2;
        this.target = orderCode;
        this.context = activity;
    }

    public static UserProfileHolder getProfileInstance() {
        if (profileInstance == null) {
            synchronized (UserProfileHolder.class) {
                if (profileInstance == null) {
                    // MyApplication.instance must already be set by the first call, since the
                    // preferences are opened from that context.
                    profileInstance = new UserProfileHolder(MyApplication.instance);
                }
            }
        }
        return profileInstance;
    }

    public static UserProfileHolder getInstance() {
        return getProfileInstance();
    }

    /** League ids the match lists keep; an empty set keeps every league. */
    public static UserProfileHolder getIdSetInstance() {
        if (idSetInstance == null) {
            synchronized (UserProfileHolder.class) {
                if (idSetInstance == null) {
                    idSetInstance = new UserProfileHolder(-3);
                }
            }
        }
        return idSetInstance;
    }

    /** Listeners registered per activity request code (QQ login results). */
    public static UserProfileHolder getSynchronizedMapInstance() {
        if (listenerInstance == null) {
            synchronized (UserProfileHolder.class) {
                if (listenerInstance == null) {
                    listenerInstance = new UserProfileHolder(-4);
                }
            }
        }
        return listenerInstance;
    }

    /** QQ login instance for the given app id. */
    public static UserProfileHolder createInstance(Context context, String appId) {
        // A missing context or an empty app id gives null instead of a holder, so callers must
        // check the result.
        if (context == null || TextUtils.isEmpty(appId)) {
            return null;
        }
        UserProfileHolder holder = new UserProfileHolder(-5);
        // Keeping the application context means the holder does not reference the caller's
        // activity.
        holder.context = context.getApplicationContext();
        holder.appId = appId;
        return holder;
    }

    /** Logs one login event with its key/value pairs. */
    public static void reportEvent(String event, Object... keyValues) {
        StringBuilder sb = new StringBuilder(event);
        // Walks the arguments in pairs, and an odd trailing key has no value and is dropped:
        // ("login", "type", "qq", "x") logs "login type=qq".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            sb.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        Log.i(TAG, sb.toString());
    }

    private SharedPreferences sp() {
        return (SharedPreferences) this.prefs;
    }

    // ---- session ----

    public boolean isLoggedIn() {
        // Both the token and the user id must be non-empty; either one alone counts as logged out.
        return !TextUtils.isEmpty(getToken()) && !TextUtils.isEmpty(getUserId());
    }

    public String getUserId() {
        return sp().getString("user_uid", "");
    }

    public String getUserKey() {
        return getUserId();
    }

    public String getAccountId() {
        return getUserId();
    }

    public String getToken() {
        return sp().getString("m_token", "");
    }

    public String getMToken() {
        return getToken();
    }

    public String getLoginToken() {
        return getToken();
    }

    public String getUserToken() {
        return getToken();
    }

    public String getNickname() {
        return sp().getString("nickname", "");
    }

    public String getAccountUsername() {
        return sp().getString("username", "");
    }

    /** The nickname, else the account name. */
    public String getDisplayName() {
        String nickname = getNickname();
        return TextUtils.isEmpty(nickname) ? getAccountUsername() : nickname;
    }

    public String getAvatarUrl() {
        return sp().getString("avatar", "");
    }

    public int getUserType() {
        try {
            // userType is stored as a string, and the empty default or any non-numeric value gives
            // 0, so "3" yields 3 and "" yields 0.
            return Integer.parseInt(sp().getString("userType", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isUserTypeTwoOrAbove() {
        // Also requires a session, so a stored type without a token and user id never grants these
        // levels.
        return isLoggedIn() && getUserType() >= 2;
    }

    public boolean isUserTypeThree() {
        return isLoggedIn() && getUserType() == 3;
    }

    public boolean isVip() {
        return isUserTypeTwoOrAbove();
    }

    public boolean isPremium() {
        return isUserTypeThree();
    }

    public boolean hasFullAccess() {
        return isUserTypeTwoOrAbove();
    }

    public String getExpireTime() {
        return sp().getString("expire_time", "");
    }

    public int getUserLevel() {
        return sp().getInt("user_level", 0);
    }

    public int getUserCoins() {
        // Coins are stored as a float and cast down, so 12.9 reads as 12.
        return (int) sp().getFloat("user_coins_f", 0f);
    }

    public void saveUserPoints(int points) {
        sp().edit().putInt("user_points", points).apply();
    }

    public void setUserPoints(int points) {
        saveUserPoints(points);
    }

    public String getLanguageId() {
        // With no stored tag, the device locale's language tag is returned instead.
        return sp().getString("app_language_tag", Locale.getDefault().toLanguageTag());
    }

    public String getAppCountry() {
        return sp().getString("app_country", "");
    }

    public void saveAppCountry(String country) {
        sp().edit().putString("app_country", country).apply();
    }

    /** A country the user picks is shown (the picker's "no country" entry turns show_country off). */
    public void setCountry(String country) {
        saveAppCountry(country);
        // Any country set here also switches show_country on, whatever it was before.
        sp().edit().putBoolean("show_country", true).apply();
    }

    public boolean shouldShowCountry() {
        return sp().getBoolean("show_country", false);
    }

    public boolean hasCountryCode() {
        return !TextUtils.isEmpty(getCountryCode());
    }

    public String getCountryCode() {
        return sp().getString("country_code", "");
    }

    /**
     * Stores the user from a login or profile response (the "data" object when present). A login
     * (newSession) also stores the session token and needs a user id and token to succeed.
     */
    public boolean saveLoginResponse(JSONObject json, boolean newSession) {
        if (json == null) {
            return false;
        }
        // A missing success field is accepted; only a present value other than 1 rejects the
        // reply, before anything is written.
        if (json.has("success") && json.optInt("success", 0) != 1) {
            return false;
        }
        // Fields may sit at the root, under data, or under data.user, and each level falls back to
        // the one above it.
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            data = json;
        }
        JSONObject user = data.optJSONObject("user");
        if (user == null) {
            user = data;
        }
        SharedPreferences.Editor editor = sp().edit();
        // putString takes the first listed key that is present with a non-null value; when none
        // is, the stored value is left unchanged, not cleared.
        putString(editor, "user_uid", user, "uid", "user_uid");
        putString(editor, "username", user, "username");
        putString(editor, "nickname", user, "nickname");
        putString(editor, "user_message", user, "user_message", "bio");
        putString(editor, "avatar", user, "avatar");
        putString(editor, "userType", user, "user_type", "userType");
        putString(editor, "expire_time", user, "expire_time", "expires_at");
        putString(editor, "mobile", user, "mobile");
        putString(editor, "email", user, "email");
        putString(editor, "wechat_openid", user, "wechat_openid");
        putString(editor, "qq_openid", user, "qq_openid");
        putString(editor, "app_country", user, "app_country", "country");
        putString(editor, "country_code", user, "country_code", "cc");
        if (user.has("show_country")) {
            // optBoolean reads a true or false value, while a numeric value falls back to the
            // default, so 1 gives true and 0 gives false.
            editor.putBoolean("show_country", user.optBoolean("show_country", user.optInt("show_country") == 1));
        }
        if (user.has("coin") || user.has("coins")) {
            // coin wins over coins when both exist, and a non-numeric value stores 0.
            editor.putFloat("user_coins_f", (float) user.optDouble(user.has("coin") ? "coin" : "coins", 0));
        }
        if (user.has("points")) {
            editor.putInt("user_points", user.optInt("points"));
        }
        if (user.has("level")) {
            editor.putInt("user_level", user.optInt("level"));
        }
        // The user's place on each leaderboard, which lets the publish screen take a stake.
        for (String rank : new String[] {"rank_streak", "rank_hit", "rank_weekly", "rank_monthly", "rank_quarterly"}) {
            if (user.has(rank)) {
                editor.putInt(rank, user.optInt(rank));
            }
        }
        if (user.has("experience")) {
            editor.putInt("user_experience", user.optInt("experience"));
        }
        if (newSession) {
            String token = firstString(user, "m_token", "token");
            if (TextUtils.isEmpty(token)) {
                token = firstString(data, "m_token", "token");
            }
            // The user id is checked on the user object only. Returning here skips commit, so a
            // failed login stores none of the fields edited above.
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(firstString(user, "uid", "user_uid"))) {
                return false;
            }
            editor.putString("m_token", token);
        }
        // commit writes synchronously and reports whether the write succeeded, and that becomes
        // the method's result.
        return editor.commit();
    }

    private static String firstString(JSONObject json, String... keys) {
        for (String key : keys) {
            // A key holding JSON null is skipped, so the next alias can supply the value.
            if (json.has(key) && !json.isNull(key)) {
                return json.optString(key, "");
            }
        }
        return "";
    }

    private static void putString(SharedPreferences.Editor editor, String prefKey, JSONObject json, String... keys) {
        for (String key : keys) {
            if (json.has(key) && !json.isNull(key)) {
                // Returning after the first match keeps a later alias from overwriting the
                // preferred key.
                editor.putString(prefKey, json.optString(key, ""));
                return;
            }
        }
    }

    /** Removes the session and the stored user. */
    public void clearSession() {
        // Leaves app_country, show_country and app_language_tag in place, so region and language
        // choices outlive a logout; commit blocks until the write is done.
        sp().edit()
                .remove("m_token").remove("user_uid").remove("username").remove("nickname").remove("user_message")
                .remove("avatar").remove("userType").remove("expire_time").remove("mobile")
                .remove("email").remove("wechat_openid").remove("qq_openid").remove("country_code")
                .remove("user_coins_f").remove("user_points").remove("user_level")
                .remove("user_experience").remove("rank_streak").remove("rank_hit").remove("rank_weekly")
                .remove("rank_monthly").remove("rank_quarterly")
                .commit();
    }

    public void clear() {
        clearSession();
    }

    /** QQ instance: drops its auth session; profile instance: clears the session. */
    public void logout() {
        // The QQ holder has no preferences, so it only drops its auth session; every other kind
        // clears the stored session.
        if (this.kind == -5) {
            this.auth = null;
        } else {
            clearSession();
        }
    }

    // ---- id set ----

    public boolean containsId(int id) {
        // An empty set lets every league through; with ids {5}, containsId(5) is true and
        // containsId(7) is false.
        return ids.isEmpty() || ids.contains(id);
    }

    // ---- listener registry ----

    @SuppressWarnings("unchecked")
    public <T> T getListener(int requestCode) {
        // Returns null when no listener is registered for the code; if the stored type differs,
        // the unchecked cast fails with ClassCastException at the caller's assignment.
        return (T) listeners.get(requestCode);
    }

    // ---- kind callbacks ----

    /** Kind 23: a favourite was removed, so the favourites screen reloads. */
    public void removeFavoriteMatch(Match match) {
        if (this.kind == 23) {
            FragmentFavorite fragment = (FragmentFavorite) this.target;
            // Skips the reload when the fragment is no longer added to its activity.
            if (fragment.isAdded()) {
                fragment.loadFavorites();
            }
        }
    }

    /** Kind 24: pull to refresh on the live tab re-binds the current match. */
    @Override
    public void onRefresh() {
        if (this.kind == 24) {
            MatchDetailLiveFragment fragment = (MatchDetailLiveFragment) this.target;
            fragment.bindMatchData();
            if (fragment.refreshLayout != null) {
                // Stops the refresh spinner once the data is rebound; the null check allows a
                // fragment without a refresh layout.
                fragment.refreshLayout.setRefreshing(false);
            }
        }
    }

    /** Kind 20: the match detail tabs take their titles from the detail pager. */
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        if (this.kind == 20) {
            MatchDetailActivity activity = (MatchDetailActivity) this.target;
            // Without an adapter the tab is left without a title.
            if (activity.pagerAdapter != null) {
                tab.setText(activity.pagerAdapter.tabTitle(position));
            }
        }
    }

    /** Kind 26: the pager's "page backward" accessibility action. */
    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        // No kind check here: any holder registered for this action casts the view to ViewPager2.
        ViewPager2 viewPager = (ViewPager2) view;
        if (viewPager.isUserInputEnabled()) {
            // Moves one page back with a smooth scroll; when user input is disabled nothing moves,
            // yet the action still reports itself handled.
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
        return true;
    }
}
