/*
 * Receives JPush callbacks and acts on two of them. After registration it calls
 * FontFileUtil.refreshAccount when a user is logged in. When a notification is tapped it records
 * the open and opens a screen. The tap path marks EventTracker's pending source, parses the
 * notification's JSON extras, and passes them to trackPushEvent for analytics and to
 * createTargetIntent to pick an activity. It falls back to NotificationListActivity when no intent
 * results. The other callbacks only read fields from their arguments. Both static helpers are
 * public and take plain values, so they can be called without a received notification.
 */
package com.zenlanor.sports.push;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.zenlanor.sports.activity.ConversationListActivity;
import com.zenlanor.sports.activity.MainActivity;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.activity.NotificationListActivity;
import com.zenlanor.sports.activity.PrivateChatActivity;
import com.zenlanor.sports.activity.TipsterProfileActivity;

import app.analytics.EventTracker;
import app.analytics.NavigationTracker;
import app.util.FontFileUtil;
import app.prefs.UserProfileHolder;

import java.util.Objects;

import org.json.JSONObject;

/**
 * JPush消息接收器 — 处理通知打开/到达事件
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    private static final String TAG = "PushMessageReceiver";

    @Override
    public final void onConnected(Context context, boolean isConnected) {
    }

    @Override
    public final void onRegister(Context context, String registrationId) {
        // Only a logged-in user triggers the refresh; for a guest, registration has no effect
        // here.
        if (UserProfileHolder.getProfileInstance().isLoggedIn()) {
            FontFileUtil.refreshAccount(context);
        }
    }

    @Override
    public final void onMessage(Context context, CustomMessage customMessage) {
        String message = customMessage.message;
    }

    @Override
    public final void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        String title = notificationMessage.notificationTitle;

        // Set before the extras are parsed, so the push source and its timestamp are recorded even
        // when the payload is missing or invalid. elapsedRealtime counts from boot and does not
        // jump when the wall clock is changed.
        EventTracker.pendingSource = "push";
        EventTracker.pendingSourceTime = SystemClock.elapsedRealtime();

        // Prevents the open from being recorded twice. It becomes true only once trackPushEvent
        // has run, and the fallback below records an empty push only while it is still false.
        boolean trackedPayload = false;
        try {
            String extra = notificationMessage.notificationExtras;
            if (extra != null && !extra.isEmpty()) {
                JSONObject json = new JSONObject(extra);
                String type = json.optString("type", "");
                String targetId = json.optString("id", "");
                // Alert payloads carry their target in event_id. For
                // {"type":"alert","id":"7","event_id":"42"} the target becomes "42", and
                // createTargetIntent opens the alerts tab with alert_event_id 42.
                if ("alert".equals(type)) {
                    targetId = json.optString("event_id", "");
                }

                trackPushEvent(type, json);
                trackedPayload = true;

                Intent intent = createTargetIntent(context, type, targetId);
                if (intent != null) {
                    // Starting an activity from a non-activity context needs NEW_TASK. CLEAR_TOP
                    // reuses an existing instance of the target by finishing the activities above
                    // it. Returning afterwards skips the notification-list fallback.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    return;
                }
            }
        } catch (Exception e) {
            // A JSONException from malformed extras lands here. If it happens before
            // trackPushEvent, the open is still recorded below without payload details, and the
            // user ends on the notification list either way.
            Log.e(TAG, "Failed to parse notification extras", e);
        }

        // Also reached with trackedPayload true when the payload was tracked but no intent came
        // back, for example an unknown type or new_plan without an id. The list screen then opens
        // without a second record.
        if (!trackedPayload) {
            EventTracker.recordPush(null, null, null);
        }

        Intent intent = new Intent(context, NotificationListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public final void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        String title = notificationMessage.notificationTitle;
    }

    @Override
    public final void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        String title = notificationMessage.notificationTitle;
    }

    @Override
    public final void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        int errorCode = jPushMessage.getErrorCode();
        String alias = jPushMessage.getAlias();
    }

    @Override
    public final void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Objects.toString(jPushMessage);
    }

    @Override
    public final void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Objects.toString(jPushMessage);
    }

    @Override
    public final void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Objects.toString(jPushMessage);
    }

    @Override
    public final void onCommandResult(Context context, CmdMessage cmdMessage) {
        Objects.toString(cmdMessage);
    }

    /**
     * Records a push open from its payload and, for three types, hands NavigationTracker a pending
     * screen with source "push". The target id is the first non-empty value of event_id, match_id
     * and id, so {"match_id":"9","id":"3"} records "9"; it is null when all three are absent. An
     * empty pid is passed as null too. Only match, new_plan and gbdt set a pending screen; any
     * other type leaves NavigationTracker untouched.
     */
    public static void trackPushEvent(String type, JSONObject json) {
        String targetId = null;
        for (String key : new String[]{"event_id", "match_id", "id"}) {
            String value = json.optString(key, "");
            if (!value.isEmpty()) {
                targetId = value;
                break;
            }
        }
        String source = json.optString("pid", "");
        EventTracker.recordPush(type, source.isEmpty() ? null : source, targetId);

        String nextScreen;
        if ("match".equals(type)) {
            nextScreen = "detail/";
        } else if ("new_plan".equals(type)) {
            nextScreen = "tipster_profile";
        } else if ("gbdt".equals(type)) {
            nextScreen = "model";
        } else {
            nextScreen = null;
        }
        if (nextScreen != null) {
            NavigationTracker.setPendingScreen("push", nextScreen);
        }
    }

    /**
     * 根据消息类型创建跳转 Intent。
     */
    public static Intent createTargetIntent(Context context, String type, String id) {
        // A missing or empty type returns null, which sends onNotifyMessageOpened to its
        // notification-list fallback.
        if (type == null || type.isEmpty()) {
            return null;
        }
        // The caller must add launch flags itself. Only new_plan without an id and unknown types
        // return null. match and inbox fall back to a general screen when the id is missing.
        switch (type) {
            case "match":
                if (id != null && !id.isEmpty()) {
                    Intent intent = new Intent(context, MatchDetailActivity.class);
                    intent.putExtra("match_id", id);
                    return intent;
                }
                // A match push without an id opens MainActivity with no extras.
                return new Intent(context, MainActivity.class);
            case "new_plan":
                if (id != null && !id.isEmpty()) {
                    Intent intent = new Intent(context, TipsterProfileActivity.class);
                    intent.putExtra("extra_user_uid", id);
                    return intent;
                }
                // new_plan has no screen without a tipster id, so the caller shows the
                // notification list instead.
                return null;
            case "inbox":
                if (id != null && !id.isEmpty()) {
                    Intent intent = new Intent(context, PrivateChatActivity.class);
                    intent.putExtra("extra_user_uid", id);
                    return intent;
                }
                return new Intent(context, ConversationListActivity.class);
            case "gbdt":
                // gbdt ignores the id and only asks MainActivity to switch to the model tab. The
                // intent variable declared here shares the switch's scope, which is why the alert
                // case assigns it without declaring it.
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("switch_tab", "tab_model");
                return intent;
            case "alert":
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("switch_tab", "tab_alerts");
                // The alerts tab opens even without an event id; the id is added only when
                // present.
                if (id != null && !id.isEmpty()) {
                    intent.putExtra("alert_event_id", id);
                }
                return intent;
            case "notification":
                return new Intent(context, NotificationListActivity.class);
            default:
                return null;
        }
    }
}
