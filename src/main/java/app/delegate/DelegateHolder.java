/*
 * Lets one class play many unrelated callback roles: the final `kind` set at construction picks
 * the role, and `target` holds the object that role works on, which each method casts to the type
 * it expects. Constructors choose the role: a big-endian byte reader over a `ByteBuffer`, a
 * wrapper around a platform `ContentInfo`, a cached thread pool, or a plain holder for fragments
 * and activities. Banner loading is split across two HTTP callbacks that share `pendingBanners` on
 * a `FragmentUser`: the background callback parses the response and stores the list, and the
 * main-thread callback consumes it and clears it. Login callbacks route on `kind` to the login,
 * account-security or phone-binding screen. The Lottie cache helpers build file names and write
 * downloads into a cache directory. Calling a method meant for another role fails with a
 * `ClassCastException` on `target`.
 */
package app.delegate;

import app.alerts.AlertUtils;
import app.alerts.CompanyFilterPrefs;
import app.alerts.LoginListener;
import app.alerts.LoginListener2;
import app.alerts.LoginManager;
import app.alerts.TaggedHandler;
import app.alerts.UiActionRunnable;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;



import com.google.android.material.bottomsheet.BottomSheetDialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.ImageBanner;
import com.zenlanor.sports.activity.AccountSecurityActivity;
import com.zenlanor.sports.activity.LoginActivity;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.activity.PhoneBindingActivity;
import com.zenlanor.sports.fragment.FragmentAlertsDiscover;
import com.zenlanor.sports.fragment.FragmentUser;
import com.zenlanor.sports.fragment.StatsCardsFragment;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;

import app.prefs.UserProfileHolder;
import app.http.NetworkTaskManager;
import app.analytics.ViewTracker;
import app.ui.handlers.MatchPageCallbacks;
import app.ui.handlers.StatsCardsClickListener;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import androidx.appcompat.view.menu.MenuBuilder;


import app.listeners.AccountSecurityDelegate;
import app.listeners.LoginResponseDelegate;
import app.listeners.LoginRunnable;
import app.listeners.PhoneBindingCallback;
import app.listeners.DelayedRefresh;


import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Delegate that acts as one of several callbacks, chosen by {@code kind}, on the held {@code target}.
 */
public final class DelegateHolder
        implements AuthUIControlClickListener,
        LoginListener,
        LoginListener2,
        HttpTaskDelegate {

    /**
     * `kind` is fixed for the instance's life and decides how `target` is cast; `target` is public
     * and not final, so the held object can be swapped after construction.
     */
    public final int kind;    public Object target;

    // --- Constructors ---

    public DelegateHolder(int kind, Object target) {
        // Stores the role and its object as given; no check ties the object's type to the kind, so
        // a mismatch only shows up when a method casts `target`.
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 16 leaves `target` null; every other kind given here starts with an empty `HashMap` as
     * its target.
     */
    public DelegateHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 16:
                break;
            default:
                target = new HashMap<>();
                break;
        }
    }

    /**
     * Role 2: `target` becomes an unbounded cached pool with no core threads, so no thread lingers
     * once work stops.
     */
    public DelegateHolder(java.util.concurrent.RejectedExecutionHandler handler) {
        this.kind = 2;
        // With a `SynchronousQueue`, each task is handed straight to a thread, and a new thread is
        // made when none is idle; idle threads end after 60 seconds. The given handler runs when a
        // task is refused, for example after shutdown.
        this.target = new java.util.concurrent.ThreadPoolExecutor(
                0,
                Integer.MAX_VALUE,
                60L,
                TimeUnit.SECONDS,
                new java.util.concurrent.SynchronousQueue<>(),
                handler);
    }

    /**
     * Role 3: wraps a platform `ContentInfo`, read back through `getClip2`, `getFlags2`,
     * `getSource2` and `getContentInfo`.
     */
    public DelegateHolder(android.view.ContentInfo contentInfo) {
        this.kind = 3;
        this.target = contentInfo;
    }

    /**
     * Role 8: a forward-only reader over the received buffer; reads advance the buffer's own
     * position, so the buffer is shared state with whoever passed it in.
     */
    public DelegateHolder(ByteBuffer received) {
        this.kind = 8;
        this.target = received;
        // Big-endian order only affects the buffer's multi-byte getters; `readUnsignedShort`
        // builds its value from single bytes, high byte first.
        received.order(java.nio.ByteOrder.BIG_ENDIAN);
    }

    /**
     * Builds a cache file name of the form `lottie_cache_` + sanitized URL + extension; a name
     * that would run too long is replaced by its MD5 digest in hex.
     */
    public static String cacheFileName(String url, com.airbnb.lottie.network.FileExtension extension, boolean isTemp) {
        String extString = extension.extension;
        // Temp files get `.temp` in front of the extension, e.g. `.json` becomes `.temp.json`, so
        // a partial download never has the final name.
        if (isTemp) {
            extString = ".temp".concat(extString);
        }
        String filename = url.replaceAll("\\W+", "");
        // The limit leaves room for the extension: with `.temp.json` (10 chars) the sanitized part
        // may be up to 232 chars.
        int maxLength = 242 - extString.length();
        if (filename.length() > maxLength) {
            MessageDigest messageDigest;
            try {
                // MD5 is only used to shorten the name, so a name of any length becomes 32 hex
                // characters.
                messageDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException unused) {
                // Without MD5, the name is cut to the limit instead, so two long URLs that share a
                // prefix map to the same file.
                filename = filename.substring(0, maxLength);
                return "lottie_cache_" + filename + extString;
            }

            // Hashes the sanitized name, not the raw URL, using the platform default charset.
            byte[] hashedBytes = messageDigest.digest(filename.getBytes());

            StringBuilder sb = new StringBuilder(hashedBytes.length * 2);
            for (byte b : hashedBytes) {
                // `%02x` on a byte prints its unsigned value as two digits: -1 gives `ff` and 10
                // gives `0a`, so 16 bytes always give 32 chars.
                sb.append(String.format("%02x", b));
            }
            filename = sb.toString();
        }
        // Short names pass through unchanged, e.g. `lottie_cache_httpsxcomajson.temp.json`.
        return "lottie_cache_" + filename + extString;
    }

    /**
     * Guard for code paths that must not run on API 29 or later; it throws an `Error`, not an
     * exception, so a plain `catch (Exception)` will not stop it.
     */
    public static void requireBelowApi29() {
        if (Build.VERSION.SDK_INT >= 29) {
            throw new UnsupportedClassVersionError("This function can only be used for API Level < 29.");
        }
    }

    /**
     * Role 3 only: returns the clip held by the wrapped `ContentInfo`.
     */
    public android.content.ClipData getClip2() {
        return ((android.view.ContentInfo) this.target).getClip();
    }

    /**
     * Reports a profile-install result to the receiver. The code is mapped to a name only for
     * logging; codes 9, 12 and up, and any other unlisted value get an empty name.
     */
    public void onInstallResult(int i, Serializable serializable) {
        String str;
        if (i != 1) {
            if (i == 2) {
                str = "RESULT_ALREADY_INSTALLED";
            } else if (i == 3) {
                str = "RESULT_UNSUPPORTED_ART_VERSION";
            } else if (i == 4) {
                str = "RESULT_NOT_WRITABLE";
            } else if (i == 5) {
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
            } else if (i == 6) {
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
            } else if (i == 7) {
                str = "RESULT_IO_EXCEPTION";
            } else if (i != 8) {
                // Codes 10 and 11 are the two skip-file results; any other code reaching this line
                // gets an empty string.
                str = i != 10 ? i != 11 ? "" : "RESULT_DELETE_SKIP_FILE_SUCCESS" : "RESULT_INSTALL_SKIP_FILE_SUCCESS";
            } else {
                str = "RESULT_PARSE_EXCEPTION";
            }
        } else {
            str = "RESULT_INSTALL_SUCCESS";
        }
        // Only codes 6, 7 and 8 are logged as errors, and for these the payload must be a
        // `Throwable` (or null) or the cast throws. Example: code 7 logs `RESULT_IO_EXCEPTION`
        // with that throwable.
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", str, (Throwable) serializable);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(i);
    }

    /**
     * Binds a freshly inflated stats layout into the `StatsCardsFragment` held as target: it
     * copies view references into the fragment's fields, wires the listeners and applies chart
     * styles. When data arrived before the views existed, it starts the refresh at the end.
     */
    public void bindStatsView(View statsView) {
        StatsCardsFragment fragment = (StatsCardsFragment) this.target;

        // A detached fragment has no context, so later `requireContext` and `getString` calls
        // would throw; returning early leaves the fragment's fields untouched.
        if (!fragment.isAdded()) {
            Log.w("StatsCardsFragment", "StatsCardsFragment: Fragment not attached");
            return;
        }
        // 将传入的视图添加到容器中
        fragment.rootFrame.removeAllViews();
        // The container is cleared first, so binding a second layout replaces the first instead of
        // stacking both.
        fragment.rootFrame.addView(statsView);

        // Set before the lookups, so any code that checks `viewsReady` must also allow for fields
        // that are still null or were not found in this layout.
        fragment.viewsReady = true; // 标记 View 已就绪

        // Each `findViewById` returns null when the layout lacks that id; the fragment has to
        // null-check these fields before use, as this method does for the footer, charts and
        // dividers.
        fragment.homeTeamName = statsView.findViewById(R.id.home_title);
        fragment.awayTeamName = statsView.findViewById(R.id.away_team_name);

        fragment.homeCountLabel = statsView.findViewById(R.id.home_count_label);
        fragment.awayCountLabel = statsView.findViewById(R.id.away_count_label);
        fragment.cardRow1Home = statsView.findViewById(R.id.all_home_card);
        fragment.cardRow1Away = statsView.findViewById(R.id.all_away_card);
        fragment.cardRow1Combined = statsView.findViewById(R.id.all_combined_card);
        fragment.cardRow2Home = statsView.findViewById(R.id.venue_home_card);
        fragment.cardRow2Away = statsView.findViewById(R.id.venue_away_card);
        fragment.cardRow2Combined = statsView.findViewById(R.id.venue_combined_card);
        fragment.cardRow3Home = statsView.findViewById(R.id.other_home_card);
        fragment.cardRow3Away = statsView.findViewById(R.id.other_away_card);
        fragment.cardRow3Combined = statsView.findViewById(R.id.other_combined_card);
        fragment.cardRow4Home = statsView.findViewById(R.id.recent_home_card);
        fragment.cardRow4Away = statsView.findViewById(R.id.recent_away_card);
        fragment.awaySplitRecentMax = statsView.findViewById(R.id.recent_combined_card);
        fragment.awaySplitRecentCount = statsView.findViewById(R.id.split_all_home_card);
        fragment.awaySplitRecentMean = statsView.findViewById(R.id.split_all_away_card);
        fragment.awaySplitRecentMedian = statsView.findViewById(R.id.split_all_combined_card);
        fragment.cardRow5Home = statsView.findViewById(R.id.split_venue_home_card);

        fragment.cardRow5Away = statsView.findViewById(R.id.split_venue_away_card);
        fragment.cardRow5Combined = statsView.findViewById(R.id.split_venue_combined_card);
        fragment.cardRow6Home = statsView.findViewById(R.id.split_other_home_card);
        fragment.cardRow6Away = statsView.findViewById(R.id.split_other_away_card);
        fragment.cardRow6Combined = statsView.findViewById(R.id.split_other_combined_card);
        fragment.cardRow8Home = statsView.findViewById(R.id.split_recent_home_card);
        fragment.homeTeamName = statsView.findViewById(R.id.home_team_name);
        fragment.cardRow8Away = statsView.findViewById(R.id.split_recent_away_card);

        // The footer shows how many recent matches the card stats use and opens the selector
        // (listener action 5) when clicked.
        fragment.cardLineLabel = statsView.findViewById(R.id.card_line_label);
        fragment.footerLabel = statsView.findViewById(R.id.footer_label);

        // The preference is read only when a footer exists; without one, `recentMatchLimit` keeps
        // whatever value the fragment already had.
        if (fragment.footerLabel != null) {
            if (fragment.getContext() != null) {
                // 1. 读取最近比赛场数设置并更新 recentMatchLimit
                SharedPreferences prefs = fragment.requireContext().getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
                // Reads from the `UserConfig` preferences file; with no saved value the limit is
                // 20, shown through the `last_matches_count` format string.
                fragment.recentMatchLimit = prefs.getInt("cards_stats_default_match_count", 20);

                // 2. 主动刷新 UI 文本
                fragment.footerLabel.setText(fragment.getString(R.string.last_matches_count, fragment.recentMatchLimit));

                // 3. 绑定点击事件
                fragment.footerLabel.setOnClickListener(new StatsCardsClickListener(fragment, 5));
            }
        }
        // The home and away statistics grid: for each scope (all, venue, other, recent) and its
        // split variant there are eight cells: count, mean, median, std dev, min, max, total and
        // percent.
        fragment.homeAllCount = statsView.findViewById(R.id.home_all_count);
        fragment.homeAllMean = statsView.findViewById(R.id.home_all_mean);
        fragment.homeAllMedian = statsView.findViewById(R.id.home_all_median);
        fragment.homeAllStdDev = statsView.findViewById(R.id.home_all_std_dev);
        fragment.homeAllMin = statsView.findViewById(R.id.home_all_min);
        fragment.homeAllMax = statsView.findViewById(R.id.home_all_max);
        fragment.homeAllTotal = statsView.findViewById(R.id.home_all_total);
        fragment.homeAllPercent = statsView.findViewById(R.id.home_all_percent);
        fragment.homeVenueCount = statsView.findViewById(R.id.home_venue_count);
        fragment.homeVenueMean = statsView.findViewById(R.id.home_venue_mean);
        fragment.homeVenueMedian = statsView.findViewById(R.id.home_venue_median);
        fragment.homeVenueStdDev = statsView.findViewById(R.id.home_venue_std_dev);
        fragment.homeVenueMin = statsView.findViewById(R.id.home_venue_min);
        fragment.homeVenueMax = statsView.findViewById(R.id.home_venue_max);
        fragment.homeVenueTotal = statsView.findViewById(R.id.home_venue_total);
        fragment.homeVenuePercent = statsView.findViewById(R.id.home_venue_percent);
        fragment.homeOtherCount = statsView.findViewById(R.id.home_other_count);
        fragment.homeOtherMean = statsView.findViewById(R.id.home_other_mean);
        fragment.homeOtherMedian = statsView.findViewById(R.id.home_other_median);
        fragment.homeOtherStdDev = statsView.findViewById(R.id.home_other_std_dev);
        fragment.homeOtherMin = statsView.findViewById(R.id.home_other_min);
        fragment.homeOtherMax = statsView.findViewById(R.id.home_other_max);
        fragment.homeOtherTotal = statsView.findViewById(R.id.home_other_total);
        fragment.homeOtherPercent = statsView.findViewById(R.id.home_other_percent);
        fragment.homeRecentCount = statsView.findViewById(R.id.home_recent_count);
        fragment.homeRecentMean = statsView.findViewById(R.id.home_recent_mean);
        fragment.homeRecentMedian = statsView.findViewById(R.id.home_recent_median);
        fragment.homeRecentStdDev = statsView.findViewById(R.id.home_recent_std_dev);
        fragment.homeRecentMin = statsView.findViewById(R.id.home_recent_min);
        fragment.homeRecentMax = statsView.findViewById(R.id.home_recent_max);
        fragment.homeRecentTotal = statsView.findViewById(R.id.home_recent_total);
        fragment.homeRecentPercent = statsView.findViewById(R.id.home_recent_percent);
        fragment.homeSplitAllCount = statsView.findViewById(R.id.home_split_all_count);
        fragment.homeSplitAllMean = statsView.findViewById(R.id.home_split_all_mean);
        fragment.homeSplitAllMedian = statsView.findViewById(R.id.home_split_all_median);
        fragment.homeSplitAllStdDev = statsView.findViewById(R.id.home_split_all_std_dev);
        fragment.homeSplitAllMin = statsView.findViewById(R.id.home_split_all_min);
        fragment.homeSplitAllMax = statsView.findViewById(R.id.home_split_all_max);
        fragment.homeSplitAllTotal = statsView.findViewById(R.id.home_split_all_total);
        fragment.homeSplitAllPercent = statsView.findViewById(R.id.home_split_all_percent);
        fragment.homeSplitVenueCount = statsView.findViewById(R.id.home_split_venue_count);
        fragment.homeSplitVenueMean = statsView.findViewById(R.id.home_split_venue_mean);
        fragment.homeSplitVenueMedian = statsView.findViewById(R.id.home_split_venue_median);
        fragment.homeSplitVenueStdDev = statsView.findViewById(R.id.home_split_venue_std_dev);
        fragment.homeSplitVenueMin = statsView.findViewById(R.id.home_split_venue_min);
        fragment.homeSplitVenueMax = statsView.findViewById(R.id.home_split_venue_max);
        fragment.homeSplitVenueTotal = statsView.findViewById(R.id.home_split_venue_total);
        fragment.homeSplitVenuePercent = statsView.findViewById(R.id.home_split_venue_percent);
        fragment.homeSplitOtherCount = statsView.findViewById(R.id.home_split_other_count);
        fragment.homeSplitOtherMean = statsView.findViewById(R.id.home_split_other_mean);
        fragment.homeSplitOtherMedian = statsView.findViewById(R.id.home_split_other_median);
        fragment.homeSplitOtherStdDev = statsView.findViewById(R.id.home_split_other_std_dev);
        fragment.homeSplitOtherMin = statsView.findViewById(R.id.home_split_other_min);
        fragment.homeSplitOtherMax = statsView.findViewById(R.id.home_split_other_max);
        fragment.homeSplitOtherTotal = statsView.findViewById(R.id.home_split_other_total);
        fragment.homeSplitOtherPercent = statsView.findViewById(R.id.home_split_other_percent);
        fragment.homeSplitRecentCount = statsView.findViewById(R.id.home_split_recent_count);
        fragment.homeSplitRecentMean = statsView.findViewById(R.id.home_split_recent_mean);
        fragment.homeSplitRecentMedian = statsView.findViewById(R.id.home_split_recent_median);
        fragment.homeSplitRecentStdDev = statsView.findViewById(R.id.home_split_recent_std_dev);
        fragment.homeSplitRecentMin = statsView.findViewById(R.id.home_split_recent_min);
        fragment.homeSplitRecentMax = statsView.findViewById(R.id.home_split_recent_max);
        fragment.homeSplitRecentTotal = statsView.findViewById(R.id.home_split_recent_total);
        fragment.homeSplitRecentPercent = statsView.findViewById(R.id.home_split_recent_percent);
        fragment.awayAllCount = statsView.findViewById(R.id.away_all_count);
        fragment.awayAllMean = statsView.findViewById(R.id.away_all_mean);
        fragment.awayAllMedian = statsView.findViewById(R.id.away_all_median);
        fragment.awayAllStdDev = statsView.findViewById(R.id.away_all_std_dev);
        fragment.awayAllMin = statsView.findViewById(R.id.away_all_min);
        fragment.awayAllMax = statsView.findViewById(R.id.away_all_max);
        fragment.awayAllTotal = statsView.findViewById(R.id.away_all_total);
        fragment.awayAllPercent = statsView.findViewById(R.id.away_all_percent);
        fragment.awayVenueCount = statsView.findViewById(R.id.away_venue_count);
        fragment.awayVenueMean = statsView.findViewById(R.id.away_venue_mean);
        fragment.awayVenueMedian = statsView.findViewById(R.id.away_venue_median);
        fragment.awayVenueStdDev = statsView.findViewById(R.id.away_venue_std_dev);
        fragment.awayVenueMin = statsView.findViewById(R.id.away_venue_min);
        fragment.awayVenueMax = statsView.findViewById(R.id.away_venue_max);
        fragment.awayVenueTotal = statsView.findViewById(R.id.away_venue_total);
        fragment.awayVenuePercent = statsView.findViewById(R.id.away_venue_percent);
        fragment.awayOtherCount = statsView.findViewById(R.id.away_other_count);
        fragment.awayOtherMean = statsView.findViewById(R.id.away_other_mean);
        fragment.awayOtherMedian = statsView.findViewById(R.id.away_other_median);
        fragment.awayOtherStdDev = statsView.findViewById(R.id.away_other_std_dev);
        fragment.awayOtherMin = statsView.findViewById(R.id.away_other_min);
        fragment.awayOtherMax = statsView.findViewById(R.id.away_other_max);
        fragment.awayOtherTotal = statsView.findViewById(R.id.away_other_total);
        fragment.awayOtherPercent = statsView.findViewById(R.id.away_other_percent);
        fragment.awayRecentCount = statsView.findViewById(R.id.away_recent_count);
        fragment.awayRecentMean = statsView.findViewById(R.id.away_recent_mean);
        fragment.awayRecentMedian = statsView.findViewById(R.id.away_recent_median);
        fragment.awayRecentStdDev = statsView.findViewById(R.id.away_recent_std_dev);
        fragment.awayRecentMin = statsView.findViewById(R.id.away_recent_min);
        fragment.awayRecentMax = statsView.findViewById(R.id.away_recent_max);
        fragment.awayRecentTotal = statsView.findViewById(R.id.away_recent_total);
        fragment.awayRecentPercent = statsView.findViewById(R.id.away_recent_percent);
        fragment.awaySplitAllCount = statsView.findViewById(R.id.away_split_all_count);
        fragment.awaySplitAllMean = statsView.findViewById(R.id.away_split_all_mean);
        fragment.awaySplitAllMedian = statsView.findViewById(R.id.away_split_all_median);
        fragment.awaySplitAllStdDev = statsView.findViewById(R.id.away_split_all_std_dev);
        fragment.awaySplitAllMin = statsView.findViewById(R.id.away_split_all_min);
        fragment.awaySplitAllMax = statsView.findViewById(R.id.away_split_all_max);
        fragment.awaySplitAllTotal = statsView.findViewById(R.id.away_split_all_total);
        fragment.awaySplitAllPercent = statsView.findViewById(R.id.away_split_all_percent);
        fragment.awaySplitVenueCount = statsView.findViewById(R.id.away_split_venue_count);
        fragment.awaySplitVenueMean = statsView.findViewById(R.id.away_split_venue_mean);
        fragment.awaySplitVenueMedian = statsView.findViewById(R.id.away_split_venue_median);
        fragment.awaySplitVenueStdDev = statsView.findViewById(R.id.away_split_venue_std_dev);
        fragment.awaySplitVenueMin = statsView.findViewById(R.id.away_split_venue_min);
        fragment.awaySplitVenueMax = statsView.findViewById(R.id.away_split_venue_max);
        fragment.awaySplitVenueTotal = statsView.findViewById(R.id.away_split_venue_total);
        fragment.awaySplitVenuePercent = statsView.findViewById(R.id.away_split_venue_percent);
        fragment.awaySplitOtherCount = statsView.findViewById(R.id.away_split_other_count);
        fragment.awaySplitOtherMean = statsView.findViewById(R.id.away_split_other_mean);
        fragment.awaySplitOtherMedian = statsView.findViewById(R.id.away_split_other_median);
        fragment.awaySplitOtherStdDev = statsView.findViewById(R.id.away_split_other_std_dev);
        fragment.awaySplitOtherMin = statsView.findViewById(R.id.away_split_other_min);
        fragment.awaySplitOtherMax = statsView.findViewById(R.id.away_split_other_max);
        fragment.awaySplitOtherTotal = statsView.findViewById(R.id.away_split_other_total);
        fragment.awaySplitOtherPercent = statsView.findViewById(R.id.away_split_other_percent);
        fragment.awaySplitRecentCount = statsView.findViewById(R.id.away_split_recent_count);
        fragment.awaySplitRecentMean = statsView.findViewById(R.id.away_split_recent_mean);
        fragment.awaySplitRecentMedian = statsView.findViewById(R.id.away_split_recent_median);
        fragment.awaySplitRecentStdDev = statsView.findViewById(R.id.away_split_recent_std_dev);
        fragment.awaySplitRecentMin = statsView.findViewById(R.id.away_split_recent_min);
        fragment.awaySplitRecentMax = statsView.findViewById(R.id.away_split_recent_max);
        fragment.awaySplitRecentTotal = statsView.findViewById(R.id.away_split_recent_total);
        fragment.awaySplitRecentPercent = statsView.findViewById(R.id.away_split_recent_percent);

        // The paging arrows for the card charts use listener actions 1 and 2; a layout without
        // arrows simply gets no paging.
        ImageView imgArrowLeft = statsView.findViewById(R.id.img_arrow_left);
        if (imgArrowLeft != null) {
            imgArrowLeft.setOnClickListener(new StatsCardsClickListener(fragment, 1));
        }
        ImageView imgArrowRight = statsView.findViewById(R.id.img_arrow_right);
        if (imgArrowRight != null) {
            imgArrowRight.setOnClickListener(new StatsCardsClickListener(fragment, 2));
        }
                // Chart references are bound before the styling block below; that block skips any
                // chart the layout lacks.
                fragment.homeCardsChart = statsView.findViewById(R.id.home_cards_chart);
        fragment.homeVenueCardsChart = statsView.findViewById(R.id.home_venue_cards_chart);
        fragment.homeTailCardsChart = statsView.findViewById(R.id.home_tail_cards_chart);
        fragment.awayCardsChart = statsView.findViewById(R.id.away_cards_chart);
        fragment.awayTailCardsChart = statsView.findViewById(R.id.home_team_chart_placeholder);
        fragment.awayVenueCardsChart = statsView.findViewById(R.id.away_venue_cards_chart);
        fragment.awayVenueCardsChart = statsView.findViewById(R.id.away_venue_cards_chart);

        // Dividers
        fragment.dividerOne = statsView.findViewById(R.id.divider_one_grid);
        fragment.dividerTwo = statsView.findViewById(R.id.divider_two_grid);
        fragment.dividerThree = statsView.findViewById(R.id.divider_three_grid);

        // Detail-analysis mode applies only when the host activity is a `MatchDetailActivity` with
        // its flag set; any other host counts as normal mode.
        boolean isDetailAnalysisMode = fragment.getActivity() instanceof MatchDetailActivity &&
                ((MatchDetailActivity) fragment.getActivity()).detailAnalysisMode;

        // 独立分析模式下隐藏分隔线
        int dividerVisibility = isDetailAnalysisMode ? View.GONE : View.VISIBLE;
        // Missing dividers are null in this array and are skipped by the loop.
        View[] allDividers = {fragment.dividerOne, fragment.dividerTwo, fragment.dividerThree};

        // Each divider gets the same visibility, and a click listener with action 0 even when
        // hidden; view tracking is added only in normal mode.
        for (View divider : allDividers) {
            if (divider != null) {
                divider.setVisibility(dividerVisibility);
                // 只有在非独立分析模式下才进行埋点追踪
                if (!isDetailAnalysisMode) {
                    ViewTracker.trackView(divider, "stats_cards", fragment);
                }
                // 添加点击事件
                divider.setOnClickListener(new StatsCardsClickListener(fragment, 0));
            }
        }

        // Time Distribution Tab
        fragment.homeTimeChart = statsView.findViewById(R.id.home_time_chart);
        // Time-distribution charts use the compact style below, not the card-chart style.
        fragment.awayTimeChart = statsView.findViewById(R.id.away_time_chart);
        // --- 综合控制栏 ---

        fragment.headerLabel = statsView.findViewById(R.id.header_label);
        // The header label and same-venue checkbox drive the time-distribution section; each is
        // logged as an error if absent.
        fragment.sameVenueCheckBox = statsView.findViewById(R.id.same_venue_checkbox);
        // 绑定时间统计分布部分的主客队名和摘要占位符
        fragment.timeHomeName = statsView.findViewById(R.id.time_home_name);
        fragment.timeAwayName = statsView.findViewById(R.id.time_away_name);
        fragment.timeHomeSummary = statsView.findViewById(R.id.time_home_summary);
        fragment.timeAwaySummary = statsView.findViewById(R.id.time_away_summary);
        // 同步球队名称到时间统计部分
        if (fragment.homeTeamName != null && fragment.timeHomeName != null) {
            // Copies the names already shown in the card header. At bind time these may still be
            // the layout's placeholder text; they are not re-synced here later.
            fragment.timeHomeName.setText(fragment.homeTeamName.getText());
        }
        if (fragment.awayTeamName != null && fragment.timeAwayName != null) {
            fragment.timeAwayName.setText(fragment.awayTeamName.getText());
        }

        // --- 应用自定义图表样式 ---
        if (fragment.homeCardsChart != null) {
            // Only the home all-matches chart gets the `true` style flag; every other card chart
            // gets `false`.
            StatsCardsFragment.applyChartStyle(fragment.homeCardsChart, true);
        }
        if (fragment.homeVenueCardsChart != null) {
            StatsCardsFragment.applyChartStyle(fragment.homeVenueCardsChart, false);
        }
        if (fragment.homeTailCardsChart != null) {
            StatsCardsFragment.applyChartStyle(fragment.homeTailCardsChart, false);
        }
        if (fragment.awayCardsChart != null) {
            StatsCardsFragment.applyChartStyle(fragment.awayCardsChart, false);
        }
        if (fragment.awayTailCardsChart != null) {
            StatsCardsFragment.applyChartStyle(fragment.awayTailCardsChart, false);
        }
        if (fragment.awayVenueCardsChart != null) {
            StatsCardsFragment.applyChartStyle(fragment.awayVenueCardsChart, false);
        }
        if (fragment.homeTimeChart != null) {
            StatsCardsFragment.applyCompactChartStyle(fragment.homeTimeChart);
        }
        if (fragment.awayTimeChart != null) {
            StatsCardsFragment.applyCompactChartStyle(fragment.awayTimeChart);
        }

        // --- 设置筛选器和切换逻辑 ---
        if (fragment.headerLabel != null) {
            // A separate preference from the card footer's, also defaulting to 20, so the two
            // sections can show different match counts.
            SharedPreferences prefs = fragment.requireContext().getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
            fragment.timeMatchCount = prefs.getInt("pref_time_distribution_default_match_count", 20);
            fragment.headerLabel.setText(fragment.getString(R.string.last_matches_count, fragment.timeMatchCount));

            // Made clickable and focusable explicitly, so the label opens its selector (action 6)
            // even if the layout did not declare it clickable.
            fragment.headerLabel.setClickable(true);
            fragment.headerLabel.setFocusable(true);
            fragment.headerLabel.setOnClickListener(new StatsCardsClickListener(fragment, 6));
        } else {
            Log.e("StatsCardsFragment", "setupTimeDistributionControls: Selector is NULL!");
        }

        if (fragment.sameVenueCheckBox != null) {
            // Any check change reloads the time distribution at once; the method does not care
            // which way the box was toggled.
            fragment.sameVenueCheckBox.setOnCheckedChangeListener((button, checked) -> fragment.loadTimeDistribution());
        } else {
            Log.e("StatsCardsFragment", "setupTimeDistributionControls: Checkbox is NULL!");
        }

        // 绑定手动翻页箭头
        ImageView arrowLeft = statsView.findViewById(R.id.img_arrow_time_left);
        ImageView arrowRight = statsView.findViewById(R.id.img_arrow_time_right);
        // Each time arrow is wired only when its chart exists: the left arrow uses action 3 and
        // depends on the home chart, the right arrow uses action 4 and depends on the away chart.
        if (arrowLeft != null && fragment.homeTimeChart != null) {
            arrowLeft.setOnClickListener(new StatsCardsClickListener(fragment, 3));
        }
        if (arrowRight != null && fragment.awayTimeChart != null) {
            arrowRight.setOnClickListener(new StatsCardsClickListener(fragment, 4));
        }


        // 查找原有内容容器
        fragment.matchContentLayout = statsView.findViewById(R.id.match_content_layout);
        fragment.cardsContentLayout = statsView.findViewById(R.id.cards_content_layout);
        fragment.timeContentView = statsView.findViewById(R.id.time_content_layout);

        // 在内容容器的位置插入新建的视图，并隐藏原容器
        if (fragment.matchContentLayout != null && fragment.matchContentLayout.getParent() instanceof ViewGroup) {
            // The loading view is inserted at the content view's own index, which pushes the
            // content one slot down. The placeholder takes the content's place in the layout, and
            // the content is hidden until something shows it again.
            ViewGroup parent = (ViewGroup) fragment.matchContentLayout.getParent();
            int index = parent.indexOfChild(fragment.matchContentLayout);
            fragment.matchLoadingView = fragment.createDividerLayout();
            parent.addView(fragment.matchLoadingView, index);
            // The content is hidden, not removed, so the fragment can later swap it back using the
            // references kept in `matchContentLayout` and `matchLoadingView`.
            fragment.matchContentLayout.setVisibility(View.GONE);
        }

        // Same swap for the cards section: the loading view goes in at the content's index and the
        // content is hidden.
        if (fragment.cardsContentLayout != null && fragment.cardsContentLayout.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) fragment.cardsContentLayout.getParent();
            int index = parent.indexOfChild(fragment.cardsContentLayout);
            fragment.cardsLoadingView = fragment.createDividerLayout();
            parent.addView(fragment.cardsLoadingView, index);
            fragment.cardsContentLayout.setVisibility(View.GONE);
        }

        // Same swap for the time section; a content view without a `ViewGroup` parent is left
        // visible and gets no loading view.
        if (fragment.timeContentView != null && fragment.timeContentView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) fragment.timeContentView.getParent();
            int index = parent.indexOfChild(fragment.timeContentView);
            fragment.timeLoadingView = fragment.createDividerLayout();
            parent.addView(fragment.timeLoadingView, index);
            fragment.timeContentView.setVisibility(View.GONE);
        }

        // 有待刷新的数据时立即刷新
        if (fragment.dataPending) {
            // Runs last, so a refresh that was queued before the views existed sees every
            // reference and placeholder bound above.
            fragment.refreshAllData();
        }
    }

    /**
     * Role 8: advances past up to `byteCount` bytes and returns how many were actually skipped.
     * Example: 10 bytes left and 25 requested moves 10 and returns 10.
     */
    public long skip(long byteCount) {
        ByteBuffer byteBuffer = (ByteBuffer) this.target;
        // `remaining()` is an int, so the minimum always fits an int even for a huge `byteCount`.
        int min = (int) Math.min(byteBuffer.remaining(), byteCount);
        ((Buffer) byteBuffer).position(byteBuffer.position() + min);
        // Returns 0 at the end of the buffer instead of failing.
        return min;
    }

    /** Kind 23: whether the discover fragment is still added. */
    public boolean isActive() {
        // Casts `target` to the discover fragment, so it only works for instances holding one.
        return ((FragmentAlertsDiscover) this.target).isAdded();
    }

    /**
     * True only while the fragment is attached and its current tab is `custom`.
     */
    public boolean isCustomRange() {
        FragmentAlertsDiscover fragment = (FragmentAlertsDiscover) this.target;
        // The attach check comes first, so a detached fragment returns false whatever its tab. The
        // constant-first `equals` also returns false for a null tab.
        return fragment.isAdded() && "custom".equals(fragment.currentTab);
    }

    /**
     * Role 8: copies up to `i` bytes into the start of `bArr` and returns the count. It returns -1
     * when no bytes are left, and also when `i` is 0.
     */
    public int read(byte[] bArr, int i) {
        ByteBuffer byteBuffer = (ByteBuffer) this.target;
        // Example: `i` = 8 with 3 bytes left copies 3 bytes and returns 3; the next call returns
        // -1.
        int min = Math.min(i, byteBuffer.remaining());
        if (min == 0) {
            return -1;
        }
        byteBuffer.get(bArr, 0, min);
        return min;
    }
    /**
     * Reads one byte as an unsigned value from 0 to 255; masking with 255 turns the byte -1 into
     * 255.
     */
    public short readByte() throws java.io.EOFException {
        ByteBuffer byteBuffer = (ByteBuffer) this.target;
        // Fails with `EOFException` instead of the buffer's own underflow exception, so callers
        // handle the end of data as an I/O error.
        if (byteBuffer.remaining() < 1) {
            throw new java.io.EOFException();
        }
        return (short) (byteBuffer.get() & 255);
    }
    /**
     * Role 3: returns the flags of the wrapped `ContentInfo`.
     */
    public int getFlags2() {
        return ((android.view.ContentInfo) this.target).getFlags();
    }

    public android.view.ContentInfo getContentInfo() {
        return (android.view.ContentInfo) this.target;
    }

    /**
     * Role 3: returns the source of the wrapped `ContentInfo`.
     */
    public int getSource2() {
        return ((android.view.ContentInfo) this.target).getSource();
    }

    /**
     * Java evaluates the left `readByte` first, so the first byte becomes the high half. Example:
     * bytes 0x01 then 0x02 give 258. Fewer than two bytes left throws `EOFException`, after any
     * first byte has been consumed.
     */
    public int readUnsignedShort() throws java.io.EOFException {
        return (readByte() << 8) | (readByte());
    }
    public ViewGroup.LayoutParams createLayoutParams() {
        // -2 is `ViewGroup.LayoutParams.WRAP_CONTENT` for both width and height.
        return new ViewGroup.LayoutParams(-2, -2);
    }

    /**
     * Nothing needs to happen when a task starts, so this callback is empty.
     */
    @Override
    public void onBeginTask(String taskType) {
    }

    /**
     * Handles click events from the one-click login authorization page, held as a `LoginManager`
     * in `target`; it logs every event before dispatching on its code.
     */
    @Override
    public void onClick(String code, Context context, String data) {
        Log.e("AliyunOneClickLogin", "🔔🔔🔔 UI CLICK EVENT TRIGGERED! 🔔🔔🔔");
        Log.e("AliyunOneClickLogin", "🔔 Code: " + code);
        Log.e("AliyunOneClickLogin", "🔔 JSON: " + data);

        // This code returns before the cast, so it is handled even when `target` is not a
        // `LoginManager`.
        if ("600000".equals(code)) {
            return;
        }
        LoginManager manager = (LoginManager) this.target;

        // A null code is turned into an empty string, so the switch cannot throw and the event
        // falls into the unknown-code branch.
        switch (code == null ? "" : code) {
            // Codes 700000, 700001 and 700011 run the same three steps: clear `loginInProgress`,
            // close the auth page, then tell the listener, if one is set, that login was
            // cancelled.
            case "700000":
                // 重置登录进行中标志
                manager.loginInProgress = false;

                // 隐藏授权页面
                manager.authHelper.quitLoginPage();

                if (manager.resultListener != null) {
                    manager.resultListener.onLoginCancel();
                }
                break;

            case "700001":
                // 重置登录进行中标志
                manager.loginInProgress = false;

                // 隐藏授权页面
                manager.authHelper.quitLoginPage();

                if (manager.resultListener != null) {
                    manager.resultListener.onLoginCancel();
                }
                break;

            // These codes are received and ignored on purpose: no state changes and no log line.
            case "700002":
            case "700003":
            case "700004":
                break;

            case "700011":
                Log.e("AliyunOneClickLogin", "⬅️⬅️⬅️ User pressed BACK KEY (code 700011) ⬅️⬅️⬅️");

                // 关闭登录页
                manager.loginInProgress = false;
                manager.authHelper.quitLoginPage();

                if (manager.resultListener != null) {
                    manager.resultListener.onLoginCancel();
                }
                break;

            // Unknown codes are only logged; login state is left as it was.
            default:
                Log.w("AliyunOneClickLogin", "⚠️ Unknown UI click event - Code: " + code + ", JSON: " + data);
                break;
        }
    }

    /**
     * Banner request failures are only logged. The method returns true for every error, and the
     * banner fields on the fragment stay as they were.
     */
    @Override
    public boolean onHttpTaskError(Exception exception, String swipeActionName, String extras) {
        // 统一处理任务失败，简单打印错误日志
        android.util.Log.e("FragmentUser", "Failed to load user banners", exception);
        return true;
    }
    /**
     * Main-thread half of banner loading: it takes the list that `onHttpTaskSuccessBackground`
     * stored and pushes it into the adapter, the header, the dots and the pager.
     */
    @Override
    public void onHttpTaskSuccess(String responseData, String extras) {
        FragmentUser fragment = (FragmentUser) this.target;

        // 获取后台线程准备好的数据
        List<ImageBanner> banners = fragment.pendingBanners;
        // Null means the background parse failed or the response did not report success, so the
        // current banners stay on screen.
        if (banners == null) return;

        // 绑定数据给轮播适配器
        fragment.banners = banners;
        if (fragment.bannerAdapter != null) {
            // The adapter's own list is refilled in place, not replaced, so it keeps the same list
            // object.
            List<ImageBanner> adapterBanners = fragment.bannerAdapter.banners;
            adapterBanners.clear();
            adapterBanners.addAll(banners);
            fragment.bannerAdapter.notifyDataSetChanged();
        }

        // banner 区域可见性
        if (fragment.headerView != null) {
            // An empty result hides the whole banner header instead of showing an empty pager.
            fragment.headerView.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
        }

        // 生成指示器小圆点
        int count = banners.size();
        if (fragment.dotsContainer != null) {
            fragment.dotsContainer.removeAllViews();
            // Dots are shown only for two or more banners, since a single banner has nothing to
            // page to.
            if (count <= 1) {
                fragment.dotsContainer.setVisibility(View.GONE);
            } else {
                fragment.dotsContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < count; i++) {
                    View dot = new View(fragment.getContext());
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(fragment.dpToPx(6), fragment.dpToPx(6));
                    params.setMargins(fragment.dpToPx(3), 0, fragment.dpToPx(3), 0);
                    dot.setLayoutParams(params);
                    // Only the first dot starts active, matching the start item chosen below.
                    dot.setBackgroundResource(i == 0 ? R.drawable.dot_active : R.drawable.dot_inactive);
                    fragment.dotsContainer.addView(dot);
                }
            }
        }

        // 无限循环：初始位置设在中间段，且为条目数的整数倍
        fragment.bannerIndex = 0;
        // The pager is moved only when there is at least one banner; otherwise `bannerIndex` stays
        // 0.
        if (fragment.bannerPager != null && !banners.isEmpty()) {
            // The start item sits near the middle of the int range, so the user can swipe far in
            // either direction before hitting an end.
            int middle = Integer.MAX_VALUE / 2;
            int startItem = 0;
            if (banners.size() > 1) {
                // Rounds down to a multiple of the banner count so the start item maps to banner
                // 0. Example: middle is 1073741823; with 4 banners 1073741823 % 4 = 3, so the
                // start is 1073741820.
                startItem = middle - middle % banners.size();  // 余数为 0
            }
            fragment.bannerIndex = startItem;
            fragment.bannerPager.setCurrentItem(startItem, false);
        }
        // Rotation is rescheduled even when the list is empty; the fragment's own method decides
        // what to do then.
        fragment.scheduleBannerRotation();

        // Cleared last, so a second success callback without a new background parse returns early
        // instead of reapplying old data.
        fragment.pendingBanners = null;
    }

    /**
     * Runs off the main thread: it parses the banner JSON and hands the result over through the
     * fragment's `pendingBanners` field.
     */
    @Override
    public void onHttpTaskSuccessBackground(String responseData, String extras) {
        try {
            JSONObject response = new JSONObject(responseData);
            // A missing or non-1 `success` leaves `pendingBanners` untouched, so the main-thread
            // callback then changes nothing.
            if (response.optInt("success", 0) == 1) {
                JSONArray items = response.optJSONArray("data");
                List<ImageBanner> banners = new ArrayList<>();
                // A success response with no `data` array still stores an empty list, which hides
                // the banner header later.
                if (items != null) {
                    for (int i = 0; i < items.length(); i++) {
                        ImageBanner banner = ImageBanner.parse(items.optJSONObject(i));
                        // Entries that fail to parse or have no image URL are dropped, so the
                        // stored list may be shorter than the JSON array.
                        if (banner != null && banner.imageUrl != null && !banner.imageUrl.isEmpty()) {
                            banners.add(banner);
                        }
                    }
                }
                // 后台线程完成解析，存入临时变量传给主线程
                ((FragmentUser) this.target).pendingBanners = banners;
            }
        } catch (Exception e) {
            // Invalid JSON is logged and swallowed; `pendingBanners` is not set.
            android.util.Log.e("FragmentUser", "Failed to parse user banners", e);
        }
    }
    /**
     * The reaction to a cancelled login depends on the role: kind 20 posts a refresh to the login
     * screen's UI thread, kind 19 shows a toast on the account-security screen, and every other
     * kind shows a toast on the phone-binding screen.
     */
    @Override
    public void onLoginCancel() {
        // 用户取消了登录
        switch (this.kind) {
            // Kind 20 posts `DelayedRefresh` action 3 with this holder on the login screen's UI
            // thread instead of touching views directly.
            case 20:
                // 通过UI线程更新UI
                DelayedRefresh task = new DelayedRefresh(3, this);
                ((LoginActivity) this.target).runOnUiThread(task);
                break;
            case 19:
                Toast.makeText((AccountSecurityActivity) this.target, "已取消微信授权", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(((PhoneBindingActivity) this.target), "您可以使用验证码绑定", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onLoginError(int code, String msg) {
        // Kind 19 is the WeChat binding of AccountSecurityActivity.
        if (this.kind == 19) {
            // Uses the given message when it is non-empty and a fixed fallback text otherwise.
            Toast.makeText((AccountSecurityActivity) this.target, TextUtils.isEmpty(msg) ? "微信授权失败" : msg, Toast.LENGTH_SHORT).show();
            return;
        }
        // 腾讯登录错误回调
        Log.e("LoginActivity", "QQ login error - code: " + code + ", msg: " + msg);

        // 在 UI 线程处理错误
        UiActionRunnable action = new UiActionRunnable(this, 20, msg);
        ((LoginActivity) this.target).runOnUiThread(action);
    }

    /**
     * Sends the token from a successful third-party authorization to the server; the endpoint and
     * the follow-up callback depend on the kind.
     */
    @Override
    public void onLoginSuccess(String token) {
        switch (this.kind) {
            // Kind 20: runs `LoginRunnable` action 2 on the UI thread first, then posts the token
            // with provider `qq` to `m3/user/social_verify`; `LoginResponseDelegate` action 1
            // handles the answer.
            case 20:
                int flag = LoginActivity.DEFAULT_FLAG;
                LoginActivity activity;
                activity = (LoginActivity) this.target;
                LoginRunnable loginRunnable;
                loginRunnable = new LoginRunnable(activity, 2);
                activity.runOnUiThread(loginRunnable);

                String verifyUrl;
                Uri.Builder urlBuilder = new Uri.Builder();
                // The base URL is applied before the path segments, and signing runs last, so the
                // signature covers the full path.
                AlertUtils.applyBaseUrl(urlBuilder);
                urlBuilder.appendPath("m3").appendPath("user").appendPath("social_verify");
                verifyUrl = AlertUtils.signUrl(urlBuilder);

                HashMap<String, String> params = new HashMap<>();
                params.put("provider",     "qq");
                params.put("access_token", token);

                NetworkTaskManager.getInstance()
                        .submitTask("social_verify", verifyUrl, null, params,
                                new LoginResponseDelegate(activity, 1));
                break;
            // Kind 19 sends the token to `m3/user/bind_wechat`; the `m_token` header is added only
            // when the stored token is non-empty.
            case 19: {
                // WeChat binding, as the QQ binding goes: the row is dimmed and a loading dialog
                // shown until the bind_wechat answer comes back.
                AccountSecurityActivity securityActivity = (AccountSecurityActivity) this.target;
                // Disabling and dimming the row stops a second bind request from starting while
                // this one is in flight.
                securityActivity.wechatLayout.setEnabled(false);
                securityActivity.wechatLayout.setAlpha(0.6f);
                securityActivity.showLoadingDialog("正在绑定微信...");
                Uri.Builder bindBuilder = new Uri.Builder();
                AlertUtils.applyBaseUrl(bindBuilder);
                String bindWechatUrl = com.huawei.secure.android.common.ssl.AppHelpers.appendUserIdAndSign(
                        com.huawei.secure.android.common.ssl.AppHelpers.chainThreePaths(bindBuilder, "m3", "user", "bind_wechat"), "u", bindBuilder);
                HashMap<String, String> wechatParams = new HashMap<>();
                wechatParams.put("access_token", token);
                HashMap<String, String> wechatHeaders = new HashMap<>();
                String mToken = securityActivity.userStore.getToken();
                if (!TextUtils.isEmpty(mToken)) {
                    wechatHeaders.put("m_token", mToken);
                }
                NetworkTaskManager.getInstance().submitTask("bind_wechat", bindWechatUrl,
                        wechatHeaders, wechatParams, new AccountSecurityDelegate(securityActivity, 1));
                break;
            }
            // Every other kind is treated as phone binding: the bind button is disabled and
            // relabelled before the request, and `PhoneBindingCallback` action 0 handles the
            // answer.
            default:
                PhoneBindingActivity phoneBindingActivity;
                phoneBindingActivity = (PhoneBindingActivity) this.target;

                phoneBindingActivity.bindButton.setEnabled(false);
                phoneBindingActivity.bindButton.setText("绑定中...");

                String bindUrl = AlertUtils.buildBindPhoneUrl();

                HashMap<String, String> bindParams =
                        com.huawei.secure.android.common.ssl.AppHelpers.singleEntryMap("access_token", token);

                HashMap<String, String> headerParams;
                headerParams = new HashMap<>();

                // The session token comes from the shared profile holder here, not from the
                // activity; the header is omitted when that token is empty.
                String cachedToken = UserProfileHolder.getProfileInstance().getMToken();
                if (!android.text.TextUtils.isEmpty(cachedToken)) {
                    headerParams.put("m_token", cachedToken);
                }

                NetworkTaskManager manager;
                manager = NetworkTaskManager.getInstance();

                PhoneBindingCallback delegate;
                String taskTag;
                taskTag = "aliyun_binding";

                delegate = new PhoneBindingCallback(phoneBindingActivity, 0);

                manager.submitTask(taskTag, bindUrl, headerParams, bindParams, delegate);
                break;
        }
    }

    /**
     * Reports a failed one-click phone binding by logging the message and showing it, prefixed, in
     * a short toast on the phone-binding screen.
     */
    @Override
    public void onLoginError2(String errorMsg) {
        // 一键绑定失败，Toast 提示错误信息
        Log.e("PhoneBindingActivity", "Aliyun auth failed: ".concat(errorMsg));
        String msg = "一键绑定失败: ".concat(errorMsg);
        Toast.makeText(((PhoneBindingActivity) this.target), msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * Role 3 prints as `ContentInfoCompat{...}` around the wrapped `ContentInfo`'s own string;
     * every other kind uses the default `Object` form.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 3:
                return "ContentInfoCompat{" + this.target + "}";
            default:
                return super.toString();
        }
    }

    /**
     * The holder's target is a `MatchPageCallbacks` whose own `target` must be a `Context`, and
     * the cache folder lives under that context's cache directory.
     */
    public File getNetworkCacheDir() {
        MatchPageCallbacks lottieDrawable = (MatchPageCallbacks) this.target;
        File file = new File(((Context)
                lottieDrawable.target).getCacheDir(),
                "lottie_network_cache");
        // A plain file at the folder's path would block `mkdirs`, so it is deleted first.
        if (file.isFile()) {
            file.delete();
        }
        // The result of `mkdirs` is not checked, so the returned folder may still be missing if
        // creation fails.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Copies the stream into a temp-named file in the Lottie cache folder and returns that file.
     * This method closes `inputStream`, so callers must not reuse it afterwards.
     */
    public File writeCacheFile(String url, InputStream inputStream,
                               com.airbnb.lottie.network.FileExtension extension) throws IOException {
        // The temp name carries the `.temp` prefix on its extension, so it never matches the final
        // cache name for the same URL.
        String tempFilename = cacheFileName(url, extension, true);
        File cacheDir = getNetworkCacheDir();

        // An existing file with the same name is overwritten by the `FileOutputStream` below.
        File tempFile = new File(cacheDir, tempFilename);

        try {
            OutputStream output = new FileOutputStream(tempFile);
            try {
                // Copies in 1024-byte chunks until `read` returns -1; partial reads are written
                // with their exact length.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
                // Flushed before close so every buffered byte is on disk before the file is
                // returned.
                output.flush();
            } finally {
                // The output is closed in its own `finally`, and the input in the outer one, so
                // both streams close even when a read or write throws.
                output.close();
            }
        } finally {
            inputStream.close();
        }

        // Returns the temp file itself; this method never gives it the final cache name.
        return tempFile;
    }
}
