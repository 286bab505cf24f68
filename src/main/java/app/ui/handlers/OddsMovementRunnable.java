package app.ui.handlers;

import com.zenlanor.sports.fragment.FragmentOddsMovement;

import java.util.ArrayList;

/**
 * Mode 0 loads the movement matches for the selected date. Mode 1 reports a load failure on the UI
 * thread.
 */
public final class OddsMovementRunnable implements Runnable {

    public final int mode;
    public final FragmentOddsMovement fragment;

    public OddsMovementRunnable(FragmentOddsMovement fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    final public void run() {
        switch (this.mode) {
            case 0:
                FragmentOddsMovement fragment = this.fragment;
                try {
                    String url = app.alerts.SportsHelper.buildMatchInfoUrl(fragment.selectedDate);
                    http.HttpClient client = com.zenlanor.sports.utility.ApiSigner.getClient();
                    requests.RequestBuilder requestBuilder = new requests.RequestBuilder(4);
                    requestBuilder.addHeader("Content-Encoding", "gzip");
                    requestBuilder.url(url);
                    http.HttpRequest request = requestBuilder.build();
                    // execute() hands back the response body directly, so this mode waits on the
                    // network and belongs off the main thread.
                    String price = new calls.HttpCall(client, request, false).execute().body.string();
                    String p = price.length() > 500 ? price.substring(0, 500) : price;
                    ArrayList matches = fragment.parseResponse(price);
                    matches.size();
                    // When r() is null the result or the failure is dropped with no callback.
                    if (fragment.r() != null) {
                        fragment.r().runOnUiThread(new app.match.ui.UpdateTask(fragment, 6, matches));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    android.util.Log.e("corner_debug", "FragmentOddsMovement: Error loading odds movement matches", e);
                    if (fragment.r() != null) {
                        // Failure is reported through mode 1 of this same class, posted to the UI
                        // thread.
                        fragment.r().runOnUiThread(new OddsMovementRunnable(fragment, 1));
                        return;
                    }
                    return;
                }
            default:
                FragmentOddsMovement fragment2 = this.fragment;
                // The spinner stops and the toast shows only when D() is true.
                if (fragment2.D()) {
                    if (fragment2.refreshLayout != null) {
                        fragment2.refreshLayout.setRefreshing(false);
                    }
                    android.widget.Toast.makeText(fragment2.t(), com.zenlanor.sports.R.string.load_failed, 0).show();
                    return;
                }
                return;
        }
    }
}
