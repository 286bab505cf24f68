/*
 * Handles the two buttons of the teenager lock screen by mode. Mode 0 opens TeenagerPinActivity in
 * its mode 3 through the activity's unlockLauncher, so the result returns to that launcher's
 * callback. Any other mode finishes the activity and removes its task.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.zenlanor.sports.activity.TeenagerLockActivity;
import com.zenlanor.sports.activity.TeenagerPinActivity;

public final class TeenagerLockClickListener implements View.OnClickListener {
    public final int mode;

    public final TeenagerLockActivity activity;

    public TeenagerLockClickListener(TeenagerLockActivity teenagerLockActivity, int i) {
        this.mode = i;
        this.activity = teenagerLockActivity;
    }

    @Override
    public final void onClick(View view) {
        TeenagerLockActivity teenagerLockActivity = this.activity;
        switch (this.mode) {
            case 0:
                int i = TeenagerLockActivity.DEFAULT_FLAG;
                Intent intent = new Intent(teenagerLockActivity, TeenagerPinActivity.class);
                intent.putExtra("extra_mode", 3);
                teenagerLockActivity.unlockLauncher.launch(intent);
                return;
            default:
                int i2 = TeenagerLockActivity.DEFAULT_FLAG;
                // finishAndRemoveTask also removes the whole task from the recents list, not only
                // this screen.
                teenagerLockActivity.finishAndRemoveTask();
                return;
        }
    }
}
