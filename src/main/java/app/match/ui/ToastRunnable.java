/*
 * Shows a short toast when run: mode 0 formats the message into the mike_error string resource,
 * and any other mode shows the message text as it is. Being a Runnable, it can be posted to run
 * later, and it uses the Context it was given.
 */
package app.match.ui;

import android.content.Context;
import android.widget.Toast;

import com.zenlanor.sports.R;

public final class ToastRunnable implements Runnable {

    public final int mode;

    public final Context context;

    public final String message;

    public ToastRunnable(Context context, String message, int mode) {
        this.mode = mode;
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Object[] objArray = {this.message};
                Context context = this.context;
                String string = context.getString(R.string.mike_error, objArray);
                Toast.makeText(context, string, 0).show();
                return;

            default:
                String message = this.message;
                Toast.makeText(this.context, message, 0).show();
                return;
        }
    }
}
