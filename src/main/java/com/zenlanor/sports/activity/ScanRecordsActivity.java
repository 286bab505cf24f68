/*
 * Shows scan task records as a list grouped under date headers, with a horizontal bar that filters
 * by one of the last seven days and a dialog for editing a record's note. onCreate wires the
 * views, builds the date bar from the current time and starts a load; onResume sets needRefresh
 * and loads again. loadRecords sends a GET through NetworkTaskManager and hands the reply to an
 * ActionHolder. refreshList rebuilds dateHeaderList from records, notifies the adapter and swaps
 * the list for the empty view when nothing is left. The date bar and groupRecords share
 * selectedDate, where null stands for the "All" entry, and clicks go through listener objects that
 * carry this activity and a numeric code.
 */
package com.zenlanor.sports.activity;

import app.alerts.ClickDispatcher;
import app.alerts.ActionClickListener2;
import app.alerts.SportsHelper;
import app.alerts.ActionHolder;
import app.alerts.UiActionRunnable;

import app.http.NetworkTaskManager;

import app.ui.HttpResultHandler;


import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;
import com.google.android.flexbox.FlexboxLayout;

import androidx.appcompat.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.listeners.NavClickListener;
import app.listeners.InsertTextClickListener;
import app.listeners.ActionClickListener;
import app.listeners.ScanRecord;
import app.listeners.MultiTypeAdapter;
import app.listeners.LengthLimitTextWatcher;
import app.listeners.DateSetRouter;
import app.listeners.DismissClickListener;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class ScanRecordsActivity extends AppCompatActivity {

    public static final int     DEFAULT_INDEX    = 0;
    /**
     * Cap on records shown when no date is selected; groupRecords repeats the same number 20 as a
     * literal, so the "All" label and the actual cap only agree while both stay equal.
     */
    private static final int    INITIAL_RECORDS  = 20;

    /**
     * Source list for the screen; groupRecords reads it in order and never changes it.
     */
    public final ArrayList<ScanRecord> records      = new ArrayList<>();

    public RecyclerView  recyclerView;
    public View          emptyView;
    public MultiTypeAdapter adapter;

    /**
     * Bound to the main looper so anything posted here runs on the UI thread; onDestroy clears it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean isLoading = false;

    public final HashMap<String, int[]> tagMap         = new HashMap<>();
    // Mixed list for the adapter: date header strings and records
    public final ArrayList<Object>       dateHeaderList = new ArrayList<>();
    /**
     * Null selects the "All" entry; otherwise it holds a "yyyy-MM-dd" string matching a date
     * item's tag and the first ten characters of record.createdAt.
     */
    public String selectedDate = null;
    public LinearLayout dateContainer;
    public DatePickerDialog datePicker;
    public boolean needRefresh = true;
    // Set while any loaded record is "pending" or "running"; the list then polls again.
    public boolean pending = false;

    // ──────────────────────────────────────────────────────────────
    // Lifecycle
    // ──────────────────────────────────────────────────────────────

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_scan_records);

        findViewById(R.id.btn_back).setOnClickListener(new NavClickListener(this, 0));

        recyclerView = findViewById(R.id.recycler_view);
        emptyView    = findViewById(R.id.empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter(11, this);
        recyclerView.setAdapter(adapter);

        dateContainer = findViewById(R.id.date_container);
        buildDateBar(new DateTime());

        Calendar cal = Calendar.getInstance();
        // Starts the picker on the current date taken from Calendar, whose month is zero-based as
        // DatePickerDialog expects.
        datePicker = new DatePickerDialog(this, new DateSetRouter(2, this), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        findViewById(R.id.btn_calendar).setOnClickListener(new NavClickListener(this, 2));

        findViewById(R.id.btn_calendar).setOnClickListener(new NavClickListener(this, 1));

        loadRecords();
    }

    @Override
    public final void onResume() {
        super.onResume();
        needRefresh = true;
        loadRecords();
    }

    // ──────────────────────────────────────────────────────────────
    // Load records
    // ──────────────────────────────────────────────────────────────

    public final void loadRecords() {
        // needRefresh picks between a URL built with no argument and one built with "progress".
        String url = needRefresh ? SportsHelper.buildTasksUrl(null) : SportsHelper.buildTasksUrl("progress");
        NetworkTaskManager.getInstance().fetchWithDefaults(
                "scan_tasks_load", url, "GET", null, null,
                new ActionHolder(23, this)
        );
    }

    // ──────────────────────────────────────────────────────────────
    // Date bar
    // ──────────────────────────────────────────────────────────────

    public final void buildDateBar(DateTime day) {
        // Clears all items first, so calling this again for another day rebuilds the bar instead
        // of appending to it.
        dateContainer.removeAllViews();

        // "All" item
        View allView = LayoutInflater.from(this).inflate(R.layout.item_date_filter, dateContainer, false);
        TextView tvDay   = allView.findViewById(R.id.tv_day);
        TextView tvLabel = allView.findViewById(R.id.tv_label);
        tvDay.setText(R.string.all);
        tvLabel.setText(getString(R.string.recent_records, INITIAL_RECORDS));
        // A null tag marks "All"; updateSelection selects it only while selectedDate is also null.
        allView.setTag(null);
        allView.setOnClickListener(new NavClickListener(this, 3));
        dateContainer.addView(allView);

        // Up to 7 date items, skipping days after today
        LocalDate today = new LocalDate();
        // Index 0 is a placeholder because Joda's getDayOfWeek runs 1 (Monday) to 7 (Sunday), so
        // the value indexes the array directly.
        String[] weekdays = {"", getString(R.string.mon), getString(R.string.tue), getString(R.string.wed), getString(R.string.thu), getString(R.string.fri), getString(R.string.sat), getString(R.string.sun)};
        // Walks from day back six days, keeping only dates not after today; with day set to today
        // that yields seven items, and with day three days ahead the first three are skipped,
        // leaving four.
        for (int i = 0; i <= 6; i++) {
            DateTime d = (i == 0) ? day : day.minusDays(i);
            // Compares calendar dates only, so the time of day carried by d does not affect the
            // today and future checks.
            LocalDate date = new LocalDate(d.getMillis(), d.getChronology());
            if (date.compareTo(today) <= 0) {
                View item = LayoutInflater.from(this).inflate(R.layout.item_date_filter, dateContainer, false);
                TextView tvD = item.findViewById(R.id.tv_day);
                TextView tvL = item.findViewById(R.id.tv_label);
                String mmdd = String.format(Locale.getDefault(), "%02d-%02d", d.getMonthOfYear(), d.getDayOfMonth());
                tvD.setText(mmdd);
                String label;
                if (date.equals(today)) label = getString(R.string.today);
                else {
                    // The day before today in today's chronology
                    if (date.equals(today.minusDays(1))) label = getString(R.string.yesterday);
                    else { int dow = d.getDayOfWeek(); label = (dow >= 1 && dow <= 7) ? weekdays[dow] : ""; }
                }
                tvL.setText(label);
                // The tag and the click payload use the same "yyyy-MM-dd" form that groupRecords
                // cuts from createdAt, which lets filtering and highlighting match by plain string
                // equality.
                String dateStr = d.toString("yyyy-MM-dd");
                item.setTag(dateStr);
                item.setOnClickListener(new ClickDispatcher(this, 25, dateStr));
                dateContainer.addView(item);
            }
        }
        // Highlighting runs after every item is added, because updateSelection walks the
        // container's current children.
        updateSelection();
        HorizontalScrollView hsv = findViewById(R.id.date_scroll_view);
        if (hsv == null) return;
        // Posted so it runs on the UI thread after the freshly added items have been laid out;
        // skipped when the layout has no scroll view.
        dateContainer.post(new UiActionRunnable(this, 24, hsv));
    }

    public final void updateSelection() {
        for (int i = 0; i < dateContainer.getChildCount(); i++) {
            View child = dateContainer.getChildAt(i);
            String childTag = (String) child.getTag();
            // Exactly one kind of match counts: a null tag with a null selection, or a tag string
            // equal to selectedDate.
            child.setSelected((childTag == null) ? (selectedDate == null) : childTag.equals(selectedDate));
        }
    }

    // ──────────────────────────────────────────────────────────────
    // Refresh list
    // ──────────────────────────────────────────────────────────────

    public final void refreshList() {
        // Regroups before notifying, so the adapter always sees the rebuilt mixed list.
        groupRecords();
        adapter.notifyDataSetChanged();
        // The count includes header strings, but a header is only added together with a record, so
        // a non-empty list always has at least one record.
        int displayCount = dateHeaderList.size();
        recyclerView.setVisibility(displayCount > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(displayCount > 0 ? View.GONE : View.VISIBLE);
    }

    public final void groupRecords() {
        dateHeaderList.clear();
        String lastDate = "";
        int shown = 0;
        for (ScanRecord record : records) {
            // Records with a missing or short createdAt get an empty key: they never get a header
            // and never match a selected date.
            String d = (record.createdAt != null && record.createdAt.length() >= 10) ? record.createdAt.substring(0, 10) : "";
            if (selectedDate == null) {
                // With no date selected the loop stops after 20 records; headers do not count
                // toward this cap.
                if (shown >= 20) break;
            } else { if (!selectedDate.equals(d)) continue; }
            // A header is emitted only when the key differs from the previous record's, so records
            // must arrive ordered by date, or the same date will get several headers.
            if (!d.isEmpty() && !d.equals(lastDate)) {
                lastDate = d;
                String header;
                try {
                    Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(d);
                    Calendar today = Calendar.getInstance(), tgt = Calendar.getInstance();
                    tgt.setTime(date);
                    // Today and yesterday are matched by year plus day of year; subtracting one
                    // day through Calendar.add rolls correctly across a year boundary.
                    if (today.get(Calendar.YEAR) == tgt.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == tgt.get(Calendar.DAY_OF_YEAR)) header = getString(R.string.today_y, d.substring(5));
                    else { today.add(Calendar.DAY_OF_YEAR, -1); if (today.get(Calendar.YEAR) == tgt.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == tgt.get(Calendar.DAY_OF_YEAR)) header = getString(R.string.yesterday_y, d.substring(5)); else { long days = (System.currentTimeMillis() - date.getTime()) / 86400000L; header = (days <= 30) ? getString(R.string.days_ago_y, d.substring(5), days) : d.substring(5); } }
                } catch (Exception e) { header = d; }
                dateHeaderList.add(header);
            }
            dateHeaderList.add(record);
            shown++;
        }
    }

    // ──────────────────────────────────────────────────────────────
    // Edit dialog
    // ──────────────────────────────────────────────────────────────

    public final int dpToPx(int dp) {
        // Rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5, which rounds to 28.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Static and given the activity explicitly, so the listeners it creates get the activity, the
     * record and the dialog passed in rather than captured.
     */
    public static void showEditDialog(ScanRecordsActivity activity, ScanRecord record) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_edit_tag, null);
        TextView tvTitle     = view.findViewById(R.id.tv_edit_title);
        EditText editInput   = view.findViewById(R.id.et_edit_input);
        TextView tvCount     = view.findViewById(R.id.tv_edit_count);
        View     btnClear    = view.findViewById(R.id.iv_clear);
        View     btnCancel   = view.findViewById(R.id.btn_cancel);
        View     btnSave     = view.findViewById(R.id.btn_save);

        // The 500-character limit here must match the " / 500" counter text below.
        editInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(500) });

        String tag = record.taskNo;
        // Uses "#" plus taskNo as the title argument, or the empty-tags hint when taskNo is null
        // or empty.
        String title = activity.getString(R.string.dialog_edit_tag_title,
                (tag != null && !tag.isEmpty()) ? ("#" + record.taskNo) : activity.getString(R.string.empty_tags_hint));
        tvTitle.setText(title);

        String text = record.note;
        boolean hasText = (text != null && !text.isEmpty());
        if (hasText) {
            editInput.setText(record.note);
            // Places the cursor after the existing note so typing continues at its end.
            editInput.setSelection(record.note.length());
            // The clear button is made visible only when there is a note to clear.
            btnClear.setVisibility(View.VISIBLE);
        }
        tvCount.setText(((hasText ? record.note.length() : 0) + " / 500"));

        editInput.addTextChangedListener(new LengthLimitTextWatcher(tvCount, 1));

        FlexboxLayout flexboxSuggestions = view.findViewById(R.id.flexbox_suggestions);
        // Eight emoji followed by eight localized labels; each becomes one chip below.
        String[] suggestions = {
                "⭐", "🔥", "💰", "⚠️", "✅", "❌", "📌", "🎯",
                activity.getString(R.string.dialog_edit_tag_note),
                activity.getString(R.string.dialog_edit_tag_price),
                activity.getString(R.string.dialog_edit_tag_date),
                activity.getString(R.string.dialog_edit_tag_platform),
                activity.getString(R.string.dialog_edit_tag_status),
                activity.getString(R.string.dialog_edit_tag_gift_card),
                activity.getString(R.string.dialog_edit_tag_deadline),
                activity.getString(R.string.dialog_edit_tag_receiver)
        };

        for (int i = 0; i < suggestions.length; i++) {
            final String tagText = suggestions[i];
            TextView tvTag = new TextView(activity);
            tvTag.setText(tagText);
            tvTag.setTextSize(13);
            tvTag.setTextColor(Color.parseColor("#555555"));
            tvTag.setBackgroundResource(R.drawable.bg_small_round);
            tvTag.getBackground().setTint(Color.parseColor("#F0F2F5"));
            tvTag.setPadding(
                    activity.dpToPx(10), activity.dpToPx(5),
                    activity.dpToPx(10), activity.dpToPx(5)
            );
            tvTag.setClickable(true);

            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(0, 0, activity.dpToPx(6), activity.dpToPx(6));
            tvTag.setLayoutParams(params);

            // Each chip's listener is bound to the shared input field and to that chip's own text.
            tvTag.setOnClickListener(new InsertTextClickListener(editInput, tagText, 0));
            flexboxSuggestions.addView(tvTag);
        }

        HttpResultHandler builder = new HttpResultHandler(activity);
        ((AlertDialog.Builder) builder.payload).setView(view);
        AlertDialog dialog = builder.buildDialog();

        if (dialog.getWindow() != null) {
            // A transparent background lets the inflated layout's own shape show, and 0.4 sets how
            // strongly the screen behind is dimmed.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp2 = dialog.getWindow().getAttributes();
            lp2.dimAmount = 0.4f;
            dialog.getWindow().setAttributes(lp2);
        }

        // The clear, cancel and save listeners are attached only after the dialog exists, because
        // each needs it as an argument.
        btnClear.setOnClickListener(new ActionClickListener2(activity, record, dialog, 15));
        btnCancel.setOnClickListener(new DismissClickListener(dialog, 4));
        btnSave.setOnClickListener(new ActionClickListener(activity, record, editInput, dialog, 7));

        dialog.show();

        // After show, the window's current attributes are copied so only the width changes, e.g.
        // 0.9 × 1080 px gives 972 px.
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
            dialog.getWindow().setAttributes(lp);
        }

        // Runs 200 ms later, when the dialog is already on screen, with the input field as its
        // target.
        editInput.postDelayed(new UiActionRunnable(activity, 25, editInput), 200);
    }

    // ──────────────────────────────────────────────────────────────
    // Destroy
    // ──────────────────────────────────────────────────────────────

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so nothing queued on handler
        // runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
