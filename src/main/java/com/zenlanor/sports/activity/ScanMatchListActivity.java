/*
 * Shows the matches found for one scan task. onCreate sets the title from the "title" extra and
 * attaches a MatchListAdapter built over the empty matches list. When a non-empty "task_uid" extra
 * is present, it builds a signed GET URL under the m3, scan and match_list path and fetches it
 * through NetworkTaskManager. The response goes to an ActionHolder bound to this activity.
 */
package com.zenlanor.sports.activity;

import app.alerts.ClickRouter;
import app.alerts.AlertUtils;
import app.alerts.ActionHolder;

import app.net.UriBuilders;

import ui.listener.CallbackDispatcher;

import app.http.NetworkTaskManager;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;

import app.match.ui.MatchListAdapter;

/**
 * 预测条件命中比赛列表
 *
 * 从 scan 的 match_list 接口获取比赛列表
 */
public class ScanMatchListActivity extends AppCompatActivity {

    public RecyclerView matchList;
    public MatchListAdapter matchAdapter;
    /**
     * A final field passed to the adapter's constructor; it is still empty when the adapter is
     * created.
     */
    public final ArrayList matches = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558502);

        // 返回按钮
        findViewById(2131362050).setOnClickListener(new ClickRouter(22, this));

        // 标题
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            ((TextView) findViewById(2131365929)).setText(title);
        }

        // 列表
        matchList = findViewById(2131363871);
        matchList.setLayoutManager(new LinearLayoutManager(this));
        matchAdapter = new MatchListAdapter(matches);
        // Adapter flags and the row callback are set before setAdapter.
        matchAdapter.timelineDisabled = true;
        matchAdapter.prefsLoaded = false;
        matchAdapter.callback = new CallbackDispatcher(21, this);
        matchList.setAdapter(matchAdapter);

        // 从 Intent 中读取 task_uid 参数
        String taskUid = getIntent().getStringExtra("task_uid");
        // A missing or empty task id means no request is made.
        if (taskUid != null && !taskUid.isEmpty()) {
            Uri.Builder builder = UriBuilders.newBuilder();
            AppHelpers.appendThreePathsAndUserId(builder, "m3", "scan", "match_list", "u");
            builder.appendQueryParameter("task_uid", taskUid);
            // Signed only after every path segment and the task_uid parameter have been added to
            // the builder.
            String parsedUrl = AlertUtils.signUrl(builder);
            NetworkTaskManager.getInstance()
                    .fetchWithDefaults("scan_match_list", parsedUrl, "GET", null, null,
                            new ActionHolder(22, this));
        }
    }
}
