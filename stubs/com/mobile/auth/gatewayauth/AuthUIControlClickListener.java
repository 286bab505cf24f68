/*
 * Stand-in for the one-click phone sign-in SDK's AuthUIControlClickListener (not served on Maven
 * Central): clicks on the SDK's sign-in page, by event code.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
