/*
 * Binds a bar chart and up to ten text views that compare two lists of values side by side. The
 * constructor looks up every view and, when the chart exists, styles it once. bindData turns both
 * lists into histograms and draws them as paired bars over one shared, sorted set of string
 * labels. It then writes the average, label, percent and ratio from StatsUtils.computeStats for
 * each list, plus the second-minus-first differences. Any view may be absent from the layout: each
 * text write checks for null, and a missing chart only skips the drawing while the stats are still
 * shown.
 */
package app.ui.handlers;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.alerts.AxisFormatter;
import app.alerts.GroupStats;
import app.alerts.StatsUtils;

import com.zenlanor.sports.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendForm;
import com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment;
import com.github.mikephil.charting.components.Legend.LegendOrientation;
import com.github.mikephil.charting.components.Legend.LegendVerticalAlignment;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public final class BarChartBinder {
    public final BarChart chart;
    public final TextView labelText1;
    public final TextView labelText2;
    public final TextView decimalText1;
    public final TextView decimalText2;
    public final TextView diffText;
    public final TextView percentDiffText;
    public final TextView percentText1;
    public final TextView percentText2;
    public final TextView valueText1;
    public final TextView valueText2;

    /**
     * Any id that is not found leaves its field null. The text fields are assigned before the
     * chart check, so a layout without a chart can still show the stats.
     */
    public BarChartBinder(View view, int chartId, int valueId1, int labelId1, int percentId1, int decimalId1, int valueId2, int labelId2, int percentId2, int decimalId2, int diffId, int percentDiffId) {
        this.chart = (BarChart) view.findViewById(chartId);
        this.valueText1 = (TextView) view.findViewById(valueId1);
        this.labelText1 = (TextView) view.findViewById(labelId1);
        this.percentText1 = (TextView) view.findViewById(percentId1);
        this.decimalText1 = (TextView) view.findViewById(decimalId1);
        this.valueText2 = (TextView) view.findViewById(valueId2);
        this.labelText2 = (TextView) view.findViewById(labelId2);
        this.percentText2 = (TextView) view.findViewById(percentId2);
        this.decimalText2 = (TextView) view.findViewById(decimalId2);
        this.diffText = (TextView) view.findViewById(diffId);
        this.percentDiffText = (TextView) view.findViewById(percentDiffId);
        int barColor = StatsUtils.lightBlue;
        // With no chart, all styling below is skipped; bindData checks the same field again before
        // drawing.
        if (this.chart == null) {
            return;
        }
        this.chart.setDrawGridBackground(false);
        this.chart.setDrawBarShadow(false);
        this.chart.setHighlightFullBarEnabled(false);
        // With pinch, double-tap and scale zoom all off, the user cannot zoom, so the chart keeps
        // showing the whole x range that bindData sets.
        this.chart.setPinchZoom(false);
        this.chart.setDoubleTapToZoomEnabled(false);
        this.chart.setScaleEnabled(false);
        this.chart.setBackgroundColor(-1);
        this.chart.getDescription().setEnabled(false);
        com.github.mikephil.charting.components.Legend legend = this.chart.getLegend();
        legend.setEnabled(true);
        legend.setTextSize(9.0f);
        legend.setTextColor(Color.parseColor("#999999"));
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // The legend sits inside the chart area at the top right, as one horizontal row of square
        // keys, one for each data set.
        legend.setDrawInside(true);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(8.0f);
        legend.setXEntrySpace(10.0f);
        legend.setYEntrySpace(4.0f);
        com.github.mikephil.charting.components.XAxis xAxis = this.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // A minimum step of 1 keeps x labels on whole units, and after bindData's grouping each
        // label occupies exactly one unit.
        xAxis.setGranularity(1f);
        xAxis.setTextSize(9.0f);
        xAxis.setTextColor(Color.parseColor("#666666"));
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        xAxis.setLabelRotationAngle(-45.0f);
        com.github.mikephil.charting.components.YAxis axisLeft = this.chart.getAxisLeft();
        axisLeft.setDrawGridLines(true);
        axisLeft.setGridColor(Color.parseColor("#E0E0E0"));
        axisLeft.setGridLineWidth(com.github.mikephil.charting.utils.Utils.convertDpToPixel(1.0f));
        axisLeft.setTextSize(9.0f);
        axisLeft.setTextColor(Color.parseColor("#666666"));
        // The left axis starts at zero and steps by whole numbers, matching the integer bar
        // heights that come from histogram counts.
        axisLeft.setAxisMinimum(0.0f);
        axisLeft.setGranularity(1f);
        this.chart.getAxisRight().setEnabled(false);
        // The offsets are left, top, right and bottom in that order, so the bottom gets 15 against
        // 5 elsewhere, leaving space under the tilted x labels.
        this.chart.setExtraOffsets(5.0f, 5.0f, 5.0f, 15.0f);
    }

    /**
     * The value goes through String.format with the default locale, so the decimal separator
     * follows the device setting. A null view is skipped, which lets callers pass fields that were
     * never found.
     */
    public static void setFormattedText(TextView textView, String format, double value) {
        if (textView != null) {
            textView.setText(String.format(format, Double.valueOf(value)));
        }
    }

    /**
     * Both lists must be non-empty, or the method returns at once and leaves the chart and every
     * text view as they were. The histograms are read as String keys mapped to Integer counts.
     */
    public final void bindData(ArrayList firstValues, ArrayList secondValues) {
        com.github.mikephil.charting.data.DataSet largestSet;
        if (firstValues.isEmpty() || secondValues.isEmpty()) {
            return;
        }
        LinkedHashMap firstHistogram = StatsUtils.buildHistogram(firstValues);
        LinkedHashMap secondHistogram = StatsUtils.buildHistogram(secondValues);
        BarChart barChart = this.chart;
        if (barChart == null) {
            new ArrayList();
        } else {
            // Labels are the union of both histograms' keys: the first list's keys come first,
            // then the second's new ones, and the contains check drops duplicates.
            ArrayList labels = new ArrayList(firstHistogram.keySet());
            for (String key : (Set<String>) secondHistogram.keySet()) {
                if (!labels.contains(key)) {
                    labels.add(key);
                }
            }
            // Sorting is by string order, so "10" comes before "2", and each label's place in this
            // list becomes its x index. Example: first {"1":3,"2":1} and second {"2":2,"3":4} give
            // labels 1, 2, 3.
            Collections.sort(labels);
            ArrayList firstEntries = new ArrayList();
            ArrayList secondEntries = new ArrayList();
            for (int i = 0; i < labels.size(); i++) {
                String label = (String) labels.get(i);
                // A label missing from one histogram gets a zero bar, so both sets always hold
                // labels.size() entries. In the example, the first set gets 3, 1, 0 and the second
                // 0, 2, 4 at x 0, 1, 2.
                int firstCount = firstHistogram.containsKey(label) ? ((Integer) firstHistogram.get(label)).intValue() : 0;
                int secondCount = secondHistogram.containsKey(label) ? ((Integer) secondHistogram.get(label)).intValue() : 0;
                firstEntries.add(new com.github.mikephil.charting.data.BarEntry(i, firstCount));
                secondEntries.add(new com.github.mikephil.charting.data.BarEntry(i, secondCount));
            }
            Context context = barChart.getContext();
            com.github.mikephil.charting.data.BarDataSet firstSet = new com.github.mikephil.charting.data.BarDataSet(context.getString(R.string.odds_trend_h2h_diff1), firstEntries);
            firstSet.setColor(StatsUtils.lightBlue);
            firstSet.setDrawValues(false);
            com.github.mikephil.charting.data.BarDataSet secondSet = new com.github.mikephil.charting.data.BarDataSet(context.getString(R.string.odds_trend_h2h_diff2), secondEntries);
            secondSet.setColor(StatsUtils.darkBlue);
            secondSet.setDrawValues(false);
            com.github.mikephil.charting.data.BarData chartData = new com.github.mikephil.charting.data.BarData(firstSet, secondSet);
            // With the 0.02 bar space and 0.2 group space used below, a width of 0.38 makes one
            // group of two bars span (0.38 + 0.02) * 2 + 0.2 = 1.0 x unit. That is why the axis
            // runs from 0 to labels.size().
            chartData.setBarWidth(0.38f);
            barChart.getXAxis().setValueFormatter(new AxisFormatter(labels));
            barChart.getXAxis().setAxisMinimum(0.0f);
            barChart.getXAxis().setAxisMaximum(labels.size());
            barChart.getXAxis().setCenterAxisLabels(true);
            // At most 10 x labels are requested; because force is false, the library may show
            // fewer.
            barChart.getXAxis().setLabelCount(Math.min(labels.size(), 10), false);
            barChart.setData(chartData);
            // The grouping below needs data holding at least two sets; here both come from the
            // setData call just above.
            if (barChart.getBarData() == null) {
                throw new RuntimeException("You need to set data for the chart before grouping bars.");
            }
            com.github.mikephil.charting.data.BarData barData = barChart.getBarData();
            java.util.List dataSets = barData.getDataSets();
            if (dataSets.size() <= 1) {
                throw new RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.");
            }
            // The set with the most entries fixes the number of groups; here both sets have
            // labels.size() entries, so the first set is kept.
            java.util.List allSets = barData.getDataSets();
            if (allSets == null || allSets.isEmpty()) {
                largestSet = null;
            } else {
                largestSet = (com.github.mikephil.charting.data.DataSet) allSets.get(0);
                Iterator iterator = allSets.iterator();
                while (iterator.hasNext()) {
                    com.github.mikephil.charting.data.DataSet dataSet = (com.github.mikephil.charting.data.DataSet) iterator.next();
                    if (dataSet.getValues().size() > largestSet.getValues().size()) {
                        largestSet = dataSet;
                    }
                }
            }
            int size = ((com.github.mikephil.charting.data.BarDataSet) largestSet).getValues().size();
            // For these two sets, halfBarWidth is 0.19 and groupWidth is 1.0.
            float halfBarWidth = barData.getBarWidth() / 2.0f;
            float groupWidth = (barData.getBarWidth() + 0.02f) * dataSets.size() + 0.2f;
            float groupStart = 0.0f;
            // Place the bars of each group side by side, then snap the group to its fixed width
            for (int index = 0; index < size; index++) {
                // Each group begins with half of the 0.2 group space, and each bar then adds 0.01
                // of bar space on either side of its 0.38 width.
                float position = groupStart + 0.1f;
                Iterator setIterator = dataSets.iterator();
                while (setIterator.hasNext()) {
                    com.github.mikephil.charting.data.DataSet dataSet = (com.github.mikephil.charting.data.BarDataSet) setIterator.next();
                    // For group 0, the first bar centers at 0 + 0.1 + 0.01 + 0.19 = 0.3 and
                    // position moves to 0.5. The second bar centers at 0.7 and position ends at
                    // 0.9, so group i holds bars at i + 0.3 and i + 0.7.
                    float barCenter = position + 0.01f + halfBarWidth;
                    // An index past the end of a shorter set leaves that slot empty but still
                    // advances position, so the bars of later sets keep their place.
                    if (index < dataSet.getValues().size()) {
                        com.github.mikephil.charting.data.Entry entry = (com.github.mikephil.charting.data.BarEntry) dataSet.getEntryForIndex(index);
                        if (entry != null) {
                            // Entry x values are overwritten from the label index to the bar
                            // center, so after this call the entries no longer carry their plain
                            // index.
                            entry.setX(barCenter);
                        }
                    }
                    position = barCenter + halfBarWidth + 0.01f;
                }
                // The trailing 0.1 of group space brings group 0 to an end of 1.0.
                float groupEnd = position + 0.1f;
                // Floating-point sums can leave groupEnd slightly off. Adding the gap snaps it to
                // groupStart + groupWidth, so rounding does not build up across many labels.
                float gap = groupWidth - (groupEnd - groupStart);
                if (gap > 0.0f || gap < 0.0f) {
                    groupEnd += gap;
                }
                groupStart = groupEnd;
            }
            // The moved x values need the data to recompute its bounds and the chart to refresh
            // before invalidate redraws it.
            barData.notifyDataChanged();
            barChart.notifyDataSetChanged();
            barChart.getXAxis().removeAllLimitLines();
            barChart.invalidate();
        }
        // Stats are computed even when there is no chart, from the same lists and histograms used
        // for the bars.
        GroupStats firstStats = StatsUtils.computeStats(firstValues, firstHistogram);
        GroupStats secondStats = StatsUtils.computeStats(secondValues, secondHistogram);
        double firstAverage = firstStats.average;
        setFormattedText(this.valueText1, "%.2f", firstAverage);
        TextView firstLabelView = this.labelText1;
        if (firstLabelView != null) {
            firstLabelView.setText(firstStats.label);
        }
        double firstPercent = firstStats.percent;
        // "%.0f%%" rounds to a whole number and appends a percent sign, so 42.6 shows as 43%.
        setFormattedText(this.percentText1, "%.0f%%", firstPercent);
        setFormattedText(this.decimalText1, "%.3f", firstStats.ratio);
        double secondAverage = secondStats.average;
        setFormattedText(this.valueText2, "%.2f", secondAverage);
        TextView secondLabelView = this.labelText2;
        if (secondLabelView != null) {
            secondLabelView.setText(secondStats.label);
        }
        double secondPercent = secondStats.percent;
        setFormattedText(this.percentText2, "%.0f%%", secondPercent);
        setFormattedText(this.decimalText2, "%.3f", secondStats.ratio);
        // Differences are second minus first. Example: averages 1.25 and 0.75 give -0.50, and
        // percents 40 and 55 give +15%.
        double averageDiff = secondAverage - firstAverage;
        double percentDiff = secondPercent - firstPercent;
        String neutralColor = "#333333";
        TextView diffView = this.diffText;
        if (diffView != null) {
            // Only non-negative values get a "+" prefix, since negatives already carry the minus
            // from String.format. Zero shows as +0.00 in the neutral color.
            diffView.setText((averageDiff >= 0.0d ? "+" : "") + String.format("%.2f", Double.valueOf(averageDiff)));
            diffView.setTextColor(averageDiff < 0.0d ? diffView.getContext().getColor(R.color.diff_negative) : averageDiff > 0.0d ? diffView.getContext().getColor(R.color.diff_positive) : Color.parseColor(neutralColor));
        }
        TextView percentDiffView = this.percentDiffText;
        if (percentDiffView != null) {
            percentDiffView.setText((percentDiff >= 0.0d ? "+" : "") + String.format("%.0f%%", Double.valueOf(percentDiff)));
            // The percent difference uses fixed hex colors for gains and losses, while the average
            // difference takes its colors from resources. Both use the same neutral color at zero.
            percentDiffView.setTextColor(percentDiff > 0.0d ? Color.parseColor("#4CAF50") : Color.parseColor(percentDiff < 0.0d ? "#FF5252" : neutralColor));
        }
    }
}
