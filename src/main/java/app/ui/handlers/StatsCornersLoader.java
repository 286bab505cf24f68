/*
 * Runs one job for the corner stats screen, chosen by action. The default job, for actions 2 and
 * up, fetches the match view for matchId, parses its "mhs" entry into the fragment's matchHistory
 * and, when that gives a history, posts action 1 to the UI thread. Action 1 binds the distribution
 * views, hides the corner placeholder and collects the leagues; action 0 hides the league loading
 * view. The default job blocks on the network and must run on a background thread.
 */
package app.ui.handlers;

import android.util.Log;

import app.alerts.SportsHelper;

import com.zenlanor.sports.Model.MatchHistory;
import com.zenlanor.sports.fragment.StatsCornersFragment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class StatsCornersLoader implements java.lang.Runnable {
  public final int action;
  public final StatsCornersFragment fragment;

  public StatsCornersLoader(StatsCornersFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    switch (action) {
      case 0:
        this.fragment.hideLeagueLoading();
        return;
      case 1:
        StatsCornersFragment fragment = this.fragment;
        fragment.bindDistributionViews();
        fragment.hideCornerPlaceholder();
        fragment.collectLeagues();
        return;
      default:
        StatsCornersFragment fragment2 = this.fragment;
        try {
          // The current time is passed to the URL builder in whole seconds.
          String buildMatchViewUrl = SportsHelper.buildMatchViewUrl(fragment2.matchId, true, System.currentTimeMillis() / 1000);
          HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(buildMatchViewUrl).openConnection();
          try {
          httpURLConnection.setRequestMethod("GET");
          httpURLConnection.setConnectTimeout(10000);
          httpURLConnection.setReadTimeout(10000);
          // Any status other than 200 is skipped without logging, and nothing is posted.
          if (httpURLConnection.getResponseCode() == 200) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            try {
            // readLine removes the line breaks, so the body is joined without them before the JSON
            // is parsed.
            while (true) {
              String readLine = bufferedReader.readLine();
              if (readLine == null) {
                break;
              }
              sb.append(readLine);
            }
            } finally {
              bufferedReader.close();
            }
            JSONObject jSONObject = new JSONObject(sb.toString());
            JSONObject optJSONObject = jSONObject.optJSONObject("data");
            // The payload is read from "data" when that key holds an object, and from the
            // top-level object otherwise.
            if (optJSONObject == null) {
              optJSONObject = jSONObject;
            }
            if (optJSONObject.has("mhs")) {
              // "mhs" can be an object or a JSON string, which is parsed first; any other type
              // leaves matchHistory as it was.
              Object obj = optJSONObject.get("mhs");
              if (obj instanceof JSONObject) {
                fragment2.matchHistory = MatchHistory.parseFromJson((JSONObject) obj);
              } else if (obj instanceof String) {
                fragment2.matchHistory = MatchHistory.parseFromJson(new JSONObject((String) obj));
              }
              // matchHistory is written on this background thread before action 1 is posted, so
              // the UI job reads the new value.
              if (fragment2.matchHistory != null && fragment2.getActivity() != null) {
                fragment2.getActivity().runOnUiThread(new StatsCornersLoader(fragment2, 1));
              }
            }
          }
          } finally {
            // disconnect sits in finally, so the connection is released even when reading or
            // parsing throws.
            httpURLConnection.disconnect();
          }
        } catch (Exception e) {
          Log.e("StatsCornersFragment", "Error loading match history", e);
        }
        return;
    }
  }
}
