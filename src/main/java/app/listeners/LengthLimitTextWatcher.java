/*
 * Shows a running "length / limit" count in counterView as text is edited, with the limit fixed by
 * mode. Modes 0 and 3 count against 20 and modes 1 and 2 against 500 during onTextChanged, while
 * every other mode counts against 20 only in afterTextChanged. The count is for display only;
 * nothing here trims or rejects input.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class LengthLimitTextWatcher implements TextWatcher {
    public final int mode;
    public final TextView counterView;

    public LengthLimitTextWatcher(TextView counterView, int mode) {
        this.mode = mode;
        this.counterView = counterView;
    }

    private final void onLengthChangedFinal(Editable s) {
    }

    private final void onLengthChangedAfter(Editable s) {
    }

    private final void onLengthChangedRecheck(Editable s) {
    }

    private final void onLengthChangedBefore(Editable s) {
    }

    private final void onTextChangedPrimary(int start, int before, int count, CharSequence s) {
    }

    private final void onTextChangedSecondary(int start, int before, int count, CharSequence s) {
    }

    private final void onTextChangedTertiary(int start, int before, int count, CharSequence s) {
    }

    private final void onTextChangedQuaternary(int start, int before, int count, CharSequence s) {
    }

    private final void onTextChangedQuinary(int start, int before, int count, CharSequence s) {
    }

    private final void onTextChangedSenary(int start, int before, int count, CharSequence s) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Modes 0 to 3 already updated the count in onTextChanged; for any other mode this is the
        // only update, e.g. mode 7 with "hello" shows "5 / 20".
        switch(mode) {
            case 0:
            case 1:
            case 2:
            case 3:
                break;
            default:
                counterView.setText(s.length() + " / 20");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only modes 0 to 3 write the count here and the default branch leaves it to
        // afterTextChanged, so for any mode exactly one callback updates the view per edit.
        switch(mode) {
            case 0:
                counterView.setText(s.length() + " / 20");
                break;
            case 1:
                counterView.setText(s.length() + " / 500");
                break;
            case 2:
                counterView.setText(s.length() + " / 500");
                break;
            case 3:
                counterView.setText(s.length() + " / 20");
                break;
            default:
                break;
        }
    }
}
