/*
 * Routes clicks from the custom-alert section to its editor: mode 0 logs an "alert_cond_new" event
 * and opens the editor with no condition, and any other mode opens it for the section's current
 * selection.
 */
package app.ui.handlers;

import android.view.View;

import app.analytics.EventTracker;

public final class AlertClickListener implements View.OnClickListener {

    public final int mode;
    public final CustomConditionSection owner;

    public AlertClickListener(CustomConditionSection section, int i) {
        this.mode = i;
        this.owner = section;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                CustomConditionSection section = this.owner;
                EventTracker.track("alert_cond_new", null, null, null,
                        EventTracker.paramsOf("entry", "custom_tab"));
                section.launchEditor(null);
                break;
            default:
                this.owner.launchEditor(this.owner.selected);
                break;
        }
    }
}
