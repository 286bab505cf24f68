/*
 * Runs one of many deferred UI actions, chosen by an integer kind, with a receiver in target and
 * inputs in firstArg and secondArg. The creator packs the objects to suit the kind, then posts or
 * runs the instance; run() switches on kind and casts each slot, so objects that don't match the
 * kind fail with a ClassCastException. The branches set a dropdown label, slide a bar away,
 * forward an upload error, start a payment, handle an email-binding reply, show a poster dialog,
 * scroll tab strips, update match remarks, rebuild the discover tabs and manage a scroll hint.
 * Kinds 3 to 5 return with no action, and any kind above 15 takes the schedule-fragment branch.
 */
package app.alerts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.Model.AlertCondition;
import com.zenlanor.sports.Model.AlertDiscoverMeta;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.activity.EmailBindingActivity;
import com.zenlanor.sports.activity.FortuneActivity;
import com.zenlanor.sports.activity.KemusanActivity;
import com.zenlanor.sports.fragment.FragmentAiFeatured;
import com.zenlanor.sports.fragment.FragmentAlertsDiscover;
import com.zenlanor.sports.fragment.FragmentMatchLive;
import com.zenlanor.sports.fragment.FragmentMatchSchedule;
import com.zenlanor.sports.integration.cn.AlipayPaymentGateway;
import com.google.android.material.tabs.TabLayout;

import app.http.NetworkTaskManager;
import app.listeners.DismissClickListener;
import app.listeners.FavoriteToggleListener;
import app.listeners.KemusanRunnable;
import app.listeners.PosterActionListener;
import app.match.ui.AlertsDiscoverAdapter;
import app.match.ui.MatchListAdapter;
import app.prefs.UserProfileHolder;
import app.ui.HttpResultHandler;
import app.ui.handlers.CustomConditionSection;
import app.ui.handlers.FragmentAiFeaturedRunnable;
import app.ui.handlers.MatchLiveTabListener;
import app.ui.handlers.MatchLiveTabRunnable;
import app.ui.handlers.MatchLiveTabSelectListener;
import app.ui.handlers.MatchScheduleRunnable;

import androidx.appcompat.app.AlertDialog;
import payment.PaymentResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/** Runs one of several deferred UI actions, selected by {@code kind}. */
public final class DispatchRunnable2 implements Runnable {
    /**
     * Selects the branch in run(); the three object slots mean something different for each value.
     */
    public final int kind;
    /**
     * The object the action works on, cast per kind, for example a TextView for kind 0 or an
     * activity or fragment for most others.
     */
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Stores the four values as given with no checks, so a wrong pairing of kind and object types
     * only shows when run() casts them.
     */
    public DispatchRunnable2(Object target, Object firstArg, Object secondArg, int kind) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ArrayList labels = (ArrayList) firstArg;
                // The index is read from the one-element array when the action runs, so a change
                // made to it after construction is seen. For labels [A, B] and index {1} this
                // gives "B ▾"; an empty list gives "", and an index outside the list throws.
                String label = labels.isEmpty() ? "" : labels.get(((int[]) secondArg)[0]) + " ▾";
                ((TextView) target).setText(label);
                return;
            case 1:
                LinearLayout linearLayout = (LinearLayout) target;
                // Moves the layout up by 140 dp, converted to pixels through the activity, while
                // fading it to transparent over 300 ms with speed rising. Once the animation ends,
                // a UiActionRunnable of kind 3 gets the parent from secondArg and this layout.
                linearLayout.animate().translationY(-PredictionUtils.dp((Activity) firstArg, 140)).alpha(0.0f).setDuration(300L).setInterpolator(new AccelerateInterpolator()).withEndAction(new UiActionRunnable((ViewGroup) secondArg, 3, linearLayout)).start();
                return;
            case 2:
                ((ActionHolder) target).onHttpTaskError((Exception) firstArg, "upload_avatar", (String) secondArg);
                return;
            case 3: case 4: case 5:
                // Kinds 3 to 5 were the emoji2 font loader and fragment special-effects tasks,
                // which the served androidx libraries run themselves; no project code posts them.
                return;
            case 6:
                PaymentResultCallback paymentResultCallback = (PaymentResultCallback) secondArg;
                // Starts the payment task on the activity with the order string from firstArg; the
                // result comes back through the callback from secondArg.
                AlipayPaymentGateway.runPayTask((Activity) target, (String) firstArg, paymentResultCallback);
                return;
            case 7:
                String response = (String) firstArg;
                String email = (String) secondArg;
                AccountSecurityHolder httpTaskHandler = (AccountSecurityHolder) target;
                int defaultValue = EmailBindingActivity.defaultValue;
                EmailBindingActivity emailBindingActivity = (EmailBindingActivity) httpTaskHandler.target;
                // The loading dialog is closed before parsing, so it goes away on success, on
                // failure and on malformed JSON alike.
                emailBindingActivity.dismissLoadingDialog();
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    // A missing "success" field reads as 0 and is handled as a failure; only the
                    // value 1 counts as bound.
                    if (jSONObject.optInt("success", 0) == 1) {
                        ((SharedPreferences) UserProfileHolder.getProfileInstance().prefs).edit().putString("email", email).commit();
                        Toast.makeText(emailBindingActivity, 2131952746, 0).show();
                        // -1 is Activity.RESULT_OK, which tells the caller the binding worked
                        // before the screen closes.
                        emailBindingActivity.setResult(-1);
                        emailBindingActivity.finish();
                    } else {
                        // The message comes from the response when extractMessage finds one, with
                        // the activity's fallback string passed in for when it does not.
                        Toast.makeText(emailBindingActivity, EmailBindingActivity.extractMessage(emailBindingActivity, jSONObject, emailBindingActivity.getString(2131952741)), 0).show();
                    }
                    return;
                } catch (Exception e) {
                    // Unparsable response text gets a generic error toast instead of crashing.
                    Toast.makeText(emailBindingActivity, 2131952742, 0).show();
                    return;
                }
            case 8:
                FortuneActivity fortuneActivity = (FortuneActivity) target;
                // The started flag and the button alpha are reset before any early return, so the
                // button works again even when the activity is closing or no bitmap arrived.
                fortuneActivity.started = false;
                fortuneActivity.nextButton.setAlpha(1.0f);
                Toast toast = fortuneActivity.toast;
                if (toast != null) {
                    toast.cancel();
                    fortuneActivity.toast = null;
                }
                // No dialog is built for an activity that is finishing or destroyed, since showing
                // a window on it would fail.
                if (fortuneActivity.isFinishing() || fortuneActivity.isDestroyed()) {
                    return;
                }
                Bitmap bitmap = (Bitmap) firstArg;
                // A null bitmap means nothing can be shown, so an error toast appears instead.
                if (bitmap == null) {
                    Toast.makeText(fortuneActivity, 2131952913, 0).show();
                    return;
                }
                View dialogView = LayoutInflater.from(fortuneActivity).inflate(2131558571, (ViewGroup) null);
                ImageView imageView = (ImageView) dialogView.findViewById(2131362981);
                // Caps the image height at 68% of the screen height; on a 2000 px tall screen that
                // is 1360 px.
                imageView.setMaxHeight((int) (fortuneActivity.getResources().getDisplayMetrics().heightPixels * 0.68f));
                imageView.setImageBitmap(bitmap);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fortuneActivity);
                dialogBuilder.setView(dialogView);
                AlertDialog dialog = dialogBuilder.create();
                // A two-slot array passed to the checkbox listener and to both poster action
                // listeners, so a bitmap one of them stores is seen by the others. Slot 0 starts
                // with the bitmap and slot 1 starts null.
                Bitmap[] bitmaps = {bitmap, null};
                CheckBox checkBox = (CheckBox) dialogView.findViewById(2131362354);
                ApiResult session = (ApiResult) secondArg;
                // The checkbox stays in its layout visibility unless the session has lines; only
                // then is it shown and wired to the toggle listener.
                if (!session.lines.isEmpty()) {
                    checkBox.setVisibility(0);
                    checkBox.setOnCheckedChangeListener(new FavoriteToggleListener(fortuneActivity, bitmaps, bitmap, imageView, checkBox, session));
                }
                // The close control dismisses the dialog through the shared dismiss listener in
                // mode 1.
                dialogView.findViewById(2131362069).setOnClickListener(new DismissClickListener(dialog, 1));
                // The two poster controls share one listener class, told apart by mode 0 and mode
                // 1, and both read the bitmap array.
                dialogView.findViewById(2131362213).setOnClickListener(new PosterActionListener(fortuneActivity, bitmaps, 0));
                dialogView.findViewById(2131362223).setOnClickListener(new PosterActionListener(fortuneActivity, bitmaps, 1));
                // The window is changed after show(), once it exists.
                dialog.show();
                if (dialog.getWindow() != null) {
                    // -1 is the opaque white color, so the dialog gets a white background.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(-1));
                    // Width is 92% of the screen width and height wraps its content (-2); on a
                    // 1080 px wide screen the width is 993 px after the cast truncates 993.6.
                    dialog.getWindow().setLayout((int) (fortuneActivity.getResources().getDisplayMetrics().widthPixels * 0.92f), -2);
                    return;
                }
                return;
            case 9:
                KemusanActivity kemusanActivity = (KemusanActivity) target;
                ViewGroup tabStrip = (ViewGroup) firstArg;
                int defaultIndex = KemusanActivity.DEFAULT_INDEX;
                // The scroll needs a fifth child as a sign that layout is far enough along; with
                // fewer children nothing happens.
                if (4 < tabStrip.getChildCount()) {
                    View childAt = tabStrip.getChildAt(4);
                    // A zero width means the strip has not been measured yet, so a KemusanRunnable
                    // of kind 0 is posted on that child to try again after layout.
                    if (childAt.getWidth() == 0) {
                        childAt.post(new KemusanRunnable(kemusanActivity, 0));
                        return;
                    }
                    // The scroll offset is the total width plus right margin of the first two
                    // tabs. With widths 120 and 100 and right margins of 8 each, the strip scrolls
                    // to 236 px.
                    int width = 0;
                    for (int index = 0; index < 2; index++) {
                        View child = tabStrip.getChildAt(index);
                        width += child.getWidth();
                        // The cast assumes margin layout params, and a null value simply adds no
                        // margin.
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                        if (marginLayoutParams != null) {
                            width += marginLayoutParams.rightMargin;
                        }
                    }
                    ((HorizontalScrollView) secondArg).smoothScrollTo(Math.max(0, width), 0);
                    return;
                }
                return;
            case 10:
                NetworkTaskManager networkTaskManager = (NetworkTaskManager) target;
                int position = 0;
                while (true) {
                    // Goes through every adapter item and does not stop at the first hit, so each
                    // Match with the same id gets the remark.
                    MatchListAdapter matchListAdapter = (MatchListAdapter) networkTaskManager.delegate;
                    if (position < matchListAdapter.items.size()) {
                        // Items that are not Match objects, or that have a null id, are skipped;
                        // if the given match has a null id, equals fails and nothing changes.
                        if ((matchListAdapter.items.get(position) instanceof Match) && ((Match) matchListAdapter.items.get(position)).getId() != null && ((Match) matchListAdapter.items.get(position)).getId().equals(((Match) firstArg).getId())) {
                            ((Match) matchListAdapter.items.get(position)).setRemarks((String) secondArg);
                            // The "remarks_changed" payload lets the adapter rebind just that part
                            // of the row instead of the whole item.
                            matchListAdapter.notifyItemChanged(position, "remarks_changed");
                        }
                        position++;
                    } else {
                        return;
                    }
                }
            case 11:
                CustomConditionSection customConditionSection = (CustomConditionSection) target;
                // Acts only while the host is active and the condition passed in is still the same
                // object as the selected one. A reply for a condition that was replaced in the
                // meantime is dropped.
                if (customConditionSection.host.isActive() && ((AlertCondition) firstArg) == customConditionSection.selected) {
                    customConditionSection.progress.setVisibility(8);
                    customConditionSection.emptyText.setText("");
                    // The format string gets one empty argument, so its placeholder is filled with
                    // "".
                    Object[] formatArgs = {""};
                    Context context = (FragmentActivity) secondArg;
                    Toast.makeText(context, context.getString(2131952437, formatArgs), 0).show();
                    return;
                }
                return;
            case 12:
                FragmentAiFeatured fragmentAiFeatured = (FragmentAiFeatured) target;
                LinearLayout featuredTabs = (LinearLayout) firstArg;
                // Same scroll step as kind 9, for the featured fragment's tab row; when the fifth
                // tab is not yet measured, a FragmentAiFeaturedRunnable of kind 1 retries later.
                if (4 < featuredTabs.getChildCount()) {
                    View fifthTab = featuredTabs.getChildAt(4);
                    if (fifthTab.getWidth() == 0) {
                        fifthTab.post(new FragmentAiFeaturedRunnable(fragmentAiFeatured, 1));
                        return;
                    }
                    int featuredWidth = 0;
                    for (int index = 0; index < 2; index++) {
                        View child = featuredTabs.getChildAt(index);
                        featuredWidth += child.getWidth();
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                        if (marginLayoutParams != null) {
                            featuredWidth += marginLayoutParams.rightMargin;
                        }
                    }
                    ((HorizontalScrollView) secondArg).smoothScrollTo(Math.max(0, featuredWidth), 0);
                    return;
                }
                return;
            case 13:
                FragmentAlertsDiscover fragmentAlertsDiscover = (FragmentAlertsDiscover) target;
                // A result is applied only while the fragment is added and its current tab and
                // tier still equal the category and mode it was made for; anything else is a stale
                // reply and is dropped.
                if (fragmentAlertsDiscover.isAdded()) {
                    String currentCategory = fragmentAlertsDiscover.currentTab;
                    String category = (String) firstArg;
                    if (category.equals(currentCategory)) {
                        String currentMode = fragmentAlertsDiscover.currentTier;
                        String mode = (String) secondArg;
                        if (mode.equals(currentMode)) {
                            // Trends and signals each use their own key list. Any other category
                            // takes the drop markets, plus the drop lines unless the mode is
                            // "live".
                            AlertDiscoverMeta meta = AlertDiscoverMeta.get();
                            ArrayList keys = new ArrayList();
                            if (meta != null) {
                                if ("trends".equals(category)) {
                                    keys.addAll(meta.trends);
                                } else if ("signals".equals(category)) {
                                    keys.addAll(meta.signals);
                                } else {
                                    keys.addAll(meta.dropMarkets);
                                    if (!"live".equals(mode)) {
                                        keys.addAll(meta.dropLines);
                                    }
                                }
                            }
                            // A null meta or an empty key list leaves keys empty, which shows the
                            // empty view and hides the list.
                            if (keys.isEmpty()) {
                                fragmentAlertsDiscover.showLoaded();
                                fragmentAlertsDiscover.emptyView.setVisibility(0);
                                fragmentAlertsDiscover.recyclerView.setVisibility(8);
                                return;
                            }
                            HashMap selectedKeys = fragmentAlertsDiscover.selectedSubTabs;
                            String selectedKey = (String) selectedKeys.get(category);
                            // The remembered sub-tab for this category is kept if it still exists;
                            // otherwise the first key becomes the selection and is stored for next
                            // time.
                            if (selectedKey == null || !keys.contains(selectedKey)) {
                                String firstKey = (String) keys.get(0);
                                selectedKeys.put(category, firstKey);
                                selectedKey = firstKey;
                            }
                            HashMap names = new HashMap();
                            Iterator keyIterator = keys.iterator();
                            while (keyIterator.hasNext()) {
                                String key = (String) keyIterator.next();
                                // meta cannot be null here, because keys is only non-empty when
                                // meta was present.
                                names.put(key, meta.name(FragmentAlertsDiscover.toCacheKey(category), key));
                            }
                            // A LinkedHashMap keeps the groups in the order they are added, which
                            // sets the order of the headings in the tab strip.
                            LinkedHashMap groups = new LinkedHashMap();
                            // A copy of all keys; each key placed in a group is removed from this
                            // list, so it lands in at most one group and what is left goes to the
                            // unheaded group.
                            ArrayList ungrouped = new ArrayList(keys);
                            if ("trends".equals(category)) {
                                // Trend groups follow the meta's group order, and members follow
                                // each group's own key list. Keys not offered now, or already
                                // placed, are skipped. For keys [a, b, c] and one group g1 holding
                                // [b, x], the result is {name(g1): [b], null: [a, c]}.
                                Iterator groupIterator = meta.trendGroups.iterator();
                                while (groupIterator.hasNext()) {
                                    String group = (String) groupIterator.next();
                                    ArrayList groupKeys = new ArrayList();
                                    Iterator memberIterator = meta.trendGroupKeys.get(group).iterator();
                                    while (memberIterator.hasNext()) {
                                        String member = (String) memberIterator.next();
                                        if (ungrouped.remove(member)) {
                                            groupKeys.add(member);
                                        }
                                    }
                                    if (!groupKeys.isEmpty()) {
                                        groups.put(meta.name("trend_group", group), groupKeys);
                                    }
                                }
                            } else if ("signals".equals(category)) {
                                // Signal groups follow the meta's group order, with members in key
                                // order, picked by each key's group entry in signalGroup.
                                Iterator groupIterator = meta.signalGroups.iterator();
                                while (groupIterator.hasNext()) {
                                    String group = (String) groupIterator.next();
                                    ArrayList groupKeys = new ArrayList();
                                    Iterator memberIterator = keys.iterator();
                                    while (memberIterator.hasNext()) {
                                        String member = (String) memberIterator.next();
                                        if (group.equals(meta.signalGroup.get(member)) && ungrouped.remove(member)) {
                                            groupKeys.add(member);
                                        }
                                    }
                                    if (!groupKeys.isEmpty()) {
                                        groups.put(meta.name("signal_group", group), groupKeys);
                                    }
                                }
                            } else if (!"live".equals(mode)) {
                                ArrayList plainMarkets = new ArrayList();
                                ArrayList lineMarkets = new ArrayList();
                                Iterator marketIterator = keys.iterator();
                                while (marketIterator.hasNext()) {
                                    String market = (String) marketIterator.next();
                                    if (meta.isLineMarket(market)) {
                                        lineMarkets.add(market);
                                    } else {
                                        plainMarkets.add(market);
                                    }
                                }
                                if (!plainMarkets.isEmpty()) {
                                    groups.put(fragmentAlertsDiscover.getString(2131951898), plainMarkets);
                                }
                                if (!lineMarkets.isEmpty()) {
                                    groups.put(fragmentAlertsDiscover.getString(2131951897), lineMarkets);
                                }
                                ungrouped.clear();
                            }
                            if (!ungrouped.isEmpty()) {
                                // A null heading marks the group of keys that belong to no named
                                // group.
                                groups.put(null, ungrouped);
                            }
                            fragmentAlertsDiscover.groupedTabs = groups;
                            fragmentAlertsDiscover.titleOverrides = names;
                            fragmentAlertsDiscover.rebuildTabStrip(true);
                            // The adapter is reset to the new category, mode and selected sub-tab,
                            // and emptied before the new data is requested.
                            fragmentAlertsDiscover.adapter.liveOnly = "live".equals(mode);
                            AlertsDiscoverAdapter alertsDiscoverAdapter = fragmentAlertsDiscover.adapter;
                            alertsDiscoverAdapter.tab = category;
                            alertsDiscoverAdapter.market = selectedKey;
                            // The counts of the previous category are dropped; the tab field tells drop from the others.
                            alertsDiscoverAdapter.selectionCounts.clear();
                            alertsDiscoverAdapter.items.clear();
                            alertsDiscoverAdapter.notifyDataSetChanged();
                            // Restores the cached counts saved for this category under its cache
                            // key, if any.
                            Map stats = (Map) fragmentAlertsDiscover.countLabels.get(FragmentAlertsDiscover.toCacheKey(category)); if (stats != null) alertsDiscoverAdapter.selectionCounts.putAll(stats);
                            fragmentAlertsDiscover.recyclerView.setVisibility(0);
                            String selectedName = (String) names.get(selectedKey);
                            // pendingKey holds the display name of the sub-tab being loaded, and
                            // the same name goes with the request.
                            fragmentAlertsDiscover.pendingKey = selectedName;
                            fragmentAlertsDiscover.fetchDiscover(category, mode, selectedKey, selectedName);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 14:
                FragmentMatchLive fragmentMatchLive = (FragmentMatchLive) target;
                TabLayout tabLayout = (TabLayout) firstArg;
                tabLayout.getChildCount();
                if (tabLayout.getChildCount() > 0) {
                    // The first child of the TabLayout is used as the tab strip whose layout and
                    // scroll are watched.
                    View tabStripView = tabLayout.getChildAt(0);
                    View scrollHint = (View) secondArg;
                    // The scroll buttons are recomputed on every layout change of the strip and on
                    // every scroll in its view tree.
                    tabStripView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> fragmentMatchLive.updateScrollButtons(tabLayout, tabStripView, scrollHint));
                    ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = () -> fragmentMatchLive.updateScrollButtons(tabLayout, tabStripView, scrollHint);
                    tabStripView.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);
                    // A view may get a new ViewTreeObserver when it is attached again. On attach,
                    // the listener is removed and then added so it is never registered twice; on
                    // detach it is removed.
                    tabStripView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View view) {
                            view.getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
                            view.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);
                        }

                        @Override
                        public void onViewDetachedFromWindow(View view) {
                            view.getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
                        }
                    });
                    // Selecting a tab also triggers a recheck, since the selected tab can scroll
                    // the strip.
                    tabLayout.addOnTabSelectedListener(new MatchLiveTabSelectListener(fragmentMatchLive, tabLayout, tabStripView, scrollHint));
                    // Three delayed rechecks at 100, 500 and 1000 ms, kinds 0 to 2, pick up layout
                    // that settles late.
                    tabLayout.postDelayed(new MatchLiveTabRunnable(fragmentMatchLive, tabLayout, tabStripView, scrollHint, 0), 100L);
                    tabLayout.postDelayed(new MatchLiveTabRunnable(fragmentMatchLive, tabLayout, tabStripView, scrollHint, 1), 500L);
                    tabLayout.postDelayed(new MatchLiveTabRunnable(fragmentMatchLive, tabLayout, tabStripView, scrollHint, 2), 1000L);
                    return;
                }
                return;
            case 15:
                FragmentMatchLive liveFragment = ((MatchLiveTabListener) target).live;
                TabLayout liveTabs = (TabLayout) firstArg;
                View hintView = (View) secondArg;
                // Without both the tab layout and the hint view there is nothing to update.
                if (liveTabs == null || hintView == null) {
                    return;
                }
                // Only the first RecyclerView child is checked; if there is none, the hint is left
                // as it is.
                for (int index = 0; index < liveTabs.getChildCount(); index++) {
                    View child = liveTabs.getChildAt(index);
                    if (child instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) child;
                        if (recyclerView != null) {
                            // A list without an adapter has no content to scroll, so the hint is
                            // hidden at once.
                            if (recyclerView.getAdapter() == null) {
                                hintView.setVisibility(8);
                                return;
                            }
                            // Direction 1 asks whether the list can still scroll toward its end,
                            // which means more tabs lie past the right edge.
                            boolean canScrollHorizontally = recyclerView.canScrollHorizontally(1);
                            hintView.getVisibility();
                            if (canScrollHorizontally) {
                                // The hint fades in over 200 ms only when it is not already
                                // visible, so repeated calls do not restart the animation.
                                if (hintView.getVisibility() != 0) {
                                    hintView.setVisibility(0);
                                    hintView.setAlpha(0.0f);
                                    hintView.animate().alpha(1.0f).setDuration(200L).start();
                                    return;
                                }
                                return;
                            }
                            // A visible hint fades out over 150 ms, and a ViewActionTask of kind
                            // 14 then runs on it.
                            if (hintView.getVisibility() == 0) {
                                hintView.animate().alpha(0.0f).setDuration(150L).withEndAction(new ViewActionTask(hintView, 14)).start();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                }
                return;
            default:
                // Used for every kind other than 0 to 15. It is the same scroll step as kind 9,
                // for the schedule fragment's tab row, and retries through a MatchScheduleRunnable
                // of kind 0.
                FragmentMatchSchedule fragmentMatchSchedule = (FragmentMatchSchedule) target;
                LinearLayout scheduleTabs = (LinearLayout) firstArg;
                if (4 < scheduleTabs.getChildCount()) {
                    View fifthScheduleTab = scheduleTabs.getChildAt(4);
                    if (fifthScheduleTab.getWidth() == 0) {
                        fifthScheduleTab.post(new MatchScheduleRunnable(fragmentMatchSchedule, 0));
                        return;
                    }
                    int scheduleWidth = 0;
                    for (int index = 0; index < 2; index++) {
                        View child = scheduleTabs.getChildAt(index);
                        scheduleWidth += child.getWidth();
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                        if (marginLayoutParams != null) {
                            scheduleWidth += marginLayoutParams.rightMargin;
                        }
                    }
                    ((HorizontalScrollView) secondArg).smoothScrollTo(Math.max(0, scheduleWidth), 0);
                    return;
                }
                return;
        }
    }

    /**
     * Fixes kind to 4, which run() returns from with no action. The list goes into firstArg, the
     * operation into target and the controller into secondArg.
     */
    public DispatchRunnable2(ArrayList arrayList, Object operation, Object controller) {
        this.kind = 4;
        this.firstArg = arrayList;
        this.target = operation;
        this.secondArg = controller;
    }
}
