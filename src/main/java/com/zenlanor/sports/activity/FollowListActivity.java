/*
 * Shows either the users the current user follows or that user's followers, chosen with two tabs.
 * onCreate makes the status bar transparent, binds the views, attaches the adapter, wires the back
 * button and both tabs, and opens the tab picked by the initial_tab intent extra. selectTab stores
 * the choice in isFollowingTab, restyles both tabs and the title, and switches the screen to a
 * loading layout. It then sends a signed GET to the matching list endpoint, and the response goes
 * to an ActionHolder.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;
import app.alerts.ActionHolder;

import app.net.UriBuilders;

import app.http.NetworkTaskManager;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;

import app.listeners.MultiTypeAdapter;
import app.listeners.FollowListClickListener;

public class FollowListActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;
    public final ArrayList items = new ArrayList();
    public boolean isFollowingTab = true;
    public MultiTypeAdapter adapter;
    public LinearLayout container;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public TextView followingTab;
    public TextView followerTab;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(0);
        getWindow().getDecorView().setSystemUiVisibility(9472);
        setContentView(R.layout.activity_follow_list);

        ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(new FollowListClickListener(this, 0));

        this.followingTab = (TextView) findViewById(R.id.tab_following);
        this.followerTab = (TextView) findViewById(R.id.tab_followers);
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_follows);
        this.emptyView = (TextView) findViewById(2131364928);
        this.container = (LinearLayout) findViewById(R.id.ll_container);

        this.adapter = new MultiTypeAdapter(5, this);
        AppHelpers.setLinearLayout(this.recyclerView, 1);
        this.recyclerView.setAdapter(this.adapter);

        this.followingTab.setOnClickListener(new FollowListClickListener(this, 1));
        this.followerTab.setOnClickListener(new FollowListClickListener(this, 2));

        int initialTab = getIntent().getIntExtra("initial_tab", 0);
        // A missing extra defaults to 0, which opens the following tab; any other value opens the
        // followers tab.
        selectTab(initialTab == 0);
    }

    public final void selectTab(boolean isFollowing) {
        this.isFollowingTab = isFollowing;

        if (isFollowing) {
            this.followingTab.setBackgroundResource(R.drawable.tab_book_date_selector);
            this.followingTab.setTextColor(Color.parseColor("#333333"));
            // Style 1 is Typeface.BOLD and 0 is Typeface.NORMAL, so only the selected tab is bold.
            // The other tab's background is cleared with color 0, which is transparent.
            this.followingTab.setTypeface(null, 1);
            this.followerTab.setBackgroundColor(0);
            this.followerTab.setTextColor(Color.parseColor("#999999"));
            this.followerTab.setTypeface(null, 0);
        } else {
            this.followerTab.setBackgroundResource(R.drawable.tab_book_date_selector);
            this.followerTab.setTextColor(Color.parseColor("#333333"));
            this.followerTab.setTypeface(null, 1);
            this.followingTab.setBackgroundColor(0);
            this.followingTab.setTextColor(Color.parseColor("#999999"));
            this.followingTab.setTypeface(null, 0);
        }

        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(isFollowing ? R.string.feed_label_1_following : R.string.feed_label_following);
        // Before the request is sent, the container is shown and both the empty view and the list
        // are hidden.
        this.container.setVisibility(0);
        this.emptyView.setVisibility(8);
        this.recyclerView.setVisibility(8);

        String apiUrl;
        // Reads the field set at the top of this method, so it always matches isFollowing; the two
        // branches differ only in the endpoint name.
        if (this.isFollowingTab) {
            Uri.Builder builder = UriBuilders.newBuilder();
            AppHelpers.appendThreePathsAndUserId(builder, "m3", "tipster", "following_list", "u");
            apiUrl = AlertUtils.signUrl(builder);
        } else {
            Uri.Builder builder = UriBuilders.newBuilder();
            AppHelpers.appendThreePathsAndUserId(builder, "m3", "tipster", "follower_list", "u");
            apiUrl = AlertUtils.signUrl(builder);
        }
        // Both tabs share the follow_list tag and the ActionHolder, so isFollowingTab is the only
        // field that records which list was requested.
        NetworkTaskManager.getInstance().requestWithContext("follow_list", apiUrl, "GET", null, null, new ActionHolder(14, this), this, false);
    }
}
