/*
 * Keeps a ScanRule in step with a numeric edit field and redraws that rule's summary line after
 * each change. Mode 0 reads the text as an integer for setRecentN; any other mode reads it as a
 * double for setValue. The summary is built from the ms_rule_item string with the row position and
 * the rule's own getDescription output. Text that fails to parse, including an empty field, leaves
 * both the rule and the summary unchanged.
 */
package app.listeners;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.zenlanor.sports.Model.ScanRule;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.MatchScanActivity;

/** Writes edits back into a scan rule and refreshes that row's description text. */
public final class ScanRuleWatcher implements TextWatcher {

     /**
      * 0 edits the recent-count field; any other value edits the numeric threshold value.
      */
     public final int mode;
     public final MatchScanActivity activity;
     public final ScanRule rule;
     public final TextView view;
     public final int position;

     public ScanRuleWatcher(MatchScanActivity activity, ScanRule rule, TextView view, int position, int mode) {
         this.mode = mode;
         this.activity = activity;
         this.rule = rule;
         this.view = view;
         this.position = position;
     }

     @Override
     public void beforeTextChanged(CharSequence s, int start, int count, int after) {
     }

     @Override
     public void onTextChanged(CharSequence s, int start, int before, int count) {
     }

     @Override
     public void afterTextChanged(Editable s) {
         switch (mode) {
             case 0:
                 Context context = this.activity;
                 ScanRule rule = this.rule;
                 try {
                     // Example: "5" sets recentN to 5, while "2.5", "" or "-" throw and are
                     // ignored, so the rule keeps its last valid number.
                     int n = Integer.parseInt(s.toString());
                     rule.setRecentN(n);
                     view.setText(context.getString(R.string.ms_rule_item, position, rule.getDescription(context)));
                 } catch (NumberFormatException ignored) {
                 }
                 break;
             default:
                 Context context2 = this.activity;
                 ScanRule rule2 = this.rule;
                 try {
                     // Double.parseDouble also accepts forms such as "1e3" or "7.", which become
                     // 1000.0 and 7.0.
                     double d = Double.parseDouble(s.toString());
                     rule2.setValue(d);
                     view.setText(context2.getString(R.string.ms_rule_item, position, rule2.getDescription(context2)));
                 } catch (NumberFormatException ignored) {
                 }
                 break;
         }
     }
}
