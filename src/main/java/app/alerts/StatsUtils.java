/*
 * Static helpers that summarise a list of doubles. computeStats returns the median, the population
 * standard deviation, and the key with the highest count in a map, together with that count as a
 * percent of the list size. buildHistogram counts values into ordered buckets keyed by their lower
 * bound, giving the String-to-count map shape that computeStats reads.
 */
package app.alerts;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class StatsUtils {

    public static final int darkBlue  = Color.parseColor("#1976D2");
    public static final int lightBlue = Color.parseColor("#90CAF9");

    // ================== GROUP STATISTICS CALCULATION ==================
    public static GroupStats computeStats(final ArrayList arrayList, final LinkedHashMap linkedHashMap) {
        // An empty list gives zeros and "--" as the key, which also avoids dividing by a size of
        // 0.
        if (arrayList.isEmpty()) {
            return new GroupStats(0.0, "--", 0.0, 0.0);
        }
        // The median comes from a sorted copy, so the caller's list keeps its order: [1.5, 2.0,
        // 3.0, 4.0] gives (2.0 + 3.0) / 2 = 2.5, and [1.5, 2.0, 3.0] gives 2.0.
        final ArrayList list = new ArrayList(arrayList);
        Collections.sort(list);
        final int size = list.size();
        double n;
        if (size % 2 == 0) {
            n = ((Double)list.get(size / 2 - 1) + (Double)list.get(size / 2)) / 2.0;
        }
        else {
            n = (Double)list.get(size / 2);
        }
        double n2 = 0.0;
        final Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            n2 += (Double)iterator.next();
        }
        final double n3 = n2 / size;
        final Iterator iterator2 = arrayList.iterator();
        double n4 = 0.0;
        while (iterator2.hasNext()) {
            n4 += Math.pow((Double)iterator2.next() - n3, 2.0);
        }
        // Dividing by size gives the population deviation: for [1, 3] the mean is 2, the squared
        // gaps sum to 2, and sqrt(2 / 2) = 1.
        final double sqrt = Math.sqrt(n4 / size);
        final Iterator iterator3 = linkedHashMap.entrySet().iterator();
        int intValue = 0;
        String key = "--";
        while (iterator3.hasNext()) {
            final Map.Entry entry = (Map.Entry)iterator3.next();
            // The strict comparison keeps the first key in map order on a tie, and a count of 0
            // never wins, so an all-zero map leaves "--". The share uses the list size, so a count
            // of 3 out of 12 values gives 25.0.
            if ((Integer)entry.getValue() > intValue) {
                key = (String)entry.getKey();
                intValue = (Integer)entry.getValue();
            }
        }
        return new GroupStats(n, key, intValue * 100.0 / size, sqrt);
    }

    // ================== HISTOGRAM BUILDING ==================
    public static LinkedHashMap<String, Integer> buildHistogram(ArrayList<Double> values) {
        if (values.isEmpty()) {
            return new LinkedHashMap<>();
        }

        double min = Collections.min(values);
        double max = Collections.max(values);
        // avg is the midpoint of the range, not the mean of the values; larger midpoints pick
        // wider buckets.
        double avg = (min + max) / 2;

        // ===== DYNAMIC BUCKET SIZE CALCULATION =====
        double bucketSize;
        if (avg < 1.3) {
            bucketSize = 0.02;
        } else if (avg < 1.6) {
            bucketSize = 0.03;
        } else if (avg < 2.0) {
            bucketSize = 0.05;
        } else if (avg < 3.0) {
            bucketSize = 0.1;
        } else if (avg < 5.0) {
            bucketSize = 0.15;
        } else if (avg < 8.0) {
            bucketSize = 0.25;
        } else {
            bucketSize = 0.5;
        }

        // start snaps down to a multiple of the bucket size. For example, min 1.42 and max 1.88
        // give avg 1.65 and size 0.05, so start is 1.40 and the count is ceil(0.48 / 0.05) + 1 =
        // 11.
        double start = Math.floor(min / bucketSize) * bucketSize;
        int bucketCount = (int) Math.ceil((max - start) / bucketSize) + 1;

        // ===== LIMIT MAX BUCKETS TO 15 =====
        if (bucketCount > 15) {
            // Past 15 buckets the layout switches to 13 buckets of width (max - min) / 12 starting
            // at min, so the last bucket starts at max. For example, min 1.0 and max 4.0 give size
            // 0.1 and over 30 buckets, which becomes 1.00, 1.25, up to 4.00.
            bucketCount = 13;
            bucketSize = (max - min) / 12.0;
            start = min;
        }

        LinkedHashMap<String, Integer> bins = new LinkedHashMap<>();

        // Create bins (max 15)
        for (int i = 0; i < bucketCount && i < 15; i++) {
            double from = start + i * bucketSize;
            // Labels use two decimals in the default locale, and counting rebuilds them the same
            // way, so each value finds its bucket by label.
            String key = String.format("%.2f", from);
            bins.put(key, 0);
        }

        // Fill histogram
        for (double v : values) {
            int index = (int) ((v - start) / bucketSize);
            // Clamping the index to 0 through bucketCount - 1 keeps values at the edges, or off by
            // rounding, in the first or last bucket; with start 1.40 and size 0.05, the value 1.88
            // gives index 9 and key 1.85.
            index = Math.min(index, bucketCount - 1);
            index = Math.max(index, 0);

            double from = start + index * bucketSize;
            String key = String.format("%.2f", from);

            if (bins.containsKey(key)) {
                bins.put(key, bins.get(key) + 1);
            }
        }

        return bins;
    }
}
