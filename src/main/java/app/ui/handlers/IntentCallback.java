/*
 * Single-method callback that receives an Intent as a result.
 */
package app.ui.handlers;

import android.content.Intent;

public interface IntentCallback {
    void onResult(Intent intent);
}
