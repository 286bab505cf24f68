/*
 * Stand-in for the QQ open SDK's IUiListener (the QQ SDK is not served on Maven Central): the outcome
 * of a QQ sign-in.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
