/*
 * Reacts to radio-group changes on two screens, and kind decides which. Kind 0 treats the activity
 * as the match-list settings screen: it saves the chosen data section under a preference key
 * picked by that screen's layoutMode, then swaps which of two section views is shown. Any other
 * kind treats the activity as the publish-recommendation screen and restyles it for pre-match or
 * live entry. Both branches end by asking the activity to refresh dependent state. The cast must
 * match the activity passed in, or a ClassCastException follows.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.MatchListSettingsActivity;
import com.zenlanor.sports.activity.PublishRecommendationActivity;

public final class CheckedChangeHandler implements RadioGroup.OnCheckedChangeListener {
    public final int kind;

    public final AppCompatActivity activity;

    public CheckedChangeHandler(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        AppCompatActivity activity = this.activity;
        switch (kind) {
            case 0:
                int defaultMode = MatchListSettingsActivity.defaultMode;
                MatchListSettingsActivity settings = (MatchListSettingsActivity) activity;
                // The stored value is 2 when the alternate section is checked. Every other id,
                // including -1 from a cleared group, stores 1.
                int showSecond = checkedId == R.id.match_data_section_alternate ? 2 : 1;

                // Layout mode 1 writes the schedule key, mode 2 the favorite key, and any other
                // mode the match key. apply() writes asynchronously, so the views below change
                // without waiting for storage.
                SharedPreferences.Editor editor = settings.prefs.edit();
                int screenMode = settings.layoutMode;
                if (screenMode != 1) {
                    if (screenMode != 2) {
                        editor.putInt("pref_match_data_section", showSecond).apply();
                    } else {
                        editor.putInt("pref_favorite_data_section", showSecond).apply();
                    }
                } else {
                    editor.putInt("pref_schedule_data_section", showSecond).apply();
                }

                // Turns the stored 1/2 value into a 0/1 flag. A stored 2 becomes 1, which shows
                // section two and hides section one; a stored 1 becomes 0, which does the reverse.
                // For example, checking the alternate id stores 2 and leaves only sectionTwoView
                // visible.
                showSecond = showSecond == 2 ? 1 : 0;
                settings.sectionOneView.setVisibility(showSecond != 0 ? View.GONE : View.VISIBLE);
                settings.sectionTwoView.setVisibility(showSecond != 0 ? View.VISIBLE : View.GONE);

                // Runs only after the preference is written and the two section views are
                // switched.
                settings.refreshDetailViews();
                break;
            default:
                PublishRecommendationActivity publishActivity = (PublishRecommendationActivity) activity;
                // Only the radio_prematch id gets the pre-match styling. Any other id, including
                // -1 from a cleared group, gets the live styling.
                if (checkedId == R.id.radio_prematch) {
                    publishActivity.radioPrematch.setBackgroundResource(R.drawable.bg_type_on);
                    publishActivity.radioPrematch.setTextColor(Color.parseColor("#333333"));
                    // Color 0 is fully transparent. It clears the unchecked button's background,
                    // so only the checked button keeps a highlight drawable.
                    publishActivity.radioLive.setBackgroundColor(0);
                    publishActivity.radioLive.setTextColor(Color.parseColor("#999999"));
                    publishActivity.hideSection.setVisibility(View.VISIBLE);
                    publishActivity.tagSection.setVisibility(View.VISIBLE);
                    publishActivity.tagsDivider.setVisibility(View.VISIBLE);
                    publishActivity.tagsHeader.setVisibility(View.VISIBLE);
                    publishActivity.hintPanel.setVisibility(View.GONE);
                    publishActivity.hintLabel.setVisibility(View.VISIBLE);
                    publishActivity.hintLabel.setText(activity.getString(R.string.ppp_hint_pre));
                    publishActivity.dateLabel.setText(activity.getString(R.string.ppp_label_match_time));
                    publishActivity.submitButton.setBackground(activity.getDrawable(R.drawable.bg_submit_ppp));
                    publishActivity.submitLabel.setText(activity.getString(R.string.ppp_publish_pre));
                } else {
                    publishActivity.radioLive.setBackgroundResource(R.drawable.bg_type_on_live);
                    publishActivity.radioLive.setTextColor(Color.parseColor("#333333"));
                    publishActivity.radioPrematch.setBackgroundColor(0);
                    publishActivity.radioPrematch.setTextColor(Color.parseColor("#999999"));
                    // Live mode hides the hide option, the tag section, its divider and its
                    // header, and shows the hint panel, mirroring the pre-match branch. The hint
                    // label stays visible in both modes; only its text changes.
                    publishActivity.hideSection.setVisibility(View.GONE);
                    publishActivity.tagSection.setVisibility(View.GONE);
                    publishActivity.tagsDivider.setVisibility(View.GONE);
                    publishActivity.tagsHeader.setVisibility(View.GONE);
                    publishActivity.hintPanel.setVisibility(View.VISIBLE);
                    publishActivity.hintLabel.setVisibility(View.VISIBLE);
                    publishActivity.hintLabel.setText(activity.getString(R.string.ppp_hint_live));
                    publishActivity.dateLabel.setText(activity.getString(R.string.ppp_label_publish_time));
                    publishActivity.submitButton.setBackground(activity.getDrawable(R.drawable.bg_submit_ppp_live));
                    publishActivity.submitLabel.setText(activity.getString(R.string.ppp_publish_live));
                }

                // Runs after either branch, so the submit state is checked again for the newly
                // chosen type.
                publishActivity.updateSubmitState();
                break;
        }
    }
}
