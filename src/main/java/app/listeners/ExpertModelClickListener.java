/*
 * Handles taps on the expert model detail screen, picking the action from the kind given at
 * construction: 0 closes the screen, 1 creates an order for the selected plan, and 2 or any other
 * value opens the login screen. The subscribe path reads the activity's plans array and
 * selectedIndex and disables the subscribe button. It then posts an "expert_create_order" POST
 * whose result goes to an ActionHolder bound to the activity.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.alerts.ActionHolder;
import app.alerts.SportsHelper;
import app.http.NetworkTaskManager;
import app.prefs.UserProfileHolder;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.ExpertModelDetailActivity;

import org.json.JSONObject;

/**
 * Click listener for ExpertModelDetailActivity — dispatches by kind.
 *
 * kind=0: Back button — finish
 * kind=1: Subscribe button — create an order for the selected plan
 * kind=2 and otherwise: open the login screen
 */
public final class ExpertModelClickListener implements View.OnClickListener {

    public final int kind;
    public final ExpertModelDetailActivity activity;

    public ExpertModelClickListener(ExpertModelDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        final ExpertModelDetailActivity a = activity;

        switch (kind) {
            case 0: {
                // ---- Back button ----
                a.finish();
                return;
            }

            case 1: {
                // ---- Subscribe button: create an expert order ----

                if (a.plans == null) return;

                if (!UserProfileHolder.getProfileInstance().isLoggedIn()) {
                    Toast.makeText(a, R.string.expert_login_required, Toast.LENGTH_SHORT).show();
                    return;
                }

                // optJSONObject returns null for an out-of-range index or a non-object entry, so a
                // stale selectedIndex makes the tap do nothing.
                JSONObject plan = a.plans.optJSONObject(a.selectedIndex);
                if (plan == null) return;

                // A plan without "price" sends a client_amount of 0.
                double price = plan.optDouble("price", 0);

                // The button is disabled before the request is built. If building throws,
                // updateSubscribeButton restores it, because no request went out.
                a.subscribeButton.setEnabled(false);
                a.subscribeButton.setText(R.string.expert_subscribing);

                try {
                    JSONObject body = new JSONObject();
                    body.put("order_type", "expert");
                    // The plan number falls back to the selected index when the plan object has no
                    // "plan" field; for example, index 2 sends plan 2.
                    body.put("plan", plan.optInt("plan", a.selectedIndex));
                    body.put("payment_method", "alipay");
                    body.put("client_amount", price);

                    String url = SportsHelper.buildOrderCreateUrl();
                    NetworkTaskManager.getInstance()
                            .executeRequestAsync("expert_create_order", url, "POST", null, body.toString(),
                                    new ActionHolder(12, a), a, false);
                } catch (Exception e) {
                    a.updateSubscribeButton();
                    Log.e("ExpertModelDetail", "build order request failed", e);
                }
                return;
            }

            case 2: {
                // ---- Login button ----
                SportsHelper.openLoginScreen(a);
                return;
            }

            default: {
                // ---- Login button #2 ----
                SportsHelper.openLoginScreen(a);
                return;
            }
        }
    }
}
