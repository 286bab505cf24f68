/*
 * Handles the two clicks on the language settings screen. Action 0 finishes the activity, and any
 * other action opens the language picker with is_app_mode set to true.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.zenlanor.sports.activity.LanguagePickerActivity;
import com.zenlanor.sports.activity.LanguageSettingsActivity;

/**
 * 语言设置页面点击事件处理
 */
public final class LanguageSettingsClickListener implements View.OnClickListener {

    /**
     * Branch selector for onClick, set once in the constructor.
     */
    public final int action;
    public final LanguageSettingsActivity activity;

    public LanguageSettingsClickListener(LanguageSettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LanguageSettingsActivity activity = this.activity;
        int action = this.action;

        // Only 0 is matched explicitly, so an unexpected code opens the picker instead of closing
        // the screen.
        switch (action) {
            case 0:
                // 关闭页面
                int defaultValue = LanguageSettingsActivity.DEFAULT_VALUE;
                activity.finish();
                break;
            default:
                defaultValue = LanguageSettingsActivity.DEFAULT_VALUE;
                int pickerDefault = LanguagePickerActivity.DEFAULT_VALUE;
                // 跳转语言选择页面
                Intent intent = new Intent(activity, LanguagePickerActivity.class);
                // The picker is started with startActivity, not a result launcher, so no result
                // comes back to this listener.
                intent.putExtra("is_app_mode", true);
                activity.startActivity(intent);
                break;
        }
    }
}
