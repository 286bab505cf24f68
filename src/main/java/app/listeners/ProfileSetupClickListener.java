package app.listeners;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.zenlanor.sports.activity.ProfileSetupActivity;

/**
 * A general-purpose {@link View.OnClickListener} for various button
 * clicks in ProfileSetupActivity.
 *
 * A single class handles several different click actions.
 */
public final class ProfileSetupClickListener implements View.OnClickListener {

    public final ProfileSetupActivity activity;
    public final int mode;

    /**
     * Constructs a new ProfileSetupClickListener with both the host activity
     * and the mode.
     *
     * @param activity The ProfileSetupActivity instance.
     * @param mode     The mode indicating which button was clicked.
     */
    public ProfileSetupClickListener(ProfileSetupActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // Back works only from step 2. On step 1 it does nothing, which keeps step and the
                // flipper's page in line.
                if (activity.step == 2) {
                    activity.step = 1;
                    activity.flipper.showPrevious();
                    activity.updateStepUi();
                }
                break;
            case 1:
                // Forward always sets step 2 and advances the flipper.
                activity.step = 2;
                activity.flipper.showNext();
                activity.updateStepUi();
                break;
            // Modes 2 and 3 and every unknown mode all call validateAndSubmit.
            case 2:
                activity.validateAndSubmit();
                break;
            case 3:
                activity.validateAndSubmit();
                break;
            case 4:
                activity.loadSuggestedNicknames();
                break;
            case 5:
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // The picked image is delivered through pickImageLauncher.
                activity.pickImageLauncher.launch(intent);
                break;
            case 7:
                // Skip asks first, as back does on step 1.
                if (activity.step == 2) {
                    activity.step = 1;
                    activity.flipper.showPrevious();
                    activity.updateStepUi();
                }
                activity.onBackPressed();
                break;
            default:
                activity.validateAndSubmit();
                break;
        }
    }
}
