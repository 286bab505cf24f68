/*
 * Shows a paged list of commission records. onCreate wires the RecyclerView with a RecordAdapter
 * and a pagination scroll listener, then loads page 1. loadPage sets loading to true, shows the
 * spinner only for page 1, and requests a signed URL that carries the page number. The result goes
 * to an HttpResultHandler that receives the page, and the request is cancelled by key in
 * onDestroy.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;
import app.alerts.ClickRouter;
import app.http.NetworkTaskManager;
import app.listeners.PaginationScrollListener;
import app.match.ui.RecordAdapter;
import app.ui.HttpResultHandler;

import app.net.UriBuilders;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;
import com.huawei.secure.android.common.ssl.AppHelpers;

public class CommissionDetailActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public View emptyView;
    public ProgressBar progressBar;
    public RecordAdapter adapter;
    /**
     * page, hasMore and loading are public, and both the scroll listener and the result handler
     * receive this activity.
     */
    public int page = 1;
    public boolean hasMore = true;
    public boolean loading = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_detail);

        findViewById(R.id.btn_back).setOnClickListener(new ClickRouter(8, this));

        recyclerView = findViewById(R.id.rv_records);
        emptyView = findViewById(R.id.ll_empty);
        progressBar = findViewById(R.id.progress_bar);

        adapter = new RecordAdapter(1);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PaginationScrollListener(this, lm, 0));

        loadPage(1);
    }

    public final void loadPage(int p) {
        loading = true;
        // Later pages load without the full-screen spinner.
        if (p == 1) progressBar.setVisibility(View.VISIBLE);

        Uri.Builder b = UriBuilders.newBuilder();
        // Builds the commissions path with the user id before adding the page query and signing.
        AppHelpers.appendThreePathsAndUserId(b, "m3", "promotion", "commissions", "u");
        b.appendQueryParameter("page", String.valueOf(p));
        String url = AlertUtils.signUrl(b);

        // The page number is handed to the handler so the reply can be matched to the page it
        // answers.
        NetworkTaskManager.getInstance().fetchWithDefaults("commission_list", url, "GET", null, null,
                new HttpResultHandler(p, 8, this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        NetworkTaskManager.getInstance().cancelJob("commission_list");
    }
}
