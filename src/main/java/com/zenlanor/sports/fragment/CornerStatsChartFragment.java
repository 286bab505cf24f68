/*
 * Shows corner stats as a chart in a WebView that loads a local HTML asset, with the chart data
 * built as JSON from the items list. onViewCreated configures the WebView and installs a
 * ChartWebViewClient holding this fragment. buildChartOptions assembles title, subtitle, two
 * league averages, team names and four per-team series, plus a unit string. The subtitle reads
 * leagueName and season from the host activity only when that host is a LeagueDetailActivity.
 * onDestroyView destroys the WebView; items must be set before buildChartOptions runs.
 */
package com.zenlanor.sports.fragment;

import app.chart.ChartWebViewClient;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.zenlanor.sports.Model.CornerStatsItem;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.LeagueDetailActivity;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CornerStatsChartFragment extends Fragment {

    public WebView chartView;
    public ArrayList<CornerStatsItem> items;

    @Override
    public final android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_corner_stats_chart, container, false);
        return view;
    }

    @Override
    public final void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        chartView = view.findViewById(R.id.chart_view);
        WebSettings settings = chartView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        // The client is set before loadUrl so it already receives callbacks for the first page
        // load.
        chartView.setWebViewClient(new ChartWebViewClient(this, 4));
        chartView.loadUrl("file:///android_asset/corner_chart.html");
                
    }

    public final JSONObject buildChartOptions() throws JSONException {
        JSONObject options = new JSONObject();
        
        // Title and subtitle
        options.put("title", getString(R.string.corner_stats_chart_title));
        String subtitle = "";
        // The subtitle comes only from a LeagueDetailActivity host. When name and season are both
        // non-empty they go through AppHelpers.joinWith; otherwise whichever one is present is used, else the
        // subtitle stays empty.
        if (getActivity() instanceof LeagueDetailActivity) {
            LeagueDetailActivity activity = (LeagueDetailActivity) getActivity();
            String leagueName = activity.leagueName;
            String season = activity.season;
            if (leagueName != null && !leagueName.isEmpty()) {
                subtitle = leagueName;
            }
            if (season != null && !season.isEmpty()) {
                if (!subtitle.isEmpty()) {
                    subtitle = AppHelpers.joinWith(subtitle, " - ", season);
                } else {
                    subtitle = season;
                }
            }
        }
        options.put("subtitle", subtitle);
        
        // Calculate league average
        float totalOverallCorners = 0;
        float totalFirstHalfCorners = 0;

        // Overall uses avgTotalCorners; the first-half figure adds corners for and against per
        // team. Example: two teams with totals 10 and 8 and first-half sums 4 and 5 give 18 / 2 =
        // 9 and 9 / 2 = 4.5; an empty list gives NaN from float 0/0.
        for (CornerStatsItem item : items) {
            totalOverallCorners += item.avgTotalCorners;
            totalFirstHalfCorners += item.avgHalfCornersFor + item.avgHalfCornersAgainst;
        }

        options.put("leagueAverage", getString(R.string.corner_stats_league_average,
                                             new Object[]{totalOverallCorners / items.size(),
                                             totalFirstHalfCorners / items.size()}));
        
        // Team data
        JSONArray categories = new JSONArray();
        JSONArray wonSecondHalf = new JSONArray();
        JSONArray wonFirstHalf = new JSONArray();
        JSONArray lostSecondHalf = new JSONArray();
        JSONArray lostFirstHalf = new JSONArray();
        
        // One pass fills all five arrays, so index i of each refers to the same team, in items
        // order.
        for (CornerStatsItem item : items) {
            String teamName = item.teamName;
            categories.put(teamName);
            
            // Won side
            wonSecondHalf.put(-(item.avgCornersFor - item.avgHalfCornersFor)); // Second half (won)
            wonFirstHalf.put(-item.avgHalfCornersFor); // First half (won)
            
            // Lost side
            lostSecondHalf.put(item.avgCornersAgainst - item.avgHalfCornersAgainst); // Second half (lost)
            lostFirstHalf.put(item.avgHalfCornersAgainst); // First half (lost)
        }
        
        options.put("categories", categories);
        options.put("wonSecondHalf", wonSecondHalf);
        options.put("wonFirstHalf", wonFirstHalf);
        options.put("lostSecondHalf", lostSecondHalf);
        options.put("lostFirstHalf", lostFirstHalf);
        
        // Series names
        JSONArray seriesNames = new JSONArray();
        // Legend order is won second, won first, lost second, lost first, matching the four series
        // keys put above.
        seriesNames.put(getString(R.string.corner_stats_chart_won_second));
        seriesNames.put(getString(R.string.corner_stats_chart_won_first));
        seriesNames.put(getString(R.string.corner_stats_chart_lost_second));
        seriesNames.put(getString(R.string.corner_stats_chart_lost_first));
        options.put("seriesNames", seriesNames);
        
        // Unit
        options.put("unit", getString(R.string.corner_stats_chart_title));
        
        return options;
    }

    @Override
    public final void onDestroyView() {
        if (chartView != null) {
            // The field is cleared after destroy, before super.onDestroyView, so the destroyed
            // WebView is no longer reachable from this fragment.
            chartView.destroy();
            chartView = null;
        }
        super.onDestroyView();
    }
}
