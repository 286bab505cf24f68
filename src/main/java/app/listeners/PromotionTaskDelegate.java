/*
 * Receives HTTP callbacks for two requests on the promotion screen, with the mode chosen at
 * construction telling them apart. Mode 0 handles loading promotion info: a response whose success
 * field is 1 has its data object bound to the activity, and a parse failure is logged and toasted.
 * Any other mode handles the request whose parse failure is logged as a delete response; it toasts
 * success or failure and reloads the promotion info after a success. onBeginTask does nothing.
 */
package app.listeners;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zenlanor.sports.activity.PromotionActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONObject;

public final class PromotionTaskDelegate implements HttpTaskDelegate {
    public final int mode;
    public final PromotionActivity activity;

    public PromotionTaskDelegate(PromotionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private final void handleBeginTask(String taskName) {
    }

    private final void handleBeginTaskAlt(String taskName) {
    }

    @Override
    public final void onBeginTask(String taskName) {
    }

    @Override
    public final boolean onHttpTaskError(Exception exception, String taskName, String statusCode) {
        Context context;
        switch(mode) {
            case 0:
                Log.e("PromotionActivity", "Failed to load promotion data", exception);
                context = this.activity;

                Object[] varArgs = new Object[1];
                varArgs[0] = statusCode;

                Toast.makeText(context, context.getString(2131954278, varArgs), Toast.LENGTH_SHORT).show();

                return true;

            default:
                context = this.activity;

                int getString = 2131954261;

                varArgs = new Object[1];
                varArgs[0] = statusCode;

                Toast.makeText(context, context.getString(getString, varArgs), Toast.LENGTH_SHORT).show();
                return true;
        }
    }

    @Override
    public final void onHttpTaskSuccess(String response, String tag) {
        switch(mode) {
            case 0:
                try {
                    JSONObject json = new JSONObject(response);

                    // optInt yields 0 when success is missing or not a number, so such a response
                    // is ignored without a toast; a missing data object makes getJSONObject throw
                    // into the catch, which shows the parse-error toast.
                    if (json.optInt("success") == 1) {
                        PromotionActivity.bindPromotionInfo(activity, json.getJSONObject("data"));
                    }
                } catch (Exception exception) {
                    Log.e("PromotionActivity", "Failed to parse promotion data", exception);
                    Toast.makeText(this.activity, 2131954281, Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                try {
                    JSONObject json = new JSONObject(response);

                    // Any success value other than 1 counts as failure; only a confirmed success
                    // calls loadPromotionInfo, which refreshes the screen.
                    if (json.optInt("success") != 1) {
                        Toast.makeText(this.activity, 2131954260, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this.activity, 2131954263, Toast.LENGTH_SHORT).show();
                        final int ZERO = PromotionActivity.ZERO;

                        this.activity.loadPromotionInfo();
                    }
                } catch (Exception exception) {
                    // A malformed body here is only logged, with no toast, unlike mode 0.
                    Log.e("PromotionActivity", "Failed to parse delete response", exception);
                }
                break;
        }
    }

}
