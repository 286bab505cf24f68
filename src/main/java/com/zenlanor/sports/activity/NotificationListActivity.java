/*
 * Shows a paged list of notifications. onCreate sets a white status bar with dark icons and
 * applies window insets to the root. It wires back and read-all clicks and a nested-scroll
 * listener, then requests page 1. loadPage is guarded by the loading flag, shows the right
 * spinner, builds and signs the list URL, and hands the response to NotificationListCallback.
 * onDestroy cancels the notification jobs by tag, and updateEmptyState switches between the empty
 * view and the list depending on whether notifications is empty.
 */
package com.zenlanor.sports.activity;

import app.alerts.SportsHelper;

import app.net.UriBuilders;

import app.feature.MiscActionDelegate;
import ui.listener.CallbackDispatcher;

import app.http.NetworkTaskManager;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;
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

import app.prefs.UserProfileHolder;

import com.zenlanor.sports.R;

import java.util.ArrayList;
import java.util.WeakHashMap;

import app.listeners.MultiTypeAdapter;
import app.listeners.NotificationReadAllClick;
import app.listeners.NotificationListCallback;


public class NotificationListActivity extends AppCompatActivity {
    public static int defaultValue;

    /**
     * Raw list of loaded items; updateEmptyState decides visibility only from whether it is empty.
     */
    public final ArrayList notifications = new ArrayList<>();
    public int currentPage     = 1;
    public boolean hasMore     = true;
    /**
     * loadPage sets this and nothing in this class clears it, so once a fetch starts, every
     * further loadPage call returns at once until other code resets the flag.
     */
    public boolean loading     = false;

    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    public View loadingView;
    public View loadMoreView;
    public View emptyView;
    public TextView emptyText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // -1 is the int form of 0xFFFFFFFF, an opaque white status bar.
        window.setStatusBarColor(-1);
        // The decor view is created before the insets controller is requested
        WindowInsetsControllerCompat windowController;

        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsControllerCompat windowController2 = new WindowInsetsControllerCompat(window, window.getDecorView());
            windowController = windowController2;
        } else {
            windowController = Build.VERSION.SDK_INT >= 26 ? new WindowInsetsControllerCompat(window, window.getDecorView()) : new WindowInsetsControllerCompat(window, window.getDecorView());
        }
        // Dark status bar icons keep them visible on the white bar.
        windowController.setAppearanceLightStatusBars(true);
        setContentView(R.layout.activity_notification_list);

        View mainRoot = findViewById(R.id.main0);
        MiscActionDelegate insetsListener = new MiscActionDelegate(17);
        ViewCompat.setOnApplyWindowInsetsListener(mainRoot, insetsListener);
        // Requests an insets pass now, so the listener runs for the current insets and not only
        // after a later change.
        ViewCompat.requestApplyInsets(mainRoot);

        findViewById(R.id.btn_back).setOnClickListener(new NotificationReadAllClick(this, 0));
        ((android.widget.TextView) findViewById(R.id.btn_read_all)).setOnClickListener(new NotificationReadAllClick(this, 1));
        recyclerView    = findViewById(R.id.rv_notifications);
        loadingView     = findViewById(R.id.progress_bar);
        loadMoreView    = findViewById(R.id.progress_bar_bottom);
        emptyView       = findViewById(R.id.empty_layout);
        emptyText       = findViewById(R.id.tv_empty_message);

        adapter = new MultiTypeAdapter(7, this);
        com.huawei.secure.android.common.ssl.AppHelpers.setLinearLayout(recyclerView, 1);
        recyclerView.setAdapter(adapter);
        ((NestedScrollView) findViewById(R.id.nested_scroll)).setOnScrollChangeListener(new CallbackDispatcher(14, this));
        // Only the first page is requested from here.
        loadPage(1);
    }


    public final void loadPage(int page) {
        if (loading) return;
        loading = true;
        // Page 1 with an empty list shows the full-screen spinner, and page 2 or later shows the
        // bottom one. A page 1 reload with items already present, or a page below 1, shows neither
        // spinner.
        if (page == 1 && notifications.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
        } else if (page > 1) {
            loadMoreView.setVisibility(View.VISIBLE);
        }
        Uri.Builder builder = UriBuilders.newBuilder();
        builder.appendPath("m3").appendPath("notification").appendPath("list");
        // Example: loadPage(3) appends m3/notification/list to the base builder with page=3 and u
        // set to the current user's id, and then the URL is signed.
        builder.appendQueryParameter("page", String.valueOf(page));
        builder.appendQueryParameter("u", UserProfileHolder.getProfileInstance().getUserId());
        String link = SportsHelper.signUrl(builder);
        // Tagged "notification_list" so onDestroy can cancel it by that name.
        NetworkTaskManager.getInstance().fetchWithDefaults("notification_list", link,
                "GET", null, null, new NotificationListCallback(this, 0));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels by tag, so requests still in flight under any of these three tags stop when the
        // screen is destroyed.
        NetworkTaskManager.getInstance().cancelJob("notification_list");
        NetworkTaskManager.getInstance().cancelJob("notification_read");
        NetworkTaskManager.getInstance().cancelJob("notification_read_all");
    }

    /**
     * Toggles only the empty view and the list; both spinners and the empty message text are left
     * as they are.
     */
    public static void updateEmptyState(NotificationListActivity act) {
        act.emptyView.setVisibility(act.notifications.isEmpty() ? View.VISIBLE : View.GONE);
        act.recyclerView.setVisibility(act.notifications.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
