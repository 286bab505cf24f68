/*
 * Loads the leaderboard and reports the outcome to LeaderboardFragment, with the action code
 * choosing the step. Action 0 maps the fragment's rank type to a name for buildLeaderboardUrl and
 * fetches that URL with a blocking OkHttp call. It then reads the "list" array under "data" in the
 * JSON reply, converts it with the fragment's parser and posts the list to an UpdateTask on the UI
 * thread. Any exception instead posts a new instance with action 1, whose default branch stops the
 * refresh spinner and shows a toast.
 */
package app.ui.handlers;

import android.util.Log;
import android.widget.Toast;

import app.alerts.SportsHelper;
import app.match.ui.UpdateTask;
import com.zenlanor.sports.fragment.LeaderboardFragment;
import com.zenlanor.sports.utility.ApiSigner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LeaderboardRunnable implements Runnable{
   public final int action;
   public final LeaderboardFragment fragment;
   public LeaderboardRunnable(LeaderboardFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }
   public final void run() {
      switch(action) {
         case 0: {
            // Loads the leaderboard for the selected rank type in the background
            LeaderboardFragment fragment = this.fragment;
            try {
               int rankType = fragment.rankType;
               // Rank type 1 maps to "hit_rate", 2 to "weekly", 3 to "monthly" and 4 to
               // "quarterly"; 0 and any other value fall through to "streak".
               String url = SportsHelper.buildLeaderboardUrl(rankType != 1
                       ? rankType != 2 ? rankType != 3 ? rankType != 4 ? "streak" : "quarterly" : "monthly" : "weekly" : "hit_rate");
               okhttp3.OkHttpClient client = ApiSigner.getClient();
               okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
               builder.addHeader("Content-Encoding", "gzip");
               builder.url(url);
               okhttp3.Request request = builder.build();
               String body = client.newCall(request).execute().body().string();
               if (body.length() > 500) {
                  body.substring(0, 500);
               }
               JSONObject data = new JSONObject(body).optJSONObject("data");
               // A reply without data or list still posts an empty list, so the screen gets an
               // update instead of the error toast; a reply that is not JSON throws and takes the
               // error path.
               ArrayList list = new ArrayList<>();
               if (data != null) {
                  JSONArray array = data.optJSONArray("list");
                  if (array != null) {
                     list = fragment.parseLeaderboard(array);
                  }
               }
               // A detached fragment has no activity, so the list is then dropped.
               if (fragment.getActivity() != null) {
                  fragment.getActivity().runOnUiThread(new UpdateTask(fragment, 7, list));
               }
            } catch (Exception e) {
               Log.e("corner_debug", "LeaderboardFragment: Error loading leaderboard", e);
               if (fragment.getActivity() != null) {
                  fragment.getActivity().runOnUiThread(new LeaderboardRunnable(fragment, 1));
               }
            }
            break;
         }
         default: {
            LeaderboardFragment fragment = this.fragment;
            // Runs with no null check, so swipeRefreshLayout must already be set; this branch is
            // posted only while getActivity() was non-null.
            fragment.swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(fragment.getContext(), 2131953136, Toast.LENGTH_SHORT).show();
            break;
         }
      }

   }
}
