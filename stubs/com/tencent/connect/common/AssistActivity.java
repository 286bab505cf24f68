/*
 * Stand-in for the QQ open SDK's AssistActivity (the QQ SDK is not served on Maven Central). The real
 * one relays the QQ app's sign-in result; with no QQ sign-in here it closes at once.
 */
package com.tencent.connect.common;

import android.app.Activity;
import android.os.Bundle;

public class AssistActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
