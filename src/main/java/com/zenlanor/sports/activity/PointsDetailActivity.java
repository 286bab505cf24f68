/*
 * Shows the user's points balance, profile header and a paged list of point records, and holds the
 * selection state for two tab rows: day tabs and a redeem panel with amount tabs. onCreate binds
 * every view first, then hands click, focus, text and scroll events to listener objects that
 * receive this activity and read or write its public fields. The tab-refresh methods repaint
 * backgrounds from selectedDayIndex/customDaySelected and
 * selectedAmountIndex/customAmountSelected. Records load through a network job tagged
 * "points_list", guarded by the loading flag, and both tagged jobs are cancelled in onDestroy.
 */
package com.zenlanor.sports.activity;

import app.alerts.ActivityCallbackInterface;
import app.alerts.AlertUtils;
import app.net.UriBuilders;
import app.http.NetworkTaskManager;
import app.listeners.PointsDetailClickListener;
import app.listeners.PointsFocusListener;
import app.listeners.PointsInputClickListener;
import app.listeners.PointsTaskDelegate;
import app.listeners.PointsTextWatcher;
import app.match.ui.RecordAdapter;
import app.prefs.UserProfileHolder;

import ui.listener.CallbackDispatcher;
import app.feature.MiscActionDelegate;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenlanor.sports.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class PointsDetailActivity extends AppCompatActivity implements ActivityCallbackInterface {

    public static final int[] POINT_AMOUNTS = {1000, 5000, 10000};
    public static final int[] DAY_OPTIONS = {1, 7, 30};
    /**
     * These aliases point at the same arrays as POINT_AMOUNTS and DAY_OPTIONS, so a change made
     * through either name is seen through the other.
     */
    public static final int[] pointAmounts = POINT_AMOUNTS, dayOptions = DAY_OPTIONS;

    public TextView pointsText;
    public RecyclerView recordList;
    public RecordAdapter recordAdapter;
    public TextView emptyView;
    public View loadingView;
    public View contentArea;
    public EditText amountInput;
    public TextView tipText;
    public TextView titleText;

    /**
     * Passed to recordAdapter in onCreate; refreshEmptyState decides which of emptyView and
     * recordList is shown from whether this list is empty.
     */
    public final ArrayList records = new ArrayList();
    public int pageIndex = 1;
    public boolean hasMore = true;
    public boolean loading = false;

    public FrameLayout[] dayTabs;
    public EditText redeemInput;
    public TextView redeemHint;
    public TextView[] dayLabels;
    public TextView rewardTipText;
    public FrameLayout[] amountTabs;

    public int selectedDayIndex = 0;
    public boolean customDaySelected = false;
    public boolean pendingFlag = false;
    public int pointsBalance = 0;
    /**
     * Points per day used to build the day-tab labels; with the default 3000 the three labels read
     * 3000, 21000 and 90000.
     */
    public int redeemPoints = 3000;
    public int selectedAmountIndex = 0;
    public boolean customAmountSelected = false;
    public View redeemPanel;
    public boolean inactiveFlag = false;

    /**
     * Requests one page of point records for the current user; the result goes to a
     * PointsTaskDelegate built with this activity and mode 0.
     */
    public final void loadRecords(int page) {
        // While a request is in flight further calls return at once; the flag is set here and is
        // not cleared in this class, so it has to be reset before any other page can load.
        if (loading) return;
        loading = true;
        // Only later pages show the loading view; the first page loads without it.
        if (page > 1) {
            loadingView.setVisibility(View.VISIBLE);
        }

        Uri.Builder builder = UriBuilders.baseBuilder();
        AppHelpers.appendThreePathsAndUserId(builder, "m3", "transaction", "points", "u");
        builder.appendQueryParameter("page", String.valueOf(page));
        // The URL is built from the base builder, the path segments, the user id and the page
        // number, then signed before the job is queued under the tag "points_list".
        String url = AlertUtils.signUrl(builder);
        NetworkTaskManager.getInstance().fetchWithDefaults("points_list", url, "GET", null, null, new PointsTaskDelegate(this, 0));
    }

    /**
     * Exactly one of the two views is visible: the empty view when there are no records, otherwise
     * the list.
     */
    public static void refreshEmptyState(PointsDetailActivity activity) {
        activity.emptyView.setVisibility(activity.records.isEmpty() ? View.VISIBLE : View.GONE);
        activity.recordList.setVisibility(activity.records.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public final void updateDayTabs() {
        for (int i = 0; i < dayTabs.length; i++) {
            // A custom day choice clears the highlight from every tab; otherwise only the tab at
            // selectedDayIndex is drawn as selected.
            boolean active = !customDaySelected && i == selectedDayIndex;
            dayTabs[i].getChildAt(0).setBackgroundResource(
                    active ? R.drawable.bg_points_tab_selected : R.drawable.bg_points_tab_normal);
        }
    }

    public final void updateAmountLabels() {
        // The bound is the shorter of the two arrays, so a label array longer or shorter than
        // DAY_OPTIONS never indexes past either; null labels are skipped.
        for (int i = 0; i < dayLabels.length && i < DAY_OPTIONS.length; i++) {
            if (dayLabels[i] != null) {
                // Each label shows DAY_OPTIONS[i] multiplied by redeemPoints; for example, index 1
                // gives 7 × 3000 = 21000 with the default rate.
                dayLabels[i].setText(getString(
                        R.string.points_quick_days,
                        DAY_OPTIONS[i] * redeemPoints
                ));
            }
        }
        if (rewardTipText != null) {
            rewardTipText.setText(getString(R.string.points_redeem_days_tip_per_100, redeemPoints));
        }
    }

    public final void updateAmountTabs() {
        for (int i = 0; i < amountTabs.length; i++) {
            // Same rule as the day tabs: a custom amount leaves every tab unselected.
            boolean active = !customAmountSelected && i == selectedAmountIndex;
            amountTabs[i].getChildAt(0).setBackgroundResource(
                    active ? R.drawable.bg_points_tab_selected : R.drawable.bg_points_tab_normal);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor("#FDF0E4"));
        // Pick the insets controller that matches the running API level
        int sdk = Build.VERSION.SDK_INT;
        androidx.core.view.WindowInsetsControllerCompat insetsController;
        // Every branch builds the same controller from the window and its decor view, so the
        // result does not depend on the API level.
        if (sdk >= 30) {
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
            insetsController = controller;
        } else {
            insetsController = sdk >= 26 ? new WindowInsetsControllerCompat(window, window.getDecorView()) : new WindowInsetsControllerCompat(window, window.getDecorView());
        }
        // Dark status-bar icons are requested to contrast with the light status-bar colour set
        // above.
        insetsController.setAppearanceLightStatusBars(true);

        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        setContentView(R.layout.activity_points_detail);

        View root = findViewById(R.id.main);
        MiscActionDelegate insetsListener = new MiscActionDelegate(18);
        ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
        // Forces an insets pass so the listener applies padding right away instead of waiting for
        // the next layout change.
        ViewCompat.requestApplyInsets(root);

        findViewById(R.id.btn_back).setOnClickListener(new PointsDetailClickListener(this, 0));

        findViewById(R.id.btn_points_store).setOnClickListener(new PointsDetailClickListener(this, 3));

        pointsText = findViewById(R.id.points_detail_points_text);
        contentArea = findViewById(R.id.points_detail_content_area);
        amountInput = findViewById(R.id.points_detail_amount_input);
        tipText = findViewById(R.id.points_detail_tip_text);
        recordList = findViewById(R.id.points_detail_record_list);
        emptyView = findViewById(R.id.points_detail_empty_view);
        titleText = findViewById(R.id.points_detail_title);
        loadingView = findViewById(R.id.points_detail_loading);

        UserProfileHolder profile = UserProfileHolder.getProfileInstance();
        // The balance comes from the stored "user_points" value and falls back to 0 when it is
        // missing.
        pointsBalance = ((SharedPreferences) profile.preferences).getInt("user_points", 0);
        pointsText.setText(String.valueOf(pointsBalance));

        ShapeableImageView headerAvatar = findViewById(R.id.points_detail_avatar);
        String headerAvatarUrl = profile.getAvatarUrl();
        // Glide is only called when an avatar URL exists; otherwise the image view keeps whatever
        // the layout gives it.
        if (!TextUtils.isEmpty(headerAvatarUrl)) {
            Glide.with(this)
                    .load(headerAvatarUrl)
                    .centerCrop()
                    .dontAnimate()
                    .into(headerAvatar);
        }

        TextView headerNickname = findViewById(R.id.points_detail_nickname);
        if (TextUtils.isEmpty(profile.getNickname())) {
            profile.getAccountUsername();
        }
        headerNickname.setText(UserProfileHolder.getProfileInstance().getDisplayName());

        AlertUtils.bindLevelBadge(this, findViewById(R.id.points_detail_account),
                findViewById(R.id.points_detail_level_badge), profile.getUserLevel());

        // Tab IDs and label IDs are paired by position, so each listener's index addresses both
        // dayTabs[i] and dayLabels[i].
        int[] dayTabIds = {R.id.points_detail_day_tab_1, R.id.points_detail_day_tab_2, R.id.points_detail_day_tab_3};
        int[] dayLabelIds = {R.id.point_quick_1_days, R.id.point_quick_30_days, R.id.point_quick_365_days};
        dayTabs = new FrameLayout[dayTabIds.length];
        dayLabels = new TextView[dayLabelIds.length];
        for (int i = 0; i < dayTabIds.length; i++) {
            dayTabs[i] = findViewById(dayTabIds[i]);
            dayLabels[i] = findViewById(dayLabelIds[i]);
            final int index = i;
            // Mode 0 marks a day-tab click; the amount tabs below use the same listener class with
            // mode 1.
            dayTabs[i].setOnClickListener(new PointsInputClickListener(this, index, 0));
        }
        rewardTipText = findViewById(R.id.points_detail_reward_tip_text);
        // Called only after dayLabels and rewardTipText are assigned, because it reads both.
        updateAmountLabels();

        findViewById(R.id.points_detail_confirm).setOnClickListener(new PointsDetailClickListener(this, 4));

        findViewById(R.id.points_detail_target_mine).setOnClickListener(new PointsDetailClickListener(this, 5));

        findViewById(R.id.points_detail_target_ai).setOnClickListener(new PointsDetailClickListener(this, 6));

        redeemPanel = findViewById(R.id.redeem_panel);
        redeemInput = findViewById(R.id.redeem_panel_input);
        redeemHint = findViewById(R.id.redeem_panel_hint);
        int[] amountTabIds = {R.id.redeem_panel_amount_tab_1, R.id.redeem_panel_amount_tab_2, R.id.redeem_panel_amount_tab_3};
        amountTabs = new FrameLayout[amountTabIds.length];
        for (int i = 0; i < amountTabIds.length; i++) {
            amountTabs[i] = findViewById(amountTabIds[i]);
            final int index = i;
            amountTabs[i].setOnClickListener(new PointsInputClickListener(this, index, 1));
        }

        // The redeem input and the amount input each get a watcher and a focus listener with a
        // different mode, so one listener class can serve both fields.
        redeemInput.addTextChangedListener(new PointsTextWatcher(this, 0));

        redeemInput.setOnFocusChangeListener(new PointsFocusListener(this, 1));

        findViewById(R.id.redeem_panel_cancel).setOnClickListener(new PointsDetailClickListener(this, 1));

        findViewById(R.id.redeem_panel_confirm).setOnClickListener(new PointsDetailClickListener(this, 2));

        amountInput.addTextChangedListener(new PointsTextWatcher(this, 1));

        amountInput.setOnFocusChangeListener(new PointsFocusListener(this, 0));

        // The adapter is built on the same records list that loadRecords fills and
        // refreshEmptyState checks.
        recordAdapter = new RecordAdapter(records, 3);
        AppHelpers.setLinearLayout(recordList, 1);
        recordList.setAdapter(recordAdapter);

        NestedScrollView scrollView = findViewById(R.id.points_detail_scroll);
        // Scroll changes on the outer NestedScrollView go to a dispatcher that holds this
        // activity.
        scrollView.setOnScrollChangeListener(new CallbackDispatcher(18, this));

        // The first page is requested last, after every view and listener it may touch has been
        // set up.
        loadRecords(1);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Both tagged jobs are cancelled, the list request queued here and the "points_redeem"
        // job.
        NetworkTaskManager.getInstance().cancelJob("points_list");
        NetworkTaskManager.getInstance().cancelJob("points_redeem");
    }
}
