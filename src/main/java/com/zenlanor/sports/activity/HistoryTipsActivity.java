/*
 * Shows an expert's past tips as a paged list. onCreate reads the user uid, expert name and avatar
 * from the intent, binds the views, and attaches an adapter over the items list along with a
 * pagination scroll listener, then calls loadTips(1). loadTips refuses overlapping or needless
 * loads and runs HistoryTipsTask on a new thread. parseTip turns one tip JSON object, together
 * with lookup objects for matches and tags, into a TipItem. The page, hasMore, isLoading and items
 * fields are public, so code outside the class can read and change them.
 */
package com.zenlanor.sports.activity;

import app.alerts.ClickRouter;
import app.alerts.AlertUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;

import java.util.ArrayList;

import app.listeners.MultiTypeAdapter2;
import app.listeners.HistoryTipsTask;
import app.listeners.TipItem;
import app.listeners.PaginationScrollListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryTipsActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;
    public final ArrayList items = new ArrayList();
    public int page = 0;
    public boolean hasMore = true;
    public boolean isLoading = false;
    public MultiTypeAdapter2 adapter;
    public RecyclerView recyclerView;
    public View loadingView;
    public View emptyView;
    public String userUid;
    public String expertName;
    public String avatarUrl;

    public final void loadTips(int targetPage) {
        // A call is skipped while a load is running. Once hasMore is false, it is also skipped
        // unless the target is page 1 or lower: loadTips(3) then does nothing, while loadTips(1)
        // still runs.
        if (!this.isLoading && (this.hasMore || targetPage <= 1)) {
            this.isLoading = true;
            // Only the first page shows the loading view.
            if (targetPage == 1) {
                this.loadingView.setVisibility(0);
            }
            // The work runs on a separate thread started here, not on the thread that called
            // loadTips.
            new Thread(new HistoryTipsTask(this, targetPage, 0)).start();
        }
    }

    public final TipItem parseTip(JSONObject tipObj, JSONObject matchesObj, JSONObject tagsObj) {
        TipItem item = new TipItem();
        // Each string field listed here starts empty and tags starts as an empty list, so these
        // fields stay empty rather than null if parsing stops early or the data lacks a key.
        item.id = "";
        item.marketType = "";
        item.startTime = "";
        item.homeName = "";
        item.awayName = "";
        item.matchLeague = "";
        item.marketLabel = "";
        item.option = "";
        item.league = "";
        item.odds = "";
        item.createdAt = "";
        item.matchStatusTime = "";
        item.tags = new ArrayList();

        try {
            int mid = tipObj.optInt("mid", 0);
            // Matches are looked up by the tip's mid turned into a string. A missing matches
            // object or a missing key leaves the match fields at their defaults.
            JSONObject match = matchesObj != null ? matchesObj.optJSONObject(String.valueOf(mid)) : null;
            item.id = tipObj.optString("id", "");
            item.matchId = mid;

            if (match != null) {
                String startTime = match.optString("st", "");
                item.matchStatusTime = startTime;
                // Needs at least 16 characters. Text shaped like yyyy-MM-dd HH:mm... becomes MM/dd
                // HH:mm, while shorter text leaves startTime empty; matchStatusTime keeps the raw
                // value in both cases.
                if (startTime.length() >= 16) {
                    item.startTime = startTime.substring(5, 7) + "/" + startTime.substring(8, 10) + " " + startTime.substring(11, 16);
                }
                item.homeTeam = match.optString("ht", "");
                item.awayTeam = match.optString("at", "");
                item.matchLeague = match.optString("ln", "");
            }

            // A flag is true only when its value is exactly 1; an absent key reads as 0.
            item.homeMatch = tipObj.optInt("hm", 0) == 1;
            item.highOdds = tipObj.optInt("ho", 0) == 1;
            item.marketLabel = AlertUtils.getMarketShortLabel(this, tipObj.optString("tp", ""));
            item.marketType = tipObj.optString("tp", "");
            item.option = tipObj.optString("op", "");
            item.league = AlertUtils.formatPickLine(item.marketType, item.option, tipObj.optString("ln", ""));
            item.odds = tipObj.optString("od", "");
            item.profit = tipObj.optInt("pr", 0);
            item.result = tipObj.optInt("rs", 0);
            item.createdAt = tipObj.optString("ct", "");
            // The row shows the market as its info line and the pick under their own names.
            item.info = item.marketLabel;
            item.pick = AlertUtils.getMarketLabel(this, item.marketType, item.option);

            JSONArray tagArr = tipObj.optJSONArray("tg");
            if (tagArr != null && tagsObj != null) {
                // Takes at most the first three tag ids. Ids with no entry in tagsObj are skipped,
                // so an item can end up with fewer than three tags.
                for (int ti = 0; ti < Math.min(tagArr.length(), 3); ti++) {
                    JSONObject tag = tagsObj.optJSONObject(String.valueOf(tagArr.getInt(ti)));
                    if (tag != null) {
                        item.tags.add(tag.optString("e", "") + " " + tag.optString("n", ""));
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Any exception, such as a tag id that is not an integer, is swallowed, and the item is
        // returned with whatever was filled in before it.
        return item;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_tips);

        userUid = getIntent().getStringExtra("extra_user_uid");
        expertName = getIntent().getStringExtra("extra_expert_name");
        avatarUrl = getIntent().getStringExtra("extra_avatar");

        findViewById(R.id.btn_back).setOnClickListener(new ClickRouter(16, this));

        TextView title = findViewById(R.id.tv_title);
        title.setText(2131953076);

        recyclerView = findViewById(R.id.rv_history);
        emptyView = findViewById(R.id.tv_empty);
        loadingView = findViewById(R.id.progress_bar);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is given this activity's items list along with the activity itself.
        adapter = new MultiTypeAdapter2(this, items, 2);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new PaginationScrollListener(this, layoutManager, 2));

        loadTips(1);
    }
}
