/*
 * Registered as ComponentCallbacks on the application, it copies the app's current scaledDensity
 * into AlertUtils.baseScaledDensity whenever a configuration change reports a positive font scale;
 * low-memory callbacks are ignored.
 */
package app.alerts;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import com.zenlanor.sports.MyApplication;

public final class FontScaleListener implements ComponentCallbacks {
    public final MyApplication application;

    public FontScaleListener(MyApplication myApplication) {
        this.application = myApplication;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        if (configuration.fontScale > 0.0f) {
            AlertUtils.baseScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
        }
    }

    @Override
    public final void onLowMemory() {
    }
}
