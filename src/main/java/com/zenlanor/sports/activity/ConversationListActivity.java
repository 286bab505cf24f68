/*
 * Lists message conversations page by page. onCreate sets a white status bar with dark icons,
 * applies insets to the status bar view, wires the adapter and a nested scroll listener, and loads
 * page 1. loadConversations is guarded by the loading flag. It shows the full loading view only
 * for the first page of an empty list, and the load-more view for later pages. onResume reloads
 * from page 1 whenever items already exist. updateEmptyState switches between the empty view and
 * the list.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;
import app.alerts.ClickRouter;
import app.http.NetworkTaskManager;
import app.listeners.MultiTypeAdapter;
import app.prefs.UserProfileHolder;
import app.ui.HttpResultHandler;
import ui.listener.CallbackDispatcher;
import app.feature.MiscActionDelegate;

import app.net.UriBuilders;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;



import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;

public class ConversationListActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public View loadingView, loadMoreView, emptyView;
    public MultiTypeAdapter adapter;

    public int page = 1;
    public boolean hasMore = true;
    public boolean loading = false;
    /**
     * Starts empty, which is what makes the first onResume after onCreate skip its reload.
     */
    public final ArrayList items = new ArrayList<>();
    public TextView statusText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 白色状态栏 + 深色图标
        Window window = getWindow();
        window.setStatusBarColor(0xFFFFFFFF);

        WindowInsetsControllerCompat windowInset;
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsControllerCompat insetsController =
                    new WindowInsetsControllerCompat(window, window.getDecorView());
            windowInset = insetsController;
        } else if (Build.VERSION.SDK_INT >= 26) {
            windowInset = new WindowInsetsControllerCompat(window, window.getDecorView());
        } else {
            windowInset = new WindowInsetsControllerCompat(window, window.getDecorView());
        }
        windowInset.setAppearanceLightStatusBars(true);
        setContentView(R.layout.activity_im_conversation_list);
        View statusBarView = findViewById(R.id.fl_status_bar);
        // The status bar placeholder gets its own insets listener, and requestApplyInsets
        // dispatches insets at once so it is sized on the first layout.
        ViewCompat.setOnApplyWindowInsetsListener(statusBarView, new MiscActionDelegate(13));
        ViewCompat.requestApplyInsets(statusBarView);

        findViewById(R.id.btn_back).setOnClickListener(new ClickRouter(10, this));

        recyclerView = findViewById(R.id.rv_conversation);
        loadingView = findViewById(R.id.ll_loading);
        loadMoreView = findViewById(R.id.ll_load_more);
        emptyView = findViewById(R.id.ll_empty);
        statusText = findViewById(R.id.tv_status);

        adapter = new MultiTypeAdapter(1, this);
        AppHelpers.setLinearLayout(recyclerView, 1);
        recyclerView.setAdapter(adapter);

        NestedScrollView scrollView = findViewById(R.id.content_scroll_view);
        scrollView.setOnScrollChangeListener(new CallbackDispatcher(8, this));

        loadConversations(1);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!items.isEmpty()) {
            // loadConversations returns early while loading is true, so an in-flight request is
            // cancelled and the flag reset first. Otherwise the reload would be dropped.
            if (loading) {
                NetworkTaskManager.getInstance().cancelJob("conversation_list");
                loadMoreView.setVisibility(View.GONE);
                loading = false;
            }
            // Clearing the list first means the reload counts as page 1 of an empty list, so the
            // full loading view shows.
            items.clear();
            adapter.notifyDataSetChanged();
            loadConversations(1);
        }
    }

    public final void loadConversations(int p) {
        // A call made while a request is pending is ignored, which prevents duplicate page loads
        // from repeated scroll events.
        if (loading) return;
        loading = true;

        if (p == 1 && items.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
        } else if (p > 1) {
            loadMoreView.setVisibility(View.VISIBLE);
        }

        Uri.Builder b = UriBuilders.newBuilder();
        b.appendPath("m3").appendPath("message").appendPath("conversations");
        b.appendQueryParameter("page", String.valueOf(p));
        // The user id goes in as a query parameter before signing, so it is covered by the signed
        // URL.
        b.appendQueryParameter("u", UserProfileHolder.getProfileInstance().getUserId());
        String url = AlertUtils.signUrl(b);

        // The handler receives the page number to tell a first-page reply from an appended one.
        NetworkTaskManager.getInstance().fetchWithDefaults("conversation_list",
                url, "GET", null, null,
                new HttpResultHandler(p, 9, this));
    }

    /** 更新空状态显示 — 空时显示空提示，非空时隐藏 */
    public static void updateEmptyState(ConversationListActivity activity) {
        // The two views are always set opposite to each other, so exactly one of them is visible.
        activity.emptyView.setVisibility(activity.items.isEmpty() ? View.VISIBLE : View.GONE);
        activity.recyclerView.setVisibility(activity.items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        NetworkTaskManager.getInstance().cancelJob("conversation_list");
    }
}
