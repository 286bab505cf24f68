/*
 * Performs a view action chosen by the integer mode fixed at construction. Most modes, including
 * any unknown value, take the view out of its parent only if it still has one, so running the task
 * twice is harmless. Mode 0 also clears the shared AlertUtils.overlayView reference, mode 2 asks
 * for the soft keyboard, mode 14 hides without detaching and mode 15 only reads state. Must run on
 * the UI thread, because it changes the view tree.
 */
package app.alerts;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.zenlanor.sports.activity.KemusanActivity;
import com.zenlanor.sports.fragment.FragmentMatchAll;

import java.util.Objects;

// Runs one of several view actions selected by mode, mostly detaching the view from its parent.
public final class ViewActionTask implements Runnable {
    /**
     * Set once in the constructor and never changed, so one instance repeats the same action each
     * time it runs.
     */
    public final int mode;
    public final View view;

    public ViewActionTask(View view, int i) {
        this.mode = i;
        this.view = view;
    }

    @Override
    public final void run() {
        View view = this.view;
        switch (this.mode) {
            case 0:
                // getParent returns a ViewParent; the cast relies on it being a ViewGroup, which
                // holds for views placed inside a layout.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // Cleared even when the view was already detached, so after this mode runs
                // AlertUtils.overlayView is null whatever the view's state.
                AlertUtils.overlayView = null;
                return;
            case 1:
                // Reading this static field loads and initialises KemusanActivity's class state,
                // if not done yet, before detaching.
                int defaultIndex = KemusanActivity.DEFAULT_INDEX;
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    return;
                }
                return;
            case 2:
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT, so the system may decline to show
                // the keyboard.
                ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, 1);
                return;
            case 3:
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    return;
                }
                return;
            case 4:
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    return;
                }
                return;
            case 5:
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    return;
                }
                return;
            case 6:
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    return;
                }
                return;
            case 7:
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    return;
                }
                return;
            case 8:
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    return;
                }
                return;
            case 9:
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    return;
                }
                return;
            case 10:
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    return;
                }
                return;
            case 11:
                // Modes 11 to 13 first read this static field, which loads FragmentMatchAll's
                // class state, then detach like the other modes.
                int i = FragmentMatchAll.DEFAULT_INDEX;
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    return;
                }
                return;
            case 12:
                i = FragmentMatchAll.DEFAULT_INDEX;
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    return;
                }
                return;
            case 13:
                i = FragmentMatchAll.DEFAULT_INDEX;
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    return;
                }
                return;
            case 14:
                // GONE keeps the view attached but drops it from layout, so unlike the detaching
                // modes it can be shown again.
                view.setVisibility(View.GONE);
                return;
            case 15:
                // Reads the view state; the results are not used.
                view.getVisibility();
                view.getWidth();
                view.getHeight();
                view.getX();
                view.getY();
                view.getAlpha();
                view.getElevation();
                Objects.toString(view.getParent());
                Objects.toString(view.getBackground());
                return;
            case 16:
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    return;
                }
                return;
            case 17:
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    return;
                }
                return;
            // Any mode not listed, including negative values, falls back to detaching.
            default:
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    return;
                }
                return;
        }
    }
}
