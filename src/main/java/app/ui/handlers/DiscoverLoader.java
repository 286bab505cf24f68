/*
 * Loads the Discover tab's data and drives its refresh indicator, with `mode` choosing what one
 * run does. The network modes (2 and any value other than 0, 1 or 2) make blocking OkHttp calls,
 * so they belong on a background thread. They parse the JSON into lists and post a `TaskRunnable`
 * or `UiUpdateRunnable` to the fragment's activity. Modes 0 and 1 touch views, and this file only
 * ever posts them through `runOnUiThread`. The upcoming-tips mode shares paging state with the
 * fragment: it reads `pageIndex` and `sortKey`, then writes `hasMorePages`, `pageIndex` and
 * `isLoading`.
 */
package app.ui.handlers;

import android.util.Log;
import android.widget.Toast;

import app.alerts.SportsHelper;
import app.http.TaskRunnable;
import app.listeners.UiUpdateRunnable;

import com.zenlanor.sports.fragment.FragmentDiscover;
import com.zenlanor.sports.utility.ApiSigner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tasks for {@link FragmentDiscover}, chosen by {@code mode}:
 * <ul>
 *   <li>{@code 0}: stops the refresh indicator</li>
 *   <li>{@code 1}: shows an error toast if the fragment is still added</li>
 *   <li>{@code 2}: loads the tipsters overview ({@code st}, {@code hr}, {@code rr}) and
 *       hands the parsed lists to the UI thread</li>
 *   <li>any other value: loads the next page of upcoming tips, resolving each tip against
 *       the matches/tipsters/tags side tables, and hands the items to the UI thread</li>
 * </ul>
 */
public final class DiscoverLoader implements Runnable {

    /**
     * Selects the branch in `run`: 0 stops the refresh indicator, 1 shows the error toast, 2 loads
     * the tipsters overview, and any other value loads a page of upcoming tips.
     */
    public final int mode;
    /**
     * The fragment whose paging fields this runnable reads and updates, and whose activity
     * receives the UI-thread work.
     */
    public final FragmentDiscover fragment;

    public DiscoverLoader(FragmentDiscover f, int mode) {
        this.mode = mode;
        this.fragment = f;
    }

    /**
     * Ends a page load that produced nothing to show. It clears `isLoading` at once, then posts a
     * mode-0 runnable to stop the indicator. If the fragment has no activity, only the flag is
     * cleared.
     */
    private static void endLoad(FragmentDiscover fd) {
        fd.isLoading = false;
        if (fd.getActivity() != null) {
            fd.getActivity().runOnUiThread(new DiscoverLoader(fd, 0));
        }
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                fragment.refreshLayout.setRefreshing(false);
                break;
            }
            case 1: {
                // The error can arrive after the user has left the screen. `getString` and
                // `getContext` need an attached fragment, so a detached one gets no toast.
                if (fragment.isAdded()) {
                    // A duration of 0 is `Toast.LENGTH_SHORT`.
                    Toast.makeText(fragment.getContext(),
                            fragment.getString(2131955020), 0).show();
                }
                break;
            }
            case 2: {
                FragmentDiscover fd = fragment;
                try {
                    String urlStr = SportsHelper.buildTopTipstersUrl();
                    okhttp3.OkHttpClient client = ApiSigner.getClient();
                    okhttp3.Request.Builder hb = new okhttp3.Request.Builder();
                    hb.addHeader("Content-Encoding", "gzip");
                    hb.url(urlStr);
                    okhttp3.Request request = hb.build();
                    okhttp3.Call call = client.newCall(request);
                    // `execute` blocks until the server answers, and `string()` reads the whole
                    // body. Network or HTTP-body failures throw into the catch below, which posts
                    // the mode-1 toast.
                    String responseBody = call.execute().body().string();
                    String truncated = responseBody.length() > 500
                            ? responseBody.substring(0, 500) : responseBody;
                    JSONObject root = new JSONObject(responseBody);
                    JSONObject data = root.optJSONObject("data");
                    // A response without `data` is logged and dropped: no toast and no UI update
                    // are posted.
                    if (data == null) {
                        Log.w("corner_debug", "FragmentDiscover: No data in response");
                        return;
                    }
                    // The three arrays come from `optJSONArray`, so a missing key passes null to
                    // its parser.
                    ArrayList streakRanks = fd.parseStreakRanks(data.optJSONArray("st"));
                    ArrayList hitRanks = fd.parseHitRanks(data.optJSONArray("hr"));
                    ArrayList returnRanks = FragmentDiscover.parseReturnRanks(data.optJSONArray("rr"));
                    streakRanks.size();
                    hitRanks.size();
                    returnRanks.size();
                    // A fragment detached while the request ran has no activity, and the parsed
                    // lists are then discarded.
                    if (fd.getActivity() != null) {
                        fd.getActivity().runOnUiThread(new TaskRunnable(fd, streakRanks, hitRanks, returnRanks, 9));
                    }
                } catch (Exception oops) {
                    Log.e("corner_debug", "FragmentDiscover: Error loading tipsters overview", oops);
                    if (fd.getActivity() != null) {
                        fd.getActivity().runOnUiThread(new DiscoverLoader(fd, 1));
                    }
                }
                break;
            }
            default: {
                FragmentDiscover fd = fragment;
                try {
                    // url
                    int page = fd.pageIndex;
                    // Sorting by `match_start_time` asks for 500 tips per request; any other sort
                    // key asks for 20.
                    int perPage = "match_start_time".equals(fd.sortKey) ? 500 : 20;
                    String urlStr = SportsHelper.buildUpcomingUrl(page, perPage, fd.sortKey);
                    okhttp3.OkHttpClient client2 = ApiSigner.getClient();
                    okhttp3.Request.Builder hb2 = new okhttp3.Request.Builder();
                    hb2.addHeader("Content-Encoding", "gzip");
                    hb2.url(urlStr);
                    okhttp3.Request request2 = hb2.build();
                    okhttp3.Call call2 = client2.newCall(request2);
                    String responseBody2 = call2.execute().body().string();
                    JSONObject root2 = new JSONObject(responseBody2);
                    // Any value but success == 1 ends the load, clearing the loading flag and
                    // stopping the refresh indicator, including a missing flag, which counts as 0.
                    if (root2.optInt("success", 0) != 1) {
                        Log.w("corner_debug", "FragmentDiscover: API returned error");
                        endLoad(fd);
                        return;
                    }
                    // `matches`, `tipsters` and `tags` are side tables keyed by id strings. Any of
                    // them may be missing, and the per-tip lookups then leave the related fields
                    // empty.
                    JSONObject data2 = root2.optJSONObject("data");
                    if (data2 == null) {
                        endLoad(fd);
                        return;
                    }
                    JSONObject matchesArr = data2.optJSONObject("matches");
                    JSONObject tipstersArr = data2.optJSONObject("tipsters");
                    JSONObject tagsArr = data2.optJSONObject("tags");
                    JSONArray tipsArr = data2.optJSONArray("tips");
                    // Without a `tips` array the load ends and the page is not advanced.
                    if (tipsArr == null) {
                        endLoad(fd);
                        return;
                    }
                    ArrayList outItems = new ArrayList();
                    for (int i = 0; i < tipsArr.length(); i++) {
                        // Each tip is parsed in its own try. A malformed one is logged and
                        // skipped, and the rest of the page is kept.
                        try {
                            JSONObject t = tipsArr.getJSONObject(i);
                            String tipId = t.optString("id", "");
                            int matchId = t.optInt("mid", 0);
                            String userId = t.optString("uid", "");
                            String tipType = t.optString("tp", "");
                            String option = t.optString("op", "");
                            String leagueCode = t.optString("ln", "");
                            String odds = t.optString("od", "");
                            int result = t.optInt("pr", 0);
                            int isLiveMatch = t.optInt("hm", 0);
                            // The match is looked up by `mid` as a string key, e.g. `mid` 812
                            // reads `matches["812"]`. A missing `mid` becomes 0 and looks up
                            // `"0"`.
                            JSONObject me = matchesArr != null
                                    ? matchesArr.optJSONObject(String.valueOf(matchId)) : null;
                            String matchStartTime = "";
                            String timeStr = "";
                            String homeName = "";
                            String awayName = "";
                            String leagueName = "";
                            if (me != null) {
                                matchStartTime = me.optString("st", "");
                                // `timeStr` is cut by position: characters 5–6, then 8–9, then
                                // 11–15, joined as `"MM-dd HH:mm"` when `st` has that layout. A
                                // start time shorter than 16 characters leaves `timeStr` empty.
                                if (matchStartTime.length() >= 16) {
                                    timeStr = matchStartTime.substring(5, 7) + "-"
                                            + matchStartTime.substring(8, 10) + " "
                                            + matchStartTime.substring(11, 16);
                                }
                                homeName = me.optString("ht", "");
                                awayName = me.optString("at", "");
                                leagueName = me.optString("ln", "");
                            }
                            // A hidden match (hm 1) shows a fixed string instead of the team
                            // names, even when the match entry has names.
                            String matchName = isLiveMatch == 1
                                    ? fd.getString(2131955022)
                                    : (homeName + " VS " + awayName);
                            // The tipster is looked up by `uid`. With no entry, every tipster text
                            // stays empty, and the card hides those views.
                            JSONObject tp = tipstersArr != null
                                    ? tipstersArr.optJSONObject(userId) : null;
                            String tipsterName = "";
                            String streakText = "";
                            String hitRateText = "";
                            String hitsText = "";
                            String matchScore = "";
                            String avatarUrl = "";
                            if (tp != null) {
                                tipsterName = tp.optString("nm", "");
                                matchScore = tp.optString("ms", "");
                                avatarUrl = tp.optString("ava", "");
                                // The literal text "null" is turned into an empty string so the
                                // card's score view is hidden rather than showing that word.
                                if ("null".equals(matchScore)) {
                                    matchScore = "";
                                }
                                int streak = tp.optInt("s", 0);
                                // A streak of 0, whether missing or real, leaves `streakText`
                                // empty.
                                if (streak > 0) {
                                    streakText = fd.getString(2131955039, streak);
                                }
                                JSONArray winRateArr = tp.optJSONArray("h");
                                // `h` holds `[total, wins]`. For example, total 8 and wins 5 give
                                // 500/8 = 62.5, which rounds to "63%". A total of 0 skips the
                                // rate, since the float division would give Infinity or NaN. A
                                // non-numeric entry makes `getInt` throw and drops the whole tip.
                                if (winRateArr != null && winRateArr.length() >= 2) {
                                    int total = winRateArr.getInt(0);
                                    int wins = winRateArr.getInt(1);
                                    hitsText = fd.getString(2131955031, total, wins);
                                    if (total > 0) {
                                        hitRateText = Math.round((wins * 100.0f) / total) + "%";
                                    }
                                }
                            }
                            String hitRecord = "";
                            String streakRecord = "";
                            String weekRecord = "";
                            String monthRecord = "";
                            String quarterRecord = "";
                            if (tp != null) {
                                int hitRank = tp.optInt("hr", 0);
                                int streakRank = tp.optInt("sr", 0);
                                int weekRank = tp.optInt("wpr", 0);
                                int monthRank = tp.optInt("mpr", 0);
                                int quarterRank = tp.optInt("qpr", 0);
                                // Each rank becomes a label only when positive, so 0 or a missing
                                // key leaves it empty and the card hides it.
                                if (hitRank > 0) {
                                    hitRecord = fd.getString(2131955012, hitRank);
                                }
                                if (streakRank > 0) {
                                    streakRecord = fd.getString(2131955015, streakRank);
                                }
                                if (weekRank > 0) {
                                    weekRecord = fd.getString(2131955016, weekRank);
                                }
                                if (monthRank > 0) {
                                    monthRecord = fd.getString(2131955013, monthRank);
                                }
                                if (quarterRank > 0) {
                                    quarterRecord = fd.getString(2131955014, quarterRank);
                                }
                            }
                            ArrayList teams = new ArrayList();
                            JSONArray tgArr = t.optJSONArray("tg");
                            if (tgArr != null && tagsArr != null) {
                                // At most three tags are read. For example, five ids yield the
                                // first three. Ids with no entry in `tags` are skipped, so `teams`
                                // may hold fewer, each as "e n".
                                int n = Math.min(tgArr.length(), 3);
                                for (int j = 0; j < n; j++) {
                                    int tagId = tgArr.getInt(j);
                                    JSONObject td = tagsArr.optJSONObject(String.valueOf(tagId));
                                    if (td != null) {
                                        teams.add(td.optString("e", "") + " "
                                                + td.optString("n", ""));
                                    }
                                }
                            }
                            String marketLabel = SportsHelper.getMarketShortLabel(
                                    fd.getContext(), tipType);
                            // A positive `pr` gets the formatted text, while 0 or less gets the
                            // fixed string. The card re-tests `result == 0` on its own.
                            String resultText = result > 0
                                    ? fd.getString(2131954979, result)
                                    : fd.getString(2131954982);
                            String tipGmtTime = t.optString("tt", "");
                            String tipCreateTime = t.optString("ct", "");
                            DiscoverMatch item = new DiscoverMatch(
                                    tipsterName, streakText, hitRateText, hitsText,
                                    teams, timeStr, matchName, resultText, marketLabel, leagueName);
                            item.tipId = tipId;
                            item.userId = userId;
                            item.tipType = tipType;
                            item.option = option;
                            item.leagueCode = leagueCode;
                            item.odds = odds;
                            item.result = result;
                            item.matchScore = matchScore;
                            item.avatarUrl = avatarUrl;
                            item.startTime = matchStartTime;
                            item.tipTime = tipGmtTime;
                            item.createTime = tipCreateTime;
                            item.matchId = String.valueOf(matchId);
                            item.isLive = isLiveMatch == 1;
                            // `isHidden` comes from `ho`, a separate flag from the `hm` value
                            // behind `isLive`.
                            item.isHidden = t.optInt("ho", 0) == 1;
                            item.hitRecord = hitRecord;
                            item.streakRecord = streakRecord;
                            item.weekRecord = weekRecord;
                            item.monthRecord = monthRecord;
                            item.quarterRecord = quarterRecord;
                            // The row's tap opens the plan page with these, under the names it hands on.
                            item.planId = tipId;
                            item.tipsterAvatar = streakText;
                            item.tipsterLevel = hitsText;
                            item.title = matchName;
                            item.price = timeStr;
                            item.playType = leagueName;
                            item.league = marketLabel;
                            item.content = "";
                            item.tipsterId = userId;
                            item.hitRate = tipType;
                            item.returnRate = option;
                            item.homeTeam = "";
                            item.awayTeam = odds;
                            item.recentRecord = "";
                            item.publishTime = "";
                            item.kickoffTime = matchStartTime;
                            item.matchCount = matchId;
                            item.purchased = item.isLive;
                            item.following = item.isHidden;
                            item.source = avatarUrl;
                            // The 开赛时间 list groups by match (UiUpdateRunnable), a hidden one's tip alone.
                            item.sortOrder = isLiveMatch == 1 ? -t.optInt("id") : matchId;
                            item.name = leagueName;
                            item.code = timeStr;
                            item.description = matchStartTime;
                            item.active = item.isLive;
                            outItems.add(item);
                        } catch (Exception ex) {
                            Log.e("corner_debug", "FragmentDiscover: Error parsing tip item", ex);
                        }
                    }
                    outItems.size();
                    // Captured before `pageIndex++` below, so it describes the page just loaded.
                    boolean isFirstPage = fd.pageIndex == 1;
                    // A page shorter than perPage ends paging. Tips dropped by the per-tip catch
                    // still count toward the page size.
                    fd.hasMorePages = tipsArr.length() >= perPage;
                    // Advanced only here, after a page has been parsed without an outer exception.
                    fd.pageIndex++;
                    String sortKey = fd.sortKey;
                    if (fd.getActivity() != null) {
                        // The sort key is passed along with the items for the UI handler to use.
                        fd.getActivity().runOnUiThread(new UiUpdateRunnable(fd, sortKey, isFirstPage, outItems));
                    }
                } catch (Exception oops2) {
                    Log.e("corner_debug", "FragmentDiscover: Error loading upcoming tips", oops2);
                    fd.isLoading = false;
                    if (fd.getActivity() != null) {
                        fd.getActivity().runOnUiThread(new DiscoverLoader(fd, 0));
                    }
                }
                break;
            }
        }
    }
}
