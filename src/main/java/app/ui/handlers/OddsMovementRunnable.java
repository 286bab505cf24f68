/*
 * Loads odds movement matches for the fragment's selected date and reports the outcome on the UI
 * thread. Mode 0 makes a blocking OkHttp call, parses the body through the fragment, and posts an
 * update task carrying the matches. On any exception it posts a second instance in mode 1, which
 * stops the refresh indicator and shows a load-failed toast. Mode 0 must run off the main thread
 * because execute() blocks until the response arrives.
 */
package app.ui.handlers;

import com.zenlanor.sports.fragment.FragmentOddsMovement;

import java.util.ArrayList;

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
                    okhttp3.OkHttpClient client = com.zenlanor.sports.utility.ApiSigner.getClient();
                    okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
                    requestBuilder.addHeader("Content-Encoding", "gzip");
                    requestBuilder.url(url);
                    okhttp3.Request request = requestBuilder.build();
                    // The whole body is read into memory before parsing. A missing body or a
                    // failed parse reaches the same catch as a network error.
                    String price = client.newCall(request).execute().body().string();
                    String p = price.length() > 500 ? price.substring(0, 500) : price;
                    ArrayList matches = fragment.parseResponse(price);
                    matches.size();
                    // If the fragment has lost its activity, the parsed matches are dropped.
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new app.match.ui.UpdateTask(fragment, 6, matches));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    android.util.Log.e("corner_debug", "FragmentOddsMovement: Error loading odds movement matches", e);
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new OddsMovementRunnable(fragment, 1));
                        return;
                    }
                    return;
                }
            default:
                FragmentOddsMovement fragment2 = this.fragment;
                // isAdded is checked again on the UI thread because the fragment may detach
                // between posting and running.
                if (fragment2.isAdded()) {
                    if (fragment2.refreshLayout != null) {
                        fragment2.refreshLayout.setRefreshing(false);
                    }
                    android.widget.Toast.makeText(fragment2.getContext(), com.zenlanor.sports.R.string.load_failed, 0).show();
                    return;
                }
                return;
        }
    }
}
