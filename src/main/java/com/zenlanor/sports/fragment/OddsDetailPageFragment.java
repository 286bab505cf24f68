/*
 * Shows one odds market of a match as two lists: the bookmakers that have opening/closing odds for
 * the market, and the change history of the bookmaker picked from them. onCreate fixes the market
 * (tabType), the period and the cache keys, and onViewCreated sets up the headers, the period
 * filter and both adapters before starting the bookmaker request. Each reply is parsed in
 * onHttpTaskSuccessBackground into ocData or historyData by its request key, and onHttpTaskSuccess
 * then turns that data into rows. A bookmaker reply ends by requesting the chosen bookmaker's
 * history. Both onResume and the bookmaker reply follow the host OddsDetailActivity's
 * currentBookmakerId when it is positive.
 */
package com.zenlanor.sports.fragment;

import app.alerts.ActionClickListener2;
import app.alerts.MultiTypeHolder;
import app.alerts.SportsHelper;

import app.net.UriBuilders;

import app.http.NetworkTaskManager;

import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.prefs.UserProfileHolder;
import app.colors.AppConfigManager;
import app.ui.handlers.OddsDetailRefreshListener;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.OddsDetailActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.Locale;

import app.match.ui.TitledItem;
import app.match.ui.ItemAdapter;
import app.match.ui.RecordAdapter;
import ui.MatchInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HttpTaskDelegate lets NetworkTaskManager hand replies back here, and the two cache keys tell
 * apart the two requests this fragment makes.
 */
public class OddsDetailPageFragment extends Fragment implements HttpTaskDelegate {

    /**
     * Market shown: 0 to 4 pick the headers, request paths and name table, while any other value
     * falls back to the European-odds paths and keeps the layout's default headers.
     */
    public int tabType;
    public String matchId;
    /**
     * Bookmaker from the arguments; it picks the initial selection only when the activity reports
     * no positive current id.
     */
    public int bookmakerId;

    /**
     * Keys include tabType, e.g. "odds_detail_oc_2" for tab 2, so each tab's replies stay apart;
     * the success callbacks call equals on them, so they must be set in onCreate before any
     * request.
     */
    public String ocCacheKey;
    public String historyCacheKey;

    /**
     * Last successfully parsed "list" arrays; a failed or data-less reply leaves the previous
     * value in place.
     */
    public JSONArray ocData;
    public JSONArray historyData;

    /**
     * Bookmaker rows; after a reply this same list object is also ocAdapter.items.
     */
    public final ArrayList<TitledItem> ocItems = new ArrayList<>();
    public ItemAdapter ocAdapter;
    public RecordAdapter historyAdapter;

    public RecyclerView ocRecyclerView;
    public RecyclerView historyRecyclerView;
    public View emptyView;
    public SwipeRefreshLayout swipeRefreshLayout;

    /** 0 = 全场, 1 = 上半场 */
    public int initialPeriod = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, so tabType is 0 and matchId stays null.
        BaseBundle args = this.getArguments();
        if (args != null) {
            tabType = args.getInt("tab_type", 0);
            matchId = args.getString("match_id", "");
            bookmakerId = args.getInt("bookmaker_id", 0);
            initialPeriod = args.getInt("initial_period", 0);
        }
        // Built after the arguments are read so that the key carries this tab's number.
        ocCacheKey = "odds_detail_oc_" + tabType;
        historyCacheKey = "odds_detail_history_" + tabType;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_odds_detail, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resyncs only once a bookmaker reply has filled the list; before that, the reply itself
        // applies the activity's selection.
        if (ocItems != null && !ocItems.isEmpty() && ocAdapter != null) {
            int activeId = 0;
            if (getActivity() instanceof com.zenlanor.sports.activity.OddsDetailActivity)
                activeId = ((com.zenlanor.sports.activity.OddsDetailActivity) getActivity()).currentBookmakerId;
            // When the activity's bookmaker differs from the highlighted row, the highlight moves
            // and that bookmaker's history is reloaded; an id that is not in this list changes
            // nothing.
            if (activeId > 0) {
                int selIdx = -1;
                for (int i = 0; i < ocItems.size(); i++)
                    if (ocItems.get(i).id == activeId) {
                        selIdx = i;
                        break;
                    }
                if (selIdx >= 0 && selIdx != ocAdapter.selectedIndex) {
                    ocAdapter.items = ocItems;
                    // selIdx is already a valid index here; the clamp matches the one in
                    // onHttpTaskSuccess.
                    ocAdapter.selectedIndex = Math.max(0, Math.min(selIdx, ocItems.size() - 1));
                    ocAdapter.notifyDataSetChanged();
                    loadOddsHistory(ocItems.get(selIdx).id);
                }
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // 表头
        TextView headerCol1 = view.findViewById(R.id.header_col1);
        TextView headerCol2 = view.findViewById(R.id.header_col2);
        TextView headerCol3 = view.findViewById(R.id.header_col3);
        // A tabType outside 0–4 leaves the layout's own header texts.
        switch (tabType) {
            case 0://欧赔
                headerCol1.setText(R.string.header_home_win);
                headerCol2.setText(R.string.header_draw);
                headerCol3.setText(R.string.header_away_win);
                break;
            case 1://亚盘
                headerCol1.setText(R.string.header_asian_home);
                headerCol2.setText(R.string.header_handicap);
                headerCol3.setText(R.string.header_asian_away);
                break;
            case 2://大小球
                headerCol1.setText(R.string.header_over);
                headerCol2.setText(R.string.header_line);
                headerCol3.setText(R.string.header_under);
                break;
            case 3://角球
                headerCol1.setText(R.string.header_corner_over);
                headerCol2.setText(R.string.header_corner_line);
                headerCol3.setText(R.string.header_corner_under);
                break;
            case 4://罚牌
                headerCol1.setText(R.string.header_home);
                headerCol2.setText(R.string.header_card_line);
                headerCol3.setText(R.string.header_away);
                break;
        }

        // 初始化过滤
        View btnFilter = view.findViewById(R.id.btn_filter);
        TextView btnFilterText = view.findViewById(R.id.btn_filter_text);
        if (btnFilter != null && btnFilterText != null) {
            String[] periods = new String[]{
                    getString(R.string.period_full_time),
                    getString(R.string.period_half_time),
                    getString(R.string.period_extra_time)
            };
            // Tab 3 offers full, half and extra time, tab 4 offers full and extra time, and every
            // other tab falls to the default with full and half time.
            switch (tabType) {
                default: periods = new String[]{ periods[0], periods[1] }; break;
                case 3: periods = new String[]{ periods[0], periods[1], periods[2] }; break;
                case 4: periods = new String[]{ periods[0], periods[2] }; break;
            }
            // Clamped so that a period index past the list shows the last entry, e.g. tab 0 with
            // initialPeriod 2 shows the half-time text; on tab 4, index 1 is the extra-time text.
            btnFilterText.setText(periods[Math.min(initialPeriod, periods.length - 1)]);
            btnFilter.setOnClickListener(new ActionClickListener2(this, periods, btnFilterText, 24));
        }

        // 初始化 OC recyclerview
        ocRecyclerView = view.findViewById(R.id.oc_recyclerview);
        AppHelpers.setLinearLayout(ocRecyclerView, 1);
        ocRecyclerView.setItemAnimator(null);
        // Both adapters must exist before loadOddsOc runs, because onHttpTaskSuccess writes to
        // them without null checks.
        ocAdapter = new ItemAdapter();
        ocAdapter.items = new ArrayList<>();
        ocAdapter.selectedIndex = 0;
        ocAdapter.listener = new OddsDetailRefreshListener(this);
        ocRecyclerView.setAdapter(ocAdapter);

        // 初始化 History recyclerview
        historyRecyclerView = view.findViewById(R.id.history_recyclerview);
        emptyView = view.findViewById(R.id.empty_view);

        // 刷新
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new OddsDetailRefreshListener(this));
        }
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        historyAdapter = new RecordAdapter(2);
        historyAdapter.items = new ArrayList<>();
        historyRecyclerView.setAdapter(historyAdapter);

        // Starts the chain: the bookmaker reply selects a row and requests that row's history.
        loadOddsOc();
    }

    /* =========================================================================
     * HTTP 调用
     * ========================================================================= */

    public final void loadOddsOc() {
        String mid = this.matchId;
        // Path segment by tab and period, e.g. tab 1 period 1 gives "asian_handicap_half_oc" and
        // tab 3 period 2 gives "corners_asian_oc"; tab 4 ignores the period, and unknown tabs use
        // "odds_opening_closing".
        String market = tabType == 0 ? (initialPeriod == 1 ? "odds_half_oc" : "odds_opening_closing") : (tabType == 1 ? (initialPeriod == 1 ? "asian_handicap_half_oc" : "asian_handicap_oc") : (tabType == 2 ? (initialPeriod == 1 ? "goals_half_oc" : "goals_oc") : (tabType != 3 ? (tabType != 4 ? "odds_opening_closing" : "cards_oc") : (initialPeriod == 1 ? "corners_half_oc" : (initialPeriod == 2 ? "corners_asian_oc" : "corners_oc")))));
        Uri.Builder b = UriBuilders.newBuilder();
        // The builder, the four segments and the match id go to
        // AppHelpers.appendFourPathsGetUserId, and its return value becomes the "u" parameter.
        b.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(b, "m3", "match", market, mid));
        String ocUrl = SportsHelper.buildUrl(b);
        // The reply comes back under ocCacheKey, which routes it to the bookmaker branch of both
        // success callbacks.
        NetworkTaskManager.getInstance().request(ocCacheKey, ocUrl, "GET", null, null, this, getContext(), false);
    }

    /**
     * The parameter shadows the bookmakerId field and holds the id of the row to load, not the
     * argument value.
     */
    public final void loadOddsHistory(int bookmakerId) {
        // Zero or negative ids, such as those from an empty selection, send no request.
        if (bookmakerId <= 0) return;
        // During a pull-to-refresh the current list stays visible; otherwise the empty view
        // replaces the list until a history reply with data arrives or the request fails.
        boolean pullToRefresh = swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing();
        if (!pullToRefresh) { if (emptyView != null) emptyView.setVisibility(View.VISIBLE); if (historyRecyclerView != null) historyRecyclerView.setVisibility(View.GONE); }
        String mid = this.matchId;
        // History type by tab and period, e.g. tab 0 period 1 gives "euro_half", tab 4 period 1
        // gives "card_asian" and tab 3 period 2 gives "corner_asian"; unknown tabs use "euro".
        String type = tabType == 0 ? (initialPeriod == 1 ? "euro_half" : "euro") : (tabType == 1 ? (initialPeriod == 1 ? "asian_half" : "asian") : (tabType == 2 ? (initialPeriod == 1 ? "goal_half" : "goal") : (tabType != 3 ? (tabType != 4 ? "euro" : (initialPeriod == 1 ? "card_asian" : "card")) : (initialPeriod == 1 ? "corner_half" : (initialPeriod == 2 ? "corner_asian" : "corner")))));
        Uri.Builder b = UriBuilders.newBuilder();
        b.appendPath("m3").appendPath("match").appendPath("odds_history").appendPath(mid);
        b.appendQueryParameter("bid", String.valueOf(bookmakerId));
        b.appendQueryParameter("type", type);
        // Unlike in loadOddsOc, the "u" value here is the stored user token.
        b.appendQueryParameter("u", UserProfileHolder.getProfileInstance().getUserToken());
        String historyUrl = SportsHelper.buildUrl(b);
        NetworkTaskManager.getInstance().request(historyCacheKey, historyUrl, "GET", null, null, this, getContext(), false);
    }

    /* =========================================================================
     * HttpTaskDelegate
     * ========================================================================= */

    @Override
    public final void onBeginTask(String key) {}

    @Override
    public final void onHttpTaskSuccessBackground(String response, String key) {
        // Only stores the arrays; all view work waits for onHttpTaskSuccess.
        try {
            JSONObject json = new JSONObject(response);
            // A reply whose success flag is not 1, or that has no data object, leaves ocData and
            // historyData as they were.
            if (json.optInt("success", 0) != 1) return;
            JSONObject data = json.optJSONObject("data");
            if (data == null) return;
            if (ocCacheKey.equals(key)) {
                ocData = data.optJSONArray("list");
            } else if (historyCacheKey.equals(key)) {
                historyData = data.optJSONArray("list");
            }
        } catch (Exception e) {
            AppHelpers.logError("Parse error: ", key, "OddsDetailPage", e);
        }
    }

    @Override
    public final void onHttpTaskSuccess(String response, String key) {
        // Replies that arrive after the fragment is detached are dropped, since getString and the
        // views below need an attached fragment.
        if (!isAdded()) return;

        // A history reply without data only stops the refresh spinner; the empty view keeps its state.
        if (historyCacheKey.equals(key) && historyData == null) {
            if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Rebuilds the bookmaker list from ocData; each entry is an array whose first element is
        // the bookmaker id.
        if (ocCacheKey.equals(key) && ocData != null) {
            ocItems.clear();
            AppConfigManager configMgr = AppConfigManager.getInstance();
            for (int i = 0; i < ocData.length(); i++) {
                JSONArray item = ocData.optJSONArray(i);
                if (item == null) continue;
                int bid = item.optInt(0);
                // Tab 0 looks names up in the European bookmaker table and every other tab in the
                // Asian one; ids without a name are left out.
                String name = tabType == 0 ? configMgr.bookmakerNameById(bid) : configMgr.asianBookmakerNameById(bid);
                if (name == null) continue;
                TitledItem oi = new TitledItem();
                oi.id = bid;
                oi.label = name;
                ocItems.add(oi);
            }

            // The activity's currentBookmakerId wins when it is positive, otherwise the argument
            // is used; if neither is in the list, the first row is chosen. Example: activity id 0,
            // argument 3 and list ids [1, 3, 8] give index 1.
            int currentBid = bookmakerId;
            if (getActivity() instanceof com.zenlanor.sports.activity.OddsDetailActivity) {
                int activeBid = ((com.zenlanor.sports.activity.OddsDetailActivity) getActivity()).currentBookmakerId;
                if (activeBid > 0) currentBid = activeBid;
            }
            int selectedIdx = 0;
            if (currentBid > 0) {
                for (int i = 0; i < ocItems.size(); i++) {
                    if (ocItems.get(i).id == currentBid) { selectedIdx = i; break; }
                }
            }

            ocAdapter.items = ocItems;
            // For an empty list this gives max(0, min(0, -1)) = 0, and the check below sends no
            // history request.
            ocAdapter.selectedIndex = Math.max(0, Math.min(selectedIdx, ocItems.size() - 1));
            ocAdapter.notifyDataSetChanged();

            if (!ocItems.isEmpty()) {
                loadOddsHistory(ocItems.get(selectedIdx).id);
            }

        } else if (historyCacheKey.equals(key) && historyData != null) {
            // Shows the list and stops the spinner before the rows are built.
            if (emptyView != null) emptyView.setVisibility(View.GONE);
            if (historyRecyclerView != null) historyRecyclerView.setVisibility(View.VISIBLE);
            if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            // Kick-off time comes from MultiTypeHolder's match; without it, rows that lack a
            // minute label get no age text.
            Match match = MultiTypeHolder.getInstance().getMatch(matchId);
            long startTs = 0;
            if (match != null && match.getStart_time() != null) startTs = match.getStart_time().getMillis();

            ArrayList<MatchInfo> tempItems = new ArrayList<>();

            // Server dates are parsed as Asia/Shanghai time and displayed as "MM/dd HH:mm" in the
            // user's time zone.
            java.text.SimpleDateFormat sdfUtc = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            sdfUtc.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
            java.text.SimpleDateFormat sdfDisplay = new java.text.SimpleDateFormat("MM/dd HH:mm", Locale.US);
            sdfDisplay.setTimeZone(SportsHelper.getUserTimeZone());

            // Only the first row that receives a pre-start age gets the market_period_second_half
            // text and a line break in front of it.
            boolean addGroup = true;

            for (int i = 0; i < historyData.length(); i++) {
                JSONArray delta = historyData.optJSONArray(i);
                if (delta == null) continue;
                // Row columns: 0 date, 1 minute or "half", 2 home price, 3 line (the draw price on
                // tab 0), 4 away price, 5 and 6 group parts, 7 status.
                String dateStr = delta.optString(0, "");
                String timeLabel = delta.isNull(1) ? null : delta.optString(1, null);
                String home = formatOdds(delta.optString(2, "--"));
                String line = tabType == 0 ? formatOdds(delta.optString(3, "--")) : formatLine(delta.optString(3, "--"));
                String away = formatOdds(delta.optString(4, "--"));
                String hGroup = delta.isNull(5) ? "" : delta.optString(5, "");
                String aGroup = delta.isNull(6) ? "" : delta.optString(6, "");
                int status = delta.optInt(7, 0);

                String finalTimeLabel = "";
                // A minute label takes precedence over the date: "half" shows the halftime text
                // and "67" shows "67'".
                if (timeLabel != null && !timeLabel.isEmpty()) {
                    finalTimeLabel = "half".equals(timeLabel) ? getString(R.string.market_halftime) : (timeLabel + "'");
                } else if (startTs > 0 && !dateStr.isEmpty()) {
                    try {
                        long oTs = sdfUtc.parse(dateStr).getTime();
                        // Minutes before kick-off; rows dated at or after the start get no age.
                        // Example: start 20:00 and row 17:30 give diff 150, which formatTimeAgo
                        // renders as 2 hours.
                        long diff = (startTs - oTs) / 60000L;
                        if (diff > 0) {
                            if (addGroup) {
                                String halftimeLabel = getString(R.string.market_period_second_half);
                                if (!halftimeLabel.isEmpty()) { finalTimeLabel = halftimeLabel + "\n" + formatTimeAgo(diff); addGroup = false; }
                                else { finalTimeLabel = formatTimeAgo(diff); addGroup = false; }
                            } else { finalTimeLabel = formatTimeAgo(diff); }
                        }
                    } catch (Exception ignored) {}
                }

                // The group key needs both parts, e.g. "1" and "0" joined with "-" by
                // AppHelpers.joinWith; otherwise it is empty.
                String groupKey = (!hGroup.isEmpty() && !aGroup.isEmpty()) ? AppHelpers.joinWith(hGroup, "-", aGroup) : "";

                // 格式化时间
                if (!dateStr.isEmpty()) {
                    // A date that fails to parse is shown as received.
                    try { dateStr = sdfDisplay.format(sdfUtc.parse(dateStr)); } catch (Exception ignored) {}
                }

                parseDoubleOrNegative(home);
                parseDoubleOrNegative(away);

                // Status 1 marks a cancelled row: the prices are blanked and the line shows the
                // cancelled text, which the trend loop below uses to recognise the row.
                if (status == 1) {
                    home = ""; line = getString(R.string.match_canceled_text); away = "";
                }

                MatchInfo info = new MatchInfo();
                info.matchTime = dateStr;
                info.timeLabel = finalTimeLabel;
                info.groupKey = groupKey;
                info.leftOdds = home;
                info.lineText = line;
                info.rightOdds = away;
                info.leftTrend = 0;
                info.lineTrend = 0;
                info.rightTrend = 0;
                info.groupChanged = false;
                tempItems.add(info);
            }

            String canceledText = getString(R.string.match_canceled_text);
            // Each non-cancelled row is compared with the next non-cancelled row after it, column
            // by column: higher gives 1, lower gives -1, equal stays 0. Example: home 1.90 against
            // 1.85 below it gives leftTrend 1. Unparseable text counts as -1, so "--" against a
            // price gives -1 and a price against "--" gives 1; the last such row keeps 0.
            for (int i = 0; i < tempItems.size(); i++) {
                MatchInfo current = tempItems.get(i);
                if (canceledText.equals(current.lineText)) continue;
                MatchInfo prev = null;
                for (int j = i + 1; j < tempItems.size(); j++) {
                    if (!canceledText.equals(tempItems.get(j).lineText)) { prev = tempItems.get(j); break; }
                }
                if (prev != null) {
                    double vH = parseDoubleOrNegative(current.leftOdds);
                    double pvH = parseDoubleOrNegative(prev.leftOdds);
                    double vL = parseDoubleOrNegative(current.lineText);
                    double pvL = parseDoubleOrNegative(prev.lineText);
                    double vA = parseDoubleOrNegative(current.rightOdds);
                    double pvA = parseDoubleOrNegative(prev.rightOdds);
                    if (vH > pvH) current.leftTrend = 1; else if (vH < pvH) current.leftTrend = -1;
                    if (vL > pvL) current.lineTrend = 1; else if (vL < pvL) current.lineTrend = -1;
                    if (vA > pvA) current.rightTrend = 1; else if (vA < pvA) current.rightTrend = -1;
                }
            }

            // Flags a row whose group key differs from the next row's, when both keys are
            // non-empty; the last row is never flagged.
            for (int i = 0; i < tempItems.size() - 1; i++) {
                MatchInfo cur = tempItems.get(i);
                MatchInfo next = tempItems.get(i + 1);
                String curGroup = cur.groupKey != null ? cur.groupKey : "";
                String nextGroup = next.groupKey != null ? next.groupKey : "";
                if (!curGroup.isEmpty() && !nextGroup.isEmpty() && !curGroup.equals(nextGroup)) {
                    cur.groupChanged = true;
                }
            }

            // Each reply replaces the adapter's rows with a new list rather than merging into the
            // old one.
            historyAdapter.items = tempItems;
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean onHttpTaskError(Exception e, String errorMessage, String key) {
        // A failure of either request stops the spinner and swaps the empty view back for the
        // list.
        AppHelpers.logError("Error: ", errorMessage, "OddsDetailPage", e);
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
        if (emptyView != null) emptyView.setVisibility(View.GONE);
        if (historyRecyclerView != null) historyRecyclerView.setVisibility(View.VISIBLE);
        return true;
    }

    /* =========================================================================
     * 数据格式化
     * ========================================================================= */

    /** 格式化赔率——保留原始精度，但统一为最多3位小数 */
    public static String formatOdds(String val) {
        // "--" and null come back unchanged, and non-numeric text is returned as given.
        if (val == null || val.equals("--")) return val;
        try {
            double d = Double.parseDouble(val);
            // 检查是否恰好为两位小数
            double twoDec = Math.round(d * 100.0) / 100.0;
            if (Math.abs(d - twoDec) < 0.0001) {
                return String.format(Locale.US, "%.2f", d);
            }
            // 否则保留3位小数
            return String.format(Locale.US, "%.3f", d);
        } catch (NumberFormatException e) {
            return val;
        }
    }

    /**
     * 格式化盘口线：
     * - 四分之一盘（x.25 / x.75）-> 两位小数
     * - 普通盘 -> 一位小数
     */
    private static String formatLine(String val) {
        if (val == null || val.equals("--")) return val;
        try {
            double d = Double.parseDouble(val);
            // Uses the fraction of the absolute value, so negatives match too: "-0.75" gives
            // "-0.75", "2.5" gives "2.5" and "2" gives "2.0".
            double frac = Math.abs(d) % 1;
            // 四分之一盘（.25 或 .75）
            if (Math.abs(frac - 0.25) < 0.001 || Math.abs(frac - 0.75) < 0.001) {
                return String.format(Locale.US, "%.2f", d);
            }
            // 普通盘
            return String.format(Locale.US, "%.1f", d);
        } catch (NumberFormatException e) {
            return val;
        }
    }

    /** 时间格式化 */
    public final String formatTimeAgo(long minutes) {
        // Each step floors by integer division, using 30 days per month and 12 months per year: 59
        // gives minutes, 150 gives 2 hours, 2000 gives 1 day (33 h), and 64800 gives 45 days and
        // so 1 month.
        if (minutes < 60) {
            return getString(R.string.odds_minutes_ago, (int) minutes);
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return getString(R.string.odds_hours_ago, (int) hours);
        }
        long days = hours / 24;
        if (days < 30) {
            return getString(R.string.odds_days_ago, (int) days);
        }
        long months = days / 30;
        if (months < 12) {
            return getString(R.string.odds_months_ago, (int) months);
        }
        long years = months / 12;
        return getString(R.string.odds_years_ago, (int) years);
    }

    /** 解析数值，失败时返回 -1 */
    public static double parseDoubleOrNegative(String val) {
        // Any exception, including a NullPointerException for null input, yields -1; the trend
        // comparisons rely on this for "--" and blanked cancelled cells.
        try { return Double.parseDouble(val); } catch (Exception e) { return -1; }
    }
}
