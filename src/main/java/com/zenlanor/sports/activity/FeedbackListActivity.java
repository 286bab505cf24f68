/*
 * Lists the user's feedback tickets in pages. onCreate binds the list, the empty view and the
 * progress bar, attaches an adapter and a pagination scroll listener, and then loads page 1.
 * loadPage sets isLoading and sends a signed GET, and the response goes to HttpResultHandler
 * together with the requested page number. The page, hasMore, isLoading and items fields are
 * public, so those helpers can reach them through the activity reference.
 */
package com.zenlanor.sports.activity;

import app.alerts.ClickRouter;
import app.alerts.AlertUtils;

import app.net.UriBuilders;

import app.http.NetworkTaskManager;

import app.ui.HttpResultHandler;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;

import app.prefs.UserProfileHolder;

import java.util.ArrayList;

import app.listeners.MultiTypeAdapter;
import app.listeners.PaginationScrollListener;

public class FeedbackListActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;
    public final ArrayList items = new ArrayList();
    public boolean hasMore = true;
    public boolean isLoading = false;
    public MultiTypeAdapter adapter;
    public RecyclerView recyclerView;
    public View emptyView;
    public ProgressBar progressBar;
    public int page = 1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        findViewById(R.id.btn_back).setOnClickListener(new ClickRouter(15, this));
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_feedback);
        this.emptyView = findViewById(R.id.tv_empty);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        this.adapter = new MultiTypeAdapter(4, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(new PaginationScrollListener(this, layoutManager, 1));
        loadPage(1);
    }

    public final void loadPage(int page) {
        this.isLoading = true;
        // Only the first page shows the progress bar; later pages load without it.
        if (page == 1) {
            this.progressBar.setVisibility(0);
        }
        Uri.Builder builder = UriBuilders.newBuilder();
        builder.appendPath("m3").appendPath("feedback").appendPath("list");
        builder.appendQueryParameter("page", String.valueOf(page));
        // The user key comes from the shared profile holder and is sent as the u parameter next to
        // the page number.
        builder.appendQueryParameter("u", UserProfileHolder.getProfileInstance().getUserKey());
        String signedUrl = AlertUtils.signUrl(builder);
        NetworkTaskManager.getInstance().request("feedback_list", signedUrl, "GET", null, null, new HttpResultHandler(page, 10, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On the first resume after onCreate the list is still empty, so this skips a second load
        // of page 1. On later resumes it resets the items, the page and hasMore, then fetches the
        // list again from the first page.
        if (!this.items.isEmpty()) {
            this.items.clear();
            this.page = 1;
            this.hasMore = true;
            loadPage(1);
        }
    }
}
