package app.listeners;

import androidx.activity.OnBackPressedCallback;

/**
 * While enabled and registered, back navigation is blocked entirely.
 */
public final class BackPressCallback extends OnBackPressedCallback {

    public BackPressCallback(boolean enabled) {
        super(enabled);
    }

    // Consumes the back press without doing anything
    @Override // androidx.activity.OnBackPressedCallback
    public final void handleOnBackPressed() {
    }
}
