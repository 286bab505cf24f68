/*
 * Shows a card-stats chart in a WebView that loads a local HTML asset, with the chart data built
 * as JSON from the items list. onViewCreated finds the WebView and configures it, installing a
 * ChartWebViewClient that holds this fragment. buildChartOptions turns items into a title, a
 * league-average line and per-team arrays. onDestroyView destroys the WebView; items must be set
 * before buildChartOptions runs.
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

import com.zenlanor.sports.Model.CardStatsItem;
import com.zenlanor.sports.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardStatsChartFragment extends Fragment {

    public WebView chartView;
    public ArrayList<CardStatsItem> items;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_stats_chart, container, false);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        chartView = view.findViewById(R.id.chart_view);
        setupWebView();
    }

    private void setupWebView() {
        WebSettings settings = chartView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The client is set before loadUrl so it already receives callbacks for the first page
        // load.
        chartView.setWebViewClient(new ChartWebViewClient(this, 3));
        chartView.loadUrl("file:///android_asset/card_chart.html");
    }

    public final JSONObject buildChartOptions() throws JSONException {
        JSONObject options = new JSONObject();
        
        // Title and subtitle
        options.put("title", getString(R.string.card_stats_chart_title));
        options.put("subtitle", "");
        
        // Calculate league average
        float totalRedCards = 0;
        float totalYellowCards = 0;
        // The average is a plain mean of the per-team averages. Example: teams with 0.2 and 0.4
        // red cards give 0.6 / 2, about 0.3; an empty list gives NaN from float 0/0 rather than an
        // exception.
        for (CardStatsItem item : items) {
            totalRedCards += item.avgRedCards;
            totalYellowCards += item.avgYellowCards;
        }

        options.put("leagueAverage", getString(R.string.card_stats_chart_league_average, new Object[]{totalRedCards / items.size(), totalYellowCards / items.size()}));
        
        // Team data
        JSONArray categories = new JSONArray();
        JSONArray redCards = new JSONArray();
        JSONArray yellowCards = new JSONArray();
        
        // The three arrays are filled in one loop, so index i of categories, redCards and
        // yellowCards all describe the same team, in items order.
        for (CardStatsItem item : items) {
            String teamName = item.teamName;
            categories.put(teamName);
            redCards.put(item.avgRedCards);
            yellowCards.put(item.avgYellowCards);
        }
        
        options.put("categories", categories);
        options.put("redCards", redCards);
        options.put("yellowCards", yellowCards);
        
        // Series names
        JSONArray seriesNames = new JSONArray();
        // Legend names go red then yellow, matching the order of the redCards and yellowCards
        // series.
        seriesNames.put(getString(R.string.card_stats_chart_red_legend));
        seriesNames.put(getString(R.string.card_stats_chart_yellow_legend));
        options.put("seriesNames", seriesNames);
        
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
