package app.alerts;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.LruCache;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.data.m_2;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.activity.LoginActivity;
import com.zenlanor.sports.activity.PhoneBindingActivity;
import com.zenlanor.sports.fragment.StatsBasicFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.mobile.auth.gatewayauth.CustomInterface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;
import java.util.WeakHashMap;

import accessibility.NodeInfo;
import accessibility.NodeProviderApi26;
import accessibility.NodeProviderBase;
import accessibility.ViewReadyCallback;
import app.delegate.DelegateHolder;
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
import appdelegate.MenuHost;
import buffers.BufferSource;
import contentinfo.ContentInfoBuilders;
import contexts.ContextHolder;
import coordinator.ChildLayoutParams;
import androidx.appcompat.view.menu.MenuBuilder;
import menus.MenuCallback;
import menus.MenuListener;
import modelloading.Loader;
import modelloading.LoaderFactory;
import modelloading.LoaderRegistry;
import modelloading.ModelStore;
import modelloading.ResourceLoader;
import modelloading.StoreLoader;
import modelloading.TimedStore;
import modelloading.UriDataLoader;
import modelloading.UriFetcherFactory;
import app.recycler.BaseViewHolder;
import recycling.BoundsCallback;
import recycling.DefaultAnimator;
import recycling.ItemLayoutParams;
import settings.ValuesBuilder;
import toolbar.MenuItemClickListener;
import typefaces.ClipSource;
import viewsupport.ContentInfoBuilder;
import viewsupport.ContentInfoHolder;
import viewsupport.InsetsImpl;
import androidx.core.view.OnApplyWindowInsetsListener;
import viewsupport.ViewHelper;
import androidx.core.view.WindowInsetsCompat;

/**
 * One object stands in for many callback roles. The `kind` value decides which role an instance
 * plays and what `target` must hold. Each method casts `target` to the type it needs, so calling a
 * method meant for another kind throws ClassCastException.
 */
public class MultiTypeHolder implements CustomInterface, OnApplyWindowInsetsListener, ContentInfoBuilder, LoaderFactory, UriFetcherFactory, ViewReadyCallback, DataRewinder, Observer, MenuListener, MenuCallback, BufferSource, BoundsCallback, LoginCallback, CompleteCallback, ClipSource, ContextHolder {
    public final int kind;
    public Object target;
    public static MultiTypeHolder instance;

    public MultiTypeHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 4 gets an empty ArrayDeque, 6 gets a ModelStore(7) and 7 gets a TimedStore(500L). Kind
     * 26 leaves target null for the caller to set. Every other kind gets the accessibility node
     * provider, with the API 26+ variant chosen by the running SDK.
     */
    public MultiTypeHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                this.target = new ArrayDeque<>();
                break;
            case 6:
                this.target = new ModelStore(7);
                break;
            case 7:
                this.target = new TimedStore(500L);
                break;
            case 26:
                break;
            default:
                if (Build.VERSION.SDK_INT >= 26) {
                    this.target = new NodeProviderApi26(this);
                } else {
                    this.target = new NodeProviderBase(this);
                }
                break;
        }
    }

    /**
     * Lazily creates one shared match cache and returns the same instance on every later call.
     * Kind 26 is used because that constructor branch leaves target null, so the LruCache can be
     * assigned right after.
     */
    public static MultiTypeHolder getInstance() {
        if (instance == null) {
            MultiTypeHolder holder = new MultiTypeHolder(26); // 自定义的类型标识码
            // LruCache counts each entry as size 1 by default, so at most 50 matches are kept.
            // Adding a 51st evicts the least recently used one.
            holder.target = new LruCache<String, Match>(50);
            instance = holder;
        }
        return instance;
    }

    /**
     * Copies the values into a new HashMap before wrapping it read-only. Later changes to
     * source.values do not show here, and the map cannot be changed through target.
     */
    public MultiTypeHolder(ValuesBuilder source) {
        this.kind = 14;
        this.target = Collections.unmodifiableMap(new HashMap(source.values));
    }

    public NodeInfo getDefaultItem(int i) {
        return null;
    }

    public NodeInfo getDefaultProvider(int i) {
        return null;
    }

    /**
     * Kind 2 holds a ContentInfo.Builder. build, setLinkUri, setExtras and setFlags all cast
     * target to that type, and ContentInfo exists only on API 31 and later.
     */
    public MultiTypeHolder(ClipData data, int flags) {
        kind = 2;
        this.target = ContentInfoBuilders.newBuilder(data, flags);
    }

    /**
     * Returns null when the id is not cached. A hit marks the entry most recently used, which
     * delays its eviction. LruCache rejects a null key with NullPointerException, so matchId must
     * be non-null.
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

    public boolean performAction(int i, int i1, Bundle bundle) {
        return false;
    }

    @Override
    public ContentInfoHolder build() {
        // Each call builds a new ContentInfo from the builder's current state and wraps it.
        return new ContentInfoHolder(new DelegateHolder(((ContentInfo.Builder) this.target).build()));
    }

    @Override
    public void setLinkUri(Uri uri) {
        ContentInfoBuilders.setLinkUri((ContentInfo.Builder) this.target, uri);
    }

    @Override
    public int getPaddingEnd() {
        // Start and end padding both use the collapsed padding, so the collapsed button stays
        // symmetric.
        return ((ExtendedFloatingActionButton) this.target).getCollapsedPadding();
    }

    @Override
    public int getPaddingStart() {
        return ((ExtendedFloatingActionButton) this.target).getCollapsedPadding();
    }

    @Override
    public int getAvailableHeight() {
        androidx.recyclerview.widget.a_2 layoutManager = (androidx.recyclerview.widget.a_2) this.target;
        return layoutManager.o - layoutManager.getPaddingBottom();
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        // Returns true only when a listener exists and was called. With no listener the selection
        // is reported as unhandled.
        MenuItemClickListener listener = (MenuItemClickListener) ((CompanyFilterPrefs) this.target).menuItemClickListener;
        if (listener != null) {
            listener.onMenuItemClick(menuItem);

            return true;
        }
        return false;
    }

    @Override
    public DataFetcher openDataFetcher(Uri uri) {
        // The target must be the ContentResolver that the fetcher reads the uri through.
        return new m_2(1, uri, (ContentResolver) target);
    }

    @Override
    public void onMenuClosed(MenuBuilder menu) {

    }

    /**
     * A null owner is ignored. The view moves into the dialog only when the fragment shows as a
     * dialog. The view must not already sit in a container, or IllegalStateException is thrown. If
     * the dialog has not been created yet, nothing is attached.
     */
    @Override
    public void onChanged(Object owner) {
        LifecycleOwner lifecycleOwner = (LifecycleOwner) owner;
        if (lifecycleOwner != null) {
            DialogFragment dialogFragment = (DialogFragment) target;
            if (dialogFragment.mShowsDialog) {
                View contentView = dialogFragment.requireView();
                if (contentView.getParent() != null) {
                    throw new IllegalStateException("DialogFragment can not be attached to a container view");
                }
                if (dialogFragment.mDialog != null) {
                    if (FragmentManager.isLoggingEnabled(3)) {
                        Objects.toString(dialogFragment.mDialog);
                    }
                    dialogFragment.mDialog.setContentView(contentView);
                }
            }
        }
    }

    /**
     * Subtracting the top margin makes the margin count as part of the item's extent.
     * getBottomOffset adds the bottom margin for the same reason.
     */
    @Override
    public int getTopOffset(View view) {
        ItemLayoutParams layoutParams = (ItemLayoutParams) view.getLayoutParams();
        return androidx.recyclerview.widget.a_2.P(view) - layoutParams.topMargin;
    }

    /**
     * The holder is kept from recycling while it animates. With no earlier bounds, or unchanged
     * ones, the item is treated as an addition: it starts at alpha 0 and is queued on
     * pendingAdditions. Otherwise it is animated as a move. postInfo is read only when preInfo is
     * non-null. U() runs only when something was queued.
     */
    public void animateAppearance(BaseViewHolder holder, ViewBounds preInfo, ViewBounds postInfo) {
        RecyclerView recyclerView = ((RecyclerView) this.target);
        holder.setRecyclable(false);
        DefaultAnimator animator = (DefaultAnimator) recyclerView.K_2;
        boolean scheduled;
        if (preInfo == null || (preInfo.left == postInfo.left && preInfo.top == postInfo.top)) {
            animator.resetAnimation(holder);
            holder.itemView.setAlpha(0.0F);
            animator.pendingAdditions.add(holder);
            scheduled = true;
        } else {
            scheduled = animator.animateMove(holder, preInfo.left, preInfo.top, postInfo.left, postInfo.top);
        }
        if (scheduled) {
            recyclerView.U();
        }
    }

    /**
     * preInfo must be non-null because it is read unconditionally. A null postInfo means the
     * view's current left and top are the end point.
     */
    public void animateDisappearance(BaseViewHolder holder, ViewBounds preInfo, ViewBounds postInfo) {
        RecyclerView recyclerView = ((RecyclerView) this.target);
        recyclerView.b.j(holder);
        recyclerView.f(holder);
        holder.setRecyclable(false);
        DefaultAnimator animator = (DefaultAnimator) recyclerView.K_2;
        int newLeft;
        int newTop;
        int oldLeft = preInfo.left;
        int oldTop = preInfo.top;
        View itemView = holder.itemView;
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
        // Removed holders and holders that did not move are queued as removals, not as moves.
        if (holder.isRemoved() || (oldLeft == newLeft && oldTop == newTop)) {
            animator.resetAnimation(holder);
            animator.pendingRemovals.add(holder);
            scheduled = true;
        } else {
            // Places the view at its end position with its size unchanged. For example, left 10,
            // top 20, width 100 and height 50 give layout(10, 20, 110, 70). The move then animates
            // from the old position.
            itemView.layout(newLeft, newTop, itemView.getWidth() + newLeft, itemView.getHeight() + newTop);
            scheduled = animator.animateMove(holder, oldLeft, oldTop, newLeft, newTop);
        }
        if (scheduled) {
            recyclerView.U();
        }
    }

    /**
     * Runs when the inflated stats layout is ready. The fragment can be detached by then, so it
     * returns early and leaves every field untouched.
     */
    @Override
    public void onInflateFinished(View view) {
        StatsBasicFragment fragment = (StatsBasicFragment) target;

        if (!fragment.isAdded()) {
            Log.w("corner_debug", "StatsBasicFragment: onInflateFinished but fragment not attached");
            return;
        }

        // Clears the container first, so a repeated inflation replaces the content and does not
        // stack it.
        fragment.contentContainer.removeAllViews();
        fragment.contentContainer.addView(view);
        fragment.contentAdded = true;

        fragment.matchCountText = view.findViewById(2131365424);
        fragment.headToHeadCountText = view.findViewById(2131365054);
        fragment.homeFormCountText = view.findViewById(2131365274);
        fragment.homeFilterCheck1 = view.findViewById(2131362356);
        fragment.homeFilterCheck2 = view.findViewById(2131362355);
        fragment.homeFilterRow = view.findViewById(2131363408);
        fragment.awayFormCountText = view.findViewById(2131364521);
        fragment.awayFilterCheck1 = view.findViewById(2131362350);
        fragment.awayFilterCheck2 = view.findViewById(2131362349);
        fragment.awayFilterRow = view.findViewById(2131363362);
        fragment.homeStatText1 = view.findViewById(2131365300);
        fragment.homeStatText2 = view.findViewById(2131365186);
        fragment.homeStatText3 = view.findViewById(2131365273);
        fragment.awayStatText1 = view.findViewById(2131364547);
        fragment.awayStatText2 = view.findViewById(2131364433);
        fragment.awayStatText3 = view.findViewById(2131364520);
        fragment.homeStatsRow = view.findViewById(2131363411);
        fragment.awayStatsRow = view.findViewById(2131363365);

        // 选项卡
        StatsBasicHolder tabHolder = fragment.statsHolder;
        // The tabs must be looked up before applyMode, so the current mode applies to the newly
        // found views.
        tabHolder.firstTab = view.findViewById(2131362165);
        tabHolder.secondTab = view.findViewById(2131362166);
        View firstTab = tabHolder.firstTab;
        if (firstTab != null) {
            firstTab.setOnClickListener(new ExpandableHeaderClickListener(tabHolder, 1));
        }
        View secondTab = tabHolder.secondTab;
        if (secondTab != null) {
            secondTab.setOnClickListener(new ExpandableHeaderClickListener(tabHolder, 2));
        }
        // Re-applying the stored mode keeps the tab state across inflation.
        tabHolder.applyMode(tabHolder.mode);

        // 第一部分视图
        StatsBasicHolder primaryHolder = fragment.statsHolder;
        primaryHolder.primaryTitle = view.findViewById(2131364981);
        primaryHolder.primaryLabel = view.findViewById(2131364986);
        primaryHolder.primarySubtitle = view.findViewById(2131364989);
        TextView primaryLabel = primaryHolder.primaryLabel;
        if (primaryLabel != null) {
            primaryLabel.setText(2131954721);
        }
        primaryHolder.primaryContainer = view.findViewById(2131363399);
        primaryHolder.primaryHomeText1 = view.findViewById(2131365225);
        primaryHolder.primaryHomeText2 = view.findViewById(2131365227);
        primaryHolder.primaryHomeText3 = view.findViewById(2131365229);
        primaryHolder.primaryAwayText1 = view.findViewById(2131364472);
        primaryHolder.primaryAwayText2 = view.findViewById(2131364474);
        primaryHolder.primaryAwayText3 = view.findViewById(2131364476);
        primaryHolder.primaryHomeRow = view.findViewById(2131363407);
        primaryHolder.primaryAwayRow = view.findViewById(2131363361);
        primaryHolder.primaryHomeList = view.findViewById(2131362760);
        primaryHolder.primaryAwayList = view.findViewById(2131362752);
        view.findViewById(2131362589);

        // 第二部分视图
        StatsBasicHolder secondaryHolder = fragment.statsHolder;
        secondaryHolder.secondaryTitle = view.findViewById(2131364736);
        secondaryHolder.secondarySubtitle = view.findViewById(2131364745);
        secondaryHolder.secondaryHeader = view.findViewById(2131363380);
        secondaryHolder.secondaryHeaderText = view.findViewById(2131364743);
        secondaryHolder.secondaryHeaderIcon = view.findViewById(2131362945);
        View secondaryHeader = secondaryHolder.secondaryHeader;
        if (secondaryHeader != null) {
            secondaryHeader.setOnClickListener(new ExpandableHeaderClickListener(secondaryHolder, 0));
        }
        secondaryHolder.secondaryContainer = view.findViewById(2131363379);
        secondaryHolder.secondaryHomeText1 = view.findViewById(2131365163);
        secondaryHolder.secondaryHomeText2 = view.findViewById(2131365164);
        secondaryHolder.secondaryHomeText3 = view.findViewById(2131365181);
        secondaryHolder.secondaryAwayText1 = view.findViewById(2131364410);
        secondaryHolder.secondaryAwayText2 = view.findViewById(2131364411);
        secondaryHolder.secondaryAwayText3 = view.findViewById(2131364428);
        secondaryHolder.secondaryHomeRow = view.findViewById(2131363406);
        secondaryHolder.secondaryAwayRow = view.findViewById(2131363360);
        secondaryHolder.secondaryHomeList = view.findViewById(2131362759);
        secondaryHolder.secondaryAwayList = view.findViewById(2131362751);
        secondaryHolder.secondaryDivider = view.findViewById(2131362586);

        // 清空统计文本
        TextView homeStat1 = fragment.homeStatText1;
        if (homeStat1 != null) {
            homeStat1.setText("");
        }
        TextView homeStat2 = fragment.homeStatText2;
        if (homeStat2 != null) {
            homeStat2.setText("");
        }
        TextView homeStat3 = fragment.homeStatText3;
        if (homeStat3 != null) {
            homeStat3.setText("");
        }
        TextView awayStat1 = fragment.awayStatText1;
        if (awayStat1 != null) {
            awayStat1.setText("");
        }
        TextView awayStat2 = fragment.awayStatText2;
        if (awayStat2 != null) {
            awayStat2.setText("");
        }
        TextView awayStat3 = fragment.awayStatText3;
        if (awayStat3 != null) {
            awayStat3.setText("");
        }

        StatsBasicHolder primaryClearHolder = fragment.statsHolder;
        TextView primaryHome1 = primaryClearHolder.primaryHomeText1;
        if (primaryHome1 != null) {
            primaryHome1.setText("");
        }
        TextView primaryHome2 = primaryClearHolder.primaryHomeText2;
        if (primaryHome2 != null) {
            primaryHome2.setText("");
        }
        TextView primaryHome3 = primaryClearHolder.primaryHomeText3;
        if (primaryHome3 != null) {
            primaryHome3.setText("");
        }
        TextView primaryAway1 = primaryClearHolder.primaryAwayText1;
        if (primaryAway1 != null) {
            primaryAway1.setText("");
        }
        TextView primaryAway2 = primaryClearHolder.primaryAwayText2;
        if (primaryAway2 != null) {
            primaryAway2.setText("");
        }
        TextView primaryAway3 = primaryClearHolder.primaryAwayText3;
        if (primaryAway3 != null) {
            primaryAway3.setText("");
        }

        StatsBasicHolder secondaryClearHolder = fragment.statsHolder;
        TextView secondaryHome1 = secondaryClearHolder.secondaryHomeText1;
        if (secondaryHome1 != null) {
            secondaryHome1.setText("");
        }
        TextView secondaryHome2 = secondaryClearHolder.secondaryHomeText2;
        if (secondaryHome2 != null) {
            secondaryHome2.setText("");
        }
        TextView secondaryHome3 = secondaryClearHolder.secondaryHomeText3;
        if (secondaryHome3 != null) {
            secondaryHome3.setText("");
        }
        TextView secondaryAway1 = secondaryClearHolder.secondaryAwayText1;
        if (secondaryAway1 != null) {
            secondaryAway1.setText("");
        }
        TextView secondaryAway2 = secondaryClearHolder.secondaryAwayText2;
        if (secondaryAway2 != null) {
            secondaryAway2.setText("");
        }
        TextView secondaryAway3 = secondaryClearHolder.secondaryAwayText3;
        if (secondaryAway3 != null) {
            secondaryAway3.setText("");
        }

        // 初始化其他视图组件
        fragment.overviewView = view.findViewById(2131362342);
        fragment.homeSectionLayout = view.findViewById(2131363410);
        fragment.awaySectionLayout = view.findViewById(2131363364);
        fragment.chipsContainer = view.findViewById(2131363401);
        fragment.chipsTitle1 = view.findViewById(2131365055);
        fragment.chipsSubtitle1 = view.findViewById(2131365056);
        fragment.chipsMarker1 = view.findViewById(2131366083);
        fragment.chipsGroup1 = view.findViewById(2131362757);
        fragment.chipsTitle2 = view.findViewById(2131364325);
        fragment.chipsSubtitle2 = view.findViewById(2131364326);
        fragment.chipsMarker2 = view.findViewById(2131366065);
        fragment.chipsGroup2 = view.findViewById(2131362749);
        fragment.chipsTitle3 = view.findViewById(2131364982);
        fragment.chipsSubtitle3 = view.findViewById(2131364984);
        fragment.chipsMarker3 = view.findViewById(2131366076);
        fragment.chipsGroup3 = view.findViewById(2131362756);
        fragment.chipsTitle4 = view.findViewById(2131365298);
        fragment.chipsSubtitle4 = view.findViewById(2131365299);
        fragment.chipsMarker4 = view.findViewById(2131366087);
        fragment.chipsGroup4 = view.findViewById(2131362762);
        fragment.chipsTitle5 = view.findViewById(2131365107);
        fragment.chipsSubtitle5 = view.findViewById(2131365108);
        fragment.chipsMarker5 = view.findViewById(2131366084);
        fragment.chipsGroup5 = view.findViewById(2131362758);
        fragment.chipsTitle6 = view.findViewById(2131365226);
        fragment.chipsSubtitle6 = view.findViewById(2131365228);
        fragment.chipsMarker6 = view.findViewById(2131366086);
        fragment.chipsGroup6 = view.findViewById(2131362761);
        fragment.chipsTitle7 = view.findViewById(2131364545);
        fragment.chipsSubtitle7 = view.findViewById(2131364546);
        fragment.chipsMarker7 = view.findViewById(2131366070);
        fragment.chipsGroup7 = view.findViewById(2131362754);
        fragment.chipsTitle8 = view.findViewById(2131364354);
        fragment.chipsSubtitle8 = view.findViewById(2131364355);
        fragment.chipsMarker8 = view.findViewById(2131366067);
        fragment.chipsGroup8 = view.findViewById(2131362750);
        fragment.chipsTitle9 = view.findViewById(2131364473);
        fragment.chipsSubtitle9 = view.findViewById(2131364475);
        fragment.chipsMarker9 = view.findViewById(2131366069);
        fragment.chipsGroup9 = view.findViewById(2131362753);
        fragment.summaryText1 = view.findViewById(2131365493);
        fragment.summaryText2 = view.findViewById(2131365494);
        fragment.summaryText3 = view.findViewById(2131365488);
        fragment.summaryLayout = view.findViewById(2131363402);
        fragment.homeChipsLayout = view.findViewById(2131363409);
        fragment.awayChipsLayout = view.findViewById(2131363363);
        fragment.primaryToggle = view.findViewById(2131362359);
        fragment.secondaryToggle = view.findViewById(2131362360);

        // 设置切换开关的监听器
        fragment.primaryToggle.setOnCheckedChangeListener(new StatsToggleListener(fragment, 2));
        fragment.secondaryToggle.setOnCheckedChangeListener(new StatsToggleListener(fragment, 3));

        // 设置点击监听器
        View firstButton = view.findViewById(2131362120);
        firstButton.setOnClickListener(new MatchCountClickListener(fragment, 4));

        View secondButton = view.findViewById(2131362134);
        if (secondButton != null) {
            secondButton.setOnClickListener(new MatchCountClickListener(fragment, 5));
        }

        View thirdButton = view.findViewById(2131362049);
        if (thirdButton != null) {
            thirdButton.setOnClickListener(new MatchCountClickListener(fragment, 6));
        }

        // 设置文本点击监听器
        if (fragment.matchCountText != null) {
            // The match count shown here comes from the fragment's current field and is not read
            // from preferences.
            fragment.matchCountText.setText(fragment.formatMatchCount(fragment.matchCount));

            fragment.matchCountText.setOnClickListener(new MatchCountClickListener(fragment, 3));
        }

        if (fragment.headToHeadCountText != null) {
            // 从SharedPreferences加载保存的设置
            SharedPreferences prefs = fragment.requireContext().getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
            // Defaults to 10 when nothing is saved.
            fragment.headToHeadCount = prefs.getInt("pref_head_to_head_default_match_count", 10);

            // 无完整权限时限制为20场
            if (!fragment.hasFullAccess()) {
                // Without full access the shown count is capped at 20. A stored 50 becomes 20 and
                // a stored 15 stays 15. Only the field is capped; the saved preference keeps its
                // value.
                if (fragment.headToHeadCount > 20) {
                    fragment.headToHeadCount = 20;
                }
            }
            fragment.headToHeadCountText.setText(fragment.formatMatchCount(fragment.headToHeadCount));

            fragment.headToHeadCountText.setOnClickListener(new MatchCountClickListener(fragment, 2));
        }

        if (fragment.homeFormCountText != null) {
            // 从SharedPreferences加载保存的设置
            SharedPreferences prefs = fragment.requireContext().getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
            fragment.homeFormCount = prefs.getInt("pref_home_form_default_match_count", 10);

            // 无完整权限时限制为20场
            if (!fragment.hasFullAccess()) {
                if (fragment.homeFormCount > 20) {
                    fragment.homeFormCount = 20;
                }
            }
            fragment.homeFormCountText.setText(fragment.formatMatchCount(fragment.homeFormCount));

            // Listener codes tell the controls apart: 0 for away form, 1 for home form, 2 for head
            // to head, 3 for the match count, and 4 to 6 for the buttons. The codes must stay in
            // step with MatchCountClickListener.
            fragment.homeFormCountText.setOnClickListener(new MatchCountClickListener(fragment, 1));
        }

        if (fragment.awayFormCountText != null) {
            // 从SharedPreferences加载保存的设置
            SharedPreferences prefs = fragment.requireContext().getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
            fragment.awayFormCount = prefs.getInt("pref_away_form_default_match_count", 10);

            // 无完整权限时限制为20场
            if (!fragment.hasFullAccess()) {
                if (fragment.awayFormCount > 20) {
                    fragment.awayFormCount = 20;
                }
            }
            fragment.awayFormCountText.setText(fragment.formatMatchCount(fragment.awayFormCount));

            fragment.awayFormCountText.setOnClickListener(new MatchCountClickListener(fragment, 0));
        }

        // 设置切换开关的监听器
        if (fragment.homeFilterCheck1 != null) {
            // Toggle codes 4 and 5 are the home checks, 0 and 1 the away checks, and 2 and 3 the
            // main toggles. They must match what StatsToggleListener expects.
            fragment.homeFilterCheck1.setOnCheckedChangeListener(new StatsToggleListener(fragment, 4));
        }

        if (fragment.homeFilterCheck2 != null) {
            fragment.homeFilterCheck2.setOnCheckedChangeListener(new StatsToggleListener(fragment, 5));
        }

        if (fragment.awayFilterCheck1 != null) {
            fragment.awayFilterCheck1.setOnCheckedChangeListener(new StatsToggleListener(fragment, 0));
        }

        if (fragment.awayFilterCheck2 != null) {
            fragment.awayFilterCheck2.setOnCheckedChangeListener(new StatsToggleListener(fragment, 1));
        }

        // 设置回调并应用当前模式
        StatsBasicHolder modeHolder = fragment.statsHolder;
        // The callback is installed before the current mode is applied.
        modeHolder.modeCallback = new StatsBasicCallback(fragment, 1);
        fragment.applyStatsMode(modeHolder.mode);

        // 如果已有数据，立即显示（从本地缓存获取）
        Match cachedMatch = MultiTypeHolder.getInstance().getMatch(fragment.matchId);
        if (cachedMatch != null && cachedMatch.getMatchHistory() != null) {
            fragment.matchHistory = cachedMatch.getMatchHistory();
            fragment.showMatchHistory(fragment.matchCount);
        }
    }

    @Override
    public boolean swipeDismiss(View view) {
        SwipeDismissBehavior behavior = ((SwipeDismissBehavior) this.target);

        // Returns false and leaves the view unchanged when the behavior's w check fails.
        if (behavior.w(view)) {
            WeakHashMap viewMap = ViewHelper.viewMap;
            int direction = (view.getLayoutDirection() == 1) ? 1 : 0;
            int swipeDirection = behavior.e;
            // Layout direction 1 is right-to-left. With direction value 0 in right-to-left, or 1
            // in left-to-right, the view is pushed one full width left, so a 300px view gets -300.
            // Every other case, including 2, pushes it +300 right.
            view.offsetLeftAndRight((swipeDirection == 0 && direction != 0) || (swipeDirection == 1 && direction == 0) ? -view.getWidth() : view.getWidth());
            // After the offset the view is also hidden, and only then is the listener told about
            // the dismissal.
            view.setAlpha(0.0f);
            DelegateHolder listener = behavior.b;
            if (listener != null) {
                listener.onDismiss(view);
            }
            return true;
        }

        return false;
    }

    @Override
    public int getTopPadding() {
        return ((androidx.recyclerview.widget.a_2) this.target).getPaddingTop();
    }

    @Override
    public int getCollapsedHeight() {
        return ((ExtendedFloatingActionButton) this.target).getCollapsedSize();
    }

    @Override
    public int getCollapsedWidth() {
        return ((ExtendedFloatingActionButton) this.target).getCollapsedSize();
    }

    @Override
    public int getBottomOffset(View view) {
        ItemLayoutParams layoutParams = (ItemLayoutParams) view.getLayoutParams();
        return androidx.recyclerview.widget.a_2.J(view) + layoutParams.bottomMargin;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Kind 1 serves a CoordinatorLayout; any other kind is treated as an AppBarLayout.
        switch (this.kind) {
            case 1:
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) target;
                // Work happens only when the insets differ from the last ones stored, which avoids
                // repeated relayouts for equal insets.
                if (!Objects.equals(coordinatorLayout.n, windowInsetsCompat)) {
                    coordinatorLayout.n = windowInsetsCompat;
                    boolean hasTopInset = windowInsetsCompat.getSystemWindowInsetTop() > 0;
                    coordinatorLayout.o = hasTopInset;
                    // Drawing is switched off unless there is a top inset or a background.
                    coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.getBackground() == null);
                    InsetsImpl impl = windowInsetsCompat.impl;
                    if (!impl.isConsumed()) {
                        int childCount = coordinatorLayout.getChildCount();
                        int index = 0;
                        while (true) {
                            if (index >= childCount) {
                                break;
                            }
                            View childAt = coordinatorLayout.getChildAt(index);
                            WeakHashMap viewMap = ViewHelper.viewMap;
                            if (childAt.getFitsSystemWindows() && ((ChildLayoutParams) childAt.getLayoutParams()).behavior != null && impl.isConsumed()) {
                                break;
                            }
                            index++;
                        }
                    }
                    coordinatorLayout.requestLayout();
                }
                // The insets are returned as received, not consumed, so children still get them.
                return windowInsetsCompat;
            default:
                AppBarLayout appBarLayout = (AppBarLayout) target;
                WeakHashMap viewMap = ViewHelper.viewMap;
                boolean fitsSystemWindows = appBarLayout.getFitsSystemWindows();
                WindowInsetsCompat appliedInsets = null;
                // A bar that does not fit system windows stores null. Turning fitsSystemWindows
                // off therefore clears the stored insets on the next pass.
                if (fitsSystemWindows) {
                    appliedInsets = windowInsetsCompat;
                }
                if (!Objects.equals(appBarLayout.g, appliedInsets)) {
                    appBarLayout.g = appliedInsets;
                    boolean drawsForeground = false;
                    // The bar draws only when the v field is set and there is a top inset.
                    if (appBarLayout.v != null && appBarLayout.getTopInset() > 0) {
                        drawsForeground = true;
                    }
                    appBarLayout.setWillNotDraw(!drawsForeground);
                    appBarLayout.requestLayout();
                }
                return windowInsetsCompat;
        }
    }

    @Override
    public View getChildAt(int i) {
        return ((androidx.recyclerview.widget.a_2) this.target).F(i);
    }

    @Override
    public void setExtras(Bundle bundle) {
        ContentInfoBuilders.setExtras((ContentInfo.Builder) this.target, bundle);
    }

    @Override
    public void setFlags(int i) {
        ContentInfoBuilders.setFlags((ContentInfo.Builder) this.target, i);
    }

    /**
     * LruCache.put rejects a null key or a null value with NullPointerException, so both must be
     * non-null despite the checks above. Putting an existing id replaces the older entry.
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

    /**
     * Rewinds to position 0 so the next reader starts at the first byte. The limit is unchanged
     * and the same buffer object is returned.
     */
    @Override
    public Object rewindAndGet() {
        ByteBuffer buffer = (ByteBuffer) this.target;
        ((Buffer) buffer).position(0);
        return buffer;
    }

    /**
     * Closes the action menu whatever the allMenusAreClosing flag says.
     */
    @Override
    public void setMenuVisibility(MenuBuilder menu, boolean allMenusAreClosing) {
        ((MenuHost) this.target).closeActionMenu(menu);

    }

    @Override
    public void cleanup() {
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(
                ((ExtendedFloatingActionButton) this.target).getCollapsedSize(),
                ((ExtendedFloatingActionButton) this.target).getCollapsedSize());
    }

    @Override
    public boolean onOpenMenu(MenuBuilder menu) {
        Window.Callback callback = ((MenuHost) this.target).window.getCallback();
        if (callback != null) {
            callback.onMenuOpened(108, menu);
        }
        // Returns true even when the window has no callback.
        return true;
    }

    /**
     * The in-progress flag is cleared before the page closes and the cancel is reported, so a new
     * login can start from the cancel handler.
     */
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

    /**
     * runOnUiThread runs the task at once when already on the UI thread, and posts it otherwise.
     */
    @Override
    public void onLoginCancel() {
        DelayedRefresh uiTaskRunnable = new DelayedRefresh(2, this);
        ((LoginActivity) this.target).runOnUiThread(uiTaskRunnable);
    }

    @Override
    public void onLoginError(int errorCode, String msg) {
        Log.e("LoginActivity", "WeChat login error - code: " + errorCode + ", msg: " + msg);
        // The error message is passed to the UI task. The code is only logged.
        ViewRunnable viewRunnable = new ViewRunnable(this, 19, msg);
        LoginActivity loginActivity = (LoginActivity) target;
        loginActivity.runOnUiThread(viewRunnable);
    }

    @Override
    public void onLoginSuccess(String accessToken) {
        int defaultFlag = LoginActivity.DEFAULT_FLAG;
        LoginActivity loginActivity = (LoginActivity) this.target;
        // The UI update is posted before the request is built and submitted.
        LoginRunnable runnable = new LoginRunnable(loginActivity, 3);
        loginActivity.runOnUiThread(runnable);
        Uri.Builder builder = new Uri.Builder();
        RetrieveApi.applyBaseUrl(builder);
        // The path becomes m3/user/social_verify on top of the base URL, and the URL is signed
        // only after all segments are added. Adding segments after signing would leave them out of
        // the signature.
        builder.appendPath("m3").appendPath("user");
        builder.appendPath("social_verify");
        String url = RetrieveApi.signUrl(builder);
        HashMap<String, String> body = new HashMap<>();
        body.put("provider", "wechat");
        // The token goes in the request body map, not in the signed URL.
        body.put("access_token", accessToken);
        String taskId = "social_verify";
        // The task id and the response delegate both tie the result back to this activity.
        NetworkTaskManager.getInstance().submitTask(taskId, url, null, body, new LoginResponseDelegate(loginActivity, 0));
    }

    @Override
    public void onComplete() {
        ((PhoneBindingActivity) target).handler.postDelayed(new DelayedRefresh(6, this), 150L);
    }

    @Override
    public void applyTypeface(Typeface typeface) {
        com.google.android.material.internal.a_2 textHelper = (com.google.android.material.internal.a_2) this.target;
        if (textHelper.m(typeface)) {
            textHelper.i(false);
        }
    }

    @Override
    public Loader createConverter(LoaderRegistry registry) {

        // Kind 6 wraps the store built by the kind 6 constructor. Kind 8 needs a Context target
        // and an Integer to AssetFileDescriptor loader from the registry. Any other kind passes
        // this holder as the uri fetcher factory, which needs a ContentResolver target.
        switch (kind) {
            case 6:
                ModelStore store = (ModelStore) this.target;
                return new StoreLoader(1, store);
            case 8:
                Loader assetLoader = registry.build(Integer.class, AssetFileDescriptor.class);
                Context context = (Context) this.target;
                return new ResourceLoader(context, assetLoader);
            default:
                return new UriDataLoader(this);
        }

    }

}
