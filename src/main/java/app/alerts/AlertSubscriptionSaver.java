/*
 * Callback that turns a created condition's id into an alert subscription save request. If the
 * response carries a non-empty id, it builds a JSON body from the live flag and the chosen
 * channels and posts it; HostRefreshCallback then notifies the host when the save succeeds. A
 * missing id or a JSON failure calls host.showRangeError with empty strings instead.
 */
package app.alerts;

import androidx.fragment.app.FragmentActivity;

import app.delegate.TypedDelegate;

import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AlertSubscriptionSaver implements JsonResultCallback {

    public final TypedDelegate host;
    public final boolean live;
    public final LinkedHashSet channels;
    public final FragmentActivity activity;

    public AlertSubscriptionSaver(TypedDelegate host, boolean live, LinkedHashSet channels, FragmentActivity activity) {
        this.host = host;
        this.live = live;
        this.channels = channels;
        this.activity = activity;
    }

    @Override
    public final void onResult(JSONObject response) {
        String id = response.optString("id", "");
        if (id.isEmpty()) {
            host.showRangeError("", "");
            return;
        }
        try {
            // Live subscriptions use phase live and mode new; otherwise phase is pre and mode is
            // digest. The trigger is always type enter with empty params.
            JSONObject body = new JSONObject()
                    .put("phase", live ? "live" : "pre")
                    .put("scope_type", "cond")
                    .put("condition_id", id)
                    .put("trigger", new JSONObject().put("type", "enter").put("params", new JSONObject()))
                    .put("mode", live ? "new" : "digest")
                    .put("channels", new JSONArray(channels));
            AlertUtils.postAlertRequest(activity, "alert_sub_save",
                    AlertUtils.buildSubscriptionSaveUrl(), body, new HostRefreshCallback(host, 1), host);
        } catch (Exception e) {
            host.showRangeError("", "");
        }
    }
}
