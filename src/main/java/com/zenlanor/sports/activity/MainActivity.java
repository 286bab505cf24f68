/*
 * Hosts five tab fragments in one container. Each fragment is added under its tag the first time
 * it is picked and hidden otherwise, and the bottom-bar views select them. onCreate restores the
 * saved tab index, then applies the launching intent's tab extra and any update offer. onNewIntent
 * re-applies the tab extra for later intents. The chosen tab and the live sub-list are written
 * into the FilterState held as TaskCallbackHandler's target. onResume asks for the unread alert
 * count, and the back key needs a second press while a delayed task is pending on the main
 * handler.
 */
package com.zenlanor.sports.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.alerts.ActionHolder;
import app.alerts.FilterState;
import app.alerts.SportsHelper;
import app.alerts.TaggedHandler;
import app.alerts.TaskRunnable;
import app.callbacks.TaskCallbackHandler;
import app.http.NetworkTaskManager;

import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.FragmentAlerts;
import com.zenlanor.sports.fragment.FragmentDiscover;
import com.zenlanor.sports.fragment.FragmentMatch;
import com.zenlanor.sports.fragment.FragmentModel;
import com.zenlanor.sports.fragment.FragmentUser;
import com.zenlanor.sports.fragment.UpdateDialogFragment;

/**
 * The main tab shell: matches, alerts, model, discover and the user's own tab, one fragment each,
 * switched by the bottom bar. The "switch_tab" extra (also on a new intent) picks the tab, a
 * pending app update is offered once, and back must be pressed twice to leave.
 */
public class MainActivity extends AppCompatActivity {
    /** Tab tags, in bottom-bar order; bottomMenu of the shared FilterState is the index + 1. */
    public static final String[] TAB_TAGS = {"tab_live", "tab_alerts", "tab_model", "tab_discover", "tab_user"};

    /**
     * Last value given to setBadgeCount, stored as given; only the badge text is capped at "99+".
     */
    public int badgeCount;
    /**
     * Set by the first back press; while it is true the next press falls through to the normal
     * back handling.
     */
    public boolean backPressedOnce;
    /**
     * Stays -1 until the first selectTab; onSaveInstanceState stores it for the next onCreate.
     */
    public int currentTab = -1;
    public TextView badgeView;
    /**
     * Indexed like TAB_TAGS; selectTab marks exactly the chosen one as selected.
     */
    public final View[] tabViews = new View[TAB_TAGS.length];
    /**
     * Main-looper handler whose pending posts are all dropped in onDestroy.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        badgeView = findViewById(R.id.main_alert_badge);
        // Must stay in TAB_TAGS order, since the same index i picks both the view and the fragment
        // tag.
        int[] ids = {R.id.main_tab_match, R.id.main_tab_alerts, R.id.main_tab_model, R.id.main_tab_discover, R.id.main_tab_user};
        for (int i = 0; i < ids.length; i++) {
            // A final copy, so each lambda keeps its own index rather than the loop variable.
            final int index = i;
            tabViews[i] = findViewById(ids[i]);
            tabViews[i].setOnClickListener(v -> selectTab(index));
        }
        // Keeps the badge hidden until the unread count from onResume's request arrives.
        setBadgeCount(0);
        // After re-creation the fragment manager has already restored the tab fragments, so
        // selectTab finds them by tag and shows the saved one instead of adding a new one.
        int start = savedInstanceState != null ? savedInstanceState.getInt("current_tab", 0) : 0;
        selectTab(start);
        // Runs after the restored tab is shown, so a tab named in the intent wins over it.
        handleIntent(getIntent());
        offerUpdate(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The alerts tab's badge: the user's unread alert count, asked each time the shell shows.
        Uri.Builder builder = new Uri.Builder();
        SportsHelper.applyBaseUrl(builder);
        builder.appendPath("m3").appendPath("alert").appendPath("unread_count");
        // Repeated on every resume, so the badge follows alerts read on other screens.
        NetworkTaskManager.getInstance().fetchWithDefaults("alert_unread_count",
                com.huawei.secure.android.common.ssl.AppHelpers.appendUserIdAndSign(builder, "u", builder), "GET", null, null, new ActionHolder(16, this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return the newest intent rather than the launching one.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_tab", currentTab);
    }

    /** Opens the tab named by "switch_tab"; the live sub-tabs choose the match list's category. */
    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String tab = intent.getStringExtra("switch_tab");
        if (tab == null) {
            return;
        }
        // A later handleIntent on this same Intent object then stops at the null check, so the
        // switch is applied once.
        intent.removeExtra("switch_tab");
        FilterState matchInfo = (FilterState) TaskCallbackHandler.getInstance().target;
        // Only these four sub-tabs set todayType; plain "tab_live" and unknown names leave it as
        // it was.
        switch (tab) {
            case "tab_live_ai":
                matchInfo.todayType = 2;
                break;
            case "tab_live_corner":
                matchInfo.todayType = 3;
                break;
            case "tab_live_odds_movement":
                matchInfo.todayType = 4;
                break;
            case "tab_live_hot_trend":
                matchInfo.todayType = 8;
                break;
            default:
                break;
        }
        // The trailing underscore excludes plain "tab_live". For example, "tab_live_corner" stores
        // 3, while an unknown "tab_live_x" stores whatever todayType already held.
        if (tab.startsWith("tab_live_")) {
            // A live list not yet shown opens on its last chosen sub-list: the one named here becomes it.
            getSharedPreferences("match_live_prefs", MODE_PRIVATE).edit()
                    .putInt("last_selected_tab", matchInfo.todayType).apply();
        }
        if (tab.startsWith("tab_live")) {
            matchInfo.topMenuType = 1;
            selectTab(0);
        } else if ("tab_alerts".equals(tab)) {
            // -1 means no page was asked for.
            int page = intent.getIntExtra("alerts_page", -1);
            String eventId = intent.getStringExtra("alert_event_id");
            // An alert push opens the history page of the alerts tab.
            if (page < 0 && eventId != null) {
                page = 2;
            }
            // selectTab commits synchronously, so the alerts fragment can be found by its tag on
            // the next line.
            selectTab(1);
            if (page >= 0) {
                FragmentAlerts alerts = (FragmentAlerts) getSupportFragmentManager().findFragmentByTag(TAB_TAGS[1]);
                if (alerts != null) {
                    if (alerts.tabLayout != null) {
                        alerts.tabLayout.getTabAt(page).select();
                    } else {
                        alerts.pendingTabIndex = page;
                    }
                }
            }
        } else if ("tab_model".equals(tab)) {
            selectTab(2);
        } else if ("tab_discover".equals(tab)) {
            selectTab(3);
        } else if ("tab_user".equals(tab)) {
            selectTab(4);
        }
    }

    /** Shows each tab's fragment, creating it on first use, and hides the others. */
    public final void selectTab(int index) {
        // An out-of-range index, for example 7 or the saved -1, falls back to the matches tab.
        if (index < 0 || index >= TAB_TAGS.length) {
            index = 0;
        }
        ((FilterState) TaskCallbackHandler.getInstance().target).bottomMenu = index + 1;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAB_TAGS.length; i++) {
            Fragment fragment = fm.findFragmentByTag(TAB_TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    // Added only on its first selection; after that it is shown or hidden, so its
                    // state survives tab switches.
                    ft.add(R.id.main_container, newTabFragment(i), TAB_TAGS[i]);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
            tabViews[i].setSelected(i == index);
        }
        // The synchronous commit lets callers use the fragment at once. Allowing state loss lets
        // it run even after the state has been saved, such as from onNewIntent.
        ft.commitNowAllowingStateLoss();
        currentTab = index;
    }

    /**
     * Index 0 and any unlisted index both give the match list.
     */
    private static Fragment newTabFragment(int index) {
        switch (index) {
            case 1:
                return new FragmentAlerts();
            case 2:
                return new FragmentModel();
            case 3:
                return new FragmentDiscover();
            case 4:
                return new FragmentUser();
            default:
                return new FragmentMatch();
        }
    }

    /** Alert badge on the alerts tab; 0 hides it. */
    public final void setBadgeCount(int count) {
        badgeCount = count;
        if (badgeView != null) {
            // For example, 120 shows "99+", and 0 sets "0" but hides the badge.
            badgeView.setText(count > 99 ? "99+" : String.valueOf(count));
            badgeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** Offers the update the splash screen found; dismissing it skips that version. */
    public final void offerUpdate(Intent intent) {
        // With no URL there is no pending update, so no dialog is shown.
        String url = intent.getStringExtra("update_download_url");
        if (url == null || url.isEmpty()) {
            return;
        }
        // Defaults to 0 when the extra is missing.
        int versionCode = intent.getIntExtra("update_version_code", 0);
        UpdateDialogFragment dialog = UpdateDialogFragment.newInstance(
                intent.getStringExtra("update_version_name"), intent.getStringExtra("update_release_notes"), false);
        dialog.updateListener = new TaggedHandler(versionCode, 0, this, url);
        dialog.showSafely(getSupportFragmentManager(), "update_dialog");
        // Removed after showing, so a later call with this intent returns early and the dialog is
        // offered once.
        intent.removeExtra("update_download_url");
    }

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        backPressedOnce = true;
        Toast.makeText(this, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT).show();
        // TaskRunnable is queued 2000 ms later; until then backPressedOnce stays true.
        handler.postDelayed(new TaskRunnable(26, this), 2000);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed task so it doesn't run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
