/*
 * Shows a promotion dashboard: totals, withdrawable amount and a list of referral codes capped at
 * ten, with buttons for return, share, withdraw, rules and adding a code, each wired through
 * PromotionClickListener with its own index (0 to 4). onCreate builds the views and then starts
 * loadPromotionInfo, a signed GET under the job key "promotion_load" whose response goes to a
 * PromotionTaskDelegate holding this activity. bindPromotionInfo fills the views and the shared
 * codes list from a JSON object. updateCodeStatus posts one code's new status under the key
 * "promotion_update". onDestroy cancels both keys.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;
import app.alerts.TaggedHandler;

import app.net.UriBuilders;

import app.feature.MiscActionDelegate;

import app.http.NetworkTaskManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;

import app.logging.LogClient;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.ReferralCode;
import com.zenlanor.sports.analytics.ShareChosenReceiver;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import app.listeners.PromotionClickListener;
import app.listeners.PromotionTaskDelegate;
import app.listeners.MultiTypeAdapter2;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.handlers.IntentCallback;

import app.prefs.UserProfileHolder;

/**
 * 推广中心页面。
 * 管理推广码、查看推广统计。
 */
@SuppressWarnings("deprecation")
public class PromotionActivity extends AppCompatActivity implements IntentCallback {
    public static final int ZERO = 0;

    public static final int DEFAULT_MODE;

    public TextView totalCommissionView;
    public TextView totalReferralsView;
    public TextView totalActiveView;
    public TextView withdrawableView;
    public RecyclerView codesList;
    public TextView codeCountView;
    public TextView addCodeButton;

    /**
     * The field is final and is only cleared and refilled in place by bindPromotionInfo, so it
     * stays the same list instance that was handed to codesAdapter in onCreate.
     */
    public final ArrayList<ReferralCode> codes = new ArrayList<>();
    public MultiTypeAdapter2 codesAdapter;
    /**
     * Starts at 20 and is overwritten on each bind with "max_commission_rate", which also falls
     * back to 20 when the key is missing.
     */
    public int maxCommissionRate = 20;

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);

        Window w = getWindow();
        // These flags let the status bar draw its own background, make it transparent and lay
        // content out behind it, which is why window insets are requested for the root view near
        // the end of onCreate.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.TRANSPARENT);
        w.getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );

        UserProfileHolder.getProfileInstance();

        findViewById(R.id.clickReturn).setOnClickListener(new PromotionClickListener(this, 0));

        findViewById(R.id.clickShare).setOnClickListener(new PromotionClickListener(this, 1));

        findViewById(R.id.clickWithdraw).setOnClickListener(new PromotionClickListener(this, 2));

        totalCommissionView = findViewById(R.id.totalCommission);
        totalReferralsView = findViewById(R.id.totalReferrals);
        totalActiveView = findViewById(R.id.totalActive);
        withdrawableView = findViewById(R.id.withdrawableAmount);
        codeCountView = findViewById(R.id.codeCount);
        codesList = findViewById(R.id.codesList);
        addCodeButton = findViewById(R.id.addCodeButton);

        // The adapter is built over the still empty codes list; rows appear only after
        // bindPromotionInfo fills it and calls notifyDataSetChanged.
        codesAdapter = new MultiTypeAdapter2(codes, 9);
        AppHelpers.setLinearLayout(codesList, 1);
        codesList.setAdapter(codesAdapter);
        codesAdapter.host = new LogClient(25, this);

        findViewById(R.id.clickRules).setOnClickListener(new PromotionClickListener(this, 3));

        addCodeButton.setOnClickListener(new PromotionClickListener(this, 4));

        // 适配 edge-to-edge
        View root = findViewById(R.id.promotionRoot);
        MiscActionDelegate insetsListener = new MiscActionDelegate(20);
        ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
        // Asks for a fresh insets dispatch so the listener just attached runs for the current
        // insets.
        ViewCompat.requestApplyInsets(root);

        // Runs last, after every view field is assigned, because bindPromotionInfo writes straight
        // into those fields.
        loadPromotionInfo();
    }

    public final void loadPromotionInfo() {
        Uri.Builder b = UriBuilders.newBuilder();
        // All path parts and the "u" user id are appended before signUrl signs the builder, so
        // nothing may be added to the URL after the signing step.
        AppHelpers.appendThreePathsAndUserId(b, "m3", "promotion", "info", "u");
        String url = AlertUtils.signUrl(b);

        // The job key must match the one cancelled in onDestroy.
        NetworkTaskManager.getInstance().fetchWithDefaults("promotion_load",
                url,
                "GET", null, null, new PromotionTaskDelegate(this, 0));
    }

    @Override
    public final void onResult(Intent shareIntent) {
        // Wraps the incoming share intent in a chooser; the read-URI grant lets the chosen target
        // open any content URI the share intent carries.
        Intent chooser = ShareChosenReceiver.createShareChooser(this, shareIntent, getString(R.string.share_something), "app");
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(chooser);
        } catch (Exception e) {
            Toast.makeText(this, R.string.failed_to_share, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 with RESULT_OK triggers a reload; a cancelled result or any other
        // request code leaves the page as it is.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            loadPromotionInfo();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels both network jobs by the same keys used when they were started.
        NetworkTaskManager.getInstance().cancelJob("promotion_load");
        NetworkTaskManager.getInstance().cancelJob("promotion_update");
    }

    public static void updateCodeStatus(PromotionActivity activity, ReferralCode code, int newStatus) {
        // A status of 1 picks the enable message and any other value picks the disable one, so 0
        // gives disable_success.
        String msg = activity.getString(newStatus == 1 ? R.string.enable_success : R.string.disable_success);
        Uri.Builder b = UriBuilders.newBuilder();
        AppHelpers.appendThreePathsAndUserId(b, "m3", "promotion", "update", "u");
        String url = AlertUtils.signUrl(b);

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("code_id", code.codeId);
            // The status is sent as its decimal string, for example 1 becomes "1".
            params.put("status", String.valueOf(newStatus));

            NetworkTaskManager.getInstance().submitTask("promotion_update", url, null, params,
                    new TaggedHandler(newStatus, 8, activity, msg));
        } catch (Exception e) {
            Log.e("PromotionActivity", "Failed to build update request", e);
        }
    }

    public static void bindPromotionInfo(PromotionActivity activity, JSONObject data) {
        // Missing numbers default to 0; the commission is shown with two decimals, for example
        // 12.5 becomes "12.50", using the default locale's decimal separator.
        double commission = data.optDouble("total_commission", 0);
        int totalReferrals = data.optInt("total_referrals", 0);
        int totalActive = data.optInt("total_active", 0);
        activity.totalCommissionView.setText(String.format("%.2f", commission));
        activity.totalReferralsView.setText(String.valueOf(totalReferrals));
        activity.totalActiveView.setText(String.valueOf(totalActive));

        // Clears first so a reload replaces the list; a missing "codes" array leaves it empty and
        // entries that are not JSON objects are skipped.
        activity.codes.clear();
        JSONArray codesArray = data.optJSONArray("codes");
        if (codesArray != null) {
            for (int i = 0; i < codesArray.length(); i++) {
                JSONObject obj = codesArray.optJSONObject(i);
                if (obj != null) {
                    activity.codes.add(ReferralCode.fromJson(obj));
                }
            }
        }

        activity.maxCommissionRate = data.optInt("max_commission_rate", 20);

        double withdrawable = data.optDouble("withdrawable", 0);
        activity.withdrawableView.setText(activity.getString(R.string.usdt_amount, withdrawable));

        // Shows the count against the cap of ten, for example three codes give "3/10".
        activity.codeCountView.setText(activity.codes.size() + "/10");

        activity.codesAdapter.notifyDataSetChanged();

        // Update button visibility
        activity.addCodeButton.setVisibility(activity.codes.size() >= 10 ? View.GONE : View.VISIBLE);
    }
}
