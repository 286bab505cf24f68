/*
 * Stand-in for JPush's NotificationMessage (JPush is not served on Maven Central): the fields of a
 * notification as JPushMessageReceiver hands it to onNotifyMessageArrived/Opened/Dismiss.
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{msgId=" + msgId + ", notificationId=" + notificationId
                + ", notificationTitle=" + notificationTitle + ", notificationContent=" + notificationContent
                + ", notificationExtras=" + notificationExtras + "}";
    }
}
