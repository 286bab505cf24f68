package app.listeners;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.sports.Model.MatchDistribution;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.FortuneActivity;
import com.zenlanor.sports.activity.LoginActivity;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.activity.PhoneBindingActivity;
import com.zenlanor.sports.activity.PrivateChatActivity;
import com.zenlanor.sports.activity.ProfileSetupActivity;
import com.zenlanor.sports.activity.PublishRecommendationActivity;
import com.zenlanor.sports.activity.ScanRecordsActivity;
import com.zenlanor.sports.activity.UserSearchActivity;
import com.zenlanor.sports.fragment.FragmentAlertsMine;
import com.zenlanor.sports.fragment.FragmentEsports;
import com.zenlanor.sports.fragment.FragmentFavorite;
import com.zenlanor.sports.fragment.FragmentHotTrend;
import com.zenlanor.sports.fragment.MatchDetailChatFragment;
import com.zenlanor.sports.fragment.MatchDetailXiamiFragment;
import com.zenlanor.sports.fragment.MyRecapListFragment;
import com.zenlanor.sports.fragment.StatsCardsFragment;
import com.zenlanor.sports.fragment.StatsGoalsFragment;
import com.zenlanor.sports.utility.ApiSigner;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

import app.alerts.ActionHolder;
import app.alerts.MultiTypeHolder;
import app.alerts.SportsHelper;
import app.chat.holder.ChatFragmentHolder;
import app.delegate.DelegateHolder;
import app.delegate.TypedDelegate;
import app.logging.LogClient;
import app.match.ui.UpdateTask;
import app.ui.handlers.AlertConditionEntry;

/**
 * Runnable that performs one deferred action chosen by kind. The target must be the exact type
 * that the matching case casts to, or run throws ClassCastException. Any kind outside 0 to 25,
 * including negatives, falls into the default case.
 */
public final class DelayedRefresh implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedRefresh(int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                FortuneActivity fortuneActivity = (FortuneActivity) this.target;
                // Skips the refresh once the activity is finishing or destroyed, because the delay
                // can outlive the screen.
                if (!fortuneActivity.isFinishing() && !fortuneActivity.isDestroyed()) {
                    fortuneActivity.refreshFortune();
                    return;
                }
                return;
            }
            case 1: {
                LoginActivity loginActivity = (LoginActivity) ((TypedDelegate) this.target).target;
                loginActivity.authManager.startOneClickLogin(loginActivity, new LogClient(24, loginActivity), false);
                return;
            }
            case 2:
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText((LoginActivity) ((MultiTypeHolder) this.target).target, "已取消微信登录", 0).show();
                return;
            case 3:
                Toast.makeText((LoginActivity) ((DelegateHolder) this.target).target, "已取消QQ登录", 0).show();
                return;
            case 4: {
                MatchDetailActivity activity = ((MatchUnlockResponseHandler) this.target).activity;
                // The intent is read before finish so the same extras are used to relaunch this
                // screen.
                Intent intent = activity.getIntent();
                activity.finish();
                // Zero animations after finish and again after startActivity hide both the exit
                // and the enter transition, so the reload looks like it happens in place.
                activity.overridePendingTransition(0, 0);
                activity.startActivity(intent);
                activity.overridePendingTransition(0, 0);
                return;
            }
            case 5:
                ((MatchScanTaskDelegate) this.target).activity.checkScanProgress();
                return;
            case 6: {
                PhoneBindingActivity phoneActivity = (PhoneBindingActivity) ((MultiTypeHolder) this.target).target;
                phoneActivity.authManager.startOneClickLogin(phoneActivity, new DelegateHolder(21, phoneActivity), true);
                return;
            }
            case 7: {
                PrivateChatActivity chatActivity = (PrivateChatActivity) this.target;
                // Passes the last message index. An empty list gives -1.
                chatActivity.messageList.smoothScrollToPosition(chatActivity.messages.size() - 1);
                return;
            }
            case 8: {
                ProfileSetupActivity profileActivity = (ProfileSetupActivity) this.target;
                // Scroll offset that brings the chip group's bottom edge to the viewport's bottom.
                // For example, a bottom of 1500 and a height of 1000 give 500.
                int targetScroll = profileActivity.tagChipGroup.getBottom() - profileActivity.scrollView.getHeight();
                // Animates only forward, never scrolling back up if the user is already past that
                // point.
                if (targetScroll > profileActivity.scrollView.getScrollY()) {
                    View scrollView = profileActivity.scrollView;
                    int[] values = {scrollView.getScrollY(), targetScroll};
                    // The "scrollY" property is driven through setScrollY. The animation runs 800
                    // ms and slows down toward the end.
                    ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "scrollY", values);
                    animator.setDuration(800L);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.start();
                }
                return;
            }
            case 9: {
                FrameViewHolder frameViewHolder = (FrameViewHolder) this.target;
                int actualWidth = frameViewHolder.badgeContainer.getWidth();
                // Keep the container square once it has been measured
                if (actualWidth > 0) {
                    View badgeContainer = frameViewHolder.badgeContainer;
                    ViewGroup.LayoutParams params = badgeContainer.getLayoutParams();
                    // setLayoutParams requests a new layout, so it is skipped when the height
                    // already matches.
                    if (params.height != actualWidth) {
                        params.height = actualWidth;
                        badgeContainer.setLayoutParams(params);
                    }
                }
                return;
            }
            case 10: {
                PublishRecommendationActivity publishActivity = ((PublishResponseHandler) this.target).activity;
                publishActivity.resetSelection();
                PublishRecommendationActivity.clearSelectedTags(publishActivity);
                TextView searchInput = publishActivity.searchInput;
                if (searchInput != null) {
                    // The view is null-checked because it may not exist when this runs.
                    searchInput.setText("100");
                }
                // This reset leaves submit enabled, while the case below clears the stake and
                // disables it.
                PublishRecommendationActivity.enableSubmit(publishActivity);
                return;
            }
            case 11: {
                PublishRecommendationActivity publishActivity = ((PublishRecommendationCallback) this.target).activity;
                publishActivity.resetSelection();
                PublishRecommendationActivity.clearSelectedTags(publishActivity);
                TextView minStakeInput = publishActivity.minStakeInput;
                if (minStakeInput != null) {
                    minStakeInput.setText("100");
                }
                TextView stakeInput = publishActivity.stakeInput;
                if (stakeInput != null) {
                    stakeInput.setText("");
                }
                // Submit stays disabled until a stake is entered again.
                PublishRecommendationActivity.disableSubmit(publishActivity);
                return;
            }
            case 12:
                // 130 scrolls to the bottom
                ((ScrollView) this.target).fullScroll(130);
                return;
            case 13:
                ((ScanRecordsActivity) ((ActionHolder) this.target).target).loadRecords();
                return;
            case 14: {
                UserSearchActivity searchActivity = (UserSearchActivity) this.target;
                // "input_method" is Context.INPUT_METHOD_SERVICE, and flag 1 is SHOW_IMPLICIT.
                InputMethodManager imm = (InputMethodManager) searchActivity.getSystemService("input_method");
                if (imm != null) {
                    imm.showSoftInput(searchActivity.searchInput, 1);
                    return;
                } else {
                    return;
                }
            }
            case 15: {
                FragmentAlertsMine alertsFragment = (FragmentAlertsMine) this.target;
                // Adapter d() is called only when D() returns true.
                if (alertsFragment.isAdded()) {
                    alertsFragment.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            case 16: {
                FragmentEsports esportsFragment = (FragmentEsports) this.target;
                if (esportsFragment.dateContainer != null) {
                    // Chips are matched by a tag holding the date as yyyy-MM-dd.
                    String s = new DateTime().toString("yyyy-MM-dd");
                    int index = 0;
                    // Center today's date chip in the horizontal strip
                    while (index < esportsFragment.dateContainer.getChildCount()) {
                        View child = esportsFragment.dateContainer.getChildAt(index);
                        if (s.equals(child.getTag())) {
                            HorizontalScrollView hsv = (HorizontalScrollView) esportsFragment.rootView.findViewById(R.id.recommendSearchEditView);
                            if (hsv != null) {
                                int left = child.getLeft();
                                int w = hsv.getWidth();
                                // Centers the chip in the strip. For example, left 600, chip width
                                // 120 and strip width 400 give 600 - 200 + 60 = 460.
                                int targetX = left - w / 2 + child.getWidth() / 2;
                                // Clamped at 0 so a chip near the start does not ask for a
                                // negative scroll.
                                hsv.smoothScrollTo(Math.max(0, targetX), 0);
                            }
                            // Stops at the first matching chip. With no match the strip is left
                            // where it is.
                            return;
                        }
                        index++;
                    }
                }
                return;
            }
            case 17: {
                FragmentFavorite favoriteFragment = (FragmentFavorite) this.target;
                // Always centers the child at index 4, and only when more than four children
                // exist.
                if (favoriteFragment.dateContainer.getChildCount() > 4) {
                    View todayChip = favoriteFragment.dateContainer.getChildAt(4);
                    int w2 = favoriteFragment.dateScroll.getWidth();
                    int left2 = todayChip.getLeft();
                    int w3 = todayChip.getWidth();
                    // Same centering as the esports strip, without clamping at 0.
                    int targetX2 = left2 - w2 / 2 + w3 / 2;
                    favoriteFragment.dateScroll.smoothScrollTo(targetX2, 0);
                    return;
                }
                return;
            }
            case 18: {
                FragmentHotTrend hotTrendFragment = (FragmentHotTrend) this.target;
                // Refreshing stops and the empty state shows only when D() returns true.
                if (hotTrendFragment.isAdded()) {
                    hotTrendFragment.swipeRefresh.setRefreshing(false);
                    hotTrendFragment.showEmptyState(true);
                    return;
                }
                return;
            }
            case 19: {
                MatchDetailChatFragment chatFragment = (MatchDetailChatFragment) ((ChatFragmentHolder) this.target).target;
                // Last adapter index, or -1 when the list is empty.
                chatFragment.messageList.scrollToPosition(((ArrayList) chatFragment.adapter.data).size() - 1);
                return;
            }
            case 20: {
                MatchDetailXiamiFragment xiamiFragment = (MatchDetailXiamiFragment) this.target;
                xiamiFragment.messageList.scrollToPosition(xiamiFragment.adapter.items.size() - 1);
                return;
            }
            case 21: {
                MyRecapListFragment recapFragment = (MyRecapListFragment) this.target;
                try {
                    // Does blocking network I/O, so this kind must run off the main thread.
                    // Android rejects network calls on the main thread.
                    String url = SportsHelper.buildMyRecapsUrl(recapFragment.selectedFilter, recapFragment.selectedFilterId);
                    okhttp3.OkHttpClient client = ApiSigner.getClient();
                    okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
                    builder.addHeader("Content-Encoding", "gzip");
                    builder.url(url);
                    okhttp3.Request request = builder.build();
                    String body = client.newCall(request).execute().body().string();
                    JSONObject obj = new JSONObject(body);
                    int success = obj.optInt("success", 0);
                    // Any success value other than 1, including a missing field, is treated as an
                    // error and shows the empty-or-error UI.
                    if (success != 1) {
                        Log.w("corner_debug", "MyRecapListFragment: API returned error");
                        recapFragment.updateRecapsUi(true);
                        return;
                    }
                    JSONObject data = obj.optJSONObject("data");
                    if (data == null) {
                        recapFragment.updateRecapsUi(true);
                        return;
                    }
                    JSONArray recaps = data.optJSONArray("recaps");
                    JSONObject matches = data.optJSONObject("matches");
                    JSONObject groups = data.optJSONObject("groups");
                    // A missing or empty recaps array is handled the same as a failed request.
                    if (recaps == null || recaps.length() == 0) {
                        recapFragment.updateRecapsUi(true);
                        return;
                    }
                    ArrayList<AlertConditionEntry> recapItems = new ArrayList<>();
                    int index = 0;
                    while (index < recaps.length()) {
                        // Each recap is parsed in its own try, so one malformed entry is logged
                        // and skipped while the rest are kept.
                        try {
                            JSONObject recapJson = recaps.getJSONObject(index);
                            int matchId = recapJson.optInt("mid", 0);
                            String type = recapJson.optString("tp", "");
                            String option = recapJson.optString("op", "");
                            String score = recapJson.optString("ln", "");
                            String odds = recapJson.optString("od", "");
                            int amount = recapJson.optInt("am", 0);
                            int result = recapJson.optInt("rs", 0);
                            String displayNickname = recapJson.optString("an", "");
                            // optString turns a JSON null into the text "null", so it is blanked
                            // here.
                            if ("null".equals(displayNickname)) {
                                displayNickname = "";
                            }
                            int groupId = recapJson.optInt("gid", 0);
                            String label = "";
                            String homeTeam = "";
                            String awayTeam = "";
                            String group = "";
                            if (matches != null) {
                                // Match details are keyed by the match id as a string. A missing
                                // match leaves the teams empty, so the name becomes " VS ".
                                JSONObject match = matches.optJSONObject(String.valueOf(matchId));
                                if (match != null) {
                                    String matchTimeStr = match.optString("st", "");
                                    // Drop the year from the start time when it is the current year
                                    if (matchTimeStr.length() >= 16) {
                                        String matchYearStr = matchTimeStr.substring(0, 4);
                                        // Field 1 is Calendar.YEAR, taken from the device clock.
                                        // The current year gives MM/dd HH:mm, any other year gives
                                        // yyyy/MM/dd HH:mm.
                                        if (matchYearStr.equals(String.valueOf(Calendar.getInstance().get(1)))) {
                                            StringBuilder sb2 = new StringBuilder();
                                            sb2.append(matchTimeStr.substring(5, 7));
                                            sb2.append("/");
                                            sb2.append(matchTimeStr.substring(8, 10));
                                            sb2.append(" ");
                                            sb2.append(matchTimeStr.substring(11, 16));
                                            label = sb2.toString();
                                        } else {
                                            StringBuilder sb3 = new StringBuilder();
                                            sb3.append(matchYearStr);
                                            sb3.append("/");
                                            sb3.append(matchTimeStr.substring(5, 7));
                                            sb3.append("/");
                                            sb3.append(matchTimeStr.substring(8, 10));
                                            sb3.append(" ");
                                            sb3.append(matchTimeStr.substring(11, 16));
                                            label = sb3.toString();
                                        }
                                    }
                                    homeTeam = match.optString("ht", "");
                                    awayTeam = match.optString("at", "");
                                    group = match.optString("ln", "");
                                }
                            }
                            String matchName = homeTeam + " VS " + awayTeam;
                            String marketName = SportsHelper.getMarketShortLabel(recapFragment.getContext(), type);
                            String period = SportsHelper.formatCondition(recapFragment.getContext(), type, option, score, odds);
                            // -99 and any negative other than -1 and -2 share one resource. -1 and
                            // -2 share another. Positive values and 0 each have their own.
                            if (result == -99) {
                                recapFragment.getString(2131953631);
                            } else if (result > 0) {
                                recapFragment.getString(2131953633);
                            } else if (result != -1 && result != -2) {
                                if (result == 0) {
                                    recapFragment.getString(2131953632);
                                } else {
                                    recapFragment.getString(2131953631);
                                }
                            } else {
                                recapFragment.getString(2131953630);
                            }
                            // A group name is looked up only for a positive gid. Otherwise it is
                            // empty.
                            String name = groups != null && groupId > 0
                                    ? groups.optString(String.valueOf(groupId), "") : "";

                            AlertConditionEntry item = new AlertConditionEntry();

                            item.key = label;
                            item.name = matchName;
                            item.unit = marketName;
                            item.op = group;
                            item.value = period;
                            item.count = result;
                            // The amount is read again as a double, so fractional values survive.
                            item.amount = recapJson.optDouble("am", 0.0);
                            item.title = name;
                            item.subtitle = displayNickname;
                            item.footer = recapJson.optString("ct", "");
                            recapItems.add(item);
                        } catch (Exception e2) {
                            Log.w("corner_debug", "MyRecapListFragment: Error parsing recap " + index, e2);
                        }
                        index++;
                    }
                    // Items are handed to the UI thread only when r() is non-null. Otherwise the
                    // parsed list is dropped.
                    if (recapFragment.getActivity() != null) {
                        recapFragment.getActivity().runOnUiThread(new UpdateTask(recapFragment, 9, recapItems));
                    }
                    return;
                } catch (Exception e1) {
                    Log.e("corner_debug", "MyRecapListFragment: Error loading recap list", e1);
                    recapFragment.updateRecapsUi(true);
                    return;
                }
            }
            case 22: {
                StatsCardsFragment cardsFragment = (StatsCardsFragment) this.target;
                String tag = "StatsCardsFragment";
                try {
                    // Blocking HTTP on the calling thread, with 10 second connect and read limits.
                    String url = SportsHelper.buildMatchDistributionUrl(cardsFragment.matchId);
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("GET");
                    int timeout = 10000;
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    int responseCode = conn.getResponseCode();
                    // Only status 200 is read. Any other code is just logged.
                    if (responseCode == 200) {
                        InputStreamReader reader = new InputStreamReader(conn.getInputStream());
                        BufferedReader br = new BufferedReader(reader);
                        StringBuilder sb = new StringBuilder();
                        try {
                            while (true) {
                                String line = br.readLine();
                                if (line == null) {
                                    break;
                                }
                                // readLine strips line breaks, so a multi-line body is joined without
                                // separators. JSON parsing is unaffected.
                                sb.append(line);
                            }
                        } finally {
                            br.close();
                            conn.disconnect();
                        }
                        String response = sb.toString();
                        MatchDistribution distribution = MatchDistribution.fromApiResponse(new JSONObject(response));
                        // A null parse result and a null r() both end up at the warning below,
                        // which logs the full body.
                        if (distribution != null && cardsFragment.getActivity() != null) {
                            cardsFragment.getActivity().runOnUiThread(new UpdateTask(cardsFragment, 20, distribution));
                            return;
                        }
                        Log.w(tag, "Failed to parse match distribution response - distribution is null");
                        Log.w(tag, "Response was: " + response);
                        return;
                    }
                    Log.e(tag, "HTTP error loading match distribution: " + responseCode);
                } catch (Exception e1) {
                    Log.e(tag, "Error loading match distribution: " + e1.getMessage(), e1);
                }
                return;
            }
            case 23: {
                StatsGoalsFragment goalsFragment = (StatsGoalsFragment) this.target;
                String tag = "StatsGoalsFragment";
                try {
                    // Same request and error handling as the cards kind. Only the UpdateTask kind
                    // differs.
                    String url = SportsHelper.buildMatchDistributionUrl(goalsFragment.matchId);
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("GET");
                    int timeout2 = 10000;
                    conn.setConnectTimeout(timeout2);
                    conn.setReadTimeout(timeout2);
                    int responseCode = conn.getResponseCode();
                    if (responseCode == 200) {
                        InputStreamReader reader = new InputStreamReader(conn.getInputStream());
                        BufferedReader br = new BufferedReader(reader);
                        StringBuilder sb = new StringBuilder();
                        try {
                            while (true) {
                                String line = br.readLine();
                                if (line == null) {
                                    break;
                                }
                                sb.append(line);
                            }
                        } finally {
                            br.close();
                            conn.disconnect();
                        }
                        String response = sb.toString();
                        MatchDistribution distribution = MatchDistribution.fromApiResponse(new JSONObject(response));
                        if (distribution != null && goalsFragment.getActivity() != null) {
                            goalsFragment.getActivity().runOnUiThread(new UpdateTask(goalsFragment, 22, distribution));
                            return;
                        }
                        Log.w(tag, "Failed to parse match distribution response - distribution is null");
                        Log.w(tag, "Response was: " + response);
                        return;
                    }
                    Log.e(tag, "HTTP error loading match distribution: " + responseCode);
                } catch (Exception e1) {
                    Log.e(tag, "Error loading match distribution: " + e1.getMessage(), e1);
                }
                return;
            }
            case 24: {
                sheets.SettleTracker tracker = (sheets.SettleTracker) this.target;
                // The posted flag is cleared before either branch runs.
                tracker.posted = false;
                SideSheetBehavior sheet = (SideSheetBehavior) tracker.behavior;
                androidx.customview.widget.ViewDragHelper state = tracker.dragHelper;
                if (state != null && state.continueSettling(true)) {
                    tracker.continueSettlingToState(tracker.targetState);
                } else if (sheet.getState() == 2) {
                    sheet.setState(tracker.targetState);
                }
                return;
            }
            case 25:
                com.airbnb.lottie.utils.Utils.closeQuietly((ByteArrayInputStream) this.target);
                return;
            default: {
                // Delivers a finished Lottie result to the listeners stored on the holder. A null
                // result notifies no one.
                com.airbnb.lottie.LottieTask holder = (com.airbnb.lottie.LottieTask) this.target;
                com.airbnb.lottie.LottieResult result = holder.getResult();
                if (result == null) return;
                com.airbnb.lottie.LottieComposition composition = (com.airbnb.lottie.LottieComposition) result.getValue();
                if (composition != null) {
                    synchronized (holder) {
                        // Listeners are copied under the lock so a callback can add or remove
                        // listeners without disturbing this loop.
                        ArrayList<com.airbnb.lottie.LottieListener> list = lottieListeners(holder, "successListeners");
                        for (com.airbnb.lottie.LottieListener listener : list) {
                            listener.onResult(composition);
                        }
                    }
                    return;
                }
                // The error path is taken only when there is no composition, and it uses the
                // separate failure list.
                Throwable error = result.getException();
                synchronized (holder) {
                    ArrayList<com.airbnb.lottie.LottieListener> list2 = lottieListeners(holder, "failureListeners");
                    // With no failure listener registered, the error is logged instead of being
                    // lost silently.
                    if (list2.isEmpty()) {
                        com.airbnb.lottie.utils.Logger.warning("Lottie encountered an error but no failure listener was added:", error);
                        return;
                    }
                    for (com.airbnb.lottie.LottieListener listener : list2) {
                        listener.onResult(error);
                    }
                }
                return;
            }
        }
    }

    /** LottieTask keeps its listener sets private, so they are read by field name. */
    private static ArrayList lottieListeners(Object task, String field) {
        try {
            java.lang.reflect.Field f = com.airbnb.lottie.LottieTask.class.getDeclaredField(field);
            f.setAccessible(true);
            return new ArrayList((java.util.Collection) f.get(task));
        } catch (ReflectiveOperationException e) {
            return new ArrayList();
        }
    }
}
