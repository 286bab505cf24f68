/*
 * Converts three decimal match odds into implied win, draw and lose percentages and a margin
 * figure on the device, then asks a server for a fuller conversion and fills handicap, over/under
 * and correct-score lists from its reply. onCreate reads optional odds from the Intent, binds
 * views, sets up a three-tab ViewPager2 whose pages are bound through EuroAsianTabBinder, and runs
 * calculateOdds once. calculateOdds shows the local figures at once and starts an async
 * "odds_convert" request with this activity as delegate. The background success callback stores
 * the parsed reply in resultData, and the UI success callback then renders from that field, so the
 * two share resultData and rely on being called in that order.
 */
package com.zenlanor.sports.activity;

import app.alerts.SportsHelper;

import com.google.android.material.tabs.TabLayoutMediator;

import app.http.NetworkTaskManager;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.prefs.UserProfileHolder;

import com.zenlanor.sports.R;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.google.android.material.tabs.TabLayout;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.Locale;

import app.listeners.EuroAsianToolClickListener;
import app.listeners.EuroAsianTabBinder;
import app.listeners.MultiTypeAdapter2;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics.ViewTracker;

/**
 * 赔率转换工具
 */
public class EuroAsianToolActivity extends AppCompatActivity implements HttpTaskDelegate {
    private static final String TAG = "EuroAsianTool";

    public static final int DEFAULT_MODE = 0;

    /**
     * Titles for the three tabs, filled in onCreate just before the TabLayoutMediator is attached.
     */
    public String[] tabTitles;

    // Views
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public android.widget.EditText winOddsInput;
    public android.widget.EditText drawOddsInput;
    public android.widget.EditText loseOddsInput;
    public android.widget.EditText winHandicapInput;
    public android.widget.EditText drawHandicapInput;
    public android.widget.EditText loseHandicapInput;
    public android.widget.TextView summaryText;
    public android.widget.TextView winProbText;
    public android.widget.TextView drawProbText;
    public android.widget.TextView loseProbText;
    /**
     * The result containers are not bound in onCreate; onHttpTaskSuccess skips each section for as
     * long as its container field is still null.
     */
    public android.widget.LinearLayout ahContainer;
    public android.widget.LinearLayout glContainer;
    public android.widget.LinearLayout scoreHomeContainer;
    public android.widget.LinearLayout scoreDrawContainer;
    public android.widget.LinearLayout scoreAwayContainer;
    public android.widget.LinearLayout winSideButton;
    public android.widget.LinearLayout loseSideButton;
    public android.widget.ImageView helpImage;
    public android.widget.TextView resultWinText;
    public android.widget.TextView resultNoteText;


    // State
    public JSONObject resultData;
    public boolean hasResult = false;
    /**
     * Odds passed in through Intent extras; each is 0 when its extra is absent, and onCreate only
     * pre-fills the inputs when initialWin is above 0.
     */
    public double initialWin = 0;
    public double initialDraw = 0;
    public double initialLose = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erk_tool);

        // Read extras
        initialWin = getIntent().getDoubleExtra("euro_win", 0);
        initialDraw = getIntent().getDoubleExtra("euro_draw", 0);
        initialLose = getIntent().getDoubleExtra("euro_lose", 0);

        // Toolbar
        androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Each EuroAsianToolClickListener gets this activity and a numeric code that selects its
        // action; the codes wired in onCreate are 0 to 4.
        toolbar.setNavigationOnClickListener(new EuroAsianToolClickListener(this, 3));

        findViewById(R.id.iv_top_emoji).setOnClickListener(new EuroAsianToolClickListener(this, 4));

        // Bind views
        winOddsInput = findViewById(R.id.et_win_odds);
        drawOddsInput = findViewById(R.id.et_draw_odds);
        loseOddsInput = findViewById(R.id.et_lose_odds);
        winHandicapInput = findViewById(R.id.et_win_handicap);
        drawHandicapInput = findViewById(R.id.et_draw_handicap);
        loseHandicapInput = findViewById(R.id.et_lose_handicap);
        summaryText = findViewById(R.id.tv_result_summary);
        winProbText = findViewById(R.id.tv_win_prob);
        drawProbText = findViewById(R.id.tv_draw_prob);
        loseProbText = findViewById(R.id.tv_lose_prob);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        // The same binder type serves as the adapter's host here and as the tab configuration for
        // the mediator below.
        MultiTypeAdapter2 tmAdapter = new MultiTypeAdapter2(8);
        tmAdapter.host = new EuroAsianTabBinder(this);
        viewPager.setAdapter(tmAdapter);
        // A limit of 3 keeps up to three pages on each side of the current one alive, so with
        // three tabs no page is torn down when switching.
        viewPager.setOffscreenPageLimit(3);

        winSideButton = findViewById(R.id.ll_win_side);
        loseSideButton = findViewById(R.id.ll_lose_side);
        helpImage = findViewById(R.id.iv_help);
        resultWinText = findViewById(R.id.tv_result_win);
        resultNoteText = findViewById(R.id.tv_result_note);

        // Click listeners
        winSideButton.setOnClickListener(new EuroAsianToolClickListener(this, 1));
        ((android.widget.Button) findViewById(R.id.btn_calculate))
                .setOnClickListener(new EuroAsianToolClickListener(this, 2));

        // Tabs
        tabTitles = new String[] { getString(R.string.erk_tab_euro_asian), getString(R.string.erk_tab_accumulator),
                getString(R.string.erk_tab_history) };
        // attach() needs the ViewPager2 adapter to be set already, which is why the adapter is
        // assigned above before this call.
        new TabLayoutMediator(tabLayout, viewPager, new EuroAsianTabBinder(this)).attach();

        
        // Only initialWin decides; draw and lose are formatted even when 0, giving "0.00".
        // Locale.US keeps a dot decimal separator, so 2.5 becomes "2.50" and Double.parseDouble in
        // calculateOdds can read it back.
        if (initialWin > 0) {
            winOddsInput.setText(String.format(Locale.US, "%.2f", initialWin));
            drawOddsInput.setText(String.format(Locale.US, "%.2f", initialDraw));
            loseOddsInput.setText(String.format(Locale.US, "%.2f", initialLose));
        } else {
            winOddsInput.setText("");
            drawOddsInput.setText("");
            loseOddsInput.setText("");
        }

        // Auto-calculate Euro-Asian
        calculateOdds();

        // Ad banner
        android.view.View bannerAdContainer = findViewById(R.id.ll_ad_banner_container);
        // The banner is made visible and tracked only when the container exists and the profile is
        // not type two or above; otherwise its visibility stays as the layout sets it.
        if (bannerAdContainer != null && !UserProfileHolder.getProfileInstance().isUserTypeTwoOrAbove()) {
            bannerAdContainer.setVisibility(android.view.View.VISIBLE);
            ViewTracker.trackView(
                    bannerAdContainer, "odds_convert",
                    null);
            bannerAdContainer.setOnClickListener(new EuroAsianToolClickListener(this, 0));
        }

    }

    // ==================== Convert and Display ====================

    public final void calculateOdds() {
        // Reads the three odds, computes implied percentages locally and shows them, then sends
        // the same odds plus three handicap values to the server; the server reply later
        // overwrites these figures through onHttpTaskSuccess.
        try {
            double winOdds = Double.parseDouble(winOddsInput.getText().toString());
            double drawOdds = Double.parseDouble(drawOddsInput.getText().toString());
            double loseOdds = Double.parseDouble(loseOddsInput.getText().toString());

            // Odds of 1.0 or less are rejected before any network call; the percentage texts then
            // keep whatever they showed before.
            if (winOdds <= 1.0 || drawOdds <= 1.0 || loseOdds <= 1.0) {
                summaryText.setText(R.string.erk_hint_odds);
                return;
            }

            String winHandStr = winHandicapInput.getText().toString();
            String drawHandStr = drawHandicapInput.getText().toString();
            String loseHandStr = loseHandicapInput.getText().toString();

            // An empty handicap field falls back to 0.9; non-numeric text throws and lands in the
            // catch block below.
            double ph = winHandStr.isEmpty() ? 0.9 : Double.parseDouble(winHandStr);
            double pi = drawHandStr.isEmpty() ? 0.9 : Double.parseDouble(drawHandStr);
            double pa = loseHandStr.isEmpty() ? 0.9 : Double.parseDouble(loseHandStr);

            // Example with odds 2.0, 3.0 and 4.0: returns = 0.5 + 0.3333 + 0.25 = 1.0833, so pw =
            // 46.15, pd = 30.77, pl = 23.08 (they always sum to 100) and marginRate = 1 / 1.0833 *
            // 100 = 92.31.
            double returns = 1.0 / winOdds + 1.0 / drawOdds + 1.0 / loseOdds;
            double pw = (1.0 / winOdds) / returns * 100;
            double pd = (1.0 / drawOdds) / returns * 100;
            double pl = (1.0 / loseOdds) / returns * 100;
            double marginRate = 1.0 / returns * 100;

            winProbText.setText(String.format(Locale.US, "%.2f%%", pw));
            drawProbText.setText(String.format(Locale.US, "%.2f%%", pd));
            loseProbText.setText(String.format(Locale.US, "%.2f%%", pl));
            summaryText.setText(getString(R.string.erk_margin_rate, marginRate));

            // The "odds_convert" job id is the key both success callbacks check; every valid
            // calculation starts a new request.
            String url = SportsHelper.buildOddsConvertUrl(winOdds, drawOdds, loseOdds, ph, pi, pa);
            NetworkTaskManager.getInstance().executeRequestAsync("odds_convert", url, "GET", null, null, this, this,
                    false);

        } catch (NumberFormatException e) {
            // Any unparsable odds or handicap text resets the three percentages to dashes.
            winProbText.setText("-");
            drawProbText.setText("-");
            loseProbText.setText("-");
            summaryText.setText(2131952798);
        }
    }

    // ==================== Result Display ====================

    public final void addSimpleRow(LinearLayout container, String key, String value) {
        // Inflating with attachToRoot false gives the row the container's layout params without
        // adding it, so the single addView at the end is the only attach.
        android.view.View row = LayoutInflater.from(this).inflate(
                R.layout.item_tm_simple_row, container, false);

        ((android.widget.TextView) row.findViewById(R.id.tv_key)).setText(key);
        android.widget.TextView tvValue = row.findViewById(R.id.tv_value);
        tvValue.setText(value);
        // Monospace keeps the odds values aligned in a column across rows.
        tvValue.setTypeface(android.graphics.Typeface.MONOSPACE);

        container.addView(row);
    }

    /**
     * Adds one row with a label and two odds values; the label is always drawn in a fixed blue and
     * both odds in monospace.
     */
    public final void addHandicapRow(LinearLayout container, String handicap,
            String homeOdds, String awayOdds) {
        android.view.View row = LayoutInflater.from(this).inflate(
                R.layout.item_tm_handicap_row, container, false);

        android.widget.TextView tvHandicap = row.findViewById(R.id.tv_handicap);
        tvHandicap.setText(handicap);
        tvHandicap.setTextColor(Color.parseColor("#3B82F6"));

        android.widget.TextView tvHome = row.findViewById(R.id.tv_home_odds);
        tvHome.setText(homeOdds);
        tvHome.setTypeface(android.graphics.Typeface.MONOSPACE);

        android.widget.TextView tvAway = row.findViewById(R.id.tv_away_odds);
        tvAway.setText(awayOdds);
        tvAway.setTypeface(android.graphics.Typeface.MONOSPACE);

        container.addView(row);
    }

    // ==================== HttpTaskDelegate ====================

    @Override
    public final void onBeginTask(String jobId) {
    }

    @Override
    public final void onHttpTaskSuccessBackground(String result, String jobId) {
        // Runs off the UI thread and only stores the parsed data for onHttpTaskSuccess. resultData
        // is cleared first and set only when success == 1. A failed reply therefore
        // leaves nothing to be rendered.
        if ("odds_convert".equals(jobId)) {
            resultData = null;
            try {
                JSONObject json = new JSONObject(result);
                int success = json.optInt("success", 0);
                if (success == 1) {
                    // optJSONObject gives null when "data" is missing or not an object, so a
                    // successful reply without data also renders nothing.
                    resultData = json.optJSONObject("data");
                }
            } catch (Exception e) {
                // A malformed reply is only logged; resultData stays null from the reset above.
                Log.e(TAG, "Failed to parse convert response", e);
            }
        }
    }

    @Override
    public final void onHttpTaskSuccess(String result, String jobId) {
        // The result string itself is ignored here; everything is read from the resultData stored
        // by the background callback.
        if ("odds_convert".equals(jobId) && resultData != null) {
            JSONObject data = resultData;

            // Euro-Asian result
            JSONArray p = data.optJSONArray("p");
            // At least four entries are required, three percentages plus the margin; a shorter
            // array leaves the locally computed figures in place.
            if (p != null && p.length() >= 4) {
                winProbText.setText(String.format(Locale.US, "%.2f%%", p.optDouble(0, 0)));
                drawProbText.setText(String.format(Locale.US, "%.2f%%", p.optDouble(1, 0)));
                loseProbText.setText(String.format(Locale.US, "%.2f%%", p.optDouble(2, 0)));
                summaryText.setText(getString(R.string.erk_margin_rate, p.optDouble(3, 0)));
            }

            // Asian handicap
            JSONArray ah = data.optJSONArray("ah");
            if (ah != null && ahContainer != null) {
                // Clearing first stops rows from a previous calculation from piling up.
                ahContainer.removeAllViews();
                for (int i = 0; i < ah.length(); i++) {
                    JSONArray row = ah.optJSONArray(i);
                    // Entries that are not arrays are skipped silently.
                    if (row == null)
                        continue;
                    // opt returns null for a missing first element, which String.valueOf turns
                    // into the text "null".
                    String handicap = String.valueOf(row.opt(0));
                    // A "*" value is shown as is; anything else is formatted to two decimals, so
                    // 1.9 becomes "1.90", and a non-numeric value falls back to 0 and shows
                    // "0.00".
                    String homeOdds = "*".equals(row.optString(1))
                            ? "*"
                            : String.format(Locale.US, "%.2f", row.optDouble(1, 0));
                    String awayOdds = "*".equals(row.optString(2))
                            ? "*"
                            : String.format(Locale.US, "%.2f", row.optDouble(2, 0));
                    addHandicapRow(ahContainer, handicap, homeOdds, awayOdds);
                }
            }

            // Over/Under
            JSONArray gl = data.optJSONArray("gl");
            // Over/under lines reuse the handicap row layout: line, over odds, under odds.
            if (gl != null && glContainer != null) {
                glContainer.removeAllViews();
                for (int i = 0; i < gl.length(); i++) {
                    JSONArray row = gl.optJSONArray(i);
                    if (row == null)
                        continue;
                    String line = String.valueOf(row.opt(0));
                    String overOdds = "*".equals(row.optString(1))
                            ? "*"
                            : String.format(Locale.US, "%.2f", row.optDouble(1, 0));
                    String underOdds = "*".equals(row.optString(2))
                            ? "*"
                            : String.format(Locale.US, "%.2f", row.optDouble(2, 0));
                    addHandicapRow(glContainer, line, overOdds, underOdds);
                }
            }

            // Correct score（主/平/客三列）
            JSONArray sc = data.optJSONArray("sc");
            // All three score columns must be bound; if any one is null the whole correct-score
            // section is skipped.
            if (sc != null && scoreHomeContainer != null && scoreDrawContainer != null && scoreAwayContainer != null) {
                scoreHomeContainer.removeAllViews();
                scoreDrawContainer.removeAllViews();
                scoreAwayContainer.removeAllViews();
                // Each item can add one row to each column through its "h", "d" and "a" arrays,
                // each holding a score label at index 0 and odds at index 1.
                for (int i = 0; i < sc.length(); i++) {
                    JSONObject item = sc.optJSONObject(i);
                    if (item == null)
                        continue;
                    JSONArray home = item.optJSONArray("h");
                    if (home != null) {
                        String homeOdds = "*".equals(home.optString(1)) ? "*"
                                : String.format(Locale.US, "%.2f", home.optDouble(1, 0));
                        addSimpleRow(scoreHomeContainer, home.optString(0), homeOdds);
                    }
                    JSONArray draw = item.optJSONArray("d");
                    if (draw != null) {
                        String drawOdds = "*".equals(draw.optString(1)) ? "*"
                                : String.format(Locale.US, "%.2f", draw.optDouble(1, 0));
                        addSimpleRow(scoreDrawContainer, draw.optString(0), drawOdds);
                    }
                    JSONArray away = item.optJSONArray("a");
                    if (away != null) {
                        String awayOdds = "*".equals(away.optString(1)) ? "*"
                                : String.format(Locale.US, "%.2f", away.optDouble(1, 0));
                        addSimpleRow(scoreAwayContainer, away.optString(0), awayOdds);
                    }
                }
            }

        }
    }

    @Override
    public final boolean onHttpTaskError(Exception error, String jobId, String resultAsString) {
        AppHelpers.logError("API error: ", jobId, TAG, error);
        // No jobId check here, so any failed request from this activity replaces the summary text;
        // the true return value goes back to NetworkTaskManager.
        summaryText.setText(2131952790);
        return true;
    }

}
