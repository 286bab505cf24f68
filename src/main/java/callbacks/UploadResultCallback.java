package callbacks;

import android.widget.Toast;

import app.alerts.ActionHolder;
import app.alerts.ResponseCallback;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.ProfileSetupActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

/**
 * Avatar upload result for the profile setup screen (mode 11): the upload reply is read as
 * ActionHolder kind 2 does (data.key); on success the profile is submitted with the uploaded
 * avatar and the nickname kept here, on failure the submit state is restored.
 */
public final class UploadResultCallback implements HttpTaskDelegate, ResponseCallback {
    public final ProfileSetupActivity activity;
    public final int mode;
    public final String nickname;

    public UploadResultCallback(ProfileSetupActivity activity, int mode, String nickname) {
        this.activity = activity;
        this.mode = mode;
        this.nickname = nickname;
    }

    @Override
    public void onBeginTask(String taskName) {
    }

    @Override
    public void onHttpTaskSuccess(String response, String taskName) {
        new ActionHolder(2, this).onHttpTaskSuccess(response, taskName);
    }

    @Override
    public boolean onHttpTaskError(Exception e, String errorMsg, String taskName) {
        return new ActionHolder(2, this).onHttpTaskError(e, errorMsg, taskName);
    }

    @Override
    public void onSuccess(String avatarKey) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.submitProfile(nickname, avatarKey);
    }

    @Override
    public void onFailure(String message) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.resetSubmitState();
        Toast.makeText(activity, R.string.pss_upload_failed, Toast.LENGTH_SHORT).show();
    }
}
