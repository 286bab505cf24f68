/*
 * Stand-in for the one-click phone sign-in SDK's PreLoginResultListener (not served on Maven Central):
 * the outcome of preloading the sign-in page.
 */
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
