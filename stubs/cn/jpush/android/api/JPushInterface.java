/*
 * Stand-in for JPush's JPushInterface (JPush is not served on Maven Central). There is no push server:
 * init gives the device a local registration id, and alias calls are kept on the device. Each result is
 * delivered as a broadcast to this app's JPushMessageReceiver, the same way a pushed message is
 * delivered: an Intent with one of the ACTION_* actions and the EXTRA_* extras, sent to the app's package.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "cn.jpush.android.intent.NOTIFICATION_DISMISSED";
    public static final String ACTION_ALIAS_RESULT = "cn.jpush.android.intent.ALIAS_RESULT";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String PREFS = "jpush_standin";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Sends an intent of this stand-in to the app's own receivers. */
    public static void deliver(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /** Creates the local registration id once and reports it, then reports the connection. */
    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        String id = sp.getString("registration_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("registration_id", id).apply();
        }
        deliver(context, new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, id));
        deliver(context, new Intent(ACTION_CONNECTION_CHANGE).putExtra(EXTRA_CONNECTION_CHANGE, true));
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        deliver(context, new Intent(ACTION_ALIAS_RESULT).putExtra(EXTRA_SEQUENCE, sequence)
                .putExtra(EXTRA_ERROR_CODE, 0).putExtra(EXTRA_ALIAS, alias));
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        deliver(context, new Intent(ACTION_ALIAS_RESULT).putExtra(EXTRA_SEQUENCE, sequence)
                .putExtra(EXTRA_ERROR_CODE, 0));
    }
}
