/*
 * Stand-in for JPush's CustomMessage (JPush is not served on Maven Central): the fields of an in-app
 * custom message as JPushMessageReceiver hands it to onMessage.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    public String contentType;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId=" + messageId + ", title=" + title + ", message=" + message
                + ", contentType=" + contentType + ", extra=" + extra + "}";
    }
}
