/*
 * Callbacks for a named HTTP task: start, success, optional background success (no-op by default),
 * and error returning a boolean.
 */
package com.zenlanor.sports.wb;

public interface HttpTaskDelegate {
    void onBeginTask(String taskName);

    void onHttpTaskSuccess(String response, String taskName);

    /** 可选：后台回调的成功通知，默认不处理 */
    default void onHttpTaskSuccessBackground(String response, String taskName) {

    }

    boolean onHttpTaskError(Exception e, String errorMsg, String taskName);
}
