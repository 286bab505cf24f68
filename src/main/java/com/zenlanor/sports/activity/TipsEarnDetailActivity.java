/*
 * Shows the user's tips earnings. The header comes from the stored profile: the "tips_earn"
 * preference, the avatar loaded with Glide, the display name and the level badge. Below it is a
 * paged list of records fetched from the m3/transaction/tips_earn endpoint. loadPage builds a
 * signed URL and queues a GET tagged "tips_earn_list" with an ActionHolder callback, and onDestroy
 * cancels that tag. updateEmptyState shows either the list or the empty view, depending on
 * records.
 */
package com.zenlanor.sports.activity;

import app.alerts.ActivityCallbackInterface;
import app.alerts.ActionHolder;
import app.alerts.SportsHelper;

import app.net.UriBuilders;

import ui.listener.CallbackDispatcher;
import app.feature.MiscActionDelegate;

import app.http.NetworkTaskManager;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;

import androidx.core.view.ViewCompat;



import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zenlanor.sports.Model.TipsEarnRecord;
import com.google.android.material.imageview.ShapeableImageView;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.WeakHashMap;

import app.prefs.UserProfileHolder;

import app.listeners.TipsEarnClickListener;

import app.match.ui.RecordAdapter;

public class TipsEarnDetailActivity extends AppCompatActivity implements ActivityCallbackInterface {

    public static final int DEFAULT_PAGE = 0;

    /**
     * Holds the loaded records. The adapter is built over this same list, so any change to it must
     * be followed by an adapter notify.
     */
    public final ArrayList records = new ArrayList<>();
    public RecyclerView recordsList;
    public RecordAdapter recordAdapter;
    public TextView emptyView;
    public TextView hintView;
    public View loadingView;
    public TextView earningsView;
    public TextView tipsCountView;
    /**
     * Starts at 1 to match the loadPage(1) call at the end of onCreate.
     */
    public int currentPage = 1;
    public boolean hasMore = true;
    public boolean loading = false;

    /**
     * Call after records changes. Exactly one of emptyView and recordsList ends up visible, and it
     * is the empty view when no records are held.
     */
    public static void updateEmptyState(TipsEarnDetailActivity activity) {
        activity.emptyView.setVisibility(activity.records.isEmpty() ? View.VISIBLE : View.GONE);
        activity.recordsList.setVisibility(activity.records.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns at once while loading is true. The flag is only set here, so until the response path
     * clears it every later call does nothing, and overlapping page requests cannot happen.
     */
    public final void loadPage(int page) {
        if (loading) {
            return;
        }
        loading = true;
        // Page 1 is the first load and shows no footer spinner; only later pages make loadingView
        // visible.
        if (page > 1) {
            loadingView.setVisibility(View.VISIBLE);
        }
        Uri.Builder builder = UriBuilders.newBuilder();
        AppHelpers.appendThreePathsAndUserId(builder, "m3", "transaction", "tips_earn", "u");
        // The page number is added after the helper's path and user parameter, and the whole
        // builder is then turned into one signed URL string.
        builder.appendQueryParameter("page", String.valueOf(page));
        String url = SportsHelper.signUrl(builder);
        // The tag must match the one cancelled in onDestroy so a pending request is dropped with
        // the screen.
        NetworkTaskManager.getInstance().fetchWithDefaults(
                "tips_earn_list",
                url,
                "GET",
                null,
                null,
                new ActionHolder(28, this));
    }

    @Override
    public final void onCreate(Bundle instance) {
        super.onCreate(instance);
        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor("#FDF0E4"));
        View decorView = window.getDecorView();
        WindowInsetsControllerCompat controller;
        if (Build.VERSION.SDK_INT >= 30) {
            controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        } else if (Build.VERSION.SDK_INT >= 26) {
            controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        } else {
            controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        }
        // Asks for dark status bar icons so they stay readable on the light status bar colour set
        // above.
        controller.setAppearanceLightStatusBars(true);
        setContentView(2131558514);
        View rootView = findViewById(2131364236);
        MiscActionDelegate listener = new MiscActionDelegate(22);
        // The listener is attached before insets are requested, so the first dispatch already
        // reaches it.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, listener);
        ViewCompat.requestApplyInsets(rootView);
        findViewById(2131362050).setOnClickListener(new TipsEarnClickListener(this, 0));
        findViewById(2131362158).setOnClickListener(new TipsEarnClickListener(this, 1));
        earningsView = findViewById(2131365944);
        tipsCountView = findViewById(2131366026);
        recordsList = findViewById(2131363860);
        emptyView = findViewById(2131364928);
        hintView = findViewById(2131365495);
        loadingView = findViewById(2131363488);
        UserProfileHolder profile = UserProfileHolder.getProfileInstance();
        SharedPreferences prefs = (SharedPreferences) profile.prefs;
        float tipsEarn;
        try {
            // Reads earnings as a float with 0 as the default, so a missing key shows zero.
            tipsEarn = prefs.getFloat("tips_earn", 0.0F);
        } catch (ClassCastException e) {
            // The value may be stored as an int; read it as one and store it back as a float
            tipsEarn = prefs.getInt("tips_earn", 0);
            ((SharedPreferences) profile.prefs).edit().putFloat("tips_earn", tipsEarn).commit();
        }
        // The value shown is whatever was read or converted above.
        earningsView.setText(TipsEarnRecord.formatMoney(tipsEarn));
        ShapeableImageView avatarView = findViewById(2131362858);
        String avatarUrl = profile.getAvatarUrl();
        // A null or empty URL skips Glide, and the image view keeps its layout default.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ((RequestBuilder) ((RequestBuilder) Glide
                    .with(this)
                    .load(avatarUrl).centerCrop())
                    .dontAnimate()).into(avatarView);
        }
        TextView nameView = findViewById(2131365484);
        if (TextUtils.isEmpty(profile.getNickname())) {
            profile.getAccountUsername();
        }
        // The shown name comes from getDisplayName on a fresh getProfileInstance call, not from
        // the nickname check above.
        nameView.setText(UserProfileHolder.getProfileInstance().getDisplayName());
        TextView levelView = findViewById(2131364331);
        View levelBadge = findViewById(2131362859);
        int level = profile.getUserLevel();
        SportsHelper.bindLevelBadge(this, levelView, levelBadge, level);
        findViewById(2131362098).setOnClickListener(new TipsEarnClickListener(this, 2));
        findViewById(2131362157).setOnClickListener(new TipsEarnClickListener(this, 3));
        // The adapter shares the records list by reference rather than taking a copy.
        recordAdapter = new RecordAdapter(records, 4);
        AppHelpers.setLinearLayout(recordsList, 1);
        recordsList.setAdapter(recordAdapter);
        ((NestedScrollView) findViewById(2131363901))
                .setOnScrollChangeListener(new CallbackDispatcher(26, this));
        // Loads page 1 after all views exist, because loadPage touches loadingView only for later
        // pages but the callback needs the list set up.
        loadPage(1);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels the job queued under the tag used in loadPage.
        NetworkTaskManager.getInstance().cancelJob("tips_earn_list");
    }
}
