/*
 * Stand-in for JPush's CmdMessage (JPush is not served on Maven Central): the result of an SDK command
 * as JPushMessageReceiver hands it to onCommandResult.
 */
package cn.jpush.android.api;

public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;

    public CmdMessage(int cmd, int errorCode, String msg) {
        this.cmd = cmd;
        this.errorCode = errorCode;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", errorCode=" + errorCode + ", msg=" + msg + "}";
    }
}
