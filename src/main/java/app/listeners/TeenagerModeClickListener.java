/*
 * Click handler for the teenager-mode screen: mode 0 closes the activity, and any other mode opens
 * the PIN screen through the activity's result launcher. The PIN screen is told whether to turn
 * the mode off (2, when the stored flag is set) or on (1).
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.feature.LoaderConfig;

import com.zenlanor.sports.activity.TeenagerModeActivity;
import com.zenlanor.sports.activity.TeenagerPinActivity;

public final class TeenagerModeClickListener implements View.OnClickListener {

    public final int mode; public final TeenagerModeActivity activity;

    public TeenagerModeClickListener(TeenagerModeActivity teenagerModeActivity, int mode) {
        this.mode = mode;
        this.activity = teenagerModeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TeenagerModeActivity teenagerModeActivity = this.activity;
        switch (this.mode) {
            case 0:
                int flag = TeenagerModeActivity.DEFAULT_FLAG;
                teenagerModeActivity.finish();
                break;
            default:
                int initFlag = TeenagerModeActivity.DEFAULT_FLAG;
                LoaderConfig.getInstance().getClass();
                // The current state is read from the UserConfig preferences, default false, so a
                // missing key opens the PIN screen in enable mode 1.
                boolean enabled = teenagerModeActivity.getApplicationContext().getSharedPreferences("UserConfig", 0).getBoolean("pref_teenager_mode_enabled", false);
                Intent intent = new Intent(teenagerModeActivity, (Class<?>) TeenagerPinActivity.class);
                intent.putExtra("extra_mode", enabled ? 2 : 1);
                teenagerModeActivity.toggleLauncher.launch(intent);
                break;
        }
    }
}
