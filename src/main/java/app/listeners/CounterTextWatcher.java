/*
 * Works as a live character counter for text inputs: on every change it writes "length / max" into
 * a count view. In the two full modes it also shows a limit message and swaps the input's
 * background once the length reaches the maximum. The constructor chosen fixes the mode: the
 * MatchDetailActivity form gives mode 0, the Context-first form gives mode 1, and the two-argument
 * form takes any mode with a fixed maximum of 500 and no message, context or input views.
 */
package app.listeners;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlanor.sports.activity.MatchDetailActivity;

public final class CounterTextWatcher implements TextWatcher {

    public final int mode;
    public final TextView countView;
    public final int maxLength;
    public final TextView messageView;
    public final Context context;
    /**
     * Chooses between the two limit messages, in both mode 0 and mode 1.
     */
    public final boolean useShortHint;
    public final EditText input;

    public CounterTextWatcher(
        MatchDetailActivity context,
        TextView countView,
        int maxLength,
        TextView messageView,
        boolean useShortHint,
        EditText input
    ) {
        this.mode = 0;
        this.context = context;
        this.countView = countView;
        this.maxLength = maxLength;
        this.messageView = messageView;
        this.useShortHint = useShortHint;
        this.input = input;
    }

    public CounterTextWatcher(
        TextView countView,
        int maxLength,
        TextView messageView,
        Context context,
        boolean useShortHint,
        EditText input
    ) {
        this.mode = 1;
        this.countView = countView;
        this.maxLength = maxLength;
        this.messageView = messageView;
        this.context = context;
        this.useShortHint = useShortHint;
        this.input = input;
    }

    /**
     * Count only (mode 2): "length / 500" for the 500-character notice field.
     */
    public CounterTextWatcher(TextView countView, int mode) {
        this.mode = mode;
        this.countView = countView;
        // Only mode 2 suits this constructor, because the other branches of onTextChanged use
        // messageView, context and input, which stay null here.
        this.maxLength = 500;
        this.messageView = null;
        this.context = null;
        this.useShortHint = false;
        this.input = null;
    }

    private final void handleEditable(Editable s) {
    }

    private final void handleEditableAlt(Editable s) {
    }

    private final void handleTextChange(int start, int before, int count, CharSequence s) {
    }

    private final void handleTextChangeAlt(int start, int before, int count, CharSequence s) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change recomputes from the whole sequence, so pasting or deleting many characters
        // at once is handled the same way as typing one.
        switch (this.mode) {
            case 2:
                countView.setText(s.length() + " / " + maxLength);
                break;
            case 0: {
                int length = s.length();
                int maxLength = this.maxLength;
                countView.setText(length + " / " + maxLength);
                // The limit is inclusive: with maxLength 140, the 140th character already shows
                // the message and the warning background. Going back to 139 hides the message with
                // GONE, so it takes no space, and restores the normal background.
                if (s.length() >= maxLength) {
                    messageView.setVisibility(View.VISIBLE);
                    // The short hint takes the maximum as its only format argument; the long hint
                    // takes the maximum and the fixed number 500.
                    messageView.setText(useShortHint
                            ? context.getString(2131953427, Integer.valueOf(maxLength))
                            : context.getString(2131953426, Integer.valueOf(maxLength), Integer.valueOf(500)));
                    input.setBackgroundResource(2131231174);
                } else {
                    messageView.setVisibility(View.GONE);
                    input.setBackgroundResource(2131231173);
                }
                break;
            }
            default: {
                int length = s.length();
                int maxLength = this.maxLength;
                countView.setText(length + " / " + maxLength);
                if (length >= maxLength) {
                    messageView.setVisibility(View.VISIBLE);
                    // Unlike mode 0, the mode 1 messages are fetched without format arguments.
                    int messageRes = useShortHint ? 2131953428 : 2131953425;
                    messageView.setText(context.getString(messageRes));
                    input.setBackgroundResource(2131231174);
                } else {
                    messageView.setVisibility(View.GONE);
                    input.setBackgroundResource(2131231173);
                }
                break;
            }
        }
    }
}
