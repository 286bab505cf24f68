package sdkreport;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Batches SDK statistics items and turns them into the parameters of one report request.
 */
public final class StatsReporter {
    /** Items waiting to be sent; each is a Map of string fields. */
    public final Object pendingItems = new ArrayList();

    /** Timing records of finished report requests, newest last. */
    public static final List<Map<String, Object>> requestStats = new ArrayList<>();

    /** The report parameters, or null when nothing is pending. */
    public HashMap buildReportParams() {
        List items = (List) pendingItems;
        if (items.isEmpty()) {
            return null;
        }
        JSONArray data = new JSONArray();
        for (Object item : items) {
            data.put(item instanceof Map ? new JSONObject((Map) item) : item);
        }
        HashMap params = new HashMap();
        params.put("data", data.toString());
        return params;
    }

    public static void trackRequest(String event, long startTime, long requestSize, long responseSize, int resultCode, String extra) {
        HashMap<String, Object> record = new HashMap<>();
        record.put("event", event);
        record.put("cost", SystemClock.elapsedRealtime() - startTime);
        record.put("req_size", requestSize);
        record.put("rsp_size", responseSize);
        record.put("result", resultCode);
        if (extra != null) {
            record.put("extra", extra);
        }
        synchronized (requestStats) {
            requestStats.add(record);
        }
    }
}
