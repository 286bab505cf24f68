/*
 * Application-wide lifecycle hook that prepares each new activity's content view for drawing
 * behind the system bars. Activities implementing SessionReplayProvider, floating windows and
 * activities without a content view are left alone. The rest get a system UI flag added, an
 * optional bar background and a window insets listener; every other lifecycle callback does
 * nothing.
 */
package app.alerts;

import android.app.Activity;
import android.app.Application;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

public final class EdgeToEdgeLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPostCreated(Activity activity, Bundle bundle) {
        if (!(activity instanceof SessionReplayProvider)) {
            // Reads the theme's windowIsFloating attribute; the array is recycled before any
            // return.
            TypedArray obtainStyledAttributes = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsFloating});
            boolean isFloating = obtainStyledAttributes.getBoolean(0, false);
            obtainStyledAttributes.recycle();
            if (isFloating) {
                return;
            }
            View contentView = activity.findViewById(android.R.id.content);
            if (contentView == null) {
                return;
            }
            View decorView = activity.getWindow().getDecorView();
            // ORs flag value 16 into the existing system UI flags and keeps the others.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 16);
            // Layout already extends behind the status bar (fullscreen layout flag or translucent status)
            boolean drawsBehindBars = ((activity.getWindow().getDecorView().getSystemUiVisibility() & 1024) != 0) || ((activity.getWindow().getAttributes().flags & 67108864) != 0);
            if (drawsBehindBars) {
                // Only layouts already drawn behind the bars get a plain background color here.
                contentView.setBackgroundColor(ContextCompat.getColor(activity, 2131099760));
            }
            BarBackgroundDrawable background = null;
            // A bar background is built only for activities of this callback type whose layout is
            // not yet behind the bars. Otherwise background stays null and the listener receives
            // null.
            if (!drawsBehindBars && (activity instanceof SentryTargetSelectionCallback)) {
                SentryTargetSelectionCallback callbackActivity = (SentryTargetSelectionCallback) activity;
                background = new BarBackgroundDrawable(-134940, ContextCompat.getColor(activity, 2131099760));
            }
            if (background != null) {
                contentView.setBackground(background);
            }
            // Both decisions go to the insets listener, which is installed even when background is
            // null.
            EdgeToEdgeInsetsListener insetsListener = new EdgeToEdgeInsetsListener(drawsBehindBars, background);
            ViewCompat.setOnApplyWindowInsetsListener(contentView, insetsListener);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
    }
}
