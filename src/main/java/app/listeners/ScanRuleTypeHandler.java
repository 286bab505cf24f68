/*
 * Callback that applies a newly picked rule type to one rule row of ScanConditionEditActivity.
 * onResult stores the type, resets the sub-type, and then rebuilds the row in order: sub-type
 * options, row visibility, the value selector, and finally the description text. The views passed
 * in are that row's parts, captured so the callback updates exactly that row and no other.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.sports.Model.ScanRule;
import com.zenlanor.sports.activity.ScanConditionEditActivity;

public final class ScanRuleTypeHandler implements ResultCallback {
  public final ScanConditionEditActivity activity;
  public final ScanRule rule;
  public final View ruleView;
  public final ViewGroup subTypeContainer;
  public final TextView descriptionView;
  public final View subTypeRow;
  public final View operatorRow;
  public final View valueRow;
  public final View rangeRow;
  public final View minRow;
  public final View maxRow;
  public final View valueSelectorRow;
  public final TextView valueLabel;
  public final EditText valueInput;
  public final LinearLayout valueOptions;

  public ScanRuleTypeHandler(ScanConditionEditActivity scanConditionEditActivity, ScanRule scanRule, View view, ViewGroup viewGroup, TextView textView, View view2, View view3, View view4, View view5, View view6, View view7, View view8, TextView textView2, EditText editText, LinearLayout linearLayout) {
    this.activity = scanConditionEditActivity;
    this.rule = scanRule;
    this.ruleView = view;
    this.subTypeContainer = viewGroup;
    this.descriptionView = textView;
    this.subTypeRow = view2;
    this.operatorRow = view3;
    this.valueRow = view4;
    this.rangeRow = view5;
    this.minRow = view6;
    this.maxRow = view7;
    this.valueSelectorRow = view8;
    this.valueLabel = textView2;
    this.valueInput = editText;
    this.valueOptions = linearLayout;
  }

  @Override
  public final void onResult(String str) {
    int[] ruleNameResIds = ScanConditionEditActivity.ruleNameResIds;
    ScanConditionEditActivity scanConditionEditActivity = this.activity;
    ScanRule scanRule = this.rule;
    scanRule.setRuleType(str);
    if (ScanConditionEditActivity.isMarketRuleType(str)) {
      // Market rule types default to the first entry of subTypesOf, and other types get an empty
      // sub-type. Because setSubType runs in both branches, a sub-type left from the previous type
      // never carries over.
      scanRule.setSubType(ScanConditionEditActivity.subTypesOf(str)[0]);
    } else {
      scanRule.setSubType("");
    }
    // An HttpTask is built over the same rule and row views and passed to setupSubTypeOptions
    // along with the sub-type container.
    app.http.HttpTask scanRuleRefreshRunnable = new app.http.HttpTask(scanConditionEditActivity, scanRule, this.ruleView, this.subTypeRow, this.operatorRow, this.valueRow, this.rangeRow, this.minRow, this.maxRow);
    scanConditionEditActivity.setupSubTypeOptions(this.ruleView, this.subTypeContainer, scanRule, this.descriptionView, scanRuleRefreshRunnable);
    // Visibility is applied after the sub-type is set, because it is computed from scanRule with
    // its new type and sub-type.
    ScanConditionEditActivity.applyVisibility(scanRule, this.ruleView, this.subTypeRow, this.operatorRow, this.valueRow, this.rangeRow, this.minRow, this.maxRow);
    scanConditionEditActivity.setupValueSelector(scanRule, this.valueSelectorRow, this.valueLabel, this.descriptionView, this.valueInput, this.valueOptions);
    // The description is written last so it reflects the type, sub-type and value selection set in
    // the steps above.
    this.descriptionView.setText(scanRule.getDescription(scanConditionEditActivity));
  }
}
