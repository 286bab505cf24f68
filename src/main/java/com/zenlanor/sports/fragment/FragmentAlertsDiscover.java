package com.zenlanor.sports.fragment;

import app.alerts.AlertUtils;
import app.alerts.DispatchRunnable2;
import app.alerts.FilterState;
import app.alerts.ScrollAndAnimateRunnable;
import app.alerts.TaskResultHandler;
import app.alerts.AlertDigest;

import app.analytics.NavigationTracker;

import app.chat.holder.TabCallbackDispatcher;

import app.callbacks.TaskCallbackHandler;

import app.delegate.DelegateHolder;

import app.http.NetworkTaskManager;

import app.match.ui.AlertsDiscoverAdapter;
import app.match.ui.TipData;

import app.net.UriBuilders;

import app.prefs.UserProfileHolder;

import app.requests.RequestBuilder;

import app.recycler.RecyclerScrollListener;

import app.ui.handlers.AlertsDiscoverClickListener;
import app.ui.handlers.AlertsDiscoverTask;
import app.ui.handlers.CustomConditionSection;
import app.ui.handlers.AlertsDiscoverCallback;
import app.ui.handlers.DiscoverClickHandler;
import app.ui.handlers.DiscoverFilterCallback;
import app.ui.handlers.DiscoverHttpCallback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.AlertCondition;
import com.zenlanor.sports.Model.AlertDiscoverMeta;
import com.zenlanor.sports.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Alerts discover page.
 *
 * The trends / signals / drop modes list entries fetched from m3/alert/discover,
 * grouped into sub-tab chips. The "custom" mode shows a {@link CustomConditionSection}
 * instead of the list.
 */
public class FragmentAlertsDiscover extends Fragment {

    // ── State ──
    public String currentTab = "trends";  // current top-level tab
    /**
     * Sub-tier, either "pre" or "live". fetchDiscover sends it as the "period" parameter, and
     * buildTitle picks the live drop title when it is "live".
     */
    public String currentTier = "pre";    // sub-tier: pre / live
    public String viewMode = "team";      // trends sub: team / match
    /**
     * Keyed by top-level tab key, not cache key. loadCachedOrFetch treats a missing entry as "no
     * sub-tab chosen yet" and falls back to loadData.
     */
    public final HashMap<String, String> selectedSubTabs = new HashMap<>(); // tab → selected sub key
    /** Star counts per cache key, used to decorate the chip titles. */
    public final HashMap countLabels = new HashMap();
    public final HashMap starCountLabels = new HashMap();

    // ── Views ──
    public TabLayout tabLayout;
    public HorizontalScrollView tabScroll;
    public LinearLayout tabContainer;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public AlertsDiscoverAdapter adapter;
    public ProgressBar loadingBar;
    public TextView emptyView;
    public View clearButton;
    public View emptyStateView;
    public View retryButton;
    public LinearLayoutManager layoutManager;

    /** True when the "embedded" argument is set; the top tab row is then replaced by inline chips. */
    public boolean embedded = false;
    public View tabStripContainer; // title strip container — hidden when empty
    /** Mode the chip strip was last built for. */
    public String lastMode;


    // ── Custom-condition section ──
    public View filterBar;
    public ScrollView scrollView;
    public CustomConditionSection controller;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_discover, container, false);
        tabLayout = v.findViewById(R.id.tab_layout);
        tabStripContainer = v.findViewById(R.id.tab_strip_container);
        tabScroll = v.findViewById(R.id.tab_scroll);
        tabContainer = v.findViewById(R.id.tab_container);
        clearButton = v.findViewById(R.id.mode_clear_btn);
        filterBar = v.findViewById(R.id.filter_bar);
        v.findViewById(R.id.tab_strip_wrap);
        retryButton = v.findViewById(R.id.retry_btn);
        swipeRefresh = v.findViewById(R.id.swipe_refresh);
        recyclerView = v.findViewById(R.id.recycler_view);
        emptyStateView = v.findViewById(R.id.empty_state_container);
        loadingBar = v.findViewById(R.id.loading_bar);
        emptyView = v.findViewById(R.id.empty_view);

        // Embedded mode: hide top tab row, show the inline chip strip instead.
        Bundle argEmbed = getArguments();
        embedded = argEmbed != null && argEmbed.getBoolean("embedded", false);
        // Embedded mode drops the "custom" tab.
        tabKeys = embedded ? TAB_KEYS_EMBEDDED : TAB_KEYS_ALL;
        if (embedded) {
            // Drops the last TabLayout tab, so "custom" must stay last in both the layout and
            // TAB_KEYS_ALL. Otherwise TabLayout positions stop matching TAB_KEYS_EMBEDDED indices
            // in updateTabs.
            tabLayout.removeTabAt(tabLayout.getTabCount() - 1);
            tabLayout.setVisibility(View.GONE);
            v.findViewById(R.id.discover_embedded_tabs).setVisibility(View.VISIBLE);
            final int[] tabViewIds = {R.id.discover_tab_trends, R.id.discover_tab_signals, R.id.discover_tab_drop};
            for (int i = 0; i < tabViewIds.length; i++) {
                // tabViewIds and TAB_KEYS_EMBEDDED are matched by index, so both must keep the
                // trends/signals/drop order.
                final String key = TAB_KEYS_EMBEDDED[i];
                tabViews[i] = v.findViewById(tabViewIds[i]);
                tabViews[i].setOnClickListener(new AlertsDiscoverClickListener(this, key, 1));
            }
            // Restore the last selected mode.
            String saved = requireContext().getSharedPreferences("match_live_prefs", 0)
                    .getString("pref_today_trends_mode", null);
            // A saved value is accepted only if it is one of tabKeys. A null, missing or stale
            // value leaves the default "trends".
            for (String k : tabKeys) {
                if (k.equals(saved)) { currentTab = k; break; }
            }
        }
        scrollView = v.findViewById(R.id.discover_scroll);
        controller = new CustomConditionSection(
                (LinearLayout) v.findViewById(R.id.discover_custom_js_section), loadingBar, new DelegateHolder(23, this));

        tabLayout.addOnTabSelectedListener(new TabCallbackDispatcher(8, this));
        retryButton.setOnClickListener(new DiscoverClickHandler(this, 0));
        clearButton.setOnClickListener(new DiscoverClickHandler(this, 1));

        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AlertsDiscoverAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerScrollListener(2, this));

        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new DiscoverFilterCallback(this));

        // Runs after the saved mode is restored, so the selected tab, chip highlight and filter
        // bar reflect it on first display.
        updateTabs();
        return v;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // Shown again after the first load: refresh stars and counts only.
        if (!hidden && loaded) {
            // Skipped before the first load, which onResume triggers instead.
            fetchStars();
            fetchCounts();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cancel pending discover, count and star requests.
        NetworkTaskManager.getInstance().cancelJob("alert_discover");
        NetworkTaskManager.getInstance().cancelJob("alert_discover_counts");
        NetworkTaskManager.getInstance().cancelJob("alert_discover_stars");
        CustomConditionSection.prefetchCustomAlerts();
    }

    /**
     * First resume loads the page; later resumes only refresh stars and counts.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!loaded) {
            loadData();
        } else {
            fetchStars();
            fetchCounts();
        }
        // Runs on every resume, not only the first.
        AlertDigest.runWhenReady(new AlertsDiscoverTask(this, 0));
    }

    // ── Top-level tabs ──
    // Standalone exposes all four; embedded hides "custom"
    // and is swapped in `tabKeys` at create time so indices stay consistent.
    public static final String[] TAB_KEYS_ALL = {"trends", "signals", "drop", "custom"};
    public static final String[] TAB_KEYS_EMBEDDED = {"trends", "signals", "drop"};
    public String[] tabKeys = TAB_KEYS_ALL;
    /** Chip TextViews in embedded mode, in display order (trends/signals/drop). Unused in standalone mode. */
    public final TextView[] tabViews = new TextView[3];

    /** Tab groups: each inner list is a group separated by dividers */
    public LinkedHashMap groupedTabs = new LinkedHashMap();
    /** Display titles by chip key; the chip strip is hidden while this is empty. */
    public HashMap titleOverrides = new HashMap();

    public final void updateTabs() {
        for (int i = 0; i < tabKeys.length; i++) {
            if (tabKeys[i].equals(currentTab)) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                // Skipping an already selected tab avoids TabLayout's reselection callback.
                if (tab != null && !tab.isSelected()) {
                    tab.select();
                }
            }
        }
        for (int idx = 0; idx < tabViews.length; idx++) {
            // tabViews entries are null in standalone mode. Their indices follow
            // TAB_KEYS_EMBEDDED, not tabKeys.
            if (tabViews[idx] != null) tabViews[idx].setSelected(TAB_KEYS_EMBEDDED[idx].equals(currentTab));
        }
        // Filter chip bar is shown only when there is a summary ("custom" uses "drop").
        filterBar.setVisibility(AlertUtils.buildAlertSummary(null, isCustomTab() ? "drop" : currentTab, currentTier, true).isEmpty() ? View.GONE : View.VISIBLE);
    }

    public final boolean isCustomTab() {
        return "custom".equals(currentTab);
    }

    // ── Load data ──
    // Set once the first load has started; later shows only refresh stars and counts.
    public boolean loaded = false;

    /** Marks loading finished: hides progress and stops refreshing. */
    public final void showLoaded() {
        loaded = true;
        loadingBar.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    public final void loadData() {
        // Cancel any in-flight discover and count requests before starting fresh.
        NetworkTaskManager.getInstance().cancelJob("alert_discover");
        NetworkTaskManager.getInstance().cancelJob("alert_discover_counts");

        CustomConditionSection.prefetchCustomAlerts();

        emptyView.setVisibility(View.GONE);
        emptyStateView.setVisibility(View.GONE);
        boolean custom = isCustomTab();
        scrollView.setVisibility(custom ? View.VISIBLE : View.GONE);
        swipeRefresh.setVisibility(custom ? View.GONE : View.VISIBLE);
        // Keep tab strip hidden until there are titles.
        tabStripContainer.setVisibility(!titleOverrides.isEmpty() ? View.VISIBLE : View.GONE);

        if (custom) {
            // Custom tab: no discover fetch, only the meta dictionary.
            swipeRefresh.setRefreshing(false);
            // The custom path marks the page loaded at once, so later resumes only refresh stars
            // and counts.
            loaded = true;
            loadingBar.setVisibility(View.VISIBLE);
            AlertDiscoverMeta.load(new AlertsDiscoverTask(this, 4));
            return;
        }

        // During pull-to-refresh the swipe indicator is already showing, so the central progress
        // bar stays hidden.
        if (!swipeRefresh.isRefreshing()) loadingBar.setVisibility(View.VISIBLE);

        // Tab and tier are captured now, so the meta callback fetches for the mode that was active
        // when the load started.
        String tab = currentTab;
        String tier = currentTier;
        AlertDiscoverMeta.load(new DispatchRunnable2(this, tab, tier, 13));
    }

    // Passed through to the discover response callback.
    public String pendingKey;

    /** Fetch star counts for the matches shown in the list. */
    public final void fetchCounts() {
        if (!UserProfileHolder.getProfileInstance().isLoggedIn()) return;
        AlertsDiscoverAdapter a = adapter;
        ArrayList<Integer> ids = new ArrayList<>();
        // Only entries of type 3 (rows) with a positive matchId count, each id once. Items with
        // match ids 12, 7, 12 produce "12,7".
        for (TipData d : (ArrayList<TipData>) a.items)
            if (d.type == 3 && d.row.matchId > 0 && !ids.contains(d.row.matchId))
                ids.add(d.row.matchId);
        // With no ids no request is made. This returns before the cancel below, so an earlier
        // counts request is left running.
        if (ids.isEmpty()) return;
        StringBuilder sb = new StringBuilder();
        for (int id : ids) { if (sb.length() > 0) sb.append(','); sb.append(id); }
        NetworkTaskManager.getInstance().cancelJob("alert_discover_counts");
        NetworkTaskManager.getInstance().fetchWithDefaults("alert_discover_counts",
                AlertUtils.buildMatchCountsUrl(sb.toString()), "GET", null, null,
                new DiscoverHttpCallback(this, 0));
    }

    /**
     * Entry point for user-initiated tab / currentTier changes. Refetches the
     * selected sub-tab of the current mode when one is known; otherwise falls
     * back to the normal load.
     */
    public final void loadCachedOrFetch() {
        NetworkTaskManager.getInstance().cancelJob("alert_discover");
        NetworkTaskManager.getInstance().cancelJob("alert_discover_counts");
        String cachedKey = (String) selectedSubTabs.get(currentTab);
        // A refetch needs both a chosen sub-tab and pendingKey. If either is null, the full load
        // runs instead.
        if (cachedKey == null || pendingKey == null) { loadData(); return; }
        fetchDiscover(currentTab, currentTier, cachedKey, pendingKey);
    }

    // ── Star state ──
    /**
     * Fetch the user's starred alerts.
     */
    public final void fetchStars() {
        if (!UserProfileHolder.getProfileInstance().isLoggedIn()) return;
        NetworkTaskManager.getInstance().cancelJob("alert_discover_stars");
        NetworkTaskManager.getInstance().fetchWithDefaults("alert_discover_stars",
                AlertUtils.buildSubscriptionsUrl(), "GET", null, null,
                new DiscoverHttpCallback(this, 1));
    }

    // ── Hand-off to the alerts page ──
    /**
     * Switch to page 1 of the alerts screen. Inside FragmentAlerts the parent's
     * tab layout is used; otherwise MainActivity is launched with the intent extras.
     */
    public final void openAlertsTab() {
        Fragment parent = getParentFragment();
        if (parent instanceof FragmentAlerts) {
            FragmentAlerts fa = (FragmentAlerts) parent;
            // Without a tab layout yet, remember the page for later.
            TabLayout tl = fa.tabLayout;
            // The parent's tab layout is not built yet, so the page index is stored on the parent
            // instead.
            if (tl == null) { fa.pendingTabIndex = 1; return; }
            TabLayout.Tab tab = tl.getTabAt(1);
            if (tab != null) tab.select();
            return;
        }
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("switch_tab", "tab_alerts");
            intent.putExtra("alerts_page", 1);
            // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity instance on the stack is
            // brought forward and handed the extras rather than a new one being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    /** Select a sub-tab chip of the current mode. */
    public final void selectTab(String key) {
        // Re-tap of current sub-tab → scroll to top.
        if (key.equals(selectedSubTabs.get(currentTab))) {
            if (isCustomTab()) scrollView.smoothScrollTo(0, 0);
            else recyclerView.smoothScrollToPosition(0);
            return;
        }
        // Stored before rebuilding or loading, because both read the selection from
        // selectedSubTabs.
        selectedSubTabs.put(currentTab, key);
        if (isCustomTab()) {
            rebuildTabStrip(true);
            // Render the system condition whose template matches the chip.
            AlertDiscoverMeta meta = AlertDiscoverMeta.get();
            if (meta != null) {
                for (AlertCondition c : meta.system) {
                    // Only the first system condition whose template equals the key is rendered.
                    // With no match, or no meta yet, the controller keeps its current condition.
                    if (key.equals(c.template)) { controller.selected = c.copy(); controller.render(controller.period); break; }
                }
            }
            scrollView.scrollTo(0, 0);
        } else {
            loadData();
            recyclerView.scrollToPosition(0);
        }
    }

    /** Switch the top-level mode, persisting it in embedded mode and tracking the screen otherwise. */
    public final void switchMode(String mode) {
        // Choosing the current mode again does nothing: no reload, no persistence, no screen
        // tracking.
        if (!mode.equals(currentTab)) {
            currentTab = mode;
            if (embedded) {
                requireContext().getSharedPreferences("match_live_prefs", 0).edit()
                        .putString("pref_today_trends_mode", mode).apply();
            }
            updateTabs();
            loadData();
            if (!embedded) {
                // Under this condition the tracked screen is replaced rather than pushed, so
                // switching modes does not stack entries.
                boolean replace = NavigationTracker.isFragmentChainVisible(this)
                        && ((FilterState) TaskCallbackHandler.getInstance().target).bottomMenu == 6;
                String path = screenPath();
                if (replace) {
                    NavigationTracker.trackScreen(path, null);
                    return;
                }
                NavigationTracker.putPathMappings(path, null);
            }
        }
    }

    /** Screen path of the current mode. */
    public final String screenPath() {
        // Path names differ from tab keys: signals → "streaks", drop → "dropping". Any
        // unrecognised mode maps to "trends".
        return "alerts/discover/" + ("signals".equals(currentTab) ? "streaks"
                : "drop".equals(currentTab) ? "dropping" : "custom".equals(currentTab) ? "custom" : "trends");
    }

    // ── Titles ──

    /** Title for an entry of the given mode, built from its key and label. */
    public static String buildTitle(FragmentAlertsDiscover fragment, String mode, String key, String label) {
        // defaultTrendSample must be "season" or an integer string. Any other value makes
        // Integer.parseInt throw.
        if ("trends".equals(mode)) {
            boolean matchView = "match".equals(fragment.viewMode);
            if ("season".equals(AlertUtils.defaultTrendSample)) {
                return fragment.getString(matchView ? R.string.alert_title_trend_match_season
                        : R.string.alert_title_trend_team_season, label);
            }
            return fragment.getString(matchView ? R.string.alert_title_trend_match_recent
                    : R.string.alert_title_trend_team_recent, label, Integer.parseInt(AlertUtils.defaultTrendSample));
        }
        AlertDiscoverMeta meta = AlertDiscoverMeta.get();
        if ("signals".equals(mode)) {
            String name = meta == null ? null : meta.name("signal_def", key);
            // A meta name that is empty or just echoes the key is ignored in favour of the generic
            // signal title.
            if (name != null && !name.isEmpty() && !name.equals(key)) {
                return name;
            }
            return fragment.getString(R.string.alert_title_signal, label);
        }
        // Every mode other than trends and signals, including custom, gets a drop title.
        if ("live".equals(fragment.currentTier)) {
            return fragment.getString(R.string.alert_title_drop_live, label);
        }
        if (meta != null && meta.isLineMarket(key)) {
            return fragment.getString(R.string.alert_title_drop_line, label);
        }
        return fragment.getString(R.string.alert_title_drop_pre, label, 8);
    }

    /** Prefix the chip title with ★ (and the count when above one) if it has stars. */
    public final String decorateTitle(String displayName) {
        // countLabels is keyed first by cache key (see toCacheKey), then by the adapter's live/pre
        // key for the chip.
        Map validityMap = (Map) countLabels.get(toCacheKey(currentTab));
        Integer uniqueCount = validityMap == null
                ? null
                : (Integer) validityMap.get(AlertsDiscoverAdapter.liveKey(displayName, "live".equals(currentTier)));
        String title = titleOverrides.containsKey(displayName)
                ? (String) titleOverrides.get(displayName) : displayName;
        // With count 3 the chip reads "★3 Title", with 1 it reads "★ Title", and with null or 0
        // just "Title".
        if (uniqueCount == null || uniqueCount == 0) return title;
        String cp = uniqueCount > 1 ? "★" + uniqueCount + " " : "★ ";
        return cp + title;
    }

    /**
     * Convert tab key to cache key (singular forms).
     */
    public static String toCacheKey(String tabKey) {
        // "drop" and any unknown key both map to "mk".
        return "trends".equals(tabKey) ? "trend"
                : "signals".equals(tabKey) ? "signal"
                : "custom".equals(tabKey) ? "cond"
                : "mk";
    }

    public final void rebuildTabStrip(boolean animate) {
        // Only reset scroll when the mode changed; rebuilding the same mode
        // keeps the current horizontal position.
        boolean tabSwitched = !currentTab.equals(lastMode);
        if (tabSwitched) {
            lastMode = currentTab;
            tabScroll.scrollTo(0, 0);
        }
        tabContainer.removeAllViews();
        String selected = (String) selectedSubTabs.get(currentTab);
        LayoutInflater inf = LayoutInflater.from(requireContext());
        float dp = getResources().getDisplayMetrics().density;
        TextView selectedView = null;

        // A divider is added only when the container already has children, so it appears between
        // groups and never before the first one.
        for (List<String> group : (Collection<List<String>>) groupedTabs.values()) {
            if (tabContainer.getChildCount() > 0) {
                View div = new View(requireContext());
                div.setBackgroundColor(0xFFD7DCE3);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        (int) Math.max(1, dp), (int) (16 * dp));
                lp.setMarginStart((int) (6 * dp));
                lp.setMarginEnd((int) (6 * dp));
                tabContainer.addView(div, lp);
            }
            for (String key : group) {
                TextView chip = (TextView) inf.inflate(R.layout.item_match_tab, tabContainer, false);
                chip.setText(decorateTitle(key));
                chip.setSelected(key.equals(selected));
                chip.setOnClickListener(new AlertsDiscoverClickListener(this, key, 0));
                tabContainer.addView(chip);
                if (key.equals(selected)) selectedView = chip;
            }
        }

        // Hide the chip strip when there are no titles.
        tabStripContainer.setVisibility(titleOverrides.isEmpty() ? View.GONE : View.VISIBLE);
        if (animate && selectedView != null) {
            final TextView sv = (TextView) selectedView;
            // Posted so the scroll runs after the freshly added chips have been laid out.
            tabScroll.post(new ScrollAndAnimateRunnable(this, dp, sv));
        }
    }

    public final HashMap subTabCache = new HashMap();

    // ── Fetch discover data ──

    public final void fetchDiscover(String tab, String tier, String key, String cacheKey) {
        HashMap params = new HashMap();
        // The raw tier goes out as "period", while "tier" carries its odds key.
        params.put("tier", AlertUtils.oddsKeyForMode(tier));
        params.put("days", String.valueOf(AlertUtils.defaultScope));
        if ("trends".equals(tab)) {
            params.put("view", viewMode);
            params.put("sample", AlertUtils.defaultTrendSample);
            params.put("out", key);
        } else if ("signals".equals(tab)) {
            params.put("key", key);
        } else {
            params.put("mk", key);
        }
        // The callback carries this request's tab, tier and keys, so the response is applied to
        // them even if the user has switched since.
        RequestBuilder callback = new RequestBuilder(this, tab, tier, key, cacheKey, 10);
        Uri.Builder ub = UriBuilders.base();
        ub.appendPath("m3").appendPath("alert").appendPath("discover").appendPath(tab).appendQueryParameter("period", tier);
        if (!params.containsKey("tier")) ub.appendQueryParameter("tier", "popular");
        if (!params.containsKey("days")) ub.appendQueryParameter("days", "3");
        // params is a HashMap, so the order of these query parameters is not fixed.
        for (Map.Entry e : (Set<Map.Entry>) params.entrySet()) ub.appendQueryParameter((String) e.getKey(), (String) e.getValue());
        AlertUtils.appendDeviceKey(ub);
        // Signing comes after the device key and all parameters, so any parameter appended to ub
        // later is not part of what signUrl builds from.
        String url = AlertUtils.signUrl(ub);
        NetworkTaskManager.getInstance().fetchWithDefaults("alert_discover", url, "GET", null, null, callback);
    }

    // ── Helpers ──
    public final void refresh() {
        // Views and resources are used below, so nothing runs while detached.
        if (!isAdded()) return;
        filterBar.setVisibility(AlertUtils.buildAlertSummary(null, isCustomTab() ? "drop" : currentTab, currentTier, true).isEmpty()
                ? View.GONE : View.VISIBLE);
        if (isCustomTab()) { controller.render(currentTier); }
        else { loadCachedOrFetch(); }
    }

    public static void showError(FragmentAlertsDiscover fragment, JSONObject sj) {
        JSONObject err = sj != null ? sj.optJSONObject("error") : null;
        String msg = err != null ? err.optString("message", "") : "";
        // An absent or empty server message falls back to the generic load-failed text.
        Toast.makeText(fragment.getContext(), msg.isEmpty() ? fragment.getString(R.string.load_failed, "") : msg, Toast.LENGTH_SHORT).show();
    }

    // ── Custom condition picked on another screen ──
    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 61 with RESULT_OK (-1) and non-null data is handled.
        if (requestCode != 61 || resultCode != -1 || data == null) return;
        AlertCondition cond = AlertCondition.fromJson(data.getStringExtra("extra_cond"));
        if (cond == null) return;
        // The picked condition is shown at once, whether or not it is saved or the save succeeds.
        controller.selected = cond; controller.render(controller.period);
        if (UserProfileHolder.getProfileInstance().isLoggedIn()) {
            AlertsDiscoverCallback resultCallback = new AlertsDiscoverCallback(controller);
            AlertsDiscoverCallback errorCallback = new AlertsDiscoverCallback(controller);
            String body;
            try {
                body = cond.saveBody().toString();
            } catch (Exception e) {
                // If the body cannot be built, the error callback gets "" and no save request is
                // sent.
                errorCallback.showError("");
                return;
            }
            // A newer pick cancels any save still pending, so only the latest condition is posted.
            NetworkTaskManager.getInstance().cancelJob("alert_discover_custom_save");
            NetworkTaskManager.getInstance().fetchWithDefaults("alert_discover_custom_save",
                    AlertUtils.buildCustomSaveUrl(), "POST", null, body,
                    new TaskResultHandler(errorCallback, cond, resultCallback, 0));
        }
    }}
