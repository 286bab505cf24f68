package app.chat;

import com.zenlanor.sports.dialog.ChatUserInfoBottomSheet;

/**
 * Carries out the actions of the chat user sheet: 0 follow, 1 mute, 2 unfollow, 3 and 4 report.
 */
public interface UserSheetHandler {
    void onUserAction(ChatUserInfoBottomSheet sheet, int action);
}
