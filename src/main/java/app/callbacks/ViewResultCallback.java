/*
 * Takes the reply to the chat user sheet's profile request and hands its data object, along with
 * the view references captured at construction, to ChatUserInfoBottomSheet.bindProfile. All
 * drawing happens there; this class only decides whether to bind at all.
 */
package app.callbacks;

import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.sports.dialog.ChatUserInfoBottomSheet;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONObject;

/**
 * Fills the chat user sheet from the tipster profile response (kind 3): level, intro, follower and
 * favourite counts, badges. A response after the sheet has closed is dropped.
 */
public final class ViewResultCallback implements HttpTaskDelegate {
    public final ChatUserInfoBottomSheet sheet;
    public final TextView levelText;
    public final TextView introText;
    public final TextView followText;
    public final TextView favoriteText;
    public final LinearLayout badgesLayout;
    public final int kind;

    public ViewResultCallback(ChatUserInfoBottomSheet sheet, TextView levelText, TextView introText, TextView followText,
            TextView favoriteText, LinearLayout badgesLayout, int kind) {
        this.sheet = sheet;
        this.levelText = levelText;
        this.introText = introText;
        this.followText = followText;
        this.favoriteText = favoriteText;
        this.badgesLayout = badgesLayout;
        this.kind = kind;
    }

    @Override
    public void onBeginTask(String taskName) {
    }

    @Override
    public void onHttpTaskSuccess(String response, String taskName) {
        // A reply can arrive after the sheet has been detached, and binding then would write into
        // views of a closed fragment.
        if (!this.sheet.isAdded()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject("data");
            // optInt yields 0 when "success" is missing, so both a refusal and an absent data
            // object leave the sheet as it was.
            if (json.optInt("success") == 1 && data != null) {
                ChatUserInfoBottomSheet.bindProfile(this.sheet, data, this.levelText, this.introText, this.followText, this.favoriteText, this.badgesLayout);
            }
        } catch (Exception e) {
            Log.e("ChatUserInfo", "profile parse failed", e);
        }
    }

    @Override
    public boolean onHttpTaskError(Exception e, String errorMsg, String taskName) {
        // A network error shows nothing on the sheet; this delegate answers true for every error.
        return true;
    }
}
