/*
 * Handles the clicks on the developer tools screen: mode 0 closes the screen, and every other mode
 * opens the avatar generator activity on top of it.
 */
package app.listeners;

import android.content.Intent;

import com.zenlanor.sports.activity.AvatarGeneratorActivity;
import com.zenlanor.sports.activity.DevToolsActivity;

public final class DevToolsClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final DevToolsActivity activity;

    public DevToolsClickListener(DevToolsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (mode) {
            case 0:
                activity.finish();
                return;
            default:
                DevToolsActivity devToolsActivity = activity;
                // The activity itself serves as the Intent's context, so the generator is launched
                // from this screen.
                devToolsActivity.startActivity(new Intent(devToolsActivity, AvatarGeneratorActivity.class));
                return;
        }
    }
}
