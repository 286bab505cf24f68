package ui;

import android.content.Context;
import android.widget.Toast;

import app.match.ui.ExpandedCouponHolder;

import com.zenlanor.sports.R;

/**
 * Posted on the UI thread when the AI detail of a match row cannot be loaded: kind 1 when the
 * request failed, kind 0 when the reply could not be read. Tells the user with a short toast.
 */
public final class DetailFailureRunnable implements Runnable {
    public final ExpandedCouponHolder holder;
    public final Context context;
    public final int kind;

    public DetailFailureRunnable(ExpandedCouponHolder holder, Context context, int kind) {
        this.holder = holder;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        String message = kind == 1 ? context.getString(R.string.network_error) : context.getString(2131953644);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
