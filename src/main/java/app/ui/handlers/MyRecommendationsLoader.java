/*
 * Runs one job for the user's recommendations screen, chosen by action. Action 0 fetches the
 * user's tip statistics and gives the streak and recent-hit counters to a
 * RecommendationStatsUpdater on the UI thread. Action 2 fetches the user's tips for the selected
 * filter, builds one MatchInfo per tip and gives the list to an UpdateTask on the UI thread. Both
 * network actions block the thread they run on, so they must run on a background thread. Actions
 * 1, 3 and the default only show the list, and action 2 posts them back to the UI thread after an
 * error or an empty result.
 */
package app.ui.handlers;

import android.net.Uri;
import android.util.Log;

import app.alerts.SportsHelper;
import app.match.ui.MatchInfo;
import app.match.ui.UpdateTask;
import app.prefs.UserProfileHolder;

import com.zenlanor.sports.fragment.MyRecommendationsFragment;
import com.zenlanor.sports.utility.ApiSigner;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MyRecommendationsLoader implements Runnable {
  public final int action;
  public final MyRecommendationsFragment fragment;

  public MyRecommendationsLoader(MyRecommendationsFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    switch (action) {
      case 0: {
        MyRecommendationsFragment fragment = this.fragment;
        try {
          // The URL is the API base plus the path m3/usertip/my_stats and the user id as "u", and
          // it is signed by buildSignedUrl before the request is sent.
          Uri.Builder builder = new Uri.Builder();
          SportsHelper.applyApiBase(builder);
          builder.appendPath("m3").appendPath("usertip").appendPath("my_stats");
          builder.appendQueryParameter("u", UserProfileHolder.getInstance().getUserId());
          String url = SportsHelper.buildSignedUrl(builder);
          okhttp3.OkHttpClient client = ApiSigner.getClient();
          okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
          requestBuilder.url(url);
          okhttp3.Request request = requestBuilder.build();
          // execute() blocks until the response arrives. A network failure or bad JSON goes to the
          // catch below, which only logs, so the screen keeps its old numbers.
          String body = client.newCall(request).execute().body().string();
          JSONObject response = new JSONObject(body);
          // Only success equal to 1 counts; a missing field reads as 0 and is logged together with
          // the raw body.
          if (response.optInt("success", 0) != 1) {
            Log.w("corner_debug", "MyRecommendationsFragment: Stats API returned error: " + body);
          } else {
            JSONObject data = response.optJSONObject("data");
            if (data != null) {
              JSONObject streak = data.optJSONObject("streak");
              // Each counter falls back to 0 when its object or its key is missing, so data
              // without "streak" yields four zeros.
              int currentStreak = streak != null ? streak.optInt("cs", 0) : 0;
              int currentRun = streak != null ? streak.optInt("cr", 0) : 0;
              int maxStreak = streak != null ? streak.optInt("ms", 0) : 0;
              int maxLosing = streak != null ? streak.optInt("ml", 0) : 0;
              JSONObject recent = data.optJSONObject("recent");
              int recentHits10 = recent != null ? recent.optInt("h10", 0) : 0;
              int recentHits15 = recent != null ? recent.optInt("h15", 0) : 0;
              int recentHits20 = recent != null ? recent.optInt("h20", 0) : 0;
              int recentHitRate = recent != null ? recent.optInt("hr", 0) : 0;
              JSONObject periods = data.optJSONObject("periods");
              if (periods != null) {
                periods.toString();
              }
              // getActivity() is null once the fragment is detached, and then the parsed values
              // are dropped instead of posted.
              if (fragment.getActivity() != null) {
                // Views may be touched only on the UI thread, so the numbers and the periods
                // object, which may be null, are handed over there.
                fragment.getActivity().runOnUiThread(new RecommendationStatsUpdater(fragment, currentStreak, currentRun, maxStreak,
                    maxLosing, recentHits10, recentHits15, recentHits20, recentHitRate, periods));
              }
            }
          }
        } catch (Exception e) {
          Log.e("corner_debug", "MyRecommendationsFragment: Error loading stats", e);
        }
        break;
      }
      // Action 1 is posted after an exception, action 3 after an API error or a response without
      // data, and action 4, handled by the default, when there are no tips. All three show the
      // list the same way.
      case 1:
        fragment.showRecommendationList(true);
        break;
      case 2: {
        MyRecommendationsFragment fragment = this.fragment;
        try {
          // The URL is built from the selected filter label, which
          // RecommendationsFilterClickListener sets to null when all days are chosen.
          String url = SportsHelper.buildMyTipsUrl(fragment.selectedFilterLabel);
          okhttp3.OkHttpClient client = ApiSigner.getClient();
          okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
          requestBuilder.addHeader("Content-Encoding", "gzip");
          requestBuilder.url(url);
          okhttp3.Request request = requestBuilder.build();
          String body = client.newCall(request).execute().body().string();
          JSONObject response = new JSONObject(body);
          // An unsuccessful response posts action 3 and returns before any item is built.
          if (response.optInt("success", 0) != 1) {
            Log.w("corner_debug", "MyRecommendationsFragment: API returned error");
            if (fragment.getActivity() != null) {
              fragment.getActivity().runOnUiThread(new MyRecommendationsLoader(fragment, 3));
            }
            return;
          }
          JSONObject data = response.optJSONObject("data");
          // A response without data shows the list as it stands, as an API error does.
          if (data == null) {
            if (fragment.getActivity() != null) {
              fragment.getActivity().runOnUiThread(new MyRecommendationsLoader(fragment, 3));
            }
            return;
          }
          JSONArray tips = data.optJSONArray("tips");
          JSONObject matches = data.optJSONObject("matches");
          JSONObject tags = data.optJSONObject("tags");
          // A missing "tips" key and an empty array are treated alike: action 4 is posted and
          // nothing is built.
          if (tips == null || tips.length() == 0) {
            if (fragment.getActivity() != null) {
              fragment.getActivity().runOnUiThread(new MyRecommendationsLoader(fragment, 4));
            }
            return;
          }
          ArrayList<MatchInfo> items = new ArrayList<>();
          // One formatter is shared by all tips. API times are read as Asia/Shanghai wall-clock
          // times in the pattern yyyy-MM-dd HH:mm:ss.
          DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
          format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
          for (int i = 0; i < tips.length(); i++) {
            // A tip that fails to parse is logged and skipped
            try {
              JSONObject tip = tips.getJSONObject(i);
              String tipId = tip.optString("id", "");
              int matchId = tip.optInt("mid", 0);
              String tipType = tip.optString("tp", "");
              String tipOption = tip.optString("op", "");
              String tipLine = tip.optString("ln", "");
              String tipOdds = tip.optString("od", "");
              int price = tip.optInt("pr", 0);
              int purchaseCount = tip.optInt("pu", 0);
              int resultCode = tip.optInt("rs", 0);
              String createdAt = tip.optString("ct", "");
              int hiddenMatchFlag = tip.optInt("hm", 0);
              int hiddenOddsFlag = tip.optInt("ho", 0);
              String analysis = tip.optString("an", "");
              long startTimeMillis = 0L;
              String timeText;
              String homeTeam;
              String startTime;
              String awayTeam;
              String league;
              // The match is looked up by the tip's mid, used as a string key. If no entry is
              // found, all match text stays empty and startTimeMillis stays 0.
              JSONObject match = matches != null ? matches.optJSONObject(String.valueOf(matchId)) : null;
              if (match != null) {
                startTime = match.optString("st", "");
                // At least 16 characters are needed for substring(11, 16) to hold HH:mm. Positions
                // 5 to 7 give the month and 8 to 10 the day, so in the current year the text is
                // MM/dd HH:mm.
                if (startTime.length() >= 16) {
                  // The year is only shown when it differs from the current one
                  String year = startTime.substring(0, 4);
                  if (year.equals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)))) {
                    timeText = startTime.substring(5, 7) + "/" + startTime.substring(8, 10) + " "
                        + startTime.substring(11, 16);
                  } else {
                    timeText = year + "/" + startTime.substring(5, 7) + "/" + startTime.substring(8, 10) + " "
                        + startTime.substring(11, 16);
                  }
                } else {
                  timeText = "";
                }
                // A time that does not parse leaves startTimeMillis at 0, and the tip is still
                // kept.
                try {
                  startTimeMillis = format.parse(startTime).getTime();
                } catch (Exception ignored) {
                }
                homeTeam = match.optString("ht", "");
                awayTeam = match.optString("at", "");
                league = match.optString("ln", "");
              } else {
                timeText = "";
                homeTeam = "";
                startTime = "";
                awayTeam = "";
                league = "";
              }
              String teamsText;
              // When "hm" is 1, a fixed string resource replaces the team names; otherwise the
              // text reads "home VS away".
              if (hiddenMatchFlag == 1) {
                teamsText = fragment.getString(2131955022);
              } else {
                teamsText = homeTeam + " VS " + awayTeam;
              }
              String priceText;
              // A price of 0 uses one string resource; any other price is formatted into a second
              // resource.
              if (price == 0) {
                priceText = fragment.getString(2131954982);
              } else {
                priceText = fragment.getString(2131954979, price);
              }
              String typeLabel = SportsHelper.getTipTypeLabel(fragment.getContext(), tipType);
              String selectionText = SportsHelper.formatTipSelection(fragment.getContext(), tipType, tipOption, tipLine, tipOdds);
              // Result code to display status
              int resultStatus;
              // Worked mapping: -99 gives 0, any positive code gives 1, -1 or -2 gives 2, 0 gives
              // 3, and any other negative code, such as -5, also gives 0.
              if (resultCode == -99) {
                fragment.getString(2131953631);
                resultStatus = 0;
              } else if (resultCode > 0) {
                fragment.getString(2131953633);
                resultStatus = 1;
              } else if (resultCode == -1 || resultCode == -2) {
                fragment.getString(2131953630);
                resultStatus = 2;
              } else if (resultCode == 0) {
                fragment.getString(2131953632);
                resultStatus = 3;
              } else {
                fragment.getString(2131953631);
                resultStatus = 0;
              }
              ArrayList<String> tagNames = new ArrayList<>();
              JSONArray tagIds = tip.optJSONArray("tg");
              // Each id in "tg" is looked up as a string key in "tags", and ids with no entry are
              // skipped. A non-empty emoji is put before the name with a space, so emoji E and
              // name N give "E N".
              if (tagIds != null && tags != null) {
                for (int j = 0; j < tagIds.length(); j++) {
                  JSONObject tag = tags.optJSONObject(String.valueOf(tagIds.optInt(j)));
                  if (tag != null) {
                    String emoji = tag.optString("e", "");
                    String name = tag.optString("n", "");
                    if (!emoji.isEmpty()) {
                      name = emoji + " " + name;
                    }
                    tagNames.add(name);
                  }
                }
              }
              MatchInfo item = new MatchInfo(timeText, teamsText, priceText, typeLabel, league, selectionText, tagNames);
              item.resultStatus = resultStatus;
              item.purchaseCount = purchaseCount;
              item.tipId = tipId;
              item.tipType = tipType;
              item.tipOption = tipOption;
              item.tipLine = tipLine;
              item.tipOdds = tipOdds;
              item.analysis = analysis;
              item.tipMatchId = matchId;
              item.matchHidden = hiddenMatchFlag == 1;
              item.oddsHidden = hiddenOddsFlag == 1;
              item.createdAt = createdAt;
              item.startTime = startTime;
              // createdAtMillis is parsed only when "ct" is non-empty. If parsing fails, the field
              // is left unset while the item is still added.
              if (!createdAt.isEmpty()) {
                try {
                  item.createdAtMillis = format.parse(createdAt).getTime();
                } catch (Exception ignored) {
                }
              }
              item.startTimeMillis = startTimeMillis;
              items.add(item);
            } catch (Exception e) {
              Log.w("corner_debug", "MyRecommendationsFragment: Error parsing tip " + i, e);
            }
          }
          // All parsed items are posted at once through UpdateTask action 10. The list can be
          // shorter than "tips" when some tips failed to parse.
          if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new UpdateTask(fragment, 10, items));
          }
        } catch (Exception e) {
          Log.e("corner_debug", "MyRecommendationsFragment: Error loading my tips", e);
          // A request or parse failure posts action 1, which shows the list as it stands.
          if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new MyRecommendationsLoader(fragment, 1));
          }
        }
        break;
      }
      case 3:
        fragment.showRecommendationList(true);
        break;
      default:
        fragment.showRecommendationList(true);
        break;
    }
  }
}
