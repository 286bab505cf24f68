/*
 * Fetches one match's attack and defence data from m3/match/gongfang/<match id>, acting as its own
 * HttpTaskDelegate. onBeginTask shows the loading view; a successful reply is parsed into
 * GongfangModel, and render writes all of it as one block of text. A non-1 success flag, a parse
 * failure or a request error ends in a load-failed toast. The match itself comes from the
 * MultiTypeHolder cache and supplies only the title.
 */
package com.zenlanor.sports.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.alerts.ActionClickListener2;
import app.alerts.ClickRouter;
import app.alerts.MultiTypeHolder;
import app.alerts.SportsHelper;
import app.http.NetworkTaskManager;

import com.zenlanor.sports.Model.GongfangModel;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.R;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Kemusan attack/defence model for one match: the attack panels of both sides, the opening line
 * values, the corner estimate and the half-time goal tips (GongfangModel).
 */
public class KemusanGongfangActivity extends AppCompatActivity implements HttpTaskDelegate {

    public static int DEFAULT_VALUE;

    public String matchId;
    public Match match;
    public GongfangModel model;
    public View loadingView;
    public TextView contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kemusan_gongfang);
        this.matchId = getIntent().getStringExtra("match_id");
        // May be null when the match is not cached; the title then stays unset, but the data is
        // still loaded by id.
        this.match = MultiTypeHolder.getInstance().getMatch(this.matchId);
        this.loadingView = findViewById(R.id.loadingView);
        this.contentView = (TextView) findViewById(R.id.gongfangContent);
        findViewById(R.id.btnBack).setOnClickListener(new ClickRouter(17, this));
        TextView title = (TextView) findViewById(R.id.matchTitle);
        if (this.match != null) {
            title.setText(this.match.getHome() + " - " + this.match.getAway());
        }
        // The title opens the match itself.
        title.setOnClickListener(new ActionClickListener2(this, this.matchId, this.match, 7));
        load();
    }

    public void load() {
        // Without an id there is nothing to request, so the page closes; the views above are
        // already bound by then.
        if (this.matchId == null) {
            finish();
            return;
        }
        Uri.Builder builder = new Uri.Builder();
        SportsHelper.applyBaseUrl(builder);
        builder.appendPath("m3").appendPath("match").appendPath("gongfang").appendPath(this.matchId);
        NetworkTaskManager.getInstance().request("kemusan_gongfang", SportsHelper.signUrl(builder), "GET", null, null, this);
    }

    @Override
    public void onBeginTask(String taskName) {
        this.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHttpTaskSuccess(String response, String taskName) {
        // A reply arriving after the page has closed is dropped before any view is touched.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        this.loadingView.setVisibility(View.GONE);
        try {
            JSONObject json = new JSONObject(response);
            // Any success value other than 1, including a missing field, counts as a failure.
            if (json.optInt("success") != 1) {
                Toast.makeText(this, R.string.load_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            this.model = GongfangModel.parse(json.optJSONObject("data"));
            render();
        } catch (Exception e) {
            // Parse and render errors are logged under this tag and shown as the same load-failed
            // toast.
            Log.e("corner_debug", "gongfang parse failed", e);
            Toast.makeText(this, R.string.load_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onHttpTaskError(Exception e, String errorMsg, String taskName) {
        if (!isFinishing()) {
            this.loadingView.setVisibility(View.GONE);
            Toast.makeText(this, R.string.load_failed, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /** Writes the model out as rows: per panel home/away goals, shots on/off, dangerous attacks, efficiency. */
    public void render() {
        GongfangModel m = this.model;
        StringBuilder sb = new StringBuilder();
        GongfangModel.Panel[] panels = {m.p1, m.p2, m.p3, m.p4};
        for (int i = 0; i < panels.length; i++) {
            sb.append(getString(R.string.gongfang_panel, i + 1)).append('\n');
            // Each panel prints its left side, then its right side, one line each.
            appendSide(sb, panels[i].l);
            appendSide(sb, panels[i].r);
        }
        sb.append('\n').append(getString(R.string.gongfang_chupan)).append('\n');
        sb.append(join(m.chupanSimpleH)).append("  |  ").append(join(m.chupanSimpleA)).append('\n');
        sb.append(join(m.chupanDetailH)).append("  |  ").append(join(m.chupanDetailA)).append('\n');
        sb.append('\n').append(getString(R.string.gongfang_corner, m.cornerFull, m.cornerFirst, m.cornerSecond)).append('\n');
        sb.append(getString(R.string.gongfang_tips, m.tipFirstHome, m.tipFirstAway, m.tipSecondHome, m.tipSecondAway));
        if (m.isSecond) {
            sb.append('\n').append(getString(R.string.gongfang_second_half));
        }
        this.contentView.setText(sb.toString());
    }

    private static void appendSide(StringBuilder sb, GongfangModel.Side s) {
        // Locale.US keeps a dot as the decimal separator: g 2, so 5, sh 11, da 40 and ef 0.184
        // print as "2  5/11  40  0.18".
        sb.append(String.format(Locale.US, "%d  %d/%d  %d  %.2f", s.g, s.so, s.sh, s.da, s.ef)).append('\n');
    }

    private static String join(float[] values) {
        StringBuilder sb = new StringBuilder();
        for (float v : values) {
            // A space goes before every value but the first: {1.5, 2.25} gives "1.50 2.25", and an
            // empty array gives an empty string.
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format(Locale.US, "%.2f", v));
        }
        return sb.toString();
    }
}
