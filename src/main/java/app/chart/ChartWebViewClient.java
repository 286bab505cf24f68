/*
 * Waits for the chart page to finish loading, asks the fragment for its chart options, and passes
 * them to the page's renderChart function as a JSON literal.
 */
package app.chart;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.zenlanor.sports.fragment.CardStatsChartFragment;
import com.zenlanor.sports.fragment.CornerStatsChartFragment;

import org.json.JSONObject;

/**
 * Once the league chart page (assets card_chart.html, corner_chart.html) has loaded, hands it the
 * chart built from the fragment's table rows: kind 3 cards, kind 4 corners. Without rows nothing is
 * drawn.
 */
public final class ChartWebViewClient extends WebViewClient {
    public final Fragment fragment;
    public final int kind;

    public ChartWebViewClient(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The page can finish loading after the fragment has been detached, and its rows are then
        // not read.
        if (!fragment.isAdded()) return;
        try {
            JSONObject options;
            // Any kind other than 3 casts to CornerStatsChartFragment, so a mismatched kind throws
            // ClassCastException, which the catch logs.
            if (kind == 3) {
                CardStatsChartFragment cards = (CardStatsChartFragment) fragment;
                if (cards.items == null || cards.items.isEmpty()) return;
                options = cards.buildChartOptions();
            } else {
                CornerStatsChartFragment corners = (CornerStatsChartFragment) fragment;
                if (corners.items == null || corners.items.isEmpty()) return;
                options = corners.buildChartOptions();
            }
            // JSONObject's string form is also a valid script object literal, so {"a":1} gives
            // renderChart({"a":1}); the result is ignored.
            view.evaluateJavascript("renderChart(" + options + ");", null);
        } catch (Exception e) {
            Log.e("ChartWebViewClient", "chart options failed", e);
        }
    }
}
