/*
 * Bundles the app's small deferred jobs into one Runnable. The int kind chosen at construction
 * selects one branch of run(), which casts target and payload to the types that branch expects and
 * then acts on them. Most branches refresh a fragment or view with results passed in as payload,
 * and many first check isAdded so that a detached fragment is left alone. Kinds 4 and 21 instead
 * fetch over HTTP on the calling thread. Kind 4 posts a new kind 5 task to the UI thread, kind 21
 * posts its result into a MatchLiveData holder, and on failure they post a DelayedRefresh or a
 * StatsCornersLoader task. Kinds 13 and 16 spread a JSON analysis object with optional blocks
 * across many labels, while kinds 12, 14, 17 and 19 run a passed Runnable only while its fragment
 * is attached.
 */
package app.match.ui;

import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import app.alerts.SportsHelper;
import app.chat.ChatClient;
import app.chat.ChatListener;
import app.chat.ChatMessage;
import app.listeners.DelayedRefresh;
import app.logging.LogClient;
import app.ui.handlers.AlertsDiscoverCallback;
import app.ui.handlers.CustomConditionSection;
import app.ui.handlers.MatchComparator;
import app.ui.handlers.StatsCornersLoader;
import app.prefs.UserProfileHolder;

import app.viewmodel.MatchLiveData;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.AlertCondition;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchDistribution;
import com.zenlanor.sports.fragment.FragmentCornerRecommend;
import com.zenlanor.sports.fragment.FragmentHotTrend;
import com.zenlanor.sports.fragment.FragmentOddsMovement;
import com.zenlanor.sports.fragment.LeaderboardFragment;
import com.zenlanor.sports.fragment.MyRecapListFragment;
import com.zenlanor.sports.fragment.MyRecommendationsFragment;
import com.zenlanor.sports.fragment.OddsAsianHandicapFragment;
import com.zenlanor.sports.fragment.OddsCardsFragment;
import com.zenlanor.sports.fragment.OddsCornersFragment;
import com.zenlanor.sports.fragment.OddsGoalsFragment;
import com.zenlanor.sports.fragment.StatsCardsFragment;
import com.zenlanor.sports.fragment.StatsCornersFragment;
import com.zenlanor.sports.fragment.StatsGoalsFragment;
import com.zenlanor.sports.utility.ApiSigner;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Call;
import okhttp3.Request;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runnable that performs one of several UI updates or background loads,
 * selected by {@link #kind}. {@link #target} is the object the task works on
 * and {@link #payload} the data handed to it.
 */
public final class UpdateTask implements Runnable {

    /**
     * Read once by run() to pick a branch. The values 0 through 22 each select their own case, and
     * any other value falls to the default branch, which treats target as a ChatClient and payload
     * as a ChatMessage. Nothing checks that target and payload suit the chosen kind, so a mismatch
     * only shows up as a ClassCastException when run() casts them.
     */
    public final int kind;
    /**
     * The object the chosen branch works on, usually a fragment, a section handler or a view. Each
     * case casts it to exactly one type, so kinds that share a type can share a target, as kinds 4
     * and 5 both take the same FragmentHotTrend.
     */
    public final Object target;
    /**
     * Per-kind input: a result list, a JSON object, a URL string, a Runnable to gate, a view, a
     * model object or an error message. Kinds 11, 15 and 18 accept null, and 15 and 18 then
     * substitute a default message from string resources.
     */
    public final Object payload;

    /**
     * Arguments come in the order target, kind, payload, which differs from the field order. Kind
     * 4 depends on this when it builds new UpdateTask(hotTrend, 5, matches) to pass its parsed
     * list to kind 5.
     */
    public UpdateTask(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Runs the selected branch synchronously on whatever thread calls it. Kinds 4 and 21 block on
     * network I/O and so belong on a background thread. The remaining kinds touch views and belong
     * on the UI thread, for example through runOnUiThread, which kinds 4 and 21 themselves use to
     * send work back.
     */
    @Override
    public final void run() {
        // The default label comes first but only runs when kind matches none of 0 to 22. Every
        // branch ends in a return, and the last one simply reaches the end of the switch, so no
        // case falls through into the next.
        switch (kind) {
            default:
            {

                // The listener field is declared as a Fragment and is cast to ChatListener only at
                // the call, so whatever fragment is stored there must implement that interface. A
                // null listener drops the message without any error.
                androidx.fragment.app.Fragment listener = ((ChatClient) target).listener;
                if (listener != null) ((ChatListener) listener).onMessage((ChatMessage) payload);

                return;
            }
            case 0:

                // Reaches the list adapter in two hops: the LogClient target holds a
                // MatchMenuHandler in its own target field, and that handler owns the adapter
                // whose profile holder and display rows are used below.
                MatchListAdapter adapter = ((MatchMenuHandler) ((LogClient) target).target).adapter;
                UserProfileHolder vipManager = adapter.vipManager;
                Match match = (Match) payload;
                // When a profile holder is present, removing the favourite is left entirely to it
                // and no adapter row is touched here. Only without one does the loop below patch
                // the visible rows itself.
                if (vipManager != null) {
                    vipManager.removeFavoriteMatch(match);
                } else {
                    // Walks every display row instead of stopping at the first hit, so every row
                    // carrying the same match id is unliked. Rows that are not Match objects are
                    // skipped by the instanceof test.
                    for (int i = 0; i < adapter.displayItems.size(); i++) {
                        if (adapter.displayItems.get(i) instanceof Match) {
                            Match m = (Match) adapter.displayItems.get(i);
                            // Rows whose id is null never match. Because equals is called on the
                            // row's id, a payload match with a null id matches nothing either,
                            // since equals(null) returns false.
                            if (m.getId() != null && m.getId().equals(match.getId())) {
                                m.setIs_like(false);
                                // Passing the "favorite_changed" object to notifyItemChanged lets
                                // RecyclerView hand it to the adapter's payload-aware
                                // onBindViewHolder, so only that row is rebound, with the change
                                // named.
                                adapter.notifyItemChanged(i, "favorite_changed");
                            }
                        }
                    }
                }


                match.getId();

                return;
            case 1:
                CustomConditionSection section = (CustomConditionSection) target;

                // The section's host target is cast to FragmentAlertsDiscover. Its isAdded check
                // guards both the selection reset and the refetch, so a detached screen neither
                // changes state nor starts a load.
                if (((com.zenlanor.sports.fragment.FragmentAlertsDiscover) section.host.target).isAdded()) {
                    // Clear the selection if it is the given condition
                    if (section.selected != null && ((AlertCondition) payload).id.equals(section.selected.id)) {
                        // Runs before the refetch starts, so when the AlertsDiscoverCallback built
                        // on this same section later runs, selected no longer refers to the
                        // condition that was removed.
                        section.selected = null;
                    }
                    // Reloads the user's own conditions under the fixed key
                    // "alert_discover_custom_mine", and the results come back through a new
                    // AlertsDiscoverCallback that wraps this section.
                    SportsHelper.fetchAlertConditions("alert_discover_custom_mine", new AlertsDiscoverCallback(section));
                }

                return;
            case 2:

                section = (CustomConditionSection) target;
                // Renders the payload string into the section only while the host fragment is
                // attached; otherwise the string is discarded.
                if (((com.zenlanor.sports.fragment.FragmentAlertsDiscover) section.host.target).isAdded()) section.render((String) payload);

                return;
            case 3:

                FragmentCornerRecommend frag_1 = (FragmentCornerRecommend) target;
                // Returning early when detached keeps every later step, including stopping the
                // refresh spinner, from touching a fragment that has left its activity.
                if (!frag_1.isAdded()) return;

                // Desligar o ícone de refresh
                if (frag_1.swipeRefresh != null) {
                    frag_1.swipeRefresh.setRefreshing(false);
                }

                // Adicionar os resultados em allMatches e filteredMatches
                frag_1.filteredMatches.clear();
                // Both lists are cleared and then refilled from the same payload, so afterwards
                // they hold the same elements. Only filteredMatches is sorted below, so allMatches
                // keeps the payload's order.
                frag_1.allMatches.clear();
                // The payload is a raw ArrayList whose elements are added without any type check,
                // so a list of the wrong element type would fail later, when the comparator or the
                // adapter reads the elements.
                ArrayList allResults = (ArrayList) payload;
                frag_1.filteredMatches.addAll(allResults);
                frag_1.allMatches.addAll(allResults);

                // Ordenar os resultados
                if (frag_1.filteredMatches != null && !frag_1.filteredMatches.isEmpty()) {
                    // Sorts in place with a MatchComparator built from this fragment and the value
                    // 0. Kind 6 builds its comparator with 3 instead, and the empty check skips
                    // sorting an empty list.
                    java.util.Collections.sort(frag_1.filteredMatches, new MatchComparator(frag_1, 0));
                }

                // Atualizar com os itens
                if (frag_1.adapter != null) {
                    // The footer is handled only when an adapter exists. With a null adapter the
                    // results still land in both lists, and the empty-state toggle below still
                    // runs.
                    frag_1.adapter.setItems(frag_1.filteredMatches);

                    // Atualizar timestamp
                    if (frag_1.createdTimeMillis > 0) {
                        // A createdTimeMillis of 0 or less counts as no known timestamp, and then
                        // setFooterText receives null instead of an elapsed-time string from
                        // formatElapsed.
                        String timestamp_1 = frag_1.formatElapsed(frag_1.createdTimeMillis);
                        frag_1.adapter.setFooterText(timestamp_1);
                    } else {
                        frag_1.adapter.setFooterText(null);
                    }
                }

                // Emptiness is taken from the sorted list, which has the same size as the payload.
                // The two views are switched only when both exist, so a layout lacking either one
                // keeps its current visibility.
                boolean isEmpty = frag_1.filteredMatches.isEmpty();
                if (frag_1.emptyView != null && frag_1.recyclerView != null) {
                    if (isEmpty) {
                        frag_1.emptyView.setVisibility(View.VISIBLE);
                        frag_1.recyclerView.setVisibility(View.GONE);
                    } else {
                        frag_1.emptyView.setVisibility(View.GONE);
                        frag_1.recyclerView.setVisibility(View.VISIBLE);
                    }
                }

                frag_1.filteredMatches.size();

                return;
            case 4:

                // Kind 4 is the background half of the hot-trend load. It expects the payload to
                // be the full request URL and does all network work and parsing here, so that kind
                // 5 only touches views.
                FragmentHotTrend hotTrend = (FragmentHotTrend) target;
                String data = (String) payload;

                try {
                    // 1. Realiza a requisição
                    OkHttpClient client = ApiSigner.getClient();
                    Request.Builder builder = new Request.Builder();
                    builder.url(data);
                    Request request = builder.build();
                    // execute() blocks the calling thread until the whole response arrives, and
                    // body().string() reads it into memory and closes the body. A non-2xx reply is
                    // not treated specially here, so its body goes on to parsing.
                    String jsonResponse = client.newCall(request).execute().body().string();

                    // 2. Faz o parse da lista de matches
                    ArrayList matches = hotTrend.parseMatches(jsonResponse);

                    // 3. Envia para UI
                    if (hotTrend.getActivity() != null) {
                        hotTrend.getActivity().runOnUiThread(new UpdateTask(hotTrend, 5, matches));
                    }

                } catch (Exception e) {
                    // Any failure in building the request, in the call, in reading the body or in
                    // parseMatches lands here. It is logged under "corner_debug", and a
                    // DelayedRefresh built from 18 and this fragment is posted to the UI thread.
                    Log.e("corner_debug", "FragmentHotTrend: Error loading matches: " + e.getMessage(), e);
                    if (hotTrend.getActivity() != null) {
                        hotTrend.getActivity().runOnUiThread(new DelayedRefresh(18, hotTrend));
                    }
                }

                return;
            case 5:

                hotTrend = (FragmentHotTrend) target;
                // Kind 5 is the UI half of kind 4 and expects the ArrayList that parseMatches
                // produced there. It returns without effect if the fragment has detached in the
                // meantime.
                if (!hotTrend.isAdded()) return;

                // The spinner is stopped before the lists change, so a reload that ends with no
                // results still clears the refreshing state.
                hotTrend.swipeRefresh.setRefreshing(false);

                // Update data
                hotTrend.allMatches.clear();
                ArrayList newMatches = (ArrayList) payload;
                // allMatches and displayedMatches are separate lists that receive the same
                // elements. sortMatches is called only after both are filled, so whatever it reads
                // sees the fresh results.
                hotTrend.allMatches.addAll(newMatches);

                // Update adapter list (safe copy)
                hotTrend.displayedMatches.clear();
                hotTrend.displayedMatches.addAll(newMatches);

                // Trigger UI refresh
                hotTrend.sortMatches();

                // Update timestamp in adapter if needed
                if (hotTrend.createdTime > 0) {
                    // The footer shows elapsed time in whole minutes, hours or days. For example,
                    // a diff of 30000 ms gives 0 minutes, which is raised to 1, and 150000 ms
                    // gives 2 minutes.
                    long diff = System.currentTimeMillis() - hotTrend.createdTime;
                    String timeText;
                    // 3600000 ms is one hour, so anything under an hour uses the minutes string.
                    // The floor of 1 keeps the footer from ever reading zero minutes.
                    if (diff < 3600000L) {
                        long mins = diff / 60000L;
                        if (mins < 1) mins = 1;
                        timeText = hotTrend.getString(R.string.time_minutes_ago, mins);
                    } else if (diff < 86400000L) {
                        timeText = hotTrend.getString(R.string.time_hours_ago, diff / 3600000L);
                    } else {
                        timeText = hotTrend.getString(R.string.time_days_ago, diff / 86400000L);
                    }
                    hotTrend.adapter.setFooterText(timeText);
                } else {
                    // A non-positive createdTime means no known load time, and setFooterText(null)
                    // takes the adapter's no-timestamp path.
                    hotTrend.adapter.setFooterText(null);
                }

                // Show or hide the empty state
                hotTrend.showEmptyState(newMatches.isEmpty());

                newMatches.size();

                return;
            case 6:


                FragmentOddsMovement movementFragment = (FragmentOddsMovement) target;
                // Kind 6 follows the same flow as kind 3 for the odds-movement screen, with its
                // own field names and a MatchComparator built with 3.
                if (!movementFragment.isAdded()) return;

                // Desligar o ícone de refresh
                if (movementFragment.refreshLayout != null) {
                    movementFragment.refreshLayout.setRefreshing(false);
                }

                movementFragment.displayedMatches.clear();
                movementFragment.allMatches.clear();
                ArrayList allResults_1 = (ArrayList) payload;
                movementFragment.displayedMatches.addAll(allResults_1);
                // As in kind 3, both lists end up with the same elements, and only
                // displayedMatches is sorted, so allMatches keeps the order the payload arrived
                // in.
                movementFragment.allMatches.addAll(allResults_1);

                // Ordenar os resultados
                if (movementFragment.displayedMatches != null && !movementFragment.displayedMatches.isEmpty()) {
                    java.util.Collections.sort(movementFragment.displayedMatches, new MatchComparator(movementFragment, 3));
                }

                // Atualizar com os itens
                if (movementFragment.adapter != null) {
                    movementFragment.adapter.setItems(movementFragment.displayedMatches);

                    // Atualizar timestamp
                    if (movementFragment.lastUpdateTime > 0) {
                        // lastUpdateTime above 0 yields a formatTimeAgo string for the footer;
                        // otherwise null is passed.
                        String timestamp_2 = movementFragment.formatTimeAgo(movementFragment.lastUpdateTime);
                        movementFragment.adapter.setFooterText(timestamp_2);
                    } else {
                        movementFragment.adapter.setFooterText(null);
                    }
                }

                // Mostrar/esconder empty state
                boolean isEmpty_2 = movementFragment.displayedMatches.isEmpty();
                if (movementFragment.emptyView != null && movementFragment.recyclerView != null) {
                    if (isEmpty_2) {
                        movementFragment.emptyView.setVisibility(View.VISIBLE);
                        movementFragment.recyclerView.setVisibility(View.GONE);

                        // The empty texts are reset every time the list is empty, so this view
                        // always shows the no-recommendations wording here. Either id being absent
                        // from the layout is tolerated by the null checks that follow.
                        TextView tvEmptyTitle = (TextView) movementFragment.emptyView.findViewById(R.id.tv_empty_title);
                        TextView tvEmptyMessage = (TextView) movementFragment.emptyView.findViewById(R.id.tv_empty_message);
                        if (tvEmptyTitle != null) {
                            tvEmptyTitle.setText(R.string.no_recommendations_title);
                        }
                        if (tvEmptyMessage != null) {
                            tvEmptyMessage.setText(R.string.no_recommendations_message);
                        }
                    } else {
                        movementFragment.emptyView.setVisibility(View.GONE);
                        movementFragment.recyclerView.setVisibility(View.VISIBLE);
                    }
                }

                movementFragment.displayedMatches.size();

                return;
            case 7:

                // Kind 7 refills the leaderboard list in place and then tells the adapter that
                // every row may have changed, since the list object stays the same while its
                // contents are replaced.
                LeaderboardFragment frag_2 = (LeaderboardFragment) target;
                frag_2.rankItems.clear();
                frag_2.rankItems.addAll((ArrayList) payload);
                frag_2.adapter.notifyDataSetChanged();
                // Exactly one of the list and the empty view ends up visible, chosen by whether
                // the payload had any ranks.
                if (frag_2.rankItems.isEmpty()) {
                    frag_2.recyclerView.setVisibility(View.GONE);
                    frag_2.emptyView.setVisibility(View.VISIBLE);
                } else {
                    frag_2.recyclerView.setVisibility(View.VISIBLE);
                    frag_2.emptyView.setVisibility(View.GONE);
                }
                // The spinner is stopped last, after the data and visibility are settled, whether
                // or not any ranks arrived.
                frag_2.swipeRefreshLayout.setRefreshing(false);

                return;
            case 8:

                // Calculate width of the text vs the container
                TextView tv = (TextView) target;
                // Kind 8 runs a looping marquee: it scrolls a HorizontalScrollView across a
                // TextView that is wider than the scroll view.
                HorizontalScrollView hsv = (HorizontalScrollView) payload;

                // Both values are measured widths, so this must run after layout. Before layout
                // both read 0, scrollAmount is 0, and nothing animates.
                int textWidth = tv.getWidth();
                int viewWidth = hsv.getWidth();
                // This is how far the text overflows its container. For example, text 900 px wide
                // inside a 600 px view gives 300 px of travel.
                int scrollAmount = textWidth - viewWidth;

                // When the text fits, scrollAmount is 0 or negative, no animator is created, and
                // the text stays still.
                if (scrollAmount > 0) {
                    // The "scrollX" property makes the animator call setScrollX on the scroll view
                    // each frame, moving from 0 to the full overflow.
                    android.animation.ObjectAnimator animator = android.animation.ObjectAnimator.ofInt(hsv, "scrollX", 0, scrollAmount);

                    // Duration depends on length: 18 ms per pixel
                    long duration = scrollAmount * 18L;

                    // Continuing the example, 300 px times 18 gives a pass of 5400 ms. Multiplying
                    // by the long 18L keeps the product in long arithmetic.
                    animator.setDuration(duration);
                    animator.setRepeatCount(android.animation.ObjectAnimator.INFINITE);
                    // With INFINITE and RESTART, each pass jumps back to scrollX 0 and scrolls
                    // again. LinearInterpolator keeps the speed constant across the pass.
                    animator.setRepeatMode(android.animation.ObjectAnimator.RESTART);
                    animator.setInterpolator(new android.view.animation.LinearInterpolator());

                    // Start after a short delay
                    animator.setStartDelay(1500);
                    // The 1500 ms start delay applies only before the first pass; ValueAnimator
                    // does not reapply it between repeats.
                    animator.start();
                }

                return;
            case 9:

                // Kinds 9 and 10 share one pattern: refill the fragment's list in place from the
                // payload, notify the adapter of a full change, then pass true to the fragment's
                // UI update when the list is empty.
                MyRecapListFragment frag_3 = (MyRecapListFragment) target;
                frag_3.recaps.clear();
                frag_3.recaps.addAll((ArrayList) payload);
                frag_3.recapAdapter.notifyDataSetChanged();
                frag_3.updateRecapsUi(frag_3.recaps.isEmpty());

                return;
            case 10:

                MyRecommendationsFragment frag_4 = (MyRecommendationsFragment) target;
                frag_4.recommendations.clear();
                frag_4.recommendations.addAll((ArrayList) payload);
                frag_4.recommendationAdapter.notifyDataSetChanged();
                // showRecommendationList receives true when the refilled list is empty.
                frag_4.showRecommendationList(frag_4.recommendations.isEmpty());

                return;
            case 11:

                OddsAsianHandicapFragment frag_5 = (OddsAsianHandicapFragment) target;
                // A null payload is accepted here, and the branch goes on to showEmptyState either
                // way.
                String integrity_msg = (String) payload;
                if (integrity_msg == null) {
                    frag_5.getString(R.string.fg_chs_srv);
                }
                // showEmptyState runs whether or not an integrity message was passed.
                frag_5.showEmptyState();

                return;
            case 12:

                // Kinds 12, 14, 17 and 19 share one gate. The Runnable in the payload runs inline
                // on the current thread only while its fragment is attached, and otherwise it is
                // dropped without running.
                OddsAsianHandicapFragment frag_6 = (OddsAsianHandicapFragment) target;
                if (frag_6.isAdded()) {
                    Runnable postAction = (Runnable) payload;
                    postAction.run();
                }

                return;
            case 13:

                // ==================== MATCH CALL PANEL UPDATE ====================

                JSONObject call = (JSONObject) payload;
                // Expects a JSONObject with the optional blocks "sum", "tr" and "det". A missing
                // block leaves the views it would fill exactly as they were.
                OddsCardsFragment fragment_1 = (OddsCardsFragment) target;
                // Verificação de ciclo de vida
                if (!fragment_1.isAdded() || fragment_1.getContext() == null) return;

                // Any exception while binding goes to the catch below, which shows the error
                // panel. Views already updated before the failure keep their new values.
                try {
                    // Hide loading, show content
                    if (fragment_1.loadingLayout != null) fragment_1.loadingLayout.setVisibility(View.GONE);
                    // The content panel is shown and the loading, AI and error views are hidden
                    // before any JSON is read, so the panel appears even when every block is
                    // absent.
                    if (fragment_1.ocContent != null) fragment_1.ocContent.setVisibility(View.VISIBLE);
                    if (fragment_1.aiContent != null) fragment_1.aiContent.setVisibility(View.GONE);
                    if (fragment_1.errorView != null) fragment_1.errorView.setVisibility(View.GONE);
                    if (fragment_1.ocPanel != null) fragment_1.ocPanel.setVisibility(View.VISIBLE);

                    // optJSONObject returns null when the key is absent or is not an object, so a
                    // malformed block is skipped instead of throwing.
                    JSONObject summary = call.optJSONObject("sum");
                    if (summary != null) {
                        String directionText = summary.optString("dt", "");
                        JSONArray summaryPoints = summary.optJSONArray("sg");

                        // Call Direction Badge
                        if (fragment_1.aiStatusText != null) {
                            fragment_1.aiStatusText.setText(directionText);
                            // "dir" defaults to "UNCLEAR", which reaches the default grey. OVER
                            // and LEAN_OVER share one colour, and UNDER and LEAN_UNDER share
                            // another.
                            String directionType = summary.optString("dir", "UNCLEAR");
                            int directionColor;
                            switch (directionType) {
                                case "OVER":
                                case "LEAN_OVER":
                                    directionColor = 0xFFFF9800; // Orange
                                    break;
                                case "UNDER":
                                case "LEAN_UNDER":
                                    directionColor = 0xFF4CAF50; // Green
                                    break;
                                case "DIVERGENT":
                                    directionColor = 0xFFE74C3C; // Red
                                    break;
                                default:
                                    directionColor = 0xFF666666;
                                    break;
                            }
                            fragment_1.aiStatusText.setTextColor(directionColor);
                        }

                        // Summary Points
                        if (summaryPoints != null) {
                            // Three fixed views take the first three "sg" entries. For example,
                            // with two entries the first two views show text and the third is set
                            // to "" and GONE. Entries past the third are ignored.
                            if (fragment_1.fullTimeHomeOdds != null) {
                                fragment_1.fullTimeHomeOdds.setText(summaryPoints.length() > 0 ? summaryPoints.optString(0) : "");
                                fragment_1.fullTimeHomeOdds.setVisibility(summaryPoints.length() > 0 ? View.VISIBLE : View.GONE);
                            }
                            if (fragment_1.fullTimeDrawOdds != null) {
                                fragment_1.fullTimeDrawOdds.setText(summaryPoints.length() > 1 ? summaryPoints.optString(1) : "");
                                fragment_1.fullTimeDrawOdds.setVisibility(summaryPoints.length() > 1 ? View.VISIBLE : View.GONE);
                            }
                            if (fragment_1.fullTimeAwayOdds != null) {
                                fragment_1.fullTimeAwayOdds.setText(summaryPoints.length() > 2 ? summaryPoints.optString(2) : "");
                                fragment_1.fullTimeAwayOdds.setVisibility(summaryPoints.length() > 2 ? View.VISIBLE : View.GONE);
                            }
                        }
                    }

                    // ==================== TRAP ALERT BOX ====================
                    JSONObject trap = call.optJSONObject("tr");
                    if (trap != null) {
                        // "sc" defaults to 0 and drives fullTimeRow below: a score of 0 hides the
                        // row, and any positive score shows it.
                        int score = trap.optInt("sc", 0);
                        String level = trap.optString("lv", "LOW");
                        // When "lt" is missing, the level text falls back to the trap_level_none
                        // resource and is still formatted into the title below.
                        String levelText = trap.optString("lt", fragment_1.getString(R.string.trap_level_none));
                        String title = trap.optString("tp", "NONE");
                        String titleText = trap.optString("tt", fragment_1.getString(R.string.trap_detected_none));
                        JSONArray trapSignals = trap.optJSONArray("sg");

                        // Trap Level Title
                        if (fragment_1.halfTimeHomeOdds != null) {
                            // trap_level_title is formatted with the level text first and the
                            // integer score second. For example, "lt" of "High" with "sc" of 72 is
                            // passed as ("High", 72).
                            String levelTitle = fragment_1.getString(R.string.trap_level_title, levelText, score);
                            fragment_1.halfTimeHomeOdds.setText(levelTitle);
                        }

                        if (fragment_1.fullTimeRow != null) {
                            fragment_1.fullTimeRow.setVisibility(score > 0 ? View.VISIBLE : View.GONE);
                        }

                        // Trap Signals
                        if (trapSignals != null) {
                            if (fragment_1.halfTimeDrawOdds != null) {
                                // Signals follow the same three-slot rule as the summary points,
                                // with each shown line prefixed by "• ". For example, one signal
                                // fills halfTimeDrawOdds and hides the other two views.
                                fragment_1.halfTimeDrawOdds.setText(trapSignals.length() > 0 ? "• " + trapSignals.optString(0) : "");
                                fragment_1.halfTimeDrawOdds.setVisibility(trapSignals.length() > 0 ? View.VISIBLE : View.GONE);
                            }
                            if (fragment_1.halfTimeAwayOdds != null) {
                                fragment_1.halfTimeAwayOdds.setText(trapSignals.length() > 1 ? "• " + trapSignals.optString(1) : "");
                                fragment_1.halfTimeAwayOdds.setVisibility(trapSignals.length() > 1 ? View.VISIBLE : View.GONE);
                            }
                            if (fragment_1.secondHalfHomeOdds != null) {
                                fragment_1.secondHalfHomeOdds.setText(trapSignals.length() > 2 ? "• " + trapSignals.optString(2) : "");
                                fragment_1.secondHalfHomeOdds.setVisibility(trapSignals.length() > 2 ? View.VISIBLE : View.GONE);
                            }
                        }
                    }

                    // ==================== DETAILED BREAKDOWN ====================
                    JSONObject details = call.optJSONObject("det");
                    // The "det" block holds up to four independent sub-blocks, "dir", "mag", "con"
                    // and "h2h", and each one fills its own set of views only when present.
                    if (details != null) {
                        // Call Direction
                        JSONObject callDirection = details.optJSONObject("dir");
                        if (callDirection != null) {
                            String callType = callDirection.optString("tg", "UNCLEAR");
                            if (fragment_1.secondHalfDrawOdds != null) {
                                fragment_1.secondHalfDrawOdds.setText(callDirection.optString("tt", ""));
                                // Update badge color based on call type
                                int badgeColor, badgeBg;
                                // Each tag sets the text colour and the background drawable
                                // together, so the badge stays consistent. Any unrecognised tag,
                                // including the "UNCLEAR" default, gets the neutral odds_badge_bg.
                                switch (callType) {
                                    case "OVER":
                                    case "LEAN_OVER":
                                        badgeColor = 0xFFFF9800;
                                        badgeBg = R.drawable.odds_badge_orange;
                                        break;
                                    case "UNDER":
                                    case "LEAN_UNDER":
                                        badgeColor = 0xFF059669;
                                        badgeBg = R.drawable.odds_badge_green;
                                        break;
                                    case "DIVERGENT":
                                        badgeColor = 0xFFEA580C;
                                        badgeBg = R.drawable.odds_badge_red;
                                        break;
                                    default:
                                        badgeColor = 0xFF6B7280;
                                        badgeBg = R.drawable.odds_badge_bg;
                                        break;
                                }
                                fragment_1.secondHalfDrawOdds.setTextColor(badgeColor);
                                fragment_1.secondHalfDrawOdds.setBackgroundResource(badgeBg);
                            }
                            if (fragment_1.secondHalfAwayOdds != null) {
                                fragment_1.secondHalfAwayOdds.setText(callDirection.optString("desc", ""));
                            }
                        }

                        // Movement Magnitude
                        JSONObject magnitude = details.optJSONObject("mag");
                        if (magnitude != null) {
                            // "tg" defaults to "STABLE", which has no case of its own and so takes
                            // the neutral colour and drawable.
                            String magType = magnitude.optString("tg", "STABLE");
                            if (fragment_1.cornerHomeOdds != null) {
                                fragment_1.cornerHomeOdds.setText(magnitude.optString("tt", ""));
                                // Update badge color
                                int badgeColor, badgeBg;
                                switch (magType) {
                                    case "DRAMATIC":
                                        badgeColor = 0xFFDC2626;
                                        badgeBg = R.drawable.odds_badge_red;
                                        break;
                                    case "SIGNIFICANT":
                                        badgeColor = 0xFFEA580C;
                                        badgeBg = R.drawable.odds_badge_orange;
                                        break;
                                    case "MODERATE":
                                        badgeColor = 0xFF2979FF;
                                        badgeBg = R.drawable.odds_badge_blue;
                                        break;
                                    default:
                                        badgeColor = 0xFF6B7280;
                                        badgeBg = R.drawable.odds_badge_bg;
                                        break;
                                }
                                fragment_1.cornerHomeOdds.setTextColor(badgeColor);
                                fragment_1.cornerHomeOdds.setBackgroundResource(badgeBg);
                            }
                            if (fragment_1.cornerDrawOdds != null) {
                                fragment_1.cornerDrawOdds.setText(magnitude.optString("desc", ""));
                            }

                            // optDouble returns 0.0 when a key is absent or not numeric, so a
                            // missing value shows as "+0.0%" or as the no-change line text.
                            double wicketsAfterOverRate = magnitude.optDouble("owc", 0.0);
                            double wicketsAfterUnderRate = magnitude.optDouble("uwc", 0.0);
                            double oddLine = magnitude.optDouble("lc", 0.0);

                            if (fragment_1.cornerAwayOdds != null) {
                                // "%+.1f%%" always prints a sign and one decimal place: 3.46
                                // becomes "+3.5%", -2 becomes "-2.0%", and 0 becomes "+0.0%".
                                // String.format uses the default locale, so the decimal separator
                                // may be a comma.
                                fragment_1.cornerAwayOdds.setText(String.format("%+.1f%%", wicketsAfterOverRate));
                            }
                            if (fragment_1.cardHomeOdds != null) {
                                fragment_1.cardHomeOdds.setText(String.format("%+.1f%%", wicketsAfterUnderRate));
                            }
                            if (fragment_1.cardDrawOdds != null) {
                                String lineStr;
                                // A dead zone of ±0.01 counts as no change: 0.005 picks
                                // fg_ok_bnr_2, 0.25 picks fg_ok_bnr with 0.25, and -0.5 picks
                                // fg_ok_bnr_1 with 0.5. The resource carries the direction, so the
                                // number passed is always positive.
                                if (oddLine > 0.01) {
                                    lineStr = fragment_1.getString(R.string.fg_ok_bnr, oddLine);
                                } else if (oddLine < -0.01) {
                                    lineStr = fragment_1.getString(R.string.fg_ok_bnr_1, Math.abs(oddLine));
                                } else {
                                    lineStr = fragment_1.getString(R.string.fg_ok_bnr_2);
                                }
                                fragment_1.cardDrawOdds.setText(lineStr);
                            }
                        }

                        // Confidence Level
                        JSONObject confidence = details.optJSONObject("con");
                        if (confidence != null) {
                            String confLevel = confidence.optString("tg", "NEUTRAL");
                            // "strt" is appended in parentheses only when it is non-empty. For
                            // example, "tt" of "Over" with "strt" of "72%" gives "Over (72%)".
                            // This key differs from the "str" key read further down.
                            String strength = confidence.optString("strt", "");
                            if (fragment_1.cardAwayOdds != null) {
                                fragment_1.cardAwayOdds.setText(confidence.optString("tt", "") + (strength.isEmpty() ? "" : " (" + strength + ")"));
                                // Update badge color
                                int badgeColor, badgeBg;
                                // The two STRONG tags share one colour and drawable, and the two
                                // LEAN tags share the blue badge. "NEUTRAL", the default, and any
                                // unknown tag fall to odds_badge_bg.
                                switch (confLevel) {
                                    case "STRONG_OVER":
                                        badgeColor = 0xFF7C3AED;
                                        badgeBg = 2131231331;
                                        break;
                                    case "STRONG_UNDER":
                                        badgeColor = 0xFF7C3AED;
                                        badgeBg = 2131231331;
                                        break;
                                    case "LEAN_OVER":
                                        badgeColor = 0xFF2979FF;
                                        badgeBg = R.drawable.odds_badge_blue;
                                        break;
                                    case "LEAN_UNDER":
                                        badgeColor = 0xFF2979FF;
                                        badgeBg = R.drawable.odds_badge_blue;
                                        break;
                                    default:
                                        badgeColor = 0xFF6B7280;
                                        badgeBg = R.drawable.odds_badge_bg;
                                        break;
                                }
                                fragment_1.cardAwayOdds.setTextColor(badgeColor);
                                fragment_1.cardAwayOdds.setBackgroundResource(badgeBg);
                            }
                            if (fragment_1.handicapHomeOdds != null) {
                                fragment_1.handicapHomeOdds.setText(confidence.optString("desc", ""));
                            }
                            if (fragment_1.handicapDrawOdds != null) {
                                // The counts "uc", "sc", "dc", "owd" and "owu" are read as ints
                                // that default to 0, and each is passed through the format_number
                                // resource into its own label.
                                fragment_1.handicapDrawOdds.setText(fragment_1.getString(R.string.format_number, confidence.optInt("uc", 0)));
                            }
                            if (fragment_1.handicapAwayOdds != null) {
                                fragment_1.handicapAwayOdds.setText(fragment_1.getString(R.string.format_number, confidence.optInt("sc", 0)));
                            }
                            if (fragment_1.totalOverOdds != null) {
                                fragment_1.totalOverOdds.setText(fragment_1.getString(R.string.format_number, confidence.optInt("dc", 0)));
                            }
                            if (fragment_1.totalUnderOdds != null) {
                                fragment_1.totalUnderOdds.setText(fragment_1.getString(R.string.format_number, confidence.optInt("owd", 0)));
                            }
                            if (fragment_1.totalLineLabel != null) {
                                fragment_1.totalLineLabel.setText(fragment_1.getString(R.string.format_number, confidence.optInt("owu", 0)));
                            }
                            if (fragment_1.oddsHeaderLabel != null) {
                                // "str" defaults to "WEAK". MODERATE maps to xg_mdr and DIVERGENT
                                // to xg_div, and every other value, WEAK included, maps to
                                // ai_label_weak.
                                String strengthLbl = confidence.optString("str", "WEAK");
                                int strResId;
                                if ("MODERATE".equals(strengthLbl)) {
                                    strResId = R.string.xg_mdr;
                                } else if ("DIVERGENT".equals(strengthLbl)) {
                                    strResId = R.string.xg_div;
                                } else {
                                    strResId = R.string.ai_label_weak;
                                }
                                fragment_1.oddsHeaderLabel.setText(strResId);
                            }
                        }

                        // H2H Analysis
                        JSONObject h2h = details.optJSONObject("h2h");
                        // totalsRow is shown when both the "h2h" block and the row exist, and
                        // hidden by the else branch when the block is missing. If "det" itself is
                        // absent, neither runs, and the row keeps its earlier visibility.
                        if (h2h != null && fragment_1.totalsRow != null) {
                            fragment_1.totalsRow.setVisibility(View.VISIBLE);
                            String tendency = h2h.optString("tg", "NEUTRAL");
                            if (fragment_1.totalsOverLabel != null) {
                                fragment_1.totalsOverLabel.setText(h2h.optString("tt", ""));
                                // Update badge color
                                int badgeColor, badgeBg;
                                // FAVOR_OVER and FAVOR_UNDER get their own badges; "NEUTRAL" and
                                // anything else get the neutral badge.
                                switch (tendency) {
                                    case "FAVOR_OVER":
                                        badgeColor = 0xFF0891B2;
                                        badgeBg = 2131231322;
                                        break;
                                    case "FAVOR_UNDER":
                                        badgeColor = 0xFF059669;
                                        badgeBg = R.drawable.odds_badge_green;
                                        break;
                                    default:
                                        badgeColor = 0xFF6B7280;
                                        badgeBg = R.drawable.odds_badge_bg;
                                        break;
                                }
                                fragment_1.totalsOverLabel.setTextColor(badgeColor);
                                fragment_1.totalsOverLabel.setBackgroundResource(badgeBg);
                            }
                            if (fragment_1.totalsUnderLabel != null) {
                                fragment_1.totalsUnderLabel.setText(h2h.optString("desc", ""));
                            }
                            if (fragment_1.cornerLineLabel != null) {
                                // "tm" is an int that defaults to 0, formatted through
                                // h2h_analyzed_positive. "ac" below is read as a double for
                                // ai_accuracy_positive.
                                fragment_1.cornerLineLabel.setText(fragment_1.getString(R.string.h2h_analyzed_positive, h2h.optInt("tm", 0)));
                            }
                            if (fragment_1.cardLineLabel != null) {
                                fragment_1.cardLineLabel.setText(fragment_1.getString(R.string.ai_accuracy_positive, h2h.optDouble("ac", 0.0)));
                            }
                            if (fragment_1.handicapLineLabel != null) {
                                // "or" is shown as a bare integer with a percent sign, so 64
                                // becomes "64%".
                                fragment_1.handicapLineLabel.setText(h2h.optInt("or", 0) + "%");
                            }
                        } else if (fragment_1.totalsRow != null) {
                            fragment_1.totalsRow.setVisibility(View.GONE);
                        }
                    }


                } catch (Exception e) {
                    // Logs the failure and shows the cards error panel with oc_failpres. Views
                    // already bound before the exception are not reset.
                    Log.e("OddsCardsFragment", "Failed to update Cards AI views", e);
                    fragment_1.showError(fragment_1.getString(R.string.oc_failpres));
                }

                return;
            case 14:
                fragment_1 = (OddsCardsFragment) target;
                // Same gate as kind 12: the passed Runnable runs inline only while the cards
                // fragment is attached.
                if (fragment_1.isAdded()) {
                    Runnable postAction = (Runnable) payload;
                    postAction.run();
                }
                return;
            case 15:
                OddsCornersFragment frag_7 = (OddsCornersFragment) target;
                String errorMsg = (String) payload;
                // A null payload is replaced by the conners_failpres resource, so showError always
                // receives a string.
                if (errorMsg == null) errorMsg = frag_7.getString(R.string.conners_failpres);
                frag_7.showError(errorMsg);

                return;
            case 16:

                // ==================== MATCH CALL PANEL UPDATE ====================

                // Entering the panel update logic
                JSONObject cornersCall = (JSONObject) payload;
                // Takes the same JSON shape as kind 13 plus a "rea" block, and binds it onto the
                // corners fragment's views. The colour rules differ: this kind colours the trap
                // box and the reasonableness title and leaves the other labels uncoloured.
                frag_7 = (OddsCornersFragment) target;
                // Verificação de ciclo de vida
                if (!frag_7.isAdded() || frag_7.getContext() == null) {

                    return;
                }

                // As in kind 13, any exception moves straight to the catch, and views bound before
                // the failure keep their values.
                try {
                    // Hide loading, show content
                    if (frag_7.loadingView != null) frag_7.loadingView.setVisibility(View.GONE);
                    // Swaps the loading state for the result view and the call panel before any
                    // JSON is read.
                    if (frag_7.aiResultView != null) frag_7.aiResultView.setVisibility(View.VISIBLE);
                    // Hide AI content, show the call panel
                    if (frag_7.aiProgressView != null) frag_7.aiProgressView.setVisibility(View.GONE);
                    if (frag_7.aiErrorView != null) frag_7.aiErrorView.setVisibility(View.GONE);
                    if (frag_7.oddsOcLayout != null) frag_7.oddsOcLayout.setVisibility(View.VISIBLE);

                    JSONObject summary_1 = cornersCall.optJSONObject("sum");
                    if (summary_1 != null) {
                        String directionText_1 = summary_1.optString("dt", "");
                        JSONArray summaryPoints_1 = summary_1.optJSONArray("sg");

                        // Call Direction Text
                        if (frag_7.halfHeaderText != null) {
                            // Only the direction text is set here; unlike kind 13, no colour is
                            // chosen from the direction.
                            frag_7.halfHeaderText.setText(directionText_1);
                        }

                        // Summary Points
                        if (summaryPoints_1 != null) {
                            if (frag_7.aiHeaderText != null) {
                                // Same three-slot rule as in kind 13: each of the first three "sg"
                                // entries fills one view, and missing entries leave that view
                                // blank and GONE.
                                frag_7.aiHeaderText.setText(summaryPoints_1.length() > 0 ? summaryPoints_1.optString(0) : "");
                                frag_7.aiHeaderText.setVisibility(summaryPoints_1.length() > 0 ? View.VISIBLE : View.GONE);
                            }
                            if (frag_7.aiHomeText != null) {
                                frag_7.aiHomeText.setText(summaryPoints_1.length() > 1 ? summaryPoints_1.optString(1) : "");
                                frag_7.aiHomeText.setVisibility(summaryPoints_1.length() > 1 ? View.VISIBLE : View.GONE);
                            }
                            if (frag_7.aiAwayText != null) {
                                frag_7.aiAwayText.setText(summaryPoints_1.length() > 2 ? summaryPoints_1.optString(2) : "");
                                frag_7.aiAwayText.setVisibility(summaryPoints_1.length() > 2 ? View.VISIBLE : View.GONE);
                            }
                        }
                    }

                    // ==================== TRAP ALERT BOX ====================
                    JSONObject trap_1 = cornersCall.optJSONObject("tr");
                    if (trap_1 != null) {
                        // The score defaults to 0. It goes into the title string, and it decides
                        // whether aiSummaryView is shown.
                        int score_1 = trap_1.optInt("sc", 0);
                        String level_1 = trap_1.optString("lv", "LOW");
                        String levelText_1 = trap_1.optString("lt", frag_7.getString(R.string.trap_level_none));
                        JSONArray trapSignals_1 = trap_1.optJSONArray("sg");

                        // Trap Level Title
                        if (frag_7.aiTotalText != null) {
                            String levelTitle_1 = frag_7.getString(R.string.trap_level_title, levelText_1, score_1);
                            frag_7.aiTotalText.setText(levelTitle_1);
                        }

                        // Set trap box background based on level
                        if (frag_7.aiSummaryView != null) {
                            int trapBgColor;
                            // "lv" defaults to "LOW". LOW has no case of its own, so it shares the
                            // default tint with any unknown level.
                            switch (level_1) {
                                case "VERY_HIGH":
                                    trapBgColor = 0xFFFEE2E2; // Red tint
                                    break;
                                case "HIGH":
                                    trapBgColor = 0xFFFEF2F2; // Light red tint
                                    break;
                                case "MEDIUM":
                                    trapBgColor = 0xFFFFFBEB; // Yellow tint
                                    break;
                                default:
                                    trapBgColor = 0xFFF0FDF4; // Green tint
                                    break;
                            }
                            // The background is set even when a zero score is about to hide the
                            // box, so the tint is already right if a later update shows it.
                            frag_7.aiSummaryView.setBackgroundColor(trapBgColor);
                            // Ensure visibility
                            frag_7.aiSummaryView.setVisibility(score_1 > 0 ? View.VISIBLE : View.GONE);
                        }

                        // Trap Signals
                        if (trapSignals_1 != null) {
                            if (frag_7.aiHomeLineText != null) {
                                // Each trap signal is prefixed with "• ", and views past the
                                // signal count get "" and are hidden.
                                frag_7.aiHomeLineText.setText(trapSignals_1.length() > 0 ? "• " + trapSignals_1.optString(0) : "");
                                frag_7.aiHomeLineText.setVisibility(trapSignals_1.length() > 0 ? View.VISIBLE : View.GONE);
                            }
                            if (frag_7.aiAwayLineText != null) {
                                frag_7.aiAwayLineText.setText(trapSignals_1.length() > 1 ? "• " + trapSignals_1.optString(1) : "");
                                frag_7.aiAwayLineText.setVisibility(trapSignals_1.length() > 1 ? View.VISIBLE : View.GONE);
                            }
                            if (frag_7.aiTotalLineText != null) {
                                frag_7.aiTotalLineText.setText(trapSignals_1.length() > 2 ? "• " + trapSignals_1.optString(2) : "");
                                frag_7.aiTotalLineText.setVisibility(trapSignals_1.length() > 2 ? View.VISIBLE : View.GONE);
                            }
                        }
                    }

                    // ==================== DETAILED BREAKDOWN ====================
                    JSONObject details_1 = cornersCall.optJSONObject("det");
                    if (details_1 != null) {
                        // Call Direction
                        JSONObject callDirection_1 = details_1.optJSONObject("dir");
                        if (callDirection_1 != null) {
                            if (frag_7.aiAsianText != null) {
                                // The call direction fills two labels with its title and
                                // description, and no badge styling is applied.
                                frag_7.aiAsianText.setText(callDirection_1.optString("tt", ""));
                            }
                            if (frag_7.ocHeaderText != null) {
                                frag_7.ocHeaderText.setText(callDirection_1.optString("desc", ""));
                            }
                        }

                        // Movement Magnitude
                        JSONObject magnitude_1 = details_1.optJSONObject("mag");
                        if (magnitude_1 != null) {
                            if (frag_7.ocTitleText != null) {
                                frag_7.ocTitleText.setText(magnitude_1.optString("tt", ""));
                            }
                            if (frag_7.ocLeftOddsText != null) {
                                frag_7.ocLeftOddsText.setText(magnitude_1.optString("desc", ""));
                            }
                            // "owc", "uwc" and "lc" default to 0.0 when absent, so a missing
                            // magnitude shows "+0.0%" twice and the no-change line text.
                            double overRate = magnitude_1.optDouble("owc", 0.0);
                            double underRate = magnitude_1.optDouble("uwc", 0.0);
                            double lineChange = magnitude_1.optDouble("lc", 0.0);
                            if (frag_7.ocMidOddsText != null) {
                                frag_7.ocMidOddsText.setText(String.format("%+.1f%%", overRate));
                            }
                            if (frag_7.ocRightOddsText != null) {
                                frag_7.ocRightOddsText.setText(String.format("%+.1f%%", underRate));
                            }
                            if (frag_7.ocOverText != null) {
                                String lineText;
                                // There is no dead zone here: any nonzero change picks a signed
                                // string, so 0.005 uses fg_ok_bnr. Only exactly 0.0, or a missing
                                // "lc", uses fg_ok_bnr_2.
                                if (lineChange > 0.0) {
                                    lineText = frag_7.getString(R.string.fg_ok_bnr, lineChange);
                                } else if (lineChange < 0.0) {
                                    lineText = frag_7.getString(R.string.fg_ok_bnr_1, Math.abs(lineChange));
                                } else {
                                    lineText = frag_7.getString(R.string.fg_ok_bnr_2);
                                }
                                frag_7.ocOverText.setText(lineText);
                            }
                        }

                        // Confidence
                        JSONObject cornerConfidence = details_1.optJSONObject("con");
                        if (cornerConfidence != null) {
                            // "r" is appended as a percentage in parentheses. For example, "tt" of
                            // "Over" with "r" of 65 shows "Over (65%)", and an absent "r" shows
                            // "(0%)".
                            int ratio = cornerConfidence.optInt("r", 0);
                            if (frag_7.ocUnderText != null) {
                                frag_7.ocUnderText.setText(cornerConfidence.optString("tt", "") + " (" + ratio + "%)");
                            }
                            if (frag_7.ocAsianOverText != null) {
                                frag_7.ocAsianOverText.setText(cornerConfidence.optString("desc", ""));
                            }
                            if (frag_7.ocAsianUnderText != null) {
                                frag_7.ocAsianUnderText.setText(frag_7.getString(R.string.format_number, cornerConfidence.optInt("uc", 0)));
                            }
                            if (frag_7.ocDrawText != null) {
                                frag_7.ocDrawText.setText(frag_7.getString(R.string.format_number, cornerConfidence.optInt("sc", 0)));
                            }
                            if (frag_7.ocBtnText != null) {
                                frag_7.ocBtnText.setText(frag_7.getString(R.string.format_number, cornerConfidence.optInt("dc", 0)));
                            }
                            if (frag_7.halfTitleText != null) {
                                frag_7.halfTitleText.setText(frag_7.getString(R.string.format_number, cornerConfidence.optInt("owd", 0)));
                            }
                            if (frag_7.halfLeftText != null) {
                                frag_7.halfLeftText.setText(frag_7.getString(R.string.format_number, cornerConfidence.optInt("owu", 0)));
                            }
                            if (frag_7.halfMidText != null) {
                                // "kia" defaults to "ALIGNED", so a missing key shows xg_mdr,
                                // while an unrecognised value shows xg_div.
                                String kia = cornerConfidence.optString("kia", "ALIGNED");
                                int kiaResId;
                                if ("ALIGNED".equals(kia)) {
                                    kiaResId = R.string.xg_mdr;
                                } else if ("CAUTIOUS".equals(kia)) {
                                    kiaResId = R.string.xg_cau;
                                } else {
                                    kiaResId = R.string.xg_div;
                                }
                                frag_7.halfMidText.setText(kiaResId);
                            }
                        }

                        // Reasonableness
                        JSONObject reasonableness = details_1.optJSONObject("rea");
                        if (reasonableness != null) {
                            // "tg" defaults to "REASONABLE", which takes the default colour. The
                            // tag pairs VERY_DEEP with INFLATED and DEEP with SHALLOW.
                            String reaTag = reasonableness.optString("tg", "REASONABLE");
                            String reaTitle = reasonableness.optString("tt", "");
                            if (frag_7.halfRightText != null) {
                                frag_7.halfRightText.setText(reaTitle);
                                int reaColor;
                                switch (reaTag) {
                                    case "VERY_DEEP":
                                    case "INFLATED":
                                        reaColor = 0xFFEF4444;
                                        break;
                                    case "DEEP":
                                    case "SHALLOW":
                                        reaColor = 0xFFF59E0B;
                                        break;
                                    default:
                                        reaColor = 0xFF059669;
                                        break;
                                }
                                frag_7.halfRightText.setTextColor(reaColor);
                            }
                            if (frag_7.halfOverText != null) {
                                frag_7.halfOverText.setText(reasonableness.optString("desc", ""));
                            }
                            if (frag_7.halfUnderText != null) {
                                // Each of these figures is a double that defaults to 0.0. "et" and
                                // "me" use fg_avg_len, "ma" uses fg_avg_len_1, "dev" uses
                                // fg_avg_len_2, and "hf", "ha", "af" and "aa" use fg_avg_len_3.
                                frag_7.halfUnderText.setText(frag_7.getString(R.string.fg_avg_len, reasonableness.optDouble("et", 0.0)));
                            }
                            if (frag_7.halfAsianText != null) {
                                frag_7.halfAsianText.setText(frag_7.getString(R.string.fg_avg_len, reasonableness.optDouble("me", 0.0)));
                            }
                            if (frag_7.halfAsianOverText != null) {
                                frag_7.halfAsianOverText.setText(frag_7.getString(R.string.fg_avg_len_1, reasonableness.optDouble("ma", 0.0)));
                            }
                            if (frag_7.asianHeaderText != null) {
                                frag_7.asianHeaderText.setText(frag_7.getString(R.string.fg_avg_len_2, reasonableness.optDouble("dev", 0.0)));
                            }
                            if (frag_7.asianTitleText != null) {
                                frag_7.asianTitleText.setText(frag_7.getString(R.string.fg_avg_len_3, reasonableness.optDouble("hf", 0.0)));
                            }
                            if (frag_7.asianLeftText != null) {
                                frag_7.asianLeftText.setText(frag_7.getString(R.string.fg_avg_len_3, reasonableness.optDouble("ha", 0.0)));
                            }
                            if (frag_7.asianRightText != null) {
                                frag_7.asianRightText.setText(frag_7.getString(R.string.fg_avg_len_3, reasonableness.optDouble("af", 0.0)));
                            }
                            if (frag_7.asianMidText != null) {
                                frag_7.asianMidText.setText(frag_7.getString(R.string.fg_avg_len_3, reasonableness.optDouble("aa", 0.0)));
                            }
                        }

                        // H2H Analysis
                        JSONObject cornerH2h = details_1.optJSONObject("h2h");
                        // Unlike kind 13, a missing "h2h" block here hides no row; its labels just
                        // keep their previous text.
                        if (cornerH2h != null) {

                            if (frag_7.asianOverText != null) {
                                frag_7.asianOverText.setText(cornerH2h.optString("tt", ""));
                            }
                            if (frag_7.asianUnderText != null) {
                                frag_7.asianUnderText.setText(cornerH2h.optString("desc", ""));
                            }
                            if (frag_7.asianDrawText != null) {
                                frag_7.asianDrawText.setText(frag_7.getString(R.string.fg_avg_len_4, cornerH2h.optInt("tm", 0)));
                            }
                            if (frag_7.asianBtnText != null) {
                                frag_7.asianBtnText.setText(frag_7.getString(R.string.fg_avg_len, cornerH2h.optDouble("ac", 0.0)));
                            }
                            if (frag_7.asianExtraText != null) {
                                frag_7.asianExtraText.setText(cornerH2h.optInt("or", 0) + "%");
                            }
                            if (frag_7.asianInfoText != null) {
                                int overCount = cornerH2h.optInt("oc", 0);
                                int underCount = cornerH2h.optInt("uc", 0);
                                // The "oc" and "uc" counts default to 0 and are passed to fg_g_cl
                                // in that order.
                                frag_7.asianInfoText.setText(frag_7.getString(R.string.fg_g_cl, overCount, underCount));
                            }
                        }
                    }
                } catch (Exception e_1) {
                    // Logs and shows the corners error panel with oc_faill_fcon, leaving views
                    // bound before the failure in place.
                    Log.e("OddsCornersFragment", "Failed to update Corners AI views", e_1);
                    frag_7.showError(frag_7.getString(R.string.oc_faill_fcon));
                }

                return;
            case 17:


                frag_7 = (OddsCornersFragment) target;
                // Same gate as kind 12, applied to the corners fragment.
                if (frag_7.isAdded()) {
                    Runnable postAction_1 = (Runnable) payload;
                    postAction_1.run();
                }
                return;
            case 18:

                OddsGoalsFragment frag_8 = (OddsGoalsFragment) target;
                String errorMessage = (String) payload;
                // A null payload falls back to the goals_failpres resource before the error panel
                // is shown.
                if (errorMessage == null) errorMessage = frag_8.getString(R.string.goals_failpres);
                frag_8.showErrorPanel(errorMessage);

                return;
            case 19:


                frag_8 = (OddsGoalsFragment) target;
                // Same gate as kind 12, applied to the goals fragment.
                if (frag_8.isAdded()) {
                    Runnable postAction = (Runnable) payload;
                    postAction.run();
                }
                return;
            case 20:

                MatchDistribution cardsDistribution = (MatchDistribution) payload;
                StatsCardsFragment frag_9 = (StatsCardsFragment) target;
                // The distribution is stored on the fragment and then bound, so the field and the
                // shown views agree.
                frag_9.matchDistribution = cardsDistribution;
                frag_9.bindDistribution(cardsDistribution);

                return;
            case 21:

                // Kind 21 is a blocking load of the corners distribution. The URL is built from
                // the fragment's matchId, and the result is delivered through the MatchLiveData
                // passed as payload.
                MatchLiveData liveData = (MatchLiveData) payload;
                StatsCornersFragment frag_10 = (StatsCornersFragment) target;
                // Declared outside the try so that the finally block can release the reader and
                // the connection on the success path and every failure path.
                HttpURLConnection httpConn = null;
                BufferedReader reader = null;
                try {
                    String fetchUrl = SportsHelper.buildDistributionUrl(frag_10.matchId);
                    URL url = new URL(fetchUrl);
                    httpConn = (HttpURLConnection) url.openConnection();
                    httpConn.setRequestMethod("GET");
                    httpConn.setConnectTimeout(10000);
                    // Connecting and reading each wait at most 10000 ms. A timeout throws and
                    // takes the catch path, which posts the fallback loader.
                    httpConn.setReadTimeout(10000);
                    int responseCode = httpConn.getResponseCode();

                    // Only 200 has its body read. Any other status, including other 2xx codes, is
                    // logged and takes the fallback path.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
                        StringBuilder response = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // readLine strips line endings, so a multi-line JSON body is joined
                            // without newlines. The JSON parser does not need them.
                            response.append(line);
                        }
                        // The reader is also closed again in finally; closing a BufferedReader
                        // twice has no further effect.
                        reader.close();
                        String responseBody = response.toString();

                        JSONObject responseJson = new JSONObject(responseBody);
                        // A malformed body makes the JSONObject constructor throw and reach the
                        // catch, while a null from fromApiResponse is handled just below as a
                        // parse failure.
                        MatchDistribution distribution = MatchDistribution.fromApiResponse(responseJson);

                        if (distribution != null) {
                            // postValue hands the distribution over from this background thread,
                            // and no view is touched on this path.
                            liveData.distributionData.postValue(distribution);
                        } else {
                            Log.w("StatsCornersFragment", "Failed to parse match distribution response - distribution is null");
                            Log.w("StatsCornersFragment", "Response was: " + responseBody);

                            if (frag_10.getActivity() != null) {
                                // The no-distribution, HTTP-error and exception paths all post the
                                // same StatsCornersLoader built from this fragment and 0. Each
                                // post is skipped when the fragment has no activity.
                                frag_10.getActivity().runOnUiThread(new StatsCornersLoader(frag_10, 0));
                            }
                        }
                    } else {
                        Log.e("StatsCornersFragment", "HTTP error loading match distribution: " + responseCode);

                        if (frag_10.getActivity() != null) {
                            frag_10.getActivity().runOnUiThread(new StatsCornersLoader(frag_10, 0));
                        }
                    }
                } catch (Exception RequestBuilder) {
                    Log.e("StatsCornersFragment", "Error loading match distribution: " + RequestBuilder.getMessage(), RequestBuilder);

                    if (frag_10.getActivity() != null) {
                        frag_10.getActivity().runOnUiThread(new StatsCornersLoader(frag_10, 0));
                    }
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (java.io.IOException ignored) {
                        }
                    }
                    // Disconnecting in finally releases the connection whether the load succeeded,
                    // returned an error code or threw.
                    if (httpConn != null) httpConn.disconnect();
                }

                return;
            case 22:

                MatchDistribution goalsDistribution = (MatchDistribution) payload;
                StatsGoalsFragment frag_11 = (StatsGoalsFragment) target;
                // Unlike kind 20, the goals distribution is only bound and is not stored on the
                // fragment here.
                frag_11.bindMatchDistribution(goalsDistribution);

        }
    }
}
