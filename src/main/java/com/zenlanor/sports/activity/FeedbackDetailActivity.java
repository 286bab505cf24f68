/*
 * Shows one feedback ticket and its replies. onCreate reads the ticket uid from the launching
 * intent, binds the views, attaches the reply adapter, wires the back and send buttons, and then
 * calls loadDetail. loadDetail sends a signed GET for that ticket and hands the result to
 * FeedbackDetailDelegate. applyStatus and dpToPx are static helpers that take the activity as an
 * argument and work on its public fields, so the view fields must be bound before applyStatus is
 * called.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;

import app.net.UriBuilders;

import app.http.NetworkTaskManager;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;

import app.listeners.MultiTypeAdapter;
import app.listeners.FeedbackReplyClickListener;
import app.listeners.FeedbackDetailDelegate;

public class FeedbackDetailActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;
    public String ticketUid;
    public RecyclerView repliesView;
    public EditText replyInput;
    public View noRepliesView;
    public View contentView;
    public TextView statusText;
    public MultiTypeAdapter adapter;
    public final ArrayList items = new ArrayList();

    // Shows the ticket status label and color; statuses from 2 on count as closed.
    public static void applyStatus(FeedbackDetailActivity activity, int status) {
        int[] labels = {2131952851, 2131952852, 2131952853, 2131952850};
        int[] colors = {-2525434, -14326805, -15681151, -6710887};
        // Statuses above 3 all use the last entry: status 5 maps to index 3, and because it is at
        // least 2 it also counts as closed.
        int index = Math.min(status, 3);
        activity.statusText.setText(labels[index]);
        activity.statusText.setTextColor(colors[index]);
        boolean closed = status >= 2;
        // 8 and 0 are View.GONE and View.VISIBLE, so an open ticket (status 0 or 1) shows
        // noRepliesView and hides contentView, and a closed ticket does the reverse.
        activity.noRepliesView.setVisibility(closed ? 8 : 0);
        activity.contentView.setVisibility(closed ? 0 : 8);
    }

    public static int dpToPx(FeedbackDetailActivity activity, int dp) {
        // Scales by the screen density and rounds to the nearest pixel: 8 dp at density 2.0 gives
        // 16, and 3 dp at density 1.5 gives 4.5, which rounds to 5.
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    public final void loadDetail() {
        String ticketUid = this.ticketUid;
        Uri.Builder builder = UriBuilders.newBuilder();
        // The path becomes m3/feedback/detail/<ticketUid>, and the helper's return value is added
        // as the u query parameter; the URL is signed only after the builder is complete.
        builder.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(builder, "m3", "feedback", "detail", ticketUid));
        String signedUrl = AlertUtils.signUrl(builder);
        NetworkTaskManager.getInstance().request("feedback_detail", signedUrl, "GET", null, null, new FeedbackDetailDelegate(this, 0));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);
        this.ticketUid = getIntent().getStringExtra("ticket_uid");
        findViewById(R.id.btn_back).setOnClickListener(new FeedbackReplyClickListener(this, 0));
        this.statusText = (TextView) findViewById(R.id.tv_status);
        this.repliesView = (RecyclerView) findViewById(R.id.rv_replies);
        this.replyInput = (EditText) findViewById(R.id.edt_reply);
        this.noRepliesView = findViewById(R.id.ll_no_replies);
        this.contentView = findViewById(R.id.ll_content);
        this.adapter = new MultiTypeAdapter(3, this);
        AppHelpers.setLinearLayout(this.repliesView, 1);
        this.repliesView.setAdapter(this.adapter);
        findViewById(R.id.btn_send_reply).setOnClickListener(new FeedbackReplyClickListener(this, 1));
        // Runs last, so every view field and the adapter are already assigned when the request
        // starts.
        loadDetail();
    }
}
