/*
 * Runs a one-to-one chat screen with the user whose uid, nickname and avatar arrive as intent
 * extras, usually through startChat. onCreate binds the views, sets up the message list with a
 * multi-type adapter and a scroll listener, and loads page 1 of the history through a job tagged
 * "private_chat_history", guarded by the loading flag. While the screen is resumed, a delayed
 * runnable is posted to a main-thread handler after 5 seconds, and polling marks that state.
 * onPause and onDestroy remove that runnable, and onDestroy also cancels the history, send and
 * poll jobs.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;

import app.http.NetworkTaskManager;

import app.listeners.DelayedTaskRunnable;
import app.listeners.MultiTypeAdapter;
import app.listeners.PrivateChatClickListener;
import app.listeners.DelayedRefresh;

import app.ui.HttpResultHandler;

import ui.listener.CallbackDispatcher;
import app.feature.MiscActionDelegate;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;

import androidx.core.view.WindowInsetsControllerCompat;


import app.scroll.ScrollLoadListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class PrivateChatActivity extends AppCompatActivity {

    public RecyclerView messageList;
    public View loadingView;
    public View emptyView;
    public EditText messageInput;
    public TextView sendButton;
    public MultiTypeAdapter messageAdapter;
    public LinearLayoutManager layoutManager;

    public String peerUid;
    public String nickname;
    public String avatarUrl;

    /**
     * Shared by the empty-state, scroll and history-loading logic; an empty list shows the empty
     * view and skips scrolling.
     */
    public final ArrayList<Object> messages = new ArrayList<>();
    public int page = 1;
    public boolean hasMore = true;
    public boolean loading = false;

    public boolean unusedFlag = false;
    public static final int UNUSED_FLAG;

    static {
        UNUSED_FLAG = 0;
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean polling = false;
    /**
     * Posted to handler while the screen is resumed; removing it by this same instance in onPause
     * and onDestroy is what stops it.
     */
    public final DelayedTaskRunnable pollRunnable = new DelayedTaskRunnable(1, this);

    /**
     * The extra keys written here are the ones onCreate reads back, so the two must stay in sync.
     */
    public static void startChat(Context context, String uid, String nickname, String avatar) {
        Intent intent = new Intent(context, PrivateChatActivity.class);
        intent.putExtra("extra_user_uid", uid);
        intent.putExtra("extra_nickname", nickname);
        intent.putExtra("extra_avatar", avatar);
        context.startActivity(intent);
    }

    public final void scrollToBottom() {
        if (!messages.isEmpty()) {
            // Posting to the list defers the scroll until after pending layout, so it sees the
            // latest items.
            messageList.post(new DelayedRefresh(7, this));
        }
    }

    public final void updateEmptyState() {
        emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        messageList.setVisibility(messages.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Requests one page of history for peerUid; HttpResultHandler receives the page number and
     * this activity.
     */
    public final void loadHistory(int loadPage) {
        // The flag is set here and not cleared in this class, so later calls are dropped until it
        // is reset.
        if (loading) return;
        loading = true;
        // The full-screen loading view only appears for a first load with nothing on screen, so
        // older pages and reloads keep the existing messages visible.
        if (loadPage == 1 && messages.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
        }
        String url = AlertUtils.buildMessageHistoryUrl(loadPage, peerUid);
        NetworkTaskManager.getInstance().fetchWithDefaults("private_chat_history", url, "GET", null, null, new HttpResultHandler(loadPage, 13, this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setStatusBarColor(Color.WHITE);
        // Pick the insets controller that matches the running API level
        int sdk = Build.VERSION.SDK_INT;
        WindowInsetsControllerCompat insetsController;
        if (sdk >= 30) {
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
            insetsController = controller;
        } else {
            insetsController = sdk >= 26 ? new WindowInsetsControllerCompat(window, window.getDecorView()) : new WindowInsetsControllerCompat(window, window.getDecorView());
        }
        insetsController.setAppearanceLightStatusBars(true);

        setContentView(R.layout.activity_private_chat);

        View root = findViewById(R.id.main);
        MiscActionDelegate insetsListener = new MiscActionDelegate(19);
        ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
        ViewCompat.requestApplyInsets(root);

        // The input bar gets its own insets listener, separate from the root, so it can react to
        // insets on its own.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.private_chat_input_bar), new CallbackDispatcher(19, this));

        Intent intent = getIntent();
        peerUid = intent.getStringExtra("extra_user_uid");
        nickname = intent.getStringExtra("extra_nickname");
        avatarUrl = intent.getStringExtra("extra_avatar");

        View backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new PrivateChatClickListener(this, 0));

        TextView nicknameText = findViewById(R.id.private_chat_nickname);
        // A missing nickname extra falls back to the generic chat title string.
        nicknameText.setText(nickname != null ? nickname : getString(R.string.private_chat_title));

        View shareButton = findViewById(R.id.btn_more);
        // The more button is optional in the layout; if it is absent, an error is logged and no
        // click listener is attached.
        if (shareButton != null) {
            shareButton.setOnClickListener(new PrivateChatClickListener(this, 1));
        } else {
            Log.e("PrivateChat", "btn_more not found in layout");
        }

        messageList = findViewById(R.id.private_chat_message_list);
        loadingView = findViewById(R.id.private_chat_loading);
        emptyView = findViewById(R.id.private_chat_empty_view);
        messageInput = findViewById(R.id.private_chat_input);
        sendButton = findViewById(R.id.private_chat_send_btn);

        layoutManager = new LinearLayoutManager(this);
        messageList.setLayoutManager(layoutManager);
        messageAdapter = new MultiTypeAdapter(8, this);
        messageList.setAdapter(messageAdapter);

        // Scroll events go to ScrollLoadListener with this activity.
        messageList.addOnScrollListener(new ScrollLoadListener(1, this));

        sendButton.setOnClickListener(new PrivateChatClickListener(this, 2));

        loadHistory(1);
    }

    @Override
    public final void onResume() {
        super.onResume();
        polling = true;
        // Each resume posts the runnable once after 5000 ms; the matching removal in onPause keeps
        // a pause/resume cycle from leaving a second copy queued.
        handler.postDelayed(pollRunnable, 5000L);
    }

    @Override
    public final void onPause() {
        super.onPause();
        polling = false;
        // Removing the pending callback stops the poll while the screen is not visible.
        handler.removeCallbacks(pollRunnable);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        polling = false;
        handler.removeCallbacks(pollRunnable);
        // All three chat job tags are cancelled: history, send and poll.
        NetworkTaskManager.getInstance().cancelJob("private_chat_history");
        NetworkTaskManager.getInstance().cancelJob("private_chat_send");
        NetworkTaskManager.getInstance().cancelJob("private_chat_poll");
    }
}
