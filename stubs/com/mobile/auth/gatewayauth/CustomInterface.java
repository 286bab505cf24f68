/*
 * Stand-in for the one-click phone sign-in SDK's CustomInterface (not served on Maven Central): a click
 * on a view the app adds to the SDK's sign-in page.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
