/*
 * Shows the signed-in user's header, a menu and a banner carousel, and keeps them current with the
 * server. onViewCreated finds the views, builds one menu row per label, shows the stored profile
 * and requests banners. onResume rebinds and, for a signed-in user, requests a fresh profile. The
 * reply comes back to this fragment as HttpTaskDelegate, is saved into UserProfileHolder and then
 * rebound. Banner replies go to a separate DelegateHolder. Banner rotation runs on a main-thread
 * handler, timed per banner; onPause and onDestroyView stop it.
 */
package com.zenlanor.sports.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.alerts.SportsHelper;
import app.delegate.DelegateHolder;
import app.http.NetworkTaskManager;
import app.listeners.DelayedTaskRunnable;
import app.match.ui.BannerPagerAdapter;
import app.prefs.UserProfileHolder;
import app.ui.handlers.UserMenuClickListener;

import com.zenlanor.sports.Model.ImageBanner;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.SettingsActivity;
import com.zenlanor.sports.activity.TipsterProfileActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The "Mine" tab: the signed-in user's header (avatar, name, id), a banner carousel and the menu of
 * account screens (UserMenuClickListener, one entry per row). Pull to refresh reloads the profile
 * and the banners.
 */
public class FragmentUser extends Fragment implements HttpTaskDelegate {
    /** Default stay of a banner whose staySeconds is not set. */
    private static final int DEFAULT_BANNER_MILLIS = 4000;

    /** Menu rows in order: UserMenuClickListener action of each label in R.array.user_menu_labels. */
    private static final int[] MENU_ACTIONS = {7, 0, 12, 13, 14, 17, 2, 5, 6, 4, 3, 8, 9, 10, 15, 1, 16};

    public SwipeRefreshLayout refreshLayout;
    public ImageView avatarView;
    public TextView nicknameView;
    public TextView userIdView;
    public View headerView;
    public ViewPager2 bannerPager;
    public LinearLayout dotsContainer;
    public BannerPagerAdapter bannerAdapter;
    public List<ImageBanner> banners = new ArrayList<>();
    /** Parsed on the background thread, applied on the main thread. */
    public List<ImageBanner> pendingBanners;
    /**
     * Position of the banner on show. getBannerDuration takes it modulo banners.size(), so a value
     * past the end still picks a banner: 5 with 3 banners reads banner 2.
     */
    public int bannerIndex;
    /**
     * Every rotation post goes through this main-thread handler, which is what lets onPause and
     * onDestroyView cancel them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created once by scheduleBannerRotation and then reused, so removeCallbacks finds the same
     * instance that was posted.
     */
    public DelayedTaskRunnable rotationTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.user_refresh);
        avatarView = view.findViewById(R.id.user_avatar);
        nicknameView = view.findViewById(R.id.user_nickname);
        userIdView = view.findViewById(R.id.user_id_text);
        headerView = view.findViewById(R.id.user_banner_header);
        bannerPager = view.findViewById(R.id.user_banner_pager);
        dotsContainer = view.findViewById(R.id.user_banner_dots);

        bannerAdapter = new BannerPagerAdapter();
        bannerAdapter.looping = true;
        bannerPager.setAdapter(bannerAdapter);
        headerView.setVisibility(View.GONE);

        view.findViewById(R.id.user_header).setOnClickListener(v -> {
            if (!UserProfileHolder.getProfileInstance().isLoggedIn()) {
                SportsHelper.openLoginScreen(requireContext());
            } else {
                // Signed in, the header opens the profile editor, as the settings' profile row does.
                startActivity(new Intent(requireContext(), com.zenlanor.sports.activity.EditProfileActivity.class));
            }
        });
        view.findViewById(R.id.user_settings).setOnClickListener(
                v -> startActivity(new Intent(requireContext(), SettingsActivity.class)));

        LinearLayout menuList = view.findViewById(R.id.user_menu_list);
        String[] labels = getResources().getStringArray(R.array.user_menu_labels);
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        // Labels pair with MENU_ACTIONS by position, and the loop stops at the shorter of the two
        // arrays. Extra labels get no row and extra actions go unused, so reordering one array
        // without the other changes what each row opens.
        for (int i = 0; i < labels.length && i < MENU_ACTIONS.length; i++) {
            TextView row = (TextView) inflater.inflate(R.layout.item_user_menu, menuList, false);
            row.setText(labels[i]);
            row.setOnClickListener(new UserMenuClickListener(this, MENU_ACTIONS[i]));
            menuList.addView(row);
        }

        // Pull to refresh reloads banners even when signed out; see refreshUserProfile.
        refreshLayout.setOnRefreshListener(this::refreshUserProfile);
        // The stored profile shows at once, before any server answer.
        bindProfile();
        loadBanners();
    }

    @Override
    public void onResume() {
        super.onResume();
        bindProfile();
        // Only a signed-in user fetches a fresh profile on resume. That call also reloads banners,
        // so a first show signed in requests them here and in onViewCreated.
        if (UserProfileHolder.getProfileInstance().isLoggedIn()) {
            refreshUserProfile();
        }
        // Restarts the rotation that onPause stopped.
        scheduleBannerRotation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // rotationTask stays null until the first scheduleBannerRotation, so there may be nothing
        // to remove yet.
        if (rotationTask != null) {
            handler.removeCallbacks(rotationTask);
        }
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending callback and message of this handler, the rotation
        // included, so nothing runs against views that are gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public final int dpToPx(int dp) {
        // For example, 8 dp at density 2.75 gives 22 px after rounding.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** Shows the stored profile; signed out, the header invites to sign in. */
    public final void bindProfile() {
        // Returns when onViewCreated has not found the views yet, so callers such as onResume and
        // the reply need no check of their own.
        if (nicknameView == null) {
            return;
        }
        UserProfileHolder profile = UserProfileHolder.getProfileInstance();
        if (profile.isLoggedIn()) {
            nicknameView.setText(profile.getDisplayName());
            userIdView.setText(getString(R.string.user_id_format, profile.getUserId()));
            userIdView.setVisibility(View.VISIBLE);
            String avatar = profile.getAvatarUrl();
            // A null or empty avatar URL leaves the current image in place.
            if (avatar != null && !avatar.isEmpty()) {
                SportsHelper.loadAvatar(requireContext(), avatarView, avatar);
            }
        } else {
            nicknameView.setText(R.string.user_login_prompt);
            userIdView.setVisibility(View.GONE);
            avatarView.setImageResource(R.drawable.ic_user_avatar_default);
        }
    }

    /** Reloads the profile from the server (signed in only) and the banners. */
    public final void refreshUserProfile() {
        // When signed out no profile request is made, so the spinner stops here. When signed in it
        // keeps spinning until onHttpTaskSuccess or onHttpTaskError stops it.
        if (UserProfileHolder.getProfileInstance().isLoggedIn()) {
            NetworkTaskManager.getInstance().fetchWithDefaults("user_profile",
                    SportsHelper.buildUserProfileUrl(false), "GET", null, null, this);
        } else if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        loadBanners();
    }

    public final void loadBanners() {
        Uri.Builder builder = new Uri.Builder();
        SportsHelper.applyBaseUrl(builder);
        // After the base URL, the path becomes m3/page/banners with place=user, and signUrl builds
        // the request URL from it.
        builder.appendPath("m3").appendPath("page").appendPath("banners").appendQueryParameter("place", "user");
        // This reply goes to a DelegateHolder of kind 0, not to this fragment, so
        // onHttpTaskSuccess below handles only the profile request.
        NetworkTaskManager.getInstance().fetchWithDefaults("user_banners", SportsHelper.signUrl(builder),
                "GET", null, null, new DelegateHolder(0, this));
    }

    /** Stay time of the banner on show, in milliseconds. */
    public final int getBannerDuration() {
        if (banners.isEmpty()) {
            return DEFAULT_BANNER_MILLIS;
        }
        // A banner with staySeconds 6 stays 6000 ms; one with 0 or less falls back to 4000 ms.
        int seconds = banners.get(bannerIndex % banners.size()).staySeconds;
        return seconds > 0 ? seconds * 1000 : DEFAULT_BANNER_MILLIS;
    }

    /** Restarts the rotation; one banner or none does not rotate. */
    public final void scheduleBannerRotation() {
        if (rotationTask == null) {
            rotationTask = new DelayedTaskRunnable(5, this);
        }
        // Removing first keeps at most one rotation post pending, however often this is called.
        handler.removeCallbacks(rotationTask);
        // Rotation needs at least two banners. isResumed keeps a post from being queued while
        // paused; onResume calls this again.
        if (banners.size() >= 2 && isResumed()) {
            handler.postDelayed(rotationTask, getBannerDuration());
        }
    }

    /** Opens the user's own tipster page; signed out, the sign-in screen. */
    public final void openTipsterProfile() {
        UserProfileHolder profile = UserProfileHolder.getProfileInstance();
        if (!profile.isLoggedIn()) {
            SportsHelper.openLoginScreen(requireContext());
            return;
        }
        TipsterProfileActivity.start(requireContext(), profile.getUserId(), profile.getDisplayName(),
                "", "", "", "", profile.getAvatarUrl());
    }

    @Override
    public void onBeginTask(String taskName) {
    }

    @Override
    public void onHttpTaskSuccess(String response, String taskName) {
        // The spinner stops before parsing, so a reply that fails to parse cannot leave it
        // spinning.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        try {
            JSONObject json = new JSONObject(response);
            // Only success 1 overwrites the stored profile. Any other reply leaves it, and
            // bindProfile shows the old one.
            if (json.optInt("success", 0) == 1) {
                UserProfileHolder.getProfileInstance().saveLoginResponse(json, false);
            }
        } catch (Exception e) {
            Log.e("FragmentUser", "Failed to parse user profile", e);
        }
        // bindProfile calls requireContext and getString, which throw once the fragment is
        // detached, and a late reply can arrive then.
        if (isAdded()) {
            bindProfile();
        }
    }

    @Override
    public boolean onHttpTaskError(Exception e, String errorMsg, String taskName) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // The stored profile stays on screen and nothing is retried.
        Log.e("FragmentUser", "Failed to load user profile: " + errorMsg, e);
        return true;
    }
}
