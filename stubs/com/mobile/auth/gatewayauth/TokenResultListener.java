/*
 * Stand-in for the one-click phone sign-in SDK's TokenResultListener (not served on Maven Central): the
 * outcome of a token request, as a JSON text with "code" and "msg".
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
