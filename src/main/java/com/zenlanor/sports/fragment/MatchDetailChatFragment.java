/*
 * Runs the live chat tab of a match detail screen. onViewCreated first checks the match's start
 * time and status, and builds the emoji bar, the quick-message bar, the message list and the input
 * listeners unless chat is closed. onResume calls onComplete, which opens one ChatClient with this
 * fragment as its listener. That client then drives onAuthenticated, onMessage, onReactionChanged,
 * onWarning, onCostChanged and onError, which all edit the adapter's shared data list of
 * ChatMessage, TimestampHolder and String items. sendMessage writes JSON through the same client,
 * and onDestroyView detaches and drops it so a new view reconnects.
 */
package com.zenlanor.sports.fragment;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import app.alerts.AlertUtils;
import app.alerts.UiActionRunnable;
import app.alerts.MultiTypeHolder;

import app.chat.ChatClient;
import app.chat.ChatListener;
import app.chat.ChatMessage;
import app.chat.holder.ChatFragmentHolder;

import app.http.NetworkTaskManager;

import app.list.ScrollListener;

import app.listeners.EditorActionDispatcher;
import app.listeners.HttpResultDelegate;
import app.listeners.IndexedTextWatcher;

import app.match.ui.ChatMessageViewHolder;
import app.match.ui.StatsAdapter;
import app.match.ui.TimestampHolder;
import app.match.ui.UpdateTask;

import app.prefs.UserProfileHolder;

import app.ui.handlers.AccountSecurityDialogListener;
import app.ui.handlers.Callback;
import app.ui.handlers.ChatDialogClickListener;
import app.ui.handlers.ChatEmojiClickListener;
import app.ui.handlers.ChatScrollTask;
import app.ui.handlers.ChatTouchListener;
import app.ui.handlers.MatchChatClickListener;
import app.ui.handlers.MatchPageCallbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛事详情 - 聊天 Tab.
 */
public class MatchDetailChatFragment extends Fragment implements ChatListener, Callback {

    /**
     * Read from the "match_id" argument in onCreate; it is passed to ChatClient and used to look
     * up the match in MultiTypeHolder.
     */
    public String matchId;
    public RecyclerView messageList;
    public EditText inputField;
    public TextView loginPrompt;
    public View sendButton;
    /**
     * Created only in onComplete and released in onDestroyView; while it is null, sendMessage
     * calls onComplete instead of sending.
     */
    public ChatClient webSocket;
    public StatsAdapter adapter;
    public LinearLayoutManager layoutManager;
    public LinearLayout replyBar;
    public TextView replyText;
    public LinearLayout inputBar;
    public OnBackPressedCallback backCallback;
    /**
     * connecting stays true while a client exists, so later onResume calls never open a second
     * one. It is cleared when the view is destroyed. matchEnded blocks connecting entirely.
     */
    public boolean connecting = false;
    /**
     * Set when onViewCreated finds the current time outside the chat window. Nothing here clears
     * it, so it stays set for the rest of this instance, blocking onComplete and the login refresh
     * in onResume.
     */
    public boolean matchEnded = false;
    /**
     * Id of the message being quoted, set by startReply; null means a plain message, and
     * sendMessage resets it after each attempt.
     */
    public Integer replyToId = null;
    /**
     * True while a session refresh started in onAuthenticated is outstanding, so repeated
     * reconnect authentications do not launch more requests.
     */
    public boolean sessionRefreshing = false;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            matchId = args.getString("match_id");
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.match_detail_chat, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // 只允许开赛前30分钟到比赛结束后一段时间内聊天
        Match match = MultiTypeHolder.getInstance().getMatch(matchId);
        Objects.toString(match != null ? match.getStart_time() : null);
        // With no match or no start time the window check is skipped and chat is built as if open.
        if (match != null && match.getStart_time() != null) {
            long now = System.currentTimeMillis();
            long matchStart = match.getStart_time().getMillis();
            // matchPeriod 为比赛时长（分钟），未设置时按90分钟
            int halfTime = match.getMatchPeriod() > 0 ? match.getMatchPeriod() : 90;
            String status = match.getStatus();
            boolean notStarted = status == null || status.isEmpty();
            int totalMinutes;
            if ("full".equals(status)) {
                // 全场结束：比赛时长 + 30分钟
                totalMinutes = halfTime + 30;
            } else if (notStarted) {
                // 无状态：开赛后30分钟
                totalMinutes = 30;
            } else {
                // 其他状态：比赛时长 + 120分钟
                totalMinutes = halfTime + 120;
            }
            // The window runs from 30 minutes before kickoff to kickoff plus totalMinutes. For
            // example, a "full" match with matchPeriod 0 uses 90 + 30, so chat is open from 30
            // minutes before to 120 minutes after the start, while an empty status closes it 30
            // minutes after kickoff. The end uses a long factor, so the minute product is computed
            // as long.
            long beforeMatch = matchStart - 30 * 60 * 1000;
            long afterMatch = matchStart + totalMinutes * 60 * 1000L;
            if (now < beforeMatch || now > afterMatch) {
                // 不在可聊天时间内 - 隐藏输入框，显示不可聊天提示
                matchEnded = true;
                view.findViewById(R.id.input_container).setVisibility(View.GONE);
                view.findViewById(R.id.no_chat_hint).setVisibility(View.VISIBLE);
                TextView hintMsg = view.findViewById(R.id.no_chat_message);
                if (now < beforeMatch) {
                    hintMsg.setText(R.string.match_not_started_yet);
                    return;
                }
                hintMsg.setText(R.string.match_ended);
                return;
            } else {
                // 在可聊天时间内 - 显示输入框，隐藏不可聊天提示
                view.findViewById(R.id.input_container).setVisibility(View.VISIBLE);
                view.findViewById(R.id.no_chat_hint).setVisibility(View.GONE);
            }
        }

        messageList = view.findViewById(R.id.message_list);
        inputField = view.findViewById(R.id.message_input);
        LinearLayout inputContainer = view.findViewById(R.id.chat_input_container);
        loginPrompt = view.findViewById(R.id.login_prompt);
        replyBar = view.findViewById(R.id.reply_bar);
        replyText = view.findViewById(R.id.reply_preview_text);

        // 快捷消息文字非空时启动滚动，否则隐藏
        View replyIndicator = view.findViewById(R.id.quote_toggle);
        TextView chipsText = view.findViewById(R.id.quick_messages_text);
        // The scrolling task starts only when the layout gives the quick-message text some
        // content; otherwise the quote toggle is hidden. The cast assumes that text view's parent
        // is a HorizontalScrollView.
        if (chipsText.getText() != null && !chipsText.getText().toString().trim().isEmpty()) {
            HorizontalScrollView scrollView = (HorizontalScrollView) chipsText.getParent();
            chipsText.post(new UpdateTask(chipsText, 8, scrollView));
        } else if (replyIndicator != null) {
            replyIndicator.setVisibility(View.GONE);
        }

        ImageView discordButton = view.findViewById(R.id.discord_button);
        sendButton = view.findViewById(R.id.message_send);
        ViewGroup emojiBar = view.findViewById(R.id.emoji_bar);
        ViewGroup chipsBar = view.findViewById(R.id.quick_messages_container);
        inputBar = view.findViewById(R.id.chat_controls);
        View loginButton = view.findViewById(R.id.login_button);
        View loginPromptContainer = view.findViewById(R.id.login_prompt_container);

        // The login-required string goes to ChatEmojiClickListener with code 0, the same class the
        // emoji and quick-message items use with codes 1 and 2.
        loginPromptContainer.setOnClickListener(new ChatEmojiClickListener(this, getString(R.string.login_required_for_chat), 0));

        // 返回键：交给 Activity 默认处理
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Disabling itself before re-dispatching makes the dispatcher skip this callback
                // and fall through to the next handler or the Activity default; if left enabled it
                // would call itself again endlessly. It stays disabled for the rest of this view.
                setEnabled(false);
                requireActivity().getOnBackPressedDispatcher().onBackPressed();
            }
        };
        // Registered against the view lifecycle, so the callback is removed when the view is
        // destroyed and a recreated view adds a fresh one.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);

        loginButton.setOnClickListener(new MatchChatClickListener(this, 3));

        // 表情栏（统一样式）
        String[] emojis = {"👍", "🔥", "😂", "💪", "❤️", "👏", "😭", "🤣", "😎", "🎉", "⚽", "🚩", "🏆"};
        // Sizes below are dp values scaled by density; at density 3.0 each emoji gets 18 px
        // padding and 6 px right and bottom margins.
        float density = getResources().getDisplayMetrics().density;
        for (String emoji : emojis) {
            TextView emojiText = new TextView(requireContext());
            emojiText.setText(emoji);
            emojiText.setTextSize(20f);
            emojiText.setTextColor(Color.BLACK);
            int emojiPadding = (int) (6 * density);
            emojiText.setPadding(emojiPadding, emojiPadding, emojiPadding, emojiPadding);
            // 设置margin
            android.view.ViewGroup.MarginLayoutParams emojiParams = new android.view.ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            emojiParams.setMargins(0, 0, (int) (2 * density), (int) (2 * density));
            emojiText.setLayoutParams(emojiParams);
            // Each emoji view gets its own listener carrying its emoji text.
            emojiText.setOnClickListener(new ChatEmojiClickListener(this, emoji, 1));
            emojiBar.addView(emojiText);
        }

        // 快捷消息标签栏
        String[] quickMessages = getResources().getStringArray(R.array.quick_messages);
        for (String msg : quickMessages) {
            TextView chipText = new TextView(requireContext());
            chipText.setText(msg);
            chipText.setTextSize(13f);
            chipText.setTextColor(0xFF333333);
            chipText.setBackgroundResource(R.drawable.chip_quick_message);
            // Chips use 10 dp horizontal and 5 dp vertical padding; at density 2.0 that is 20 px
            // by 10 px.
            int msgPadding = (int) (10 * density);
            int msgVertPadding = (int) (5 * density);
            chipText.setPadding(msgPadding, msgVertPadding, msgPadding, msgVertPadding);
            // 设置margin
            android.view.ViewGroup.MarginLayoutParams msgParams = new android.view.ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            msgParams.setMargins(0, 0, (int) (6 * density), (int) (6 * density));
            chipText.setLayoutParams(msgParams);
            chipText.setOnClickListener(new ChatEmojiClickListener(this, msg, 2));
            chipsBar.addView(chipText);
        }

        Context ctx = requireContext();
        // 垂直方向列表
        layoutManager = new LinearLayoutManager(ctx);
        messageList.setLayoutManager(layoutManager);
        messageList.setNestedScrollingEnabled(false); // 禁用嵌套滚动
        // 禁用change动画并取消新增动画，避免闪烁
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);
        animator.setAddDuration(0L);
        messageList.setItemAnimator(animator);
        // The adapter's data list is the one every ChatListener callback below reads and edits.
        adapter = new StatsAdapter();
        adapter.items = this;
        messageList.setAdapter(adapter);

        // 处理键盘 insets
        ViewCompat.setOnApplyWindowInsetsListener(view, new MatchPageCallbacks(14, this));

        // 请求重新分发 insets
        ViewCompat.requestApplyInsets(view);

        // 输入框与聊天列表的触摸监听
        inputField.setOnTouchListener(new ChatTouchListener(this, 0));
        messageList.setOnTouchListener(new ChatTouchListener(this, 1));

        // 列表滚动监听
        messageList.addOnScrollListener(new ScrollListener(6, this));

        // Message actions reach this fragment through adapter.items (set above).

        sendButton.setOnClickListener(new MatchChatClickListener(this, 0));
        discordButton.setOnClickListener(new MatchChatClickListener(this, 1));
        // The keyboard action on the input also comes back to this fragment, through
        // EditorActionDispatcher.
        inputField.setOnEditorActionListener(new EditorActionDispatcher(1, this));

        // 输入变化 -> 更新发送按钮状态
        inputField.addTextChangedListener(new IndexedTextWatcher(9, sendButton));

        // 登录提示点击
        loginPrompt.setOnClickListener(new MatchChatClickListener(this, 2));

        // 初始化输入状态
        updateLoginState();
    }

    /**
     * Builds one dialog for two cases: a guest is asked to log in, and a logged-in user is pointed
     * to account security. The positive button's listener receives the same flag that picked the
     * texts, and Cancel only dismisses.
     */
    public final void showLoginDialog() {
        UserProfileHolder profile = UserProfileHolder.getProfileInstance();
        boolean isLoggedIn = profile.isLoggedIn();
        // 已登录 → 账号安全中心；未登录 → 登录
        int msgRes = isLoggedIn ? R.string.prompt_login_account_security : R.string.prompt_login_to_chat;
        int btnRes = isLoggedIn ? R.string.account_security : R.string.login;
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.need_login)
                .setMessage(msgRes)
                .setPositiveButton(btnRes, new AccountSecurityDialogListener(this, isLoggedIn))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * onResume also calls this, so it runs on every resume. The flags keep the connection to at
     * most one at a time.
     */
    @Override
    public final void onComplete() {
        // 建立聊天连接（仅一次，不在可聊天时间内时不连接）
        if (connecting || matchEnded)
            return;
        // Set before connecting, so a second call from onResume or sendMessage returns early;
        // onDestroyView clears it.
        connecting = true;
        webSocket = new ChatClient(matchId);
        // The listener is assigned before connect(), so the client has this fragment to deliver to
        // from its first event.
        webSocket.listener = this;
        webSocket.connect();
    }

    public final void sendMessage() {
        // The text is trimmed first, so input of only spaces is ignored and the field is left as
        // it is.
        String content = com.huawei.secure.android.common.ssl.AppHelpers.trimmedText(inputField);
        if (content.isEmpty())
            return;
        // With no client, the typed text is kept and a connection is started instead; the user
        // must send again once it is up.
        if (webSocket == null) {
            // WebSocket不存在，重新连接
            onComplete();
            return;
        }
        Integer replyId = replyToId;
        // Until the client reports authentication, nothing is sent and the attempt is only logged.
        if (!webSocket.authenticated) {
            Log.w("ChatWebSocket", "Cannot send: not authenticated");
        } else {
            try {
                // Builds fields such as {"type":"chat","content":"hi","cc":"","reply_to":42}. cc
                // is an empty string when the profile has no country code, and reply_to is left
                // out when not replying.
                JSONObject object = new JSONObject();
                object.put("type", "chat");
                object.put("content", content);
                UserProfileHolder profile = UserProfileHolder.getProfileInstance();
                String countryCode;
                if (!profile.hasCountryCode() || (countryCode = profile.getCountryCode()) == null) {
                    countryCode = "";
                }
                object.put("cc", countryCode);
                if (replyId != null) {
                    object.put("reply_to", replyId.intValue());
                }
                webSocket.send(object.toString());
            } catch (JSONException e) {
                Log.e("ChatWebSocket", "Failed to build chat message", e);
            }
        }
        // Runs after both branches, so an unauthenticated attempt or a JSON failure also clears
        // the typed text and the reply bar.
        inputField.setText("");
        replyToId = null;
        replyBar.setVisibility(View.GONE);
        replyText.setText("");
    }

    /**
     * Chooses among three input states: guest, logged in without a usable mobile number, and
     * logged in with one. Only the last shows the input field. The null guard covers a view that
     * returned early from onViewCreated.
     */
    public final void updateLoginState() {
        if (inputField == null || loginPrompt == null)
            return;
        UserProfileHolder profile = UserProfileHolder.getProfileInstance();
        if (!profile.isLoggedIn()) {
            // 未登录 -> 显示登录提示
            loginPrompt.setText(R.string.chat_guest_login_prompt);
            setInputMode(true);
            return;
        }
        // 已登录 -> 检测手机号是否完整
        String mobile = ((SharedPreferences) profile.prefs).getString("mobile", "");
        // A stored literal "null" counts as missing, like an empty value.
        if (mobile == null || mobile.isEmpty() || "null".equalsIgnoreCase(mobile)) {
            // 手机号无效 -> 提示去绑定手机
            loginPrompt.setText(R.string.chat_phone_verify_prompt);
            setInputMode(true);
            return;
        }
        // 已登录且手机号有效
        setInputMode(false);
    }

    /**
     * When the input is shown, the send button is enabled only if the current text is not blank.
     */
    public final void setInputMode(boolean showLoginPrompt) {
        if (showLoginPrompt) {
            loginPrompt.setVisibility(View.VISIBLE);
            inputField.setVisibility(View.GONE);
            if (sendButton != null)
                sendButton.setEnabled(false);
        } else {
            loginPrompt.setVisibility(View.GONE);
            inputField.setVisibility(View.VISIBLE);
            if (sendButton != null) {
                sendButton.setEnabled(inputField.getText().toString().trim().length() > 0);
            }
        }
    }

    // 引用回复：仅登录用户可用
    public final void startReply(ChatMessage message) {
        // Guests cannot quote, so the call does nothing for them.
        if (!UserProfileHolder.getProfileInstance().isLoggedIn())
            return;
        // Only the id is kept for sendMessage; the preview is built from the message's nickname
        // and content through the reply_preview format string.
        replyToId = message.id;
        String preview = getString(R.string.reply_preview, message.nickname, message.content);
        replyText.setText(preview);
        replyBar.setVisibility(View.VISIBLE);
        inputField.requestFocus();
    }

    // ChatListener 回调方法
    @Override
    public final void onMessage(ChatMessage message) {
        // Each client callback returns early when the fragment is not added, so it never touches
        // the views of a detached fragment.
        if (!isAdded())
            return;
        // 添加时间戳分组逻辑
        StatsAdapter adapter = this.adapter;
        long currentTimestamp = message.timestamp;
        // The list mixes ChatMessage items, TimestampHolder separators and String warnings, so it
        // is used raw and tested with instanceof.
        ArrayList items = (ArrayList) adapter.data;
        // A message with no positive timestamp is appended without any separator check.
        if (currentTimestamp > 0) {
            long lastTimestamp = 0;
            long lastTimestampInList = 0;
            // 查找最后的消息和时间戳
            for (int i = items.size() - 1; i >= 0; i--) {
                Object item = items.get(i);
                if (item instanceof ChatMessage && lastTimestamp == 0) {
                    lastTimestamp = ((ChatMessage) item).timestamp;
                }
                // 查找最后的时间戳分隔符
                if (item instanceof TimestampHolder && lastTimestampInList == 0) {
                    lastTimestampInList = ((TimestampHolder) item).timestamp;
                }
                // 如果两者都已找到，可以提前退出循环
                if (lastTimestamp > 0 && lastTimestampInList > 0) {
                    break;
                }
            }
            // 检查是否需要添加时间戳
            boolean needTimestampForMessage = lastTimestamp == 0 || (currentTimestamp - lastTimestamp >= 300); // 5分钟
            boolean needTimestampForGroup = lastTimestampInList == 0 || (currentTimestamp - lastTimestampInList >= 900); // 15分钟
            // 只要满足任一条件就添加时间戳
            if (needTimestampForMessage || needTimestampForGroup) {
                // The separator and the message are each notified as a separate insert.
                items.add(new TimestampHolder(currentTimestamp));
                adapter.notifyItemInserted(items.size() - 1);
            }
        }
        items.add(message);
        int position = items.size() - 1;
        adapter.notifyItemInserted(position);
    }

    @Override
    public final void onAuthenticated(boolean success, boolean reconnected, ArrayList history) {
        if (!isAdded())
            return;
        // A failed authentication leaves the current list as it was.
        if (!success)
            return;
        StatsAdapter adapter = this.adapter;
        ArrayList items = (ArrayList) adapter.data;
        // The history replaces the list wholesale and the selected position is reset to -1, so a
        // reconnect cannot duplicate old messages.
        items.clear();
        adapter.selectedPosition = -1;
        // 添加历史消息，并在必要时插入时间戳
        if (!history.isEmpty()) {
            // Unlike in onMessage, lastTimestampInList here is the last separator added in this
            // pass. Example with timestamps 100, 300, 500, 700, 900, 1100: the first gets a
            // separator and the message gaps stay under 300, but at 1100 the gap to the separator
            // at 100 is 1000, so a second separator goes in.
            long lastTimestamp = 0;
            long lastTimestampInList = 0;
            for (ChatMessage message : (ArrayList<ChatMessage>) history) {
                long currentTimestamp = message.timestamp;
                // 检查是否有时间戳可用
                if (currentTimestamp <= 0) {
                    // 如果没有时间戳，不添加时间戳分隔符，直接添加消息
                    items.add(message);
                    // Skipping also leaves lastTimestamp unchanged, so the next timed message is
                    // compared with the last timed one.
                    continue;
                }
                // 检查是否需要添加时间戳
                boolean needTimestampForMessage = lastTimestamp == 0 || (currentTimestamp - lastTimestamp >= 300); // 5分钟
                boolean needTimestampForGroup = lastTimestampInList == 0 || (currentTimestamp - lastTimestampInList >= 900); // 15分钟
                // 只要满足任一条件就添加时间戳
                if (needTimestampForMessage || needTimestampForGroup) {
                    items.add(new TimestampHolder(currentTimestamp));
                    lastTimestampInList = currentTimestamp;
                }
                items.add(message);
                lastTimestamp = currentTimestamp;
            }
        }
        // 通知adapter刷新同步数据数组
        adapter.notifyDataSetChanged();
        if (((ArrayList) adapter.data).size() > 0) {
            // Posted to the list, so the scroll runs on a later pass of the UI thread instead of
            // inside this change.
            messageList.post(new ChatScrollTask(this, 3));
        }

        // Token失效判断：reconnected=true表示token校验失败
        if (reconnected && UserProfileHolder.getProfileInstance().isLoggedIn() && !sessionRefreshing) {
            // Set before the request and left set on this path, so another reconnect
            // authentication during the refresh falls through to the login prompt below instead of
            // starting a second request. This method clears it only on an authentication without
            // the reconnected flag.
            sessionRefreshing = true;
            // 先尝试刷新session
            String userInfoUrl = AlertUtils.buildUserProfileUrl(false);
            NetworkTaskManager.getInstance().executeRequestAsync("session_refresh",
                    userInfoUrl, "GET", null, null,
                    new HttpResultDelegate(2, this),
                    getContext(), false);
            // Returning here leaves the input state unchanged until the request's result reaches
            // HttpResultDelegate.
            return;
        }

        // Reached when the session is stale and the user is either a guest or already has a
        // refresh running.
        if (reconnected) {
            // 刷新失败或未登录时显示登录提示
            if (loginPrompt != null && inputField != null) {
                loginPrompt.setText(R.string.chat_guest_login_prompt);
                setInputMode(true);
            }
            return;
        }

        sessionRefreshing = false; // 重置标志
        updateLoginState();
    }

    @Override
    public final void onReactionChanged(int messageId, int likeCount, int dislikeCount, String userId, int reaction) {
        if (!isAdded())
            return;
        // 检查是否是当前用户的反应
        String currentUserId = webSocket.userId;
        if (currentUserId == null)
            currentUserId = "";
        // With no user id from the client, no reaction counts as this user's, so myReaction stays
        // -1 and the stored value is kept.
        int myReaction = (!currentUserId.isEmpty() && currentUserId.equals(userId)) ? reaction : -1;
        // 更新对应消息的反应数
        StatsAdapter adapter = this.adapter;
        // The loop stops at the first message with a matching id.
        for (int i = 0; i < ((ArrayList) adapter.data).size(); i++) {
            Object item = ((ArrayList) adapter.data).get(i);
            if (item instanceof ChatMessage) {
                ChatMessage msg = (ChatMessage) item;
                if (msg.id == messageId) {
                    int oldLike = msg.likeCount;
                    int oldDislike = msg.dislikeCount;
                    msg.likeCount = likeCount;
                    msg.dislikeCount = dislikeCount;
                    if (myReaction >= 0) {
                        msg.myReaction = myReaction;
                    }
                    // 直接更新ViewHolder UI，避免notifyItemChanged触发布局闪烁
                    RecyclerView rv = (RecyclerView) adapter.recyclerView;
                    // Visible rows are patched in place. A row that is off screen, or not a
                    // ChatMessageViewHolder, falls back to notifyItemChanged, so its next bind
                    // reads the updated counts.
                    if (rv != null) {
                        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(i);
                        if (vh instanceof ChatMessageViewHolder) {
                            ChatMessageViewHolder holder = (ChatMessageViewHolder) vh;
                            holder.updateVoteColors(msg);
                            android.widget.TextView tv = holder.bodyView;
                            // A rise in likes shows the float and defers a UiActionRunnable by 500
                            // ms; any other change rewrites the text at once and adds the float
                            // only when dislikes rose.
                            boolean isLike = likeCount > oldLike;
                            if (isLike) {
                                ChatMessageViewHolder.showVoteFloat(holder, tv, true);
                                tv.postDelayed(new UiActionRunnable(holder, 28, msg), 500);
                            } else {
                                tv.setText(holder.buildMessageText(msg));
                                if (dislikeCount > oldDislike) {
                                    ChatMessageViewHolder.showVoteFloat(holder, tv, false);
                                }
                            }
                        } else {
                            adapter.notifyItemChanged(i);
                        }
                    } else {
                        adapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public final void onWarning(String msg) {
        if (!isAdded())
            return;
        // 添加 warning 消息到列表
        StatsAdapter adapter = this.adapter;
        ((ArrayList) adapter.data).add(msg);
        // Warnings enter the list as plain Strings next to the messages and separators, and the
        // list then scrolls as it does after history.
        adapter.notifyItemInserted(((ArrayList) adapter.data).size() - 1);
        if (((ArrayList) adapter.data).size() > 0) {
            messageList.post(new ChatScrollTask(this, 3));
        }
    }

    @Override
    public final void onCostChanged(String cost, double price) {
        if (!isAdded())
            return;
        Double d = price;
        String priceStr;
        // Whole prices print without decimals and others with one, for example 3.0 gives "3" and
        // 1.75 gives "1.8". String.format uses the default locale, so the decimal mark follows it.
        if (d == (double) d.longValue()) {
            priceStr = String.valueOf(d.longValue());
        } else {
            priceStr = String.format("%.1f", d);
        }
        // 确认发言消耗弹窗
        AlertDialog.Builder dc = new AlertDialog.Builder(requireContext());
        dc.setTitle(R.string.chat_cost_title);
        dc.setMessage(cost);
        dc.setPositiveButton(getString(R.string.chat_confirm_send, priceStr), new ChatDialogClickListener(this, 0));
        dc.setNegativeButton(R.string.cancel, new ChatDialogClickListener(this, 1));
        // The dialog is not cancelable, so it closes only through one of its two buttons, which
        // ChatDialogClickListener handles with codes 0 and 1.
        dc.setCancelable(false);
        dc.show();
    }

    @Override
    public final void onError(String text) {
        if (!isAdded())
            return;
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(requireContext(), text, 0).show();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (webSocket != null) {
            webSocket.listener = null; // 清理监听器，防止WebSocket回调写已销毁的View
            webSocket.disconnect();
            webSocket = null;
        }
        // Cleared even when there was no client, so the next onResume after a new view opens a
        // fresh connection unless matchEnded is set.
        connecting = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        onComplete();
        // Refreshes the input state on every resume, so login changes made while paused appear. It
        // is skipped when chat is closed, because the view fields were never set.
        if (getView() != null && !matchEnded) {
            updateLoginState();
        }
    }
}
