/*
 * Fetches the corner matches for one fragment and reports the outcome, with the action code
 * choosing the step. Action 0 builds the URL from the fragment's selected date, fetches it with a
 * blocking OkHttp call, parses the body through the fragment and posts the list to an UpdateTask
 * on the UI thread. Any failure instead posts a new instance with action 1, whose default branch
 * stops the refresh spinner and shows a toast. So action 0 must run off the main thread, and
 * action 1 must run on it.
 */
package app.ui.handlers;

import android.util.Log;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.alerts.SportsHelper;
import app.match.ui.UpdateTask;
import com.zenlanor.sports.fragment.FragmentCornerRecommend;
import com.zenlanor.sports.utility.ApiSigner;

import java.util.ArrayList;

public final class ActionCallback implements Runnable{
   public final int action;
   public final FragmentCornerRecommend fragment;
   public ActionCallback(FragmentCornerRecommend fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }
   public final void run() {
      switch(action) {
         case 0: {
            // Loads the corner matches in the background and posts the result to the UI thread
            FragmentCornerRecommend fragment = this.fragment;
            try {
               String url = SportsHelper.buildCornerMatchesUrl(fragment.selectedDate);
               okhttp3.OkHttpClient client = ApiSigner.getClient();
               okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
               builder.addHeader("Content-Encoding", "gzip");
               builder.url(url);
               okhttp3.Request request = builder.build();
               // execute() blocks until the reply arrives; a network error or a failed parse
               // throws into the catch below.
               String body = client.newCall(request).execute().body().string();
               if (body.length() > 500) {
                  body.substring(0, 500);
               }
               ArrayList list = fragment.parseMatches(body);
               list.size();
               // A null activity means the fragment is detached, so the result is dropped instead
               // of posted.
               if (fragment.getActivity() != null) {
                  fragment.getActivity().runOnUiThread(new UpdateTask(fragment, 3, list));
               }
            } catch (Exception e) {
               Log.e("corner_debug", "FragmentCornerRecommend: Error loading corner matches", e);
               if (fragment.getActivity() != null) {
                  fragment.getActivity().runOnUiThread(new ActionCallback(fragment, 1));
               }
            }
            break;
         }
         default: {
            FragmentCornerRecommend fragment = this.fragment;
            // Skips all UI work once the fragment is no longer attached, since its context and
            // views may be gone.
            if (fragment.isAdded()) {
               SwipeRefreshLayout refreshLayout = fragment.swipeRefresh;
               if (refreshLayout != null) {
                  refreshLayout.setRefreshing(false);
               }
               // Uses a fixed string resource id and the short toast duration.
               Toast.makeText(fragment.getContext(), 2131953414, Toast.LENGTH_SHORT).show();
            }
            break;
         }
      }
   }
}
