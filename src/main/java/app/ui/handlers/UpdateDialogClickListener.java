/*
 * Click listener for the update dialog's buttons. Kind 0 only dismisses the dialog. Any other kind
 * first calls onFailed on the fragment's updateListener, when one is set, and then dismisses.
 */
package app.ui.handlers;

public final class UpdateDialogClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final com.zenlanor.sports.fragment.UpdateDialogFragment fragment;

    public UpdateDialogClickListener(com.zenlanor.sports.fragment.UpdateDialogFragment controller, int kind) {
        this.kind = kind;
        this.fragment = controller;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (this.kind) {
            case 0: {
                this.fragment.dismissDialog();
                break;
            }
            default: {
                com.zenlanor.sports.fragment.UpdateDialogFragment updateDialogFragment = this.fragment;
                app.ui.handlers.AsianOddsCallback ruleValueWatcher = updateDialogFragment.updateListener;
                // The listener may be null, and the dialog still closes in that case.
                if (ruleValueWatcher != null) {
                    // onFailed is called before dismissDialog, while the fragment still has the
                    // dialog open.
                    ruleValueWatcher.onFailed();
                }
                updateDialogFragment.dismissDialog();
                break;
            }
        }
    }
}
