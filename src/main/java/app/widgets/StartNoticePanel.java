package app.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Notice row of the alert start sheet: while the sheet carries a warning (e.g. "range_limit",
 * "range_daily") it shows the server's message and an action. The action first runs onLeave (the
 * sheet marks itself to reload settings when focus returns), then onAction (closes the sheet and
 * opens the picker).
 */
public final class StartNoticePanel implements View.OnClickListener {
    public final Activity activity;
    public final LinearLayout container;
    public final TextView messageView;
    public final TextView actionView;
    public final Runnable onLeave;
    public final Runnable onAction;

    public StartNoticePanel(Activity activity, View sheetView, Runnable onLeave, Runnable onAction) {
        this.activity = activity;
        this.onLeave = onLeave;
        this.onAction = onAction;
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = Math.round(12 * density);
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(pad, pad, pad, pad);
        container.setBackgroundColor(Color.parseColor("#FFF4E5"));
        messageView = new TextView(activity);
        messageView.setTextColor(Color.parseColor("#8A5300"));
        container.addView(messageView);
        actionView = new TextView(activity);
        actionView.setTextColor(Color.parseColor("#1976D2"));
        actionView.setPadding(0, Math.round(8 * density), 0, 0);
        actionView.setText(android.R.string.ok);
        actionView.setOnClickListener(this);
        container.addView(actionView);
        container.setVisibility(View.GONE);
        if (sheetView instanceof ViewGroup) {
            ((ViewGroup) sheetView).addView(container, 0);
        }
    }

    /** Shows the notice for warning (hidden when null); message is the server's text for it. */
    public void bind(String warning, String message, JSONObject settings) {
        if (warning == null) {
            container.setVisibility(View.GONE);
            return;
        }
        messageView.setText(message != null && !message.isEmpty() ? message : warning);
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (onLeave != null) {
            onLeave.run();
        }
        if (onAction != null) {
            onAction.run();
        }
    }
}
