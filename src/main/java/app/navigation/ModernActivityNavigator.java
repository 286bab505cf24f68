package app.navigation;

import android.app.Activity;

/** The launch screen on Android 12 and later, where the system draws it; held the same way. */
public class ModernActivityNavigator extends ActivityNavigator {

    public ModernActivityNavigator(Activity activity) {
        super(activity);
    }
}
