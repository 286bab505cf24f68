package app.ui.color;

import androidx.core.graphics.ColorUtils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

/**
 * Utility class for ColorStateList creation and color manipulation.
 */
public abstract class ColorStateHelper {

    // State arrays used by the ripple color logic
    public static final int[] STATE_PRESSED           = { android.R.attr.state_pressed };
    public static final int[] STATE_FOCUSED           = { android.R.attr.state_focused };
    public static final int[] STATE_SELECTED_PRESSED  = { android.R.attr.state_selected, android.R.attr.state_pressed };
    public static final int[] STATE_SELECTED          = { android.R.attr.state_selected };
    public static final int[] STATE_ENABLED_PRESSED   = { android.R.attr.state_enabled, android.R.attr.state_pressed };

    public static final String TAG = ColorStateHelper.class.getSimpleName();

    // ── Ripple color ─────────────────────────────────────────────────────

    /**
     * Builds a full ColorStateList for ripple color from a base ripple
     * ColorStateList by sampling specific state colors with doubled alpha.
     */
    public static ColorStateList createRippleColor(ColorStateList rippleColor) {
        // ColorStateList uses the first entry that matches. StateSet.NOTHING matches everything,
        // so it must stay last or it would shadow the selected and focused entries.
        int[][] states  = new int[3][];
        int[]   colors  = new int[3];
        int     index   = 0;

        states[index] = STATE_SELECTED;
        // The selected entry takes the colour the source list gives for selected+pressed, not for
        // plain selected.
        colors[index] = getRippleColorForState(rippleColor, STATE_SELECTED_PRESSED);
        index++;

        states[index] = STATE_FOCUSED;
        colors[index] = getRippleColorForState(rippleColor, STATE_FOCUSED);
        index++;

        states[index] = StateSet.NOTHING;
        colors[index] = getRippleColorForState(rippleColor, STATE_PRESSED);

        return new ColorStateList(states, colors);
    }

    /**
     * Returns the color defined for the given state in a ColorStateList
     * (0 for a null list), with its alpha doubled and capped at 255.
     */
    public static int getRippleColorForState(ColorStateList rippleColor, int[] state) {
        // A null list yields colour 0, which has alpha 0 and stays 0 after doubling.
        int color = 0;
        if (rippleColor != null) {
            color = rippleColor.getColorForState(state, rippleColor.getDefaultColor());
        }
        // The alpha argument is doubled and capped: alpha 64 gives 128, alpha 200 gives 400,
        // capped to 255.
        return ColorUtils.setAlphaComponent(color, Math.min(android.graphics.Color.alpha(color) * 2, 255));
    }

    /**
     * Sanitizes a ColorStateList used as ripple color, substituting transparent
     * for null and warning on API 27 and below when the default color is
     * transparent but the enabled-pressed color is not.
     */
    public static ColorStateList sanitizeRippleColor(ColorStateList rippleColor) {
        if (rippleColor != null) {
            // Only a log warning. The list is returned unchanged on every API level; O_MR1 is API
            // 27.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
                    && android.graphics.Color.alpha(rippleColor.getDefaultColor()) == 0
                    && android.graphics.Color.alpha(rippleColor.getColorForState(STATE_ENABLED_PRESSED, 0)) != 0) {
                Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
            }
            return rippleColor;
        }
        // Null input is never returned; callers always get a non-null, fully transparent list.
        return ColorStateList.valueOf(android.graphics.Color.TRANSPARENT);
    }

    // ── State queries ────────────────────────────────────────────────────

    /**
     * Utility to return the stateful status of a state array.
     * True if it contains both enabled and active state.
     */
    public static boolean hasEnabledAndActiveState(int[] stateSet) {
        boolean hasEnabled = false;
        boolean hasActiveState = false;
        // Order does not matter and other states are ignored. An empty array gives false, and a
        // null array throws NullPointerException.
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                hasEnabled = true;
            } else if (state == android.R.attr.state_focused
                    || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered) {
                hasActiveState = true;
            }
        }
        return hasEnabled && hasActiveState;
    }
}
