/*
 * Runs the chat tab of a match detail screen over a ChatClient, with this fragment as its
 * ChatListener. onViewCreated binds the views, puts a RecordAdapter on the RecyclerView and hooks
 * the input, button and inset listeners. onResume then calls onComplete, which chooses the panel
 * and connects. Client callbacks either append IndexedLabel items to adapter.items or replace them
 * with history, and each one returns early when the fragment is not added. chatClient and
 * connectStarted are shared with onDestroyView, which detaches and disconnects the client and
 * clears the flag so that the next view connects again.
 */
package com.zenlanor.sports.fragment;

import app.net.UriBuilders;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.UserProfileHolder;

import androidx.appcompat.app.AlertDialog;

import com.zenlanor.sports.R;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.WeakHashMap;

import app.listeners.IndexedTextWatcher;
import app.listeners.EditorActionDispatcher;

import app.match.ui.IndexedLabel;
import app.match.ui.RecordAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.handlers.Callback;
import app.ui.handlers.MatchDetailClickListener;
import app.ui.handlers.MatchDetailDialogClickListener;
import app.ui.handlers.MatchPageCallbacks;

import app.chat.ChatMessage;
import app.chat.ChatListener;
import app.chat.ChatClient;


/**
 * Chat tab for one match. The chat client is created and connected only for a user who is logged
 * in when onComplete first runs for the tab's current view.
 */
public class MatchDetailXiamiFragment extends Fragment implements Callback, ChatListener {

    public String matchId;

    public RecyclerView messageList;
    public RecordAdapter adapter;
    public EditText inputField;
    public View ssButton;
    public TextView statusText;
    public LinearLayout loggedInPanel;
    public LinearLayout loggedOutPanel;

    public ChatClient chatClient;
    /**
     * Set by onComplete and cleared in onDestroyView, so each view creation gets one connection
     * attempt.
     */
    public boolean connectStarted = false;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.getArguments() != null) {
            this.matchId = this.getArguments().getString("match_id");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_match_detail_xiami, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (chatClient != null) {
            // The listener is cleared before disconnecting, so the client no longer calls back
            // into this fragment once its view is gone.
            chatClient.listener = null;
            chatClient.disconnect();
        }
        connectStarted = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        onComplete();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        messageList = view.findViewById(R.id.xiami_message_list);
        inputField = view.findViewById(R.id.xiami_input_field);
        ssButton = view.findViewById(R.id.xiami_ss_button);
        loggedInPanel = view.findViewById(R.id.xiami_logged_in_panel);
        loggedOutPanel = view.findViewById(R.id.xiami_logged_out_panel);
        statusText = view.findViewById(R.id.xiami_ss_status);

        requireContext();

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        messageList.setLayoutManager(layoutManager);

        adapter = new RecordAdapter(6);
        messageList.setAdapter(adapter);

        inputField.addTextChangedListener(new IndexedTextWatcher(10, this));
        ssButton.setOnClickListener(new MatchDetailClickListener(this, 0));
        inputField.setOnEditorActionListener(new EditorActionDispatcher(2, this));

        View clearButton = view.findViewById(R.id.xiami_clear_button);
        if (clearButton != null) {
            clearButton.setOnClickListener(new MatchDetailClickListener(this, 1));
        }

        MatchPageCallbacks callbacks = new MatchPageCallbacks(18, this);
        // The insets listener is installed and insets are requested right away, so the view gets
        // them without waiting for the next layout pass.
        ViewCompat.setOnApplyWindowInsetsListener(view, callbacks);
        ViewCompat.requestApplyInsets(view);
    }

    @Override
    public final void onComplete() {
        // connectStarted limits this to one run per view. The login state is read only once,
        // so logging in later does not switch panels or connect.
        if (connectStarted) return;
        connectStarted = true;

        boolean loggedIn = UserProfileHolder.getProfileInstance().isLoggedIn();
        loggedInPanel.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        loggedOutPanel.setVisibility(loggedIn ? View.GONE : View.VISIBLE);

        if (!loggedIn) return;

        // A new client is created for each view, and its listener is set before connect so that
        // early callbacks reach this fragment.
        chatClient = new ChatClient(matchId);
        chatClient.listener = this;
        chatClient.connect();
    }

    public final void sendPrivateMessage() {
        String content = AppHelpers.trimmedText(inputField);
        // Input that is empty after trimming sends nothing and keeps the field as it is.
        if (content.isEmpty()) return;

        ChatClient client = chatClient;
        // Before login, before connect, or before the client reports authenticated, a toast is
        // shown and the text stays in the field.
        if (client == null || !client.authenticated) {
            Toast.makeText(requireContext(), "正在连接中，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            JSONObject payload = new JSONObject();
            payload.put("type", "xiami_private");
            payload.put("content", content);
            client.send(payload.toString());
        } catch (JSONException e) {
            Log.e("ChatWebSocket", "Failed to build xiami_private message", e);
        }
        // The field is cleared after the send attempt, including when building the JSON payload
        // failed.
        inputField.setText("");
    }

    @Override
    public final void onMessage(ChatMessage message) {
    }

    @Override
    public final void onReactionChanged(int messageId, int like, int unlike, String reason, int userReaction) {
    }

    @Override
    public final void onHistoryLoaded(ArrayList types, ArrayList messages, ArrayList timestamps) {
        if (!this.isAdded()) return;

        ArrayList items = new ArrayList();
        // The three lists are read in parallel by index; each types entry is an int[] whose first
        // element is the row type.
        for (int i = 0; i < types.size(); i++) {
            int type = ((int[]) types.get(i))[0];
            String message = (String) messages.get(i);
            long timestamp = (Long) timestamps.get(i);
            items.add(new IndexedLabel(type, message));
        }

        // The history replaces the current list instead of being appended to it.
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();

        if (adapter.items.size() > 0) {
            messageList.scrollToPosition(adapter.items.size() - 1);
        }
    }

    @Override
    public final void onTyping(boolean isThinking) {
        if (!this.isAdded()) return;
        // The status line stays visible until onSystemEvent hides it.
        statusText.setText(isThinking ? "小虾米正在分析比赛..." : "小虾米正在输入...");
        statusText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onWarning(String warning) {
    }

    @Override
    public final void onCostChanged(String message, double cost) {
        if (!this.isAdded()) return;

        // Whole costs print without decimals and other costs with one decimal, so 5.0 gives "5"
        // and 2.5 gives "2.5".
        String costStr = cost == (long) cost ? String.valueOf((long) cost) : String.format("%.1f", cost);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
        builder.setTitle("小虾米分析");
        builder.setMessage(message);
        builder.setPositiveButton(UriBuilders.format("确认（", costStr, "金币）"), new MatchDetailDialogClickListener(this, 0));
        builder.setNegativeButton("取消", new MatchDetailDialogClickListener(this, 1));
        // The dialog cannot be dismissed by back or an outside tap, so one of the two buttons must
        // be chosen.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public final void onSystemEvent(int type, long timestamp, String body) {
        if (!this.isAdded()) return;
        statusText.setVisibility(View.GONE);
        // System events are appended at the end of the list and scrolled into view.
        adapter.items.add(new IndexedLabel(type, body));
        adapter.notifyItemInserted(adapter.items.size() - 1);
        messageList.scrollToPosition(adapter.items.size() - 1);
    }

    @Override
    public final void onError(String error) {
    }

    @Override
    public final void onInfo(String info) {
        if (!this.isAdded()) return;
        // Info messages are appended with type 3.
        adapter.items.add(new IndexedLabel(3, info));
        adapter.notifyItemInserted(adapter.items.size() - 1);
        messageList.scrollToPosition(adapter.items.size() - 1);
    }

    @Override
    public final void onAuthenticated(boolean showToast, boolean isNewMatch, ArrayList privateOnly) {
        if (!this.isAdded()) return;
        // Private history is requested only when showToast is true and isNewMatch is false.
        if (!showToast) return;
        if (isNewMatch) return;

        ChatClient client = chatClient;
        try {
            JSONObject payload = new JSONObject();
            payload.put("type", "xiami_private_history");
            client.send(payload.toString());
        } catch (JSONException e) {
            Log.e("ChatWebSocket", "Failed to build xiami_private_history message", e);
        }
    }
}
