/*
 * Inserts a fixed text into an EditText at the cursor position when the view is clicked.
 */
package app.listeners;

public final class InsertTextClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final android.widget.EditText editText;
    public final String text;

    public InsertTextClickListener(android.widget.EditText et, String t, int i) {
        this.mode = i;
        this.editText = et;
        this.text = t;
    }

    @Override
    public final void onClick(android.view.View view) {
        String s = text;
        android.widget.EditText et = editText;
        // Both mode branches run the same insertion, so the mode does not change the result.
        switch (mode) {
            case 0: {
                // getSelectionStart returns -1 when the field has no selection; clamping to 0 puts
                // the text at the start instead of passing a negative index.
                int start = Math.max(et.getSelectionStart(), 0);
                et.getText().insert(start, s);
                break;
            }
            default: {
                int start2 = Math.max(et.getSelectionStart(), 0);
                et.getText().insert(start2, s);
                break;
            }
        }
    }
}
