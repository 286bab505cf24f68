/*
 * Bundles many small adapters into one class. Each instance carries an integer kind and an untyped
 * target, and most methods cast target to the type they need, so calling a method on a holder
 * built around another type fails with ClassCastException. The groups are a match cache,
 * ContentInfo building, collapsed-size math for an ExtendedFloatingActionButton, RecyclerView
 * layout offsets and item animations, a Glide stream fetcher and byte-buffer rewinder, dialog
 * content wiring, login callbacks and a delayed refresh after phone binding. No method reads kind,
 * so only the target's type decides which methods work. onInflateFinished links two groups: after
 * binding a statistics fragment's views, it reads the shared match cache and loads the cached
 * history at once.
 */
package app.alerts;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.LruCache;
import android.view.ContentInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.ModelCache;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.activity.LoginActivity;
import com.zenlanor.sports.activity.PhoneBindingActivity;
import com.zenlanor.sports.fragment.StatsBasicFragment;
import app.prefs.UserProfileHolder;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.mobile.auth.gatewayauth.CustomInterface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.http.NetworkTaskManager;
import app.listeners.LoginResponseDelegate;
import app.listeners.LoginRunnable;
import app.listeners.DelayedRefresh;
import app.ui.ViewBounds;
import app.ui.handlers.ExpandableHeaderClickListener;
import app.ui.handlers.MatchCountClickListener;
import app.ui.handlers.StatsBasicCallback;
import app.ui.handlers.StatsBasicHolder;
import app.ui.handlers.StatsToggleListener;
import app.recycler.BaseViewHolder;

public class MultiTypeHolder implements CustomInterface, DataRewinder, Observer, LoginCallback, CompleteCallback {
    /**
     * Set only by the constructors: 2 for the ClipData builder, 14 for the read-only map, 26 for
     * the shared match cache, otherwise the value passed in. Nothing in this class reads it
     * afterwards.
     */
    public final int kind;
    /**
     * The object each typed method casts to its own type. It is not final, so getInstance can
     * install the LruCache after the kind-26 constructor has left it null.
     */
    public Object target;
    /**
     * Created lazily by getInstance and shared by every caller that looks up or stores matches,
     * including onInflateFinished.
     */
    public static MultiTypeHolder instance;

    /**
     * Accepts any kind with any target and checks neither. The caller must pick a target whose
     * type matches the methods it will later call.
     */
    public MultiTypeHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 4 gets an empty ArrayDeque and 7 gets a Glide ModelCache(500L). Kind 26 leaves target
     * null for the caller to set. Every other kind gets an accessibility node provider.
     */
    public MultiTypeHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                this.target = new ArrayDeque<>();
                break;
            case 7:
                this.target = new ModelCache<>(500L);
                break;
            case 26:
                break;
            default:
                this.target = new AccessibilityNodeProviderCompat();
                break;
        }
    }

    /**
     * On the first call this builds a kind-26 holder, whose target starts null, and then gives it
     * an LruCache of 50 entries. Once a 51st distinct match id is put, the least recently used
     * entry is evicted. Later calls return the same holder.
     */
    public static MultiTypeHolder getInstance() {
        if (instance == null) {
            MultiTypeHolder holder = new MultiTypeHolder(26); // 自定义的类型标识码
            holder.target = new LruCache<String, Match>(50);
            instance = holder;
        }
        return instance;
    }

    /**
     * Copies the values into a new HashMap before wrapping it read-only. Later changes to
     * values do not show here, and the map cannot be changed through target.
     */
    public MultiTypeHolder(Map<String, Object> values) {
        // new HashMap(values) throws NullPointerException when values is null, so a map must
        // always be passed.
        this.kind = 14;
        this.target = Collections.unmodifiableMap(new HashMap(values));
    }

    /**
     * Returns null for every index, so callers get no node info from this holder.
     */
    public AccessibilityNodeInfoCompat getDefaultItem(int i) {
        return null;
    }

    public AccessibilityNodeInfoCompat getDefaultProvider(int i) {
        return null;
    }

    /**
     * Kind 2. target is the platform ContentInfo.Builder, which exists only on API 31 and later.
     * build, setLinkUri, setExtras and setFlags all cast target back to this builder.
     */
    public MultiTypeHolder(ClipData data, int flags) {
        kind = 2;
        this.target = new ContentInfo.Builder(data, flags);
    }

    /**
     * target must be the LruCache installed by getInstance. A hit marks the entry most recently
     * used, which protects it from eviction; a miss returns null. LruCache.get throws
     * NullPointerException for a null key, so matchId must be non-null.
     */
    public Match getMatch(String matchId) {
        LruCache<String, Match> cache = (LruCache<String, Match>) target;
        Match match = cache.get(matchId);

        if (match != null) {
            StringBuilder matchInfo = new StringBuilder();
            matchInfo.append("home=").append(match.getHome())
                    .append(", ")
                    .append("away=").append(match.getAway());
        }

        cache.size();

        if (match != null) {
            String homeId = match.getHome_id();
            String awayId = match.getAway_id();
            StringBuilder teamIds = new StringBuilder("getMatch: team IDs - home_id=");
            teamIds.append(homeId).append(", away_id=").append(awayId);
        }

        return match;
    }

    /** Same as putMatch. */
    public void cacheMatch(String matchId, Match match) {
        putMatch(matchId, match);
    }

    /** Same lookup as getMatch (the cached match, or null). */
    public Match findMatch(String matchId) {
        return getMatch(matchId);
    }

    /**
     * Declines every accessibility action by returning false, whatever the action id or arguments.
     */
    public boolean performAction(int i, int i1, Bundle bundle) {
        return false;
    }

    public ContentInfoCompat build() {
        // Builds the platform ContentInfo from whatever ClipData, flags, link URI and extras have
        // been set, then wraps it in the compat type.
        return ContentInfoCompat.toContentInfoCompat(((ContentInfo.Builder) this.target).build());
    }

    public void setLinkUri(Uri uri) {
        ((ContentInfo.Builder) this.target).setLinkUri(uri);
    }

    /** The collapsed (icon-only) size: the icon plus the smaller side padding on each side. */
    private static int collapsedSize(ExtendedFloatingActionButton button) {
        // Example: paddingStart 16, paddingEnd 24, icon 24 gives min(16, 24) * 2 + 24 = 56. Using
        // the smaller padding on both sides keeps the collapsed button symmetric.
        return Math.min(button.getPaddingStart(), button.getPaddingEnd()) * 2 + button.getIconSize();
    }

    private static int collapsedPadding(ExtendedFloatingActionButton button) {
        // Example: (56 - 24) / 2 = 16, which is the smaller side padding. The numerator is always
        // twice that padding, so the integer division never rounds.
        return (collapsedSize(button) - button.getIconSize()) / 2;
    }

    public int getPaddingEnd() {
        // Both sides return the same value, so the icon sits centred when the button is collapsed.
        return collapsedPadding((ExtendedFloatingActionButton) this.target);
    }

    public int getPaddingStart() {
        return collapsedPadding((ExtendedFloatingActionButton) this.target);
    }

    public int getAvailableHeight() {
        // Gives the bottom edge of the area children lay out in. Example: height 800 with
        // paddingBottom 40 gives 760. Top padding is not subtracted here; getTopPadding reports it
        // separately.
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) this.target;
        return layoutManager.getHeight() - layoutManager.getPaddingBottom();
    }

    public DataFetcher openDataFetcher(Uri uri) {
        // target must be a ContentResolver. The fetcher opens the stream for uri through that
        // resolver when Glide loads the data.
        return new StreamLocalUriFetcher((ContentResolver) target, uri);
    }

    @Override
    public void onChanged(Object owner) {
        LifecycleOwner lifecycleOwner = (LifecycleOwner) owner;
        if (lifecycleOwner != null) {
            DialogFragment dialogFragment = (DialogFragment) target;
            if (dialogFragment.getShowsDialog()) {
                View contentView = dialogFragment.requireView();
                // A view that already has a parent cannot also be set as the dialog's content, so
                // attachment to a container is refused with an exception.
                if (contentView.getParent() != null) {
                    throw new IllegalStateException("DialogFragment can not be attached to a container view");
                }
                // With no dialog created yet, the view is left where it is.
                if (dialogFragment.getDialog() != null) {
                    if (FragmentManager.isLoggingEnabled(3)) {
                        Objects.toString(dialogFragment.getDialog());
                    }
                    dialogFragment.getDialog().setContentView(contentView);
                }
            }
        }
    }

    public int getTopOffset(View view) {
        // The item's outer top edge, including decorations and top margin. Example: decorated top
        // 100 with topMargin 8 gives 92.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return ((RecyclerView.LayoutManager) this.target).getDecoratedTop(view) - layoutParams.topMargin;
    }

    /**
     * The holder is kept from recycling while it animates. With no earlier bounds, or unchanged
     * ones, the item is treated as an addition (animateAdd: it starts at alpha 0). Otherwise it is
     * animated as a move. postInfo is read only when preInfo is non-null. The pending animations
     * are run on the next frame only when something was queued.
     */
    public void animateAppearance(BaseViewHolder holder, ViewBounds preInfo, ViewBounds postInfo) {
        RecyclerView recyclerView = ((RecyclerView) this.target);
        holder.setIsRecyclable(false);
        // getItemAnimator must return a SimpleItemAnimator; a null or other animator fails here.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        boolean scheduled;
        // Example: bounds (0,100) before and (0,100) after give an add; (0,100) before and (0,200)
        // after give a move from 100 to 200.
        if (preInfo == null || (preInfo.left == postInfo.left && preInfo.top == postInfo.top)) {
            scheduled = animator.animateAdd(holder);
        } else {
            scheduled = animator.animateMove(holder, preInfo.left, preInfo.top, postInfo.left, postInfo.top);
        }
        if (scheduled) {
            recyclerView.postOnAnimation(animator::runPendingAnimations);
        }
    }

    /**
     * Animates an item leaving its place: it fades out as a removal, or slides to a new position
     * when it still has one. preInfo is read unconditionally, so it must be non-null; postInfo may
     * be null.
     */
    public void animateDisappearance(BaseViewHolder holder, ViewBounds preInfo, ViewBounds postInfo) {
        RecyclerView recyclerView = ((RecyclerView) this.target);
        // RecyclerView's own unscrap / animating-view bookkeeping has no public API.
        holder.setIsRecyclable(false);
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        int newLeft;
        int newTop;
        int oldLeft = preInfo.left;
        int oldTop = preInfo.top;
        View itemView = holder.itemView;
        // With no post-layout bounds, the view's current left and top are taken as the
        // destination.
        if (postInfo == null) {
            newLeft = itemView.getLeft();
        } else {
            newLeft = postInfo.left;
        }
        if (postInfo == null) {
            newTop = itemView.getTop();
        } else {
            newTop = postInfo.top;
        }
        boolean scheduled;
        // An item with no adapter position, or one that has not moved, is removed. Otherwise it is
        // moved. Example: old (0,100), new (0,300), height 80 lays the view out at top 300, bottom
        // 380, then animates the move from top 100 to top 300.
        if (holder.getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION || (oldLeft == newLeft && oldTop == newTop)) {
            scheduled = animator.animateRemove(holder);
        } else {
            // Places the view at its destination before animateMove. The move animation then
            // offsets it back to the old spot and slides it to the new one.
            itemView.layout(newLeft, newTop, itemView.getWidth() + newLeft, itemView.getHeight() + newTop);
            scheduled = animator.animateMove(holder, oldLeft, oldTop, newLeft, newTop);
        }
        if (scheduled) {
            recyclerView.postOnAnimation(animator::runPendingAnimations);
        }
    }

    /**
     * target must be the StatsBasicFragment whose layout was inflated off the UI path. A fragment
     * no longer added is left untouched. Otherwise the view replaces rootFrame's children, its
     * widgets are bound into the fragment and its shared statsHolder, listeners and saved counts
     * are applied, and cached history is shown.
     */
    public void onInflateFinished(View view) {
        StatsBasicFragment fragment = (StatsBasicFragment) target;

        if (!fragment.isAdded()) {
            Log.w("corner_debug", "StatsBasicFragment: onInflateFinished but fragment not attached");
            return;
        }

        // Clears rootFrame before adding the view, so it holds only the newly inflated view.
        fragment.rootFrame.removeAllViews();
        fragment.rootFrame.addView(view);
        fragment.contentAdded = true;

        fragment.matchCountLabel = view.findViewById(2131365424);
        fragment.headToHeadCountText = view.findViewById(2131365054);
        fragment.homeFormCountText = view.findViewById(2131365274);
        fragment.h2hSameSideCheck = view.findViewById(2131362356);
        fragment.h2hSameLeagueCheck = view.findViewById(2131362355);
        fragment.homeFactsList = view.findViewById(2131363408);
        fragment.awayFormCountText = view.findViewById(2131364521);
        fragment.homeSameSideCheck = view.findViewById(2131362350);
        fragment.homeSameLeagueCheck = view.findViewById(2131362349);
        fragment.awayFactsList = view.findViewById(2131363362);
        fragment.homeWinsText = view.findViewById(2131365300);
        fragment.homeDrawsText = view.findViewById(2131365186);
        fragment.homeLossesText = view.findViewById(2131365273);
        fragment.awayWinsText = view.findViewById(2131364547);
        fragment.awayDrawsText = view.findViewById(2131364433);
        fragment.awayLossesText = view.findViewById(2131364520);
        fragment.homeOutcomeBar = view.findViewById(2131363411);
        fragment.awayOutcomeBar = view.findViewById(2131363365);

        // 选项卡
        StatsBasicHolder tabHolder = fragment.statsHolder;
        // tabHolder, primaryHolder, secondaryHolder, primaryClearHolder, secondaryClearHolder and
        // modeHolder below all refer to the same fragment.statsHolder; they only group the steps.
        tabHolder.leftTab = view.findViewById(2131362165);
        tabHolder.rightTab = view.findViewById(2131362166);
        View firstTab = tabHolder.leftTab;
        if (firstTab != null) {
            // ExpandableHeaderClickListener codes: 1 for the left tab, 2 for the right tab, and 0
            // for the corner header further down.
            firstTab.setOnClickListener(new ExpandableHeaderClickListener(tabHolder, 1));
        }
        View secondTab = tabHolder.rightTab;
        if (secondTab != null) {
            secondTab.setOnClickListener(new ExpandableHeaderClickListener(tabHolder, 2));
        }
        // Reapplies the stored leftSelected state, so the freshly bound tabs show the selection
        // the holder already had.
        tabHolder.setTabSelected(tabHolder.leftSelected);

        // 第一部分视图
        StatsBasicHolder primaryHolder = fragment.statsHolder;
        primaryHolder.primaryText = view.findViewById(2131364981);
        primaryHolder.secondaryText = view.findViewById(2131364989);
        TextView primaryLabel = view.findViewById(2131364986);
        if (primaryLabel != null) {
            // setText with an int uses it as a string resource id, not as literal text.
            primaryLabel.setText(2131954721);
        }
        primaryHolder.statsContainer = view.findViewById(2131363399);
        primaryHolder.homeGoalOvers = view.findViewById(2131365225);
        primaryHolder.homeGoalPushes = view.findViewById(2131365227);
        primaryHolder.homeGoalUnders = view.findViewById(2131365229);
        primaryHolder.awayGoalOvers = view.findViewById(2131364472);
        primaryHolder.awayGoalPushes = view.findViewById(2131364474);
        primaryHolder.awayGoalUnders = view.findViewById(2131364476);
        primaryHolder.homeGoalTrendBar = view.findViewById(2131363407);
        primaryHolder.awayGoalTrendBar = view.findViewById(2131363361);
        primaryHolder.homeLineBuckets = view.findViewById(2131362760);
        primaryHolder.awayLineBuckets = view.findViewById(2131362752);
        view.findViewById(2131362589);

        // 第二部分视图
        StatsBasicHolder secondaryHolder = fragment.statsHolder;
        secondaryHolder.cornerLeft = view.findViewById(2131364736);
        secondaryHolder.cornerRight = view.findViewById(2131364745);
        secondaryHolder.cornerHeader = view.findViewById(2131363380);
        secondaryHolder.summaryText = view.findViewById(2131364743);
        secondaryHolder.summaryIcon = view.findViewById(2131362945);
        View secondaryHeader = secondaryHolder.cornerHeader;
        if (secondaryHeader != null) {
            secondaryHeader.setOnClickListener(new ExpandableHeaderClickListener(secondaryHolder, 0));
        }
        secondaryHolder.cornerSection = view.findViewById(2131363379);
        secondaryHolder.homeCornerOvers = view.findViewById(2131365163);
        secondaryHolder.homeCornerPushes = view.findViewById(2131365164);
        secondaryHolder.homeCornerUnders = view.findViewById(2131365181);
        secondaryHolder.awayCornerOvers = view.findViewById(2131364410);
        secondaryHolder.awayCornerPushes = view.findViewById(2131364411);
        secondaryHolder.awayCornerUnders = view.findViewById(2131364428);
        secondaryHolder.homeCornerTrendBar = view.findViewById(2131363406);
        secondaryHolder.awayCornerTrendBar = view.findViewById(2131363360);
        secondaryHolder.homeOtherLineBuckets = view.findViewById(2131362759);
        secondaryHolder.awayOtherLineBuckets = view.findViewById(2131362751);
        secondaryHolder.divider = view.findViewById(2131362586);

        // 清空统计文本
        TextView homeStat1 = fragment.homeWinsText;
        // Blanks each win, draw and loss text so nothing shows until data is loaded. A view
        // missing from the layout is skipped.
        if (homeStat1 != null) {
            homeStat1.setText("");
        }
        TextView homeStat2 = fragment.homeDrawsText;
        if (homeStat2 != null) {
            homeStat2.setText("");
        }
        TextView homeStat3 = fragment.homeLossesText;
        if (homeStat3 != null) {
            homeStat3.setText("");
        }
        TextView awayStat1 = fragment.awayWinsText;
        if (awayStat1 != null) {
            awayStat1.setText("");
        }
        TextView awayStat2 = fragment.awayDrawsText;
        if (awayStat2 != null) {
            awayStat2.setText("");
        }
        TextView awayStat3 = fragment.awayLossesText;
        if (awayStat3 != null) {
            awayStat3.setText("");
        }

        // Blanks the goal over, push and under counts for both sides the same way.
        StatsBasicHolder primaryClearHolder = fragment.statsHolder;
        TextView primaryHome1 = primaryClearHolder.homeGoalOvers;
        if (primaryHome1 != null) {
            primaryHome1.setText("");
        }
        TextView primaryHome2 = primaryClearHolder.homeGoalPushes;
        if (primaryHome2 != null) {
            primaryHome2.setText("");
        }
        TextView primaryHome3 = primaryClearHolder.homeGoalUnders;
        if (primaryHome3 != null) {
            primaryHome3.setText("");
        }
        TextView primaryAway1 = primaryClearHolder.awayGoalOvers;
        if (primaryAway1 != null) {
            primaryAway1.setText("");
        }
        TextView primaryAway2 = primaryClearHolder.awayGoalPushes;
        if (primaryAway2 != null) {
            primaryAway2.setText("");
        }
        TextView primaryAway3 = primaryClearHolder.awayGoalUnders;
        if (primaryAway3 != null) {
            primaryAway3.setText("");
        }

        // Blanks the corner over, push and under counts for both sides.
        StatsBasicHolder secondaryClearHolder = fragment.statsHolder;
        TextView secondaryHome1 = secondaryClearHolder.homeCornerOvers;
        if (secondaryHome1 != null) {
            secondaryHome1.setText("");
        }
        TextView secondaryHome2 = secondaryClearHolder.homeCornerPushes;
        if (secondaryHome2 != null) {
            secondaryHome2.setText("");
        }
        TextView secondaryHome3 = secondaryClearHolder.homeCornerUnders;
        if (secondaryHome3 != null) {
            secondaryHome3.setText("");
        }
        TextView secondaryAway1 = secondaryClearHolder.awayCornerOvers;
        if (secondaryAway1 != null) {
            secondaryAway1.setText("");
        }
        TextView secondaryAway2 = secondaryClearHolder.awayCornerPushes;
        if (secondaryAway2 != null) {
            secondaryAway2.setText("");
        }
        TextView secondaryAway3 = secondaryClearHolder.awayCornerUnders;
        if (secondaryAway3 != null) {
            secondaryAway3.setText("");
        }

        // 初始化其他视图组件
        fragment.factsSection = view.findViewById(2131362342);
        fragment.homeRecentList = view.findViewById(2131363410);
        fragment.awayRecentList = view.findViewById(2131363364);
        fragment.h2hListContainer = view.findViewById(2131363401);
        fragment.h2hGoalPct = view.findViewById(2131365055);
        fragment.h2hGoalSummary = view.findViewById(2131365056);
        fragment.h2hGoalBar = view.findViewById(2131366083);
        fragment.h2hGoalChips = view.findViewById(2131362757);
        fragment.homeAsianPct = view.findViewById(2131364325);
        fragment.homeAsianSummary = view.findViewById(2131364326);
        fragment.homeAsianBar = view.findViewById(2131366065);
        fragment.homeAsianChips = view.findViewById(2131362749);
        fragment.h2hAsianPct = view.findViewById(2131364982);
        fragment.h2hAsianSummary = view.findViewById(2131364984);
        fragment.h2hAsianBar = view.findViewById(2131366076);
        fragment.h2hAsianChips = view.findViewById(2131362756);
        fragment.homeResultPct = view.findViewById(2131365298);
        fragment.homeResultSummary = view.findViewById(2131365299);
        fragment.homeResultBar = view.findViewById(2131366087);
        fragment.homeResultChips = view.findViewById(2131362762);
        fragment.h2hResultPct = view.findViewById(2131365107);
        fragment.h2hResultSummary = view.findViewById(2131365108);
        fragment.h2hResultBar = view.findViewById(2131366084);
        fragment.h2hResultChips = view.findViewById(2131362758);
        fragment.homeGoalPct = view.findViewById(2131365226);
        fragment.homeGoalSummary = view.findViewById(2131365228);
        fragment.homeGoalBar = view.findViewById(2131366086);
        fragment.homeGoalChips = view.findViewById(2131362761);
        fragment.awayResultPct = view.findViewById(2131364545);
        fragment.awayResultSummary = view.findViewById(2131364546);
        fragment.awayResultBar = view.findViewById(2131366070);
        fragment.awayResultChips = view.findViewById(2131362754);
        fragment.awayAsianPct = view.findViewById(2131364354);
        fragment.awayAsianSummary = view.findViewById(2131364355);
        fragment.awayAsianBar = view.findViewById(2131366067);
        fragment.awayAsianChips = view.findViewById(2131362750);
        fragment.awayGoalPct = view.findViewById(2131364473);
        fragment.awayGoalSummary = view.findViewById(2131364475);
        fragment.awayGoalBar = view.findViewById(2131366069);
        fragment.awayGoalChips = view.findViewById(2131362753);
        fragment.h2hEmptyView = view.findViewById(2131365493);
        fragment.homeEmptyView = view.findViewById(2131365494);
        fragment.awayEmptyView = view.findViewById(2131365488);
        fragment.h2hList = view.findViewById(2131363402);
        fragment.homeListContainer = view.findViewById(2131363409);
        fragment.awayListContainer = view.findViewById(2131363363);
        fragment.awaySameSideCheck = view.findViewById(2131362359);
        fragment.awaySameLeagueCheck = view.findViewById(2131362360);

        // 设置切换开关的监听器
        fragment.awaySameSideCheck.setOnCheckedChangeListener(new StatsToggleListener(fragment, 2));
        fragment.awaySameLeagueCheck.setOnCheckedChangeListener(new StatsToggleListener(fragment, 3));

        // 设置点击监听器
        View firstButton = view.findViewById(2131362120);
        // Like the away checks above, this button is used without a null test and must exist in
        // the layout. MatchCountClickListener codes: 0 away form, 1 home form, 2 head-to-head, 3
        // match count label, 4, 5 and 6 these three buttons.
        firstButton.setOnClickListener(new MatchCountClickListener(fragment, 4));
        // The head-to-head rows' columns are chosen in their settings sheet.
        view.findViewById(com.zenlanor.sports.R.id.h2h_columns_button).setOnClickListener(v -> fragment.showColumnSettings());

        View secondButton = view.findViewById(2131362134);
        if (secondButton != null) {
            secondButton.setOnClickListener(new MatchCountClickListener(fragment, 5));
        }

        View thirdButton = view.findViewById(2131362049);
        if (thirdButton != null) {
            thirdButton.setOnClickListener(new MatchCountClickListener(fragment, 6));
        }

        // 设置文本点击监听器
        if (fragment.matchCountLabel != null) {
            // Shows currentMatchCount through formatCountText, the same formatting used for the
            // three saved counts below.
            fragment.matchCountLabel.setText(fragment.formatCountText(fragment.currentMatchCount));

            fragment.matchCountLabel.setOnClickListener(new MatchCountClickListener(fragment, 3));
        }

        if (fragment.headToHeadCountText != null) {
            // 从SharedPreferences加载保存的设置
            SharedPreferences prefs = fragment.requireContext().getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
            fragment.h2hDisplayCount = prefs.getInt("pref_head_to_head_default_match_count", 10);

            // 无完整权限时限制为20场
            if (!UserProfileHolder.getProfileInstance().hasFullAccess()) {
                if (fragment.h2hDisplayCount > 20) {
                    fragment.h2hDisplayCount = 20;
                }
            }
            fragment.headToHeadCountText.setText(fragment.formatCountText(fragment.h2hDisplayCount));

            fragment.headToHeadCountText.setOnClickListener(new MatchCountClickListener(fragment, 2));
        }

        if (fragment.homeFormCountText != null) {
            // 从SharedPreferences加载保存的设置
            SharedPreferences prefs = fragment.requireContext().getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
            // Same load-and-cap steps as the head-to-head count, using the home form key.
            fragment.homeDisplayCount = prefs.getInt("pref_home_form_default_match_count", 10);

            // 无完整权限时限制为20场
            if (!UserProfileHolder.getProfileInstance().hasFullAccess()) {
                if (fragment.homeDisplayCount > 20) {
                    fragment.homeDisplayCount = 20;
                }
            }
            fragment.homeFormCountText.setText(fragment.formatCountText(fragment.homeDisplayCount));

            fragment.homeFormCountText.setOnClickListener(new MatchCountClickListener(fragment, 1));
        }

        if (fragment.awayFormCountText != null) {
            // 从SharedPreferences加载保存的设置
            SharedPreferences prefs = fragment.requireContext().getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
            // Same steps for the away form count. Each block runs only when its label exists, so a
            // missing label also leaves its count field unchanged.
            fragment.awayDisplayCount = prefs.getInt("pref_away_form_default_match_count", 10);

            // 无完整权限时限制为20场
            if (!UserProfileHolder.getProfileInstance().hasFullAccess()) {
                if (fragment.awayDisplayCount > 20) {
                    fragment.awayDisplayCount = 20;
                }
            }
            fragment.awayFormCountText.setText(fragment.formatCountText(fragment.awayDisplayCount));

            fragment.awayFormCountText.setOnClickListener(new MatchCountClickListener(fragment, 0));
        }

        // 设置切换开关的监听器
        if (fragment.h2hSameSideCheck != null) {
            // Toggle codes 4 and 5 are the head-to-head checks, 0 and 1 the home checks, and 2 and 3
            // the away checks. They must match what StatsToggleListener expects.
            fragment.h2hSameSideCheck.setOnCheckedChangeListener(new StatsToggleListener(fragment, 4));
        }

        if (fragment.h2hSameLeagueCheck != null) {
            fragment.h2hSameLeagueCheck.setOnCheckedChangeListener(new StatsToggleListener(fragment, 5));
        }

        if (fragment.homeSameSideCheck != null) {
            fragment.homeSameSideCheck.setOnCheckedChangeListener(new StatsToggleListener(fragment, 0));
        }

        if (fragment.homeSameLeagueCheck != null) {
            fragment.homeSameLeagueCheck.setOnCheckedChangeListener(new StatsToggleListener(fragment, 1));
        }

        // 设置回调并应用当前模式
        StatsBasicHolder modeHolder = fragment.statsHolder;
        // Gives the holder a StatsBasicCallback with code 1 tied to this fragment.
        modeHolder.sectionData = new StatsBasicCallback(fragment, 1);

        // 如果已有数据，立即显示（从本地缓存获取）
        Match cachedMatch = MultiTypeHolder.getInstance().getMatch(fragment.matchId);
        if (cachedMatch != null && cachedMatch.getMatchHistory() != null) {
            fragment.matchHistory = cachedMatch.getMatchHistory();
            fragment.loadMatchData(fragment.currentMatchCount);
        }
    }

    public int getTopPadding() {
        // Paired with getAvailableHeight: content runs from this padding down to that edge.
        return ((RecyclerView.LayoutManager) this.target).getPaddingTop();
    }

    public int getCollapsedHeight() {
        // Height and width both return collapsedSize, so the collapsed button is square, for
        // example 56 by 56.
        return collapsedSize((ExtendedFloatingActionButton) this.target);
    }

    public int getCollapsedWidth() {
        return collapsedSize((ExtendedFloatingActionButton) this.target);
    }

    public int getBottomOffset(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The item's outer bottom edge, including decorations and bottom margin. Example:
        // decorated bottom 300 with bottomMargin 8 gives 308.
        return ((RecyclerView.LayoutManager) this.target).getDecoratedBottom(view) + layoutParams.bottomMargin;
    }

    public View getChildAt(int i) {
        // Indexes the layout manager's attached children, not adapter positions.
        return ((RecyclerView.LayoutManager) this.target).getChildAt(i);
    }

    public void setExtras(Bundle bundle) {
        ((ContentInfo.Builder) this.target).setExtras(bundle);
    }

    public void setFlags(int i) {
        ((ContentInfo.Builder) this.target).setFlags(i);
    }

    /**
     * target must be the shared LruCache. A second put with the same id replaces the earlier match
     * and marks it most recently used. LruCache.put throws NullPointerException for a null key or
     * value, so matchId and match must both be non-null.
     */
    public void putMatch(String matchId, Match match) {
        if (match != null) {
            StringBuilder matchInfo = new StringBuilder();
            matchInfo.append("home=").append(match.getHome())
                    .append(", ")
                    .append("away=").append(match.getAway());
        }

        LruCache<String, Match> cache = (LruCache<String, Match>) target;

        cache.size();

        if (match != null) {
            String homeId = match.getHome_id();
            String awayId = match.getAway_id();
            StringBuilder teamIds = new StringBuilder("putMatch: team IDs - home_id=");
            teamIds.append(homeId).append(", away_id=").append(awayId);
        }

        cache.put(matchId, match);
        cache.size();
    }

    @Override
    public Object rewindAndGet() {
        // target must be a ByteBuffer. Setting position to 0 lets the next reader start from the
        // first byte. The same buffer is returned, and its limit is unchanged.
        ByteBuffer buffer = (ByteBuffer) this.target;
        ((Buffer) buffer).position(0);
        return buffer;
    }

    @Override
    public void cleanup() {
    }

    public ViewGroup.LayoutParams createLayoutParams() {
        // A square of the collapsed size on both sides, for example 56 by 56 for a 24-pixel icon
        // with side paddings of 16 and 24.
        return new ViewGroup.LayoutParams(
                collapsedSize((ExtendedFloatingActionButton) this.target),
                collapsedSize((ExtendedFloatingActionButton) this.target));
    }

    @Override
    public void onClick(Context context) {
        LoginManager loginManager = (LoginManager) this.target;
        loginManager.loginInProgress = false;
        loginManager.authHelper.quitLoginPage();
        LoginListener2 loginListener = loginManager.resultListener;
        if (loginListener != null) {
            loginListener.onLoginCancel();
        }
    }

    @Override
    public void onLoginCancel() {
        DelayedRefresh uiTaskRunnable = new DelayedRefresh(2, this);
        ((LoginActivity) this.target).runOnUiThread(uiTaskRunnable);
    }

    @Override
    public void onLoginError(int errorCode, String msg) {
        Log.e("LoginActivity", "WeChat login error - code: " + errorCode + ", msg: " + msg);
        UiActionRunnable viewRunnable = new UiActionRunnable(this, 19, msg);
        LoginActivity loginActivity = (LoginActivity) target;
        loginActivity.runOnUiThread(viewRunnable);
    }

    @Override
    public void onLoginSuccess(String accessToken) {
        int defaultFlag = LoginActivity.DEFAULT_FLAG;
        LoginActivity loginActivity = (LoginActivity) this.target;
        LoginRunnable runnable = new LoginRunnable(loginActivity, 3);
        loginActivity.runOnUiThread(runnable);
        Uri.Builder builder = new Uri.Builder();
        SportsHelper.applyBaseUrl(builder);
        builder.appendPath("m3").appendPath("user");
        builder.appendPath("social_verify");
        String url = SportsHelper.signUrl(builder);
        HashMap<String, String> body = new HashMap<>();
        body.put("provider", "wechat");
        body.put("access_token", accessToken);
        String taskId = "social_verify";
        NetworkTaskManager.getInstance().submitTask(taskId, url, null, body, new LoginResponseDelegate(loginActivity, 0));
    }

    @Override
    public void onComplete() {
        ((PhoneBindingActivity) target).handler.postDelayed(new DelayedRefresh(6, this), 150L);
    }

}
