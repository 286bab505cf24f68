package app.dialogs;

import android.view.View;

import com.zenlanor.sports.dialog.ChatUserInfoBottomSheet;

/**
 * A row of the chat user sheet: hands its action code to the sheet's handler, then closes the sheet.
 */
public final class UserInfoActionListener implements View.OnClickListener {
    public final ChatUserInfoBottomSheet sheet;
    public final int action;

    public UserInfoActionListener(ChatUserInfoBottomSheet sheet, int action) {
        this.sheet = sheet;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (this.sheet.handler != null) {
            this.sheet.handler.onUserAction(this.sheet, this.action);
        }
        this.sheet.dismiss();
    }
}
