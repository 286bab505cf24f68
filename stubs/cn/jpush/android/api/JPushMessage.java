/*
 * Stand-in for JPush's JPushMessage (JPush is not served on Maven Central): the result of an alias or
 * tag operation as JPushMessageReceiver hands it to the on*OperatorResult callbacks.
 */
package cn.jpush.android.api;

public class JPushMessage {
    private final int sequence;
    private final int errorCode;
    private final String alias;

    public JPushMessage(int sequence, int errorCode, String alias) {
        this.sequence = sequence;
        this.errorCode = errorCode;
        this.alias = alias;
    }

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAlias() {
        return alias;
    }

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + sequence + ", errorCode=" + errorCode + ", alias=" + alias + "}";
    }
}
