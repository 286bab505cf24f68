package form;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.VipPaymentActivity;

import org.json.JSONObject;

/**
 * The bottom form of the match alert sheet (R.id.form). While a limit blocks new alerts it shows
 * the limit notice with two actions: upgrade opens the VIP screen after onLeave has marked the
 * sheet for a reload on return; later runs onClose. Without a limit the form is empty.
 */
public final class AlertFormPanel {
    public final Activity activity;
    public final ViewGroup container;
    public final Runnable onLeave;
    public final Runnable onClose;

    public AlertFormPanel(Activity activity, View root, Runnable onLeave, Runnable onClose) {
        this.activity = activity;
        this.container = (ViewGroup) root.findViewById(R.id.form);
        this.onLeave = onLeave;
        this.onClose = onClose;
    }

    /**
     * reason is the limit that blocks saving (null when none), source the paywall source the
     * sheet was opened from, match the alert panel data of the match.
     */
    public void bind(String reason, String source, JSONObject match) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        if (reason == null) {
            return;
        }
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        TextView notice = new TextView(activity);
        notice.setText(R.string.alert_limit_reached);
        box.addView(notice);
        LinearLayout actions = new LinearLayout(activity);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        TextView later = new TextView(activity);
        later.setText(R.string.alert_limit_later);
        later.setOnClickListener(v -> onClose.run());
        TextView upgrade = new TextView(activity);
        upgrade.setText(R.string.alert_limit_upgrade);
        upgrade.setOnClickListener(v -> {
            onLeave.run();
            VipPaymentActivity.launch(activity, source != null ? source : "alert_sheet");
        });
        int pad = Math.round(12 * activity.getResources().getDisplayMetrics().density);
        later.setPadding(pad, pad, pad, pad);
        upgrade.setPadding(pad, pad, pad, pad);
        actions.addView(later);
        actions.addView(upgrade);
        box.addView(actions);
        container.addView(box);
    }
}
