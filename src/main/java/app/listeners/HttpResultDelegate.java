/*
 * Receives HTTP task results for three screens, and kind selects the target and its cast. Kind 0
 * is user search, kind 1 the user's alert subscriptions list, and any other kind the match chat.
 * Each callback resets the screen's loading or refreshing flag first, then updates views. For the
 * two fragments, views are touched only while isAdded() is true. onBeginTask does nothing for any
 * kind.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import com.zenlanor.sports.Model.AlertSubscription;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.UserSearchActivity;
import com.zenlanor.sports.fragment.FragmentAlertsMine;
import com.zenlanor.sports.fragment.MatchDetailChatFragment;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.chat.ChatClient;

public final class HttpResultDelegate implements HttpTaskDelegate {
    public final int kind;

    public final Object target;

    public HttpResultDelegate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onBeginTask(String str) {
        int kind = this.kind;
    }

    @Override
    public final boolean onHttpTaskError(Exception exc, String url, String str) {
        // All three branches return true.
        switch (kind) {
            case 0:
                UserSearchActivity activity = (UserSearchActivity) target;
                UserSearchActivity.showError(activity, activity.getString(R.string.search_error_network));

                return true;
            case 1:
                FragmentAlertsMine fragment = (FragmentAlertsMine) target;
                // loading is reset before the isAdded check, so it is cleared even when the
                // fragment is no longer attached.
                fragment.loading = false;
                if (fragment.isAdded()) {
                    fragment.progressBar.setVisibility(8);
                    fragment.swipeRefresh.setRefreshing(false);
                    // The failure text is net_req_failed formatted with the callback's third
                    // argument.
                    String message = fragment.getString(R.string.net_req_failed, str);
                    Toast.makeText(fragment.getContext(), message, 0).show();

                    FragmentAlertsMine.rebuildList(fragment);
                }

                return true;
            default:
                MatchDetailChatFragment fragment1 = (MatchDetailChatFragment) target;
                // sessionRefreshing is reset in every case. The prompt and input mode change only
                // when the fragment is attached and both loginPrompt and inputField exist.
                fragment1.sessionRefreshing = false;
                if (fragment1.isAdded() && fragment1.loginPrompt != null && fragment1.inputField != null) {
                    fragment1.loginPrompt.setText(R.string.ws_chat_session_expired);
                    fragment1.setInputMode(true);
                }

                return true;
        }
    }

    @Override
    public final void onHttpTaskSuccess(String content, String url) {
        int messageId;
        int defaultValue;
        Object target = this.target;
        switch (kind) {
            case 0:
                UserSearchActivity activity = (UserSearchActivity) target;
                try {
                    JSONObject json = new JSONObject(content);
                    // optInt turns a missing success field into 0, which takes the error path
                    // below.
                    defaultValue = json.optInt("success");
                    // messageId starts as the generic API error. Only a NOT_LOGIN error code
                    // replaces it.
                    messageId = R.string.search_error_api;

                    if (defaultValue == 1) {
                        JSONObject data = json.optJSONObject("data");
                        // A success reply with no data object is shown as the generic API error.
                        if (data == null) {
                            UserSearchActivity.showError(activity, activity.getString(messageId));

                            return;
                        }

                        // The search hit is stored in a PriceOption: title holds uid, subtitle
                        // holds nickname, imageUrl holds avatar, linkUrl holds message and count
                        // holds current_streak. Missing fields fall back to an empty string or 0.
                        PriceOption tipster = new PriceOption();
                        tipster.title = data.optString("uid", "");
                        tipster.subtitle = data.optString("nickname", "");
                        tipster.imageUrl = data.optString("avatar", "");
                        data.optInt("user_type", 0);
                        tipster.linkUrl = data.optString("message", "");
                        tipster.count = data.optInt("current_streak", 0);

                        // The results are cleared before the add, so a successful search always
                        // shows exactly one entry.
                        activity.results.clear();
                        activity.results.add(tipster);

                        activity.adapter.notifyDataSetChanged();
                        activity.progressBar.setVisibility(8);
                        activity.messageView.setVisibility(8);
                        activity.resultList.setVisibility(0);

                        return;
                    }

                    JSONObject error = json.optJSONObject("error");
                    // A missing error object or code gives an empty string. That matches no code,
                    // so the generic message stays.
                    String errorCode = error != null ? error.optString("code", "") : "";
                    defaultValue = UserSearchActivity.DEFAULT_PAGE;
                    activity.getClass();

                    if (errorCode != null) {
                        Locale locale = Locale.ROOT;
                        // Upper-casing with Locale.ROOT makes the comparison ignore case without
                        // locale-specific rules. For example, not_login and NOT_LOGIN both select
                        // login_button.
                        errorCode = errorCode.toUpperCase(locale);
                        errorCode.getClass();

                        if (errorCode.equals("NOT_LOGIN")) {
                            messageId = R.string.login_button;
                        }
                    }

                    UserSearchActivity.showError(activity, activity.getString(messageId));
                } catch (Exception ex) {
                    String str2 = "Error parsing search result";
                    url = "UserSearchActivity";
                    Log.e(url, str2, ex);
                    UserSearchActivity.showError(activity, activity.getString(R.string.search_error_network));
                }

                break;
            case 1:
                FragmentAlertsMine fragment = (FragmentAlertsMine) target;
                fragment.loading = false;
                // needsRefresh is set on every reply that reaches this callback, including ones
                // rejected below because success is not 1.
                fragment.needsRefresh = true;
                if (fragment.isAdded()) {
                    fragment.progressBar.setVisibility(8);
                    fragment.swipeRefresh.setRefreshing(false);

                    try {
                        JSONObject json = new JSONObject(content);
                        if (json.optInt("success") != 1) {
                            // A rejected reply keeps the current subscriptions and only rebuilds
                            // the list.
                            FragmentAlertsMine.rebuildList(fragment);
                            return;
                        }

                        // getJSONObject throws when data is missing. Control then goes to the
                        // catch, which still rebuilds the list.
                        JSONObject data = json.getJSONObject("data");

                        ArrayList subscriptions = fragment.subscriptions;
                        // The list is cleared before parsing. If an exception hits partway, only
                        // the items added so far remain when the catch rebuilds the list.
                        subscriptions.clear();
                        JSONArray items = data.optJSONArray("items");
                        if (items != null) {
                            for (int index = 0; index < items.length(); ++index) {
                                JSONObject object = items.optJSONObject(index);
                                // Entries in items that are not JSON objects are skipped.
                                if (object != null) {
                                    subscriptions.add(AlertSubscription.fromJson(object));
                                }
                            }
                        }

                        // usageStats becomes null when the reply has no plan object.
                        fragment.usageStats = data.optJSONObject("plan");
                        FragmentAlertsMine.rebuildList(fragment);
                    } catch (Exception ex) {
                        Log.e("FragmentAlertsMine", "parse subscriptions failed", ex);
                        FragmentAlertsMine.rebuildList(fragment);
                    }
                }

                break;
            default:
                MatchDetailChatFragment fragment1 = (MatchDetailChatFragment) target;
                // After a successful refresh, the socket is restarted only if one exists.
                // disconnect runs before connect, so the new connection starts from a closed one.
                fragment1.sessionRefreshing = false;
                if (fragment1.isAdded()) {
                    ChatClient websocket = fragment1.webSocket;
                    if (websocket != null) {
                        websocket.disconnect();
                        fragment1.webSocket.connect();
                    }
                }

                break;
        }
    }
}
