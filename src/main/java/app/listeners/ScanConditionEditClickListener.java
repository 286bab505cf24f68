/*
 * Click handler for the buttons of ScanConditionEditActivity, chosen by action: 0 closes, 1
 * confirms saving, 2 adds a rule, and any other value lists saved conditions to pick from. Action
 * 1 first requires login, then checks the name and rules, then builds a bottom sheet that
 * summarizes the condition. Its confirm button hands the trimmed name to ActionClickListener2
 * action 13. The last branch loads stored conditions, drops the one being edited, and lists the
 * rest; each row hands its condition to ActionClickListener2 action 14.
 */
package app.listeners;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.alerts.ActionClickListener2;
import app.analytics.EventTracker;
import app.prefs.UserProfileHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.ui.HttpResultHandler;

import com.zenlanor.sports.Model.ScanCondition;
import com.zenlanor.sports.Model.ScanRule;
import com.zenlanor.sports.activity.ScanConditionEditActivity;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ScanConditionEditClickListener implements View.OnClickListener {
  public final int action;
  public final ScanConditionEditActivity activity;

  /**
   * One instance is made per button, told apart by action, and each keeps the activity for its
   * lifetime.
   */
  public ScanConditionEditClickListener(ScanConditionEditActivity scanConditionEditActivity, int action) {
    this.action = action;
    this.activity = scanConditionEditActivity;
  }

  @Override
  public final void onClick(View view) {
    ScanConditionEditActivity scanConditionEditActivity = this.activity;
    switch (this.action) {
      case 0: {
        int[] ruleNameResIds = ScanConditionEditActivity.ruleNameResIds;
        scanConditionEditActivity.finish();
        return;
      }
      case 1: {
        int[] ruleNameResIds = ScanConditionEditActivity.ruleNameResIds;
        // The login check comes first, so a logged-out user sees a prompt rather than validation
        // errors. The prompt's positive button is DialogClickListener action 4, which opens the
        // login screen.
        if (!UserProfileHolder.getProfileInstance().isLoggedIn()) {
          EventTracker.trackLoginPrompt("scan_condition");
          HttpResultHandler handler = new HttpResultHandler(scanConditionEditActivity);
          String title = scanConditionEditActivity.getString(2131954547);
          // The handler's payload is cast to an AlertDialog.Builder to set the title and message
          // directly, while the buttons and show go through the handler itself.
          androidx.appcompat.app.AlertDialog.Builder params = (androidx.appcompat.app.AlertDialog.Builder) handler.payload;
          params.setTitle(title);
          params.setMessage(scanConditionEditActivity.getString(2131954546));
          handler.setPositiveButton(scanConditionEditActivity.getString(2131951688), new DialogClickListener(scanConditionEditActivity, 4));
          handler.setNegativeButton(scanConditionEditActivity.getString(2131952327), null);
          handler.showDialog();
          return;
        }
        // Checks run in order: empty name, then empty rule list, then any rule with a null or
        // empty type. Each failure shows its own toast and returns before any sheet is built.
        String name = AppHelpers.trimmedText(scanConditionEditActivity.nameInput);
        if (name.isEmpty()) {
          Toast.makeText(scanConditionEditActivity, scanConditionEditActivity.getString(2131954634), 0).show();
          return;
        } else if (!scanConditionEditActivity.condition.getRules().isEmpty()) {
          Iterator<ScanRule> it = scanConditionEditActivity.condition.getRules().iterator();
          while (it.hasNext()) {
            ScanRule next = it.next();
            // One untyped rule is enough to block the save; for example, rules [typed, untyped]
            // fail on the second.
            if (next.getRuleType() == null || next.getRuleType().isEmpty()) {
              Toast.makeText(scanConditionEditActivity, scanConditionEditActivity.getString(2131954621), 0).show();
              return;
            }
          }
          scanConditionEditActivity.getString(2131954557, name);
          List<ScanRule> rules = scanConditionEditActivity.condition.getRules();
          for (int index = 0; index < rules.size(); index++) {
            scanConditionEditActivity.getString(2131954558, Integer.valueOf(index + 1), rules.get(index).getDescription(scanConditionEditActivity));
          }
          // Sheet layout, top to bottom: title, divider, name line, one line per rule, and a
          // button row.
          BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(scanConditionEditActivity);
          LinearLayout linearLayout = new LinearLayout(scanConditionEditActivity);
          linearLayout.setOrientation(1);
          linearLayout.setPadding(scanConditionEditActivity.dp(24), scanConditionEditActivity.dp(20), scanConditionEditActivity.dp(24), scanConditionEditActivity.dp(24));
          linearLayout.setBackgroundColor(-1);
          TextView textView = new TextView(scanConditionEditActivity);
          // The title and the confirm button below use the same string resource.
          textView.setText(scanConditionEditActivity.getString(2131954429));
          textView.setTextSize(17.0f);
          textView.setTextColor(Color.parseColor("#333333"));
          textView.setTypeface(null, 1);
          linearLayout.addView(textView);
          View view2 = new View(scanConditionEditActivity);
          view2.setBackgroundColor(Color.parseColor("#F0F0F0"));
          // Full-width divider 1dp high, with a 12dp margin above and below.
          LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, scanConditionEditActivity.dp(1));
          layoutParams.topMargin = scanConditionEditActivity.dp(12);
          layoutParams.bottomMargin = scanConditionEditActivity.dp(12);
          linearLayout.addView(view2, layoutParams);
          TextView textView2 = new TextView(scanConditionEditActivity);
          textView2.setText(scanConditionEditActivity.getString(2131954557, name));
          textView2.setTextSize(14.0f);
          textView2.setTextColor(Color.parseColor("#333333"));
          textView2.setTypeface(null, 1);
          linearLayout.addView(textView2);
          // Rule lines are numbered from 1, so position 0 shows the number 1 followed by that
          // rule's description.
          for (int position = 0; position < rules.size(); position++) {
            TextView textView3 = new TextView(scanConditionEditActivity);
            textView3.setText(scanConditionEditActivity.getString(2131954558, Integer.valueOf(position + 1), rules.get(position).getDescription(scanConditionEditActivity)));
            textView3.setTextSize(13.0f);
            textView3.setTextColor(Color.parseColor("#666666"));
            textView3.setPadding(0, 0, 0, scanConditionEditActivity.dp(2));
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
            layoutParams2.topMargin = scanConditionEditActivity.dp(8);
            linearLayout.addView(textView3, layoutParams2);
          }
          LinearLayout linearLayout2 = new LinearLayout(scanConditionEditActivity);
          linearLayout2.setOrientation(0);
          // Gravity.END pushes the cancel and confirm buttons to the trailing edge of the row.
          linearLayout2.setGravity(8388613);
          LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
          layoutParams3.topMargin = scanConditionEditActivity.dp(20);
          TextView textView4 = new TextView(scanConditionEditActivity);
          textView4.setText(scanConditionEditActivity.getString(2131952327));
          textView4.setTextSize(15.0f);
          textView4.setTextColor(Color.parseColor("#999999"));
          textView4.setPadding(scanConditionEditActivity.dp(20), scanConditionEditActivity.dp(10), scanConditionEditActivity.dp(20), scanConditionEditActivity.dp(10));
          // Cancel is wired to DialogDismissListener2, which holds this sheet, with action 3.
          textView4.setOnClickListener(new DialogDismissListener2(bottomSheetDialog, 3));
          TextView textView5 = new TextView(scanConditionEditActivity);
          textView5.setText(scanConditionEditActivity.getString(2131954429));
          textView5.setTextSize(15.0f);
          textView5.setTextColor(-1);
          textView5.setTypeface(null, 1);
          textView5.setPadding(scanConditionEditActivity.dp(20), scanConditionEditActivity.dp(10), scanConditionEditActivity.dp(20), scanConditionEditActivity.dp(10));
          // The confirm button's background is a filled shape built in code with a 20dp corner
          // radius.
          GradientDrawable gradientDrawable = new GradientDrawable();
          gradientDrawable.setColor(Color.parseColor("#3B82F6"));
          gradientDrawable.setCornerRadius(scanConditionEditActivity.dp(20));
          textView5.setBackground(gradientDrawable);
          // Confirm passes the trimmed name, not the raw input text, together with the sheet.
          textView5.setOnClickListener(new ActionClickListener2(scanConditionEditActivity, bottomSheetDialog, name, 13));
          linearLayout2.addView(textView4);
          linearLayout2.addView(textView5);
          linearLayout.addView(linearLayout2, layoutParams3);
          bottomSheetDialog.setContentView(linearLayout);
          bottomSheetDialog.show();
          return;
        } else {
          Toast.makeText(scanConditionEditActivity, scanConditionEditActivity.getString(2131954633), 0).show();
          return;
        }
      }
      case 2: {
        int[] ruleNameResIds = ScanConditionEditActivity.ruleNameResIds;
        scanConditionEditActivity.addRule();
        return;
      }
      default: {
        // The picker offers every stored condition except the one being edited, matched by id. A
        // new condition sees all of them.
        List<ScanCondition> conditions = scanConditionEditActivity.conditionStore.loadConditions();
        // There are two distinct empty cases, each with its own toast: nothing stored at all, or
        // nothing left after filtering. For example, editing the only saved condition hits the
        // second case.
        if (conditions.isEmpty()) {
          Toast.makeText(scanConditionEditActivity, scanConditionEditActivity.getString(2131954432), 0).show();
          return;
        }
        ArrayList arrayList = new ArrayList();
        for (ScanCondition existing : conditions) {
          // isEditing is tested first, so ids are compared only in edit mode, and getId must be
          // non-null then.
          if (!scanConditionEditActivity.isEditing || !existing.getId().equals(scanConditionEditActivity.condition.getId())) {
            arrayList.add(existing);
          }
        }
        if (arrayList.isEmpty()) {
          Toast.makeText(scanConditionEditActivity, scanConditionEditActivity.getString(2131954431), 0).show();
          return;
        }
        // Picker layout: a title, a hint line, then one tappable row per candidate, each followed
        // by a divider.
        BottomSheetDialog bottomSheetDialog2 = new BottomSheetDialog(scanConditionEditActivity);
        LinearLayout linearLayout3 = new LinearLayout(scanConditionEditActivity);
        linearLayout3.setOrientation(1);
        linearLayout3.setPadding(scanConditionEditActivity.dp(16), scanConditionEditActivity.dp(16), scanConditionEditActivity.dp(16), scanConditionEditActivity.dp(24));
        TextView textView6 = new TextView(scanConditionEditActivity);
        textView6.setText(scanConditionEditActivity.getString(2131954422));
        textView6.setTextSize(16.0f);
        textView6.setTextColor(Color.parseColor("#111111"));
        textView6.setTypeface(null, 1);
        textView6.setPadding(scanConditionEditActivity.dp(4), 0, 0, scanConditionEditActivity.dp(12));
        linearLayout3.addView(textView6);
        TextView textView7 = new TextView(scanConditionEditActivity);
        textView7.setText(scanConditionEditActivity.getString(2131954433));
        textView7.setTextSize(12.0f);
        textView7.setTextColor(Color.parseColor("#999999"));
        textView7.setPadding(scanConditionEditActivity.dp(4), 0, 0, scanConditionEditActivity.dp(16));
        linearLayout3.addView(textView7);
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
          // Rows follow the order loadConditions returned, minus the filtered-out condition.
          ScanCondition candidate = (ScanCondition) it2.next();
          LinearLayout linearLayout4 = new LinearLayout(scanConditionEditActivity);
          linearLayout4.setOrientation(1);
          linearLayout4.setPadding(scanConditionEditActivity.dp(14), scanConditionEditActivity.dp(12), scanConditionEditActivity.dp(14), scanConditionEditActivity.dp(12));
          // The platform list selector background gives each row pressed-state feedback.
          linearLayout4.setBackground(scanConditionEditActivity.getResources().getDrawable(android.R.drawable.list_selector_background));
          TextView textView8 = new TextView(scanConditionEditActivity);
          textView8.setText(candidate.getName());
          textView8.setTextSize(15.0f);
          textView8.setTextColor(Color.parseColor("#333333"));
          textView8.setTypeface(null, 1);
          linearLayout4.addView(textView8);
          // A null rule list counts as 0, so the subtitle still formats a number.
          int size = candidate.getRules() != null ? candidate.getRules().size() : 0;
          TextView textView9 = new TextView(scanConditionEditActivity);
          textView9.setText(scanConditionEditActivity.getString(2131954430, Integer.valueOf(size)));
          textView9.setTextSize(12.0f);
          textView9.setTextColor(Color.parseColor("#999999"));
          textView9.setPadding(0, scanConditionEditActivity.dp(2), 0, 0);
          linearLayout4.addView(textView9);
          // Each row's listener carries its own candidate condition and the picker sheet.
          linearLayout4.setOnClickListener(new ActionClickListener2(scanConditionEditActivity, bottomSheetDialog2, candidate, 14));
          linearLayout3.addView(linearLayout4);
          // A 1dp divider follows every row, including the last.
          View view3 = new View(scanConditionEditActivity);
          view3.setBackgroundColor(Color.parseColor("#F0F0F0"));
          linearLayout3.addView(view3, new LinearLayout.LayoutParams(-1, scanConditionEditActivity.dp(1)));
        }
        bottomSheetDialog2.setContentView(linearLayout3);
        bottomSheetDialog2.show();
        return;
      }
    }
  }
}
