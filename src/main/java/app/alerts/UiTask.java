/*
 * One Runnable type serves six unrelated jobs. run() switches on kind and casts target and extra
 * to the types that job expects, so a caller must pair each kind with matching argument types or
 * run() throws ClassCastException. Kinds 2 and 3 make blocking OkHttp calls on whatever thread
 * runs them and post the outcome back through Activity.runOnUiThread. The other kinds change views
 * and activities directly, so they must run on the UI thread. No state is kept between runs beyond
 * the four final fields.
 */
package app.alerts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.http.NetworkTaskManager;
import app.listeners.AccountSecurityDelegate;
import app.listeners.DeferredTask;
import app.listeners.PlanDetailRunnable;
import app.listeners.ProfileLoader;
import app.logging.LogClient;
import app.match.ui.MatchListAdapter;
import app.match.ui.MatchMenuHandler;
import okhttp3.Request;
import app.ui.handlers.OnClickDispatcher;
import app.ui.handlers.RecapItem;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.activity.AccountSecurityActivity;
import com.zenlanor.sports.activity.PlanDetailActivity;
import com.zenlanor.sports.activity.TipsterProfileActivity;
import com.zenlanor.sports.fragment.ProfitLossFragment;
import com.zenlanor.sports.utility.ApiSigner;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendForm;
import com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment;
import com.github.mikephil.charting.components.Legend.LegendVerticalAlignment;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineDataSet.Mode;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.util.ArrayList;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.connection.RealCall;

import org.json.JSONObject;

/**
 * Runnable whose work is picked by {@link #kind}:
 *
 * <ul>
 *   <li>{@code 0} — disable the row's action view, show a snackbar when the alert channels give
 *       a message, then reload the match and the settings of the {@link AlertSheetState}.</li>
 *   <li>{@code 1} — close the account security dialog; on success clear the session, toast and
 *       open the login screen, else toast the error.</li>
 *   <li>{@code 2} — post the plan follow request and hand the result to the UI thread.</li>
 *   <li>{@code 3} — post the tipster like request and hand the new like count to the UI thread.</li>
 *   <li>{@code 4} — update the favourite flag of the matching {@link Match} rows in the list.</li>
 *   <li>any other value — fill the profit/loss chart and table.</li>
 * </ul>
 */
public final class UiTask implements Runnable {

    /**
     * Selects the job in run(): 0 to 4 pick their own case, and any other value falls through to
     * the profit/loss rendering.
     */
    public final int kind;
    /**
     * The object the job acts on, cast per kind to AlertSheetState, AccountSecurityDelegate,
     * PlanDetailActivity, TipsterProfileActivity, LogClient or ProfitLossFragment.
     */
    public final Object target;
    /**
     * Per-kind payload: the row's CompanyFilterPrefs, the parsed error JSONObject, the request URL
     * for kinds 2 and 3, the toggled Match, or the ArrayList of RecapItem records.
     */
    public final Object extra;
    /**
     * Per-kind switch: the boolean passed to buildChannelWarning, the success of the security
     * call, the value handed to PlanDetailRunnable, the value handed to DeferredTask on failure,
     * the new favourite state, or the fragment's loading flag.
     */
    public final boolean flag;

    /**
     * Stores all four values as given; the casting happens in run(), so nothing here checks that
     * kind and argument types agree.
     */
    public UiTask(int kind, Object target, Object extra, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Each case ends in return, so exactly one job runs per call.
        switch (kind) {
            case 0: {
                AlertSheetState d = (AlertSheetState) target;
                CompanyFilterPrefs row = (CompanyFilterPrefs) extra;
                boolean autoS = flag;
                // The row's action view must be a TextView. It is disabled, relabelled, recoloured
                // and stripped of its background, so it no longer looks or acts like a button.
                TextView reload = (TextView) row.actionView;
                reload.setEnabled(false);
                reload.setText(2131951805);
                reload.setTextColor(-15293622);
                reload.setBackground(null);
                // The context walk happens only when "push" is among the channels; the warning and
                // the reloads below run for every channel set.
                if (d.channels.contains("push")) {
                    // Walks the context chain up to its Activity; the result is not used.
                    for (Context ctx = d.activity; ctx instanceof ContextWrapper; ctx = ((ContextWrapper) ctx).getBaseContext()) {
                        if (ctx instanceof Activity) {
                            Activity activity = (Activity) ctx;
                            break;
                        }
                    }
                }
                // A null message means there is nothing to warn about, and only a non-null one
                // produces a snackbar.
                String message = AlertUtils.buildChannelWarning(d.activity, d.channels, d.matchData, autoS, false, false);
                if (message != null) {
                    // Snackbar.make finds the CoordinatorLayout or content frame above d.root.
                    Snackbar it = Snackbar.make(d.root, message, 6000);
                    // The action button routes through ClickRouter kind 0 with this sheet as its
                    // target.
                    ClickRouter clickRouter = new ClickRouter(0, d);
                    // The action dismisses the snackbar after the router has handled the click.
                    it.setAction(d.activity.getText(2131952237), clickRouter);
                    // The null check skips the line limit if the snackbar layout has no
                    // snackbar_text view; otherwise the message may wrap to four lines.
                    TextView tv = (TextView) it.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                    if (tv != null) {
                        tv.setMaxLines(4);
                    }
                    it.show();
                }
                // Both reloads run whether or not a snackbar was shown: the match first, then the
                // settings.
                d.loadMatch();
                d.loadSettings();
                return;
            }
            case 1: { // account security result: close dialog, then on success leave for the login screen, else toast the error
                AccountSecurityDelegate listener = (AccountSecurityDelegate) target;
                int defaultDialogId = AccountSecurityActivity.DEFAULT_VALUE;
                AccountSecurityActivity activity = listener.activity;
                // The dialog is dismissed before branching, so it closes on both success and
                // failure.
                activity.dismissDialog();
                if (flag) {
                    // The session is cleared before the login intent is built and started.
                    activity.userStore.clearSession();
                    Toast.makeText(activity, 2131951666, Toast.LENGTH_SHORT).show();
                    Intent intent = AlertUtils.buildLoginIntent(activity);
                    // CLEAR_TOP removes activities above an existing login instance, and NEW_TASK
                    // allows the start as a new task. finish() then drops this screen from the
                    // back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    // On failure, extra holds the parsed response, and the fixed string is passed
                    // as the fallback for extractErrorMessage.
                    JSONObject parsedResponse = (JSONObject) extra;
                    String fallbackError = activity.getString(2131951662);
                    String extractedMessage = AccountSecurityActivity.extractErrorMessage(activity, parsedResponse, fallbackError);
                    Toast.makeText(activity, extractedMessage, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 2: { // plan follow toggle: post the request, hand the "success" value to the UI thread
                String url = (String) extra;
                boolean od = flag;
                int defaultColor = PlanDetailActivity.DEFAULT_STATE;
                PlanDetailActivity activity = (PlanDetailActivity) target;
                try {
                    // ApiSigner supplies the client. The POST carries an empty application/json
                    // body, so all request data travels in the URL.
                    OkHttpClient client = ApiSigner.getClient();
                    RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json"), "");
                    Request.Builder builder = new Request.Builder();
                    builder.url(url);
                    builder.method("POST", requestBody);
                    Request request = builder.build();
                    // execute() blocks until the response arrives, so this case belongs on a
                    // background thread. The whole body is read into a string before parsing.
                    String body = new RealCall(client, request, false).execute().body().string();
                    // optInt yields 0 when "success" is missing or not a number, so an unexpected
                    // reply is handed on as status 0 rather than throwing.
                    int status = new JSONObject(body).optInt("success", 0);
                    // Views are only touched inside PlanDetailRunnable, which gets the status and
                    // the original flag on the UI thread.
                    activity.runOnUiThread(new PlanDetailRunnable(activity, status, od));
                } catch (Exception e) {
                    Log.e("PlanDetailActivity", "Error toggling follow", e);
                    // Any failure in sending, reading or parsing lands here, and ProfileLoader
                    // kind 0 is posted to the UI thread instead of the result.
                    activity.runOnUiThread(new ProfileLoader(activity, 0));
                }
                return;
            }
            case 3: { // tipster like toggle: post the request, hand the new like count to the UI thread
                String url = (String) extra;
                int defaultState = TipsterProfileActivity.DEFAULT_VALUE;
                TipsterProfileActivity activity = (TipsterProfileActivity) target;
                try {
                    // Same request shape as the plan follow case: shared client, POST, empty JSON
                    // body, URL from extra.
                    OkHttpClient client = ApiSigner.getClient();
                    RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json"), "");
                    Request.Builder builder = new Request.Builder();
                    builder.url(url);
                    builder.method("POST", requestBody);
                    Request request = builder.build();
                    String body = new RealCall(client, request, false).execute().body().string();
                    // optJSONObject returns null when "data" is missing or not an object; then
                    // nothing is posted and the screen keeps its current count.
                    JSONObject data = new JSONObject(body).optJSONObject("data");
                    if (data != null) {
                        // lc falls back to the current followerCount, so a reply without it leaves
                        // the count unchanged. For example, followerCount 12 with data {"lc":13}
                        // gives 13, while data {} keeps 12.
                        int newCount = data.optInt("lc", activity.followerCount);
                        // The count is written and updateFollowState is called on the UI thread,
                        // so the view update never runs on the network thread.
                        activity.runOnUiThread(() -> {
                            activity.followerCount = newCount;
                            activity.updateFollowState();
                        });
                    }
                } catch (Exception e) {
                    Log.e("corner_debug", "toggleLike error", e);
                    // On error, DeferredTask receives the original flag and kind 0, and it runs on
                    // the UI thread.
                    activity.runOnUiThread(new DeferredTask(activity, flag, 0));
                }
                return;
            }
            case 4: { // favourite toggle: walk the adapter, mark the matching Match rows
                boolean liked = flag;
                LogClient service = (LogClient) target;
                Match targetMatch = (Match) extra;
                int i = 0;
                while (true) {
                    // The adapter is fetched again through service.target on every pass, and the
                    // bound check uses that fresh reference, so the loop follows the current
                    // display list.
                    MatchListAdapter adapter = ((MatchMenuHandler) service.target).adapter;
                    if (i >= adapter.displayItems.size()) break;
                    // Rows that are not Match objects are skipped.
                    if (adapter.displayItems.get(i) instanceof Match) {
                        Match match = (Match) adapter.displayItems.get(i);
                        // Rows with a null id never match. Every row sharing the target id is
                        // updated, not just the first one found.
                        if (match.getId() != null && match.getId().equals(targetMatch.getId())) {
                            match.setIs_like(liked);
                            // The "favorite_changed" payload reaches onBindViewHolder's payload
                            // list, so the adapter can refresh that row partially instead of
                            // rebinding it fully.
                            adapter.notifyItemChanged(i, "favorite_changed");
                        }
                    }
                    i++;
                }
                return;
            }
            default: { // profit/loss records loaded: replace the model, show or hide the views, redraw chart and table
                boolean autoSettle = flag;
                ProfitLossFragment fragment = (ProfitLossFragment) target;

                // pending is replaced, not merged, so afterwards it holds exactly the records from
                // extra, in their order.
                fragment.pending.clear();
                ArrayList<RecapItem> records = (ArrayList<RecapItem>) extra;
                fragment.pending.addAll(records);
                // loading takes the flag and is read again below to decide whether errorView
                // shows.
                fragment.loading = autoSettle;

                // The refresh spinner stops and the loading layout is hidden (8 is View.GONE)
                // before either outcome is drawn.
                fragment.swipeRefresh.setRefreshing(false);
                fragment.loadingLayout.setVisibility(8);

                // With no records, only errorView is hidden and showContent runs; the chart and
                // table are not touched in this branch.
                if (records.isEmpty()) {
                    fragment.errorView.setVisibility(8);
                    fragment.showContent();
                } else {
                    // 0 is View.VISIBLE. errorView shows only when loading is true and displayMode
                    // is 3; any other combination hides it.
                    fragment.contentLayout.setVisibility(8);
                    fragment.profitChart.setVisibility(0);
                    fragment.errorView.setVisibility(
                            fragment.loading && fragment.displayMode == 3 ? 0 : 8);

                    if (fragment.pending.isEmpty()) {
                        // Clear the chart
                        LineChart profitChart = fragment.profitChart;
                        profitChart.clear();
                    } else {
                        // 1) Build entries and x labels
                        ArrayList<Entry> values = new ArrayList<>();
                        ArrayList<String> xLabels = new ArrayList<>();
                        // Each entry uses its list index as x, so x runs 0 to n-1 and lines up
                        // with xLabels; profit becomes the y value, narrowed to float.
                        for (int i = 0; i < fragment.pending.size(); i++) {
                            RecapItem item = (RecapItem) fragment.pending.get(i);
                            values.add(new Entry(i, (float) item.profit));
                            // The label at index i is the formatted date of record i, which is
                            // what the index formatter below relies on.
                            xLabels.add(fragment.formatDate(item.date));
                        }

                        // 2) Build and style the data set
                        LineDataSet dataSet = new LineDataSet(fragment.getString(2131954224), values);
                        int primary = Color.parseColor("#3B82F6");
                        dataSet.setColor(primary);
                        dataSet.setLineWidth(Utils.convertDpToPixel(2.0f));
                        dataSet.setCircleRadius(Utils.convertDpToPixel(3.0f));
                        dataSet.setCircleColor(primary);
                        dataSet.setDrawCircleHole(true);
                        dataSet.setCircleHoleRadius(Utils.convertDpToPixel(1.5f));
                        // -1 is opaque white, so each point is drawn as a ring filled white inside
                        // the line colour.
                        dataSet.setCircleHoleColor(-1);
                        dataSet.setDrawValues(false);
                        dataSet.setMode(LineDataSet.Mode.LINEAR);
                        dataSet.setDrawFilled(true);
                        dataSet.setFillColor(Color.parseColor("#3B82F6"));
                        // Fill alpha ranges from 0 to 255; 30 keeps the area under the line faint.
                        dataSet.setFillAlpha(30);

                        // 3) Build line data
                        fragment.profitChart.setData(new LineData(new LineDataSet[]{dataSet}));

                        // 4) Chart styling
                        fragment.profitChart.getDescription().setEnabled(false);
                        fragment.profitChart.setDrawGridBackground(false);
                        fragment.profitChart.setTouchEnabled(true);
                        fragment.profitChart.setDragEnabled(true);
                        fragment.profitChart.setScaleEnabled(false);
                        fragment.profitChart.setPinchZoom(false);
                        fragment.profitChart.setExtraBottomOffset(8.0f);

                        XAxis xAxis = fragment.profitChart.getXAxis();
                        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                        // A granularity of 1 keeps the axis on whole indices, so every label maps
                        // to one record and none repeats.
                        xAxis.setGranularity(1f);
                        // At most seven labels are requested. With 3 records the count is 3; with
                        // 20 it stays 7.
                        xAxis.setLabelCount(Math.min(xLabels.size(), 7));
                        // IndexAxisValueFormatter turns x value i into xLabels[i].
                        xAxis.setValueFormatter(new IndexAxisValueFormatter(xLabels));
                        xAxis.setTextColor(Color.parseColor("#9CA3AF"));
                        xAxis.setTextSize(9.0f);
                        xAxis.setDrawGridLines(false);
                        xAxis.setDrawAxisLine(true);
                        xAxis.setAxisLineColor(Color.parseColor("#E5E7EB"));
                        xAxis.setLabelRotationAngle(-30.0f);

                        YAxis axisLeft = fragment.profitChart.getAxisLeft();
                        axisLeft.setTextColor(Color.parseColor("#9CA3AF"));
                        axisLeft.setTextSize(9.0f);
                        axisLeft.setDrawGridLines(true);
                        axisLeft.setGridColor(Color.parseColor("#F0F0F0"));
                        axisLeft.setDrawAxisLine(false);
                        // The zero line marks the level between gain and loss, since y is the
                        // profit.
                        axisLeft.setDrawZeroLine(true);
                        axisLeft.setZeroLineColor(Color.parseColor("#D1D5DB"));
                        axisLeft.setZeroLineWidth(Utils.convertDpToPixel(1.0f));

                        // Only the left axis shows values.
                        fragment.profitChart.getAxisRight().setEnabled(false);

                        Legend legend = fragment.profitChart.getLegend();
                        legend.setEnabled(true);
                        legend.setTextColor(Color.parseColor("#6B7280"));
                        legend.setTextSize(10.0f);
                        legend.setForm(Legend.LegendForm.LINE);
                        legend.setFormSize(12.0f);
                        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
                        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);

                        // 5) Refresh
                        fragment.profitChart.fitScreen();
                        // Redraws the chart after fitScreen has reset any drag offset or zoom
                        // carried over from earlier data.
                        fragment.profitChart.invalidate();
                    }

                    // Table: newest record first, then the totals row
                    fragment.rowContainer.removeAllViews();
                    if (!fragment.pending.isEmpty()) {
                        int totalRecords = fragment.pending.size();
                        // Walks pending backwards so the last record is drawn first, while
                        // displayIndex counts rows as shown. With 3 records, i runs 2, 1, 0 and
                        // displayIndex runs 0, 1, 2.
                        for (int i = totalRecords - 1; i >= 0; i--) {
                            int displayIndex = totalRecords - 1 - i;
                            RecapItem row = (RecapItem) fragment.pending.get(i);
                            LinearLayout rowLayout = new LinearLayout(fragment.requireContext());
                            // 0 is LinearLayout.HORIZONTAL and 16 is Gravity.CENTER_VERTICAL, so
                            // cells sit side by side, centred vertically.
                            rowLayout.setOrientation(0);
                            rowLayout.setGravity(16);
                            // Padding is given in dp and converted per screen density by dpToPx.
                            rowLayout.setPadding(fragment.dpToPx(8), fragment.dpToPx(9), fragment.dpToPx(8), fragment.dpToPx(9));
                            // Even display rows get white (-1) and odd rows the alternate colour,
                            // so the striping always starts with white at the top, whatever the
                            // record count.
                            if (displayIndex % 2 == 0) {
                                rowLayout.setBackgroundColor(-1);
                            } else {
                                rowLayout.setBackgroundColor(Color.parseColor("#FAFBFC"));
                            }
                            // Cell weights 1.2, 0.8, 0.6, 0.6, 0.6, 0.8, 1.0, 0.8, 0.8 match the
                            // totals row below, so the columns line up. The last argument is false
                            // here and true in the totals row.
                            fragment.addCell(rowLayout, fragment.formatDate(row.date), 1.2f, Color.parseColor("#374151"), false);
                            fragment.addCell(rowLayout, String.valueOf(row.bets), 0.8f, Color.parseColor("#6B7280"), false);
                            fragment.addCell(rowLayout, String.valueOf(row.wins), 0.6f, Color.parseColor("#DC2626"), false);
                            fragment.addCell(rowLayout, String.valueOf(row.losses), 0.6f, Color.parseColor("#059669"), false);
                            fragment.addCell(rowLayout, String.valueOf(row.pushes), 0.6f, Color.parseColor("#D97706"), false);
                            // winRate is appended with a percent sign and no sign prefix, unlike
                            // the profit and return rate cells.
                            fragment.addCell(rowLayout,
                                    com.huawei.secure.android.common.ssl.AppHelpers.appendAndBuild(new StringBuilder(), row.winRate, "%"),
                                    0.8f, Color.parseColor("#374151"), false);
                            int pnlColor;
                            String pnlText;
                            // %.0f rounds to a whole number, so a profit of 12.6 shows as +13; any
                            // positive profit takes this branch, so 0.4 shows as +0. String.format
                            // uses the default locale.
                            if (row.profit > 0.0) {
                                pnlColor = Color.parseColor("#DC2626");
                                pnlText = String.format("+%.0f", row.profit);
                            } else if (row.profit < 0.0) {
                                pnlColor = Color.parseColor("#059669");
                                pnlText = String.format("%.0f", row.profit);
                            } else {
                                pnlColor = Color.parseColor("#9CA3AF");
                                pnlText = "0";
                            }
                            fragment.addCell(rowLayout, pnlText, 1.0f, pnlColor, false);
                            // Stake is printed as a whole number with no sign or colour change.
                            fragment.addCell(rowLayout, String.format("%.0f", row.stake), 0.8f, Color.parseColor("#374151"), false);
                            int rateColor;
                            String rateText;
                            // Only a positive rate gets a leading +; a negative rate already
                            // carries its minus sign.
                            if (row.returnRate > 0) {
                                rateColor = Color.parseColor("#DC2626");
                                rateText = com.huawei.secure.android.common.ssl.AppHelpers.appendAndBuild(new StringBuilder("+"), row.returnRate, "%");
                            } else if (row.returnRate < 0) {
                                rateColor = Color.parseColor("#059669");
                                rateText = com.huawei.secure.android.common.ssl.AppHelpers.appendAndBuild(new StringBuilder(), row.returnRate, "%");
                            } else {
                                rateColor = Color.parseColor("#9CA3AF");
                                rateText = "0%";
                            }
                            fragment.addCell(rowLayout, rateText, 0.8f, rateColor, false);
                            fragment.rowContainer.addView(rowLayout);
                            // No divider follows i == 0, the oldest record, which is drawn last;
                            // the totals row adds its own divider.
                            if (i > 0) {
                                View divider = new View(fragment.requireContext());
                                divider.setLayoutParams(new LinearLayout.LayoutParams(-1, fragment.dpToPx(1)));
                                divider.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                fragment.rowContainer.addView(divider);
                            }
                        }

                        // The totals section runs only when there is at least one record.
                        if (fragment.pending.isEmpty()) {
                            return;
                        }
                        // Every record feeds the totals: bets, wins, losses, pushes, profit and
                        // stake.
                        int totalBets = 0;
                        int totalWins = 0;
                        int totalLosses = 0;
                        int totalFolds = 0;
                        double totalPnl = 0.0;
                        double totalStake = 0.0;
                        for (RecapItem row : (ArrayList<RecapItem>) fragment.pending) {
                            totalBets += row.bets;
                            totalWins += row.wins;
                            totalLosses += row.losses;
                            totalFolds += row.pushes;
                            totalPnl += row.profit;
                            totalStake += row.stake;
                        }
                        // Pushes are left out of the win-rate base. For example, 10 bets with 2
                        // pushes and 6 wins gives 6*100/8 = 75%. If every bet is a push, the base
                        // is 0 and the rate shows 0.
                        int denom = totalBets - totalFolds;
                        int totalWinRate = denom > 0 ? (int) Math.round(((double) totalWins * 100.0) / ((double) denom)) : 0;
                        // Divides by the summed stake. A totalPnl of 250 over a stake of 1000 gives
                        // 25000 / 1000 = 25, shown as +25%. With no stake the rate is 0.
                        int totalReturnRate = totalStake > 0.0 ? (int) Math.round((totalPnl * 100.0) / totalStake) : 0;
                        // The totals row uses taller padding (10 dp instead of 9) and a tinted
                        // background, and it passes true to addCell for every cell.
                        LinearLayout rowLayout = new LinearLayout(fragment.requireContext());
                        rowLayout.setOrientation(0);
                        rowLayout.setGravity(16);
                        rowLayout.setPadding(fragment.dpToPx(8), fragment.dpToPx(10), fragment.dpToPx(8), fragment.dpToPx(10));
                        rowLayout.setBackgroundColor(Color.parseColor("#F0F4FF"));
                        int labelColor = Color.parseColor("#1F2937");
                        // Column order matches the record rows: label, bets, wins, losses, pushes,
                        // win rate, profit, stake, return rate.
                        fragment.addCell(rowLayout, fragment.getString(2131954243), 1.2f, labelColor, true);
                        fragment.addCell(rowLayout, String.valueOf(totalBets), 0.8f, Color.parseColor("#1F2937"), true);
                        fragment.addCell(rowLayout, String.valueOf(totalWins), 0.6f, Color.parseColor("#DC2626"), true);
                        fragment.addCell(rowLayout, String.valueOf(totalLosses), 0.6f, Color.parseColor("#059669"), true);
                        fragment.addCell(rowLayout, String.valueOf(totalFolds), 0.6f, Color.parseColor("#D97706"), true);
                        // The summed win rate is already an int, so it is shown as plain text with
                        // a percent sign and no sign prefix.
                        fragment.addCell(rowLayout, totalWinRate + "%", 0.8f, Color.parseColor("#1F2937"), true);
                        int totalColor;
                        String totalText;
                        // Same sign rule as the per-row profit: a positive total is prefixed with
                        // + and rounded by %.0f; exactly zero shows "0".
                        if (totalPnl > 0.0) {
                            totalColor = Color.parseColor("#DC2626");
                            totalText = String.format("+%.0f", totalPnl);
                        } else if (totalPnl < 0.0) {
                            totalColor = Color.parseColor("#059669");
                            totalText = String.format("%.0f", totalPnl);
                        } else {
                            totalColor = Color.parseColor("#9CA3AF");
                            totalText = "0";
                        }
                        fragment.addCell(rowLayout, totalText, 1.0f, totalColor, true);
                        // The stake total is summed again in a second pass for the stake cell.
                        double totalAmount = 0.0;
                        for (RecapItem row : (ArrayList<RecapItem>) fragment.pending) {
                            totalAmount += row.stake;
                        }
                        // The stake cell uses labelColor, like the label and bets cells.
                        fragment.addCell(rowLayout, String.format("%.0f", totalAmount), 0.8f, labelColor, true);
                        int totalRateColor;
                        String totalRateText;
                        // totalReturnRate is already an int, so its text is built by
                        // concatenation: 25 shows as +25%, and -8 as -8%.
                        if (totalReturnRate > 0) {
                            totalRateColor = Color.parseColor("#DC2626");
                            totalRateText = "+" + totalReturnRate + "%";
                        } else if (totalReturnRate < 0) {
                            totalRateColor = Color.parseColor("#059669");
                            totalRateText = totalReturnRate + "%";
                        } else {
                            totalRateColor = Color.parseColor("#9CA3AF");
                            totalRateText = "0%";
                        }
                        fragment.addCell(rowLayout, totalRateText, 0.8f, totalRateColor, true);
                        View divider = new View(fragment.requireContext());
                        divider.setLayoutParams(new LinearLayout.LayoutParams(-1, fragment.dpToPx(1)));
                        divider.setBackgroundColor(Color.parseColor("#D1D5DB"));
                        // The divider is added before the totals row, so the totals sit under a
                        // separator at the bottom of the table.
                        fragment.rowContainer.addView(divider);
                        fragment.rowContainer.addView(rowLayout);
                        return;
                    }
                }
                return;
            }
        }
    }

    /**
     * Shortcut for account security results: kind is fixed to 1, flag is the success state, and
     * extra is the parsed response read on failure.
     */
    public UiTask(AccountSecurityDelegate target, boolean flag, JSONObject extra) {
        kind = 1;
        this.target = target;
        this.flag = flag;
        this.extra = extra;
    }
}
