/*
 * Serves two unrelated screens from one click listener, with knownValue deciding how its six
 * captures are cast. Mode 0 opens a modal popup list of the given strings under the clicked view,
 * and ScanRecentItemClick handles the pick. Any other mode opens the create-group dialog of the
 * match list. It rejects logged-out users with a toast, then wires a length watcher to the
 * character-count view, a dismissing cancel button and a confirm listener that gets the remaining
 * captures. Finally it sizes the window to 85% of screen width and posts a keyboard request 200 ms
 * later.
 */
package app.listeners;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.ScanRule;
import com.zenlanor.sports.activity.ScanConditionEditActivity;
import com.google.android.flexbox.FlexboxLayout;

import androidx.appcompat.app.AlertDialog;
import app.feature.NoteTagManager;
import app.match.ui.BetClickListener;
import app.match.ui.MatchListAdapter;
import app.match.ui.ShowKeyboardRunnable;
import app.prefs.UserProfileHolder;
import app.ui.HttpResultHandler;

/**
 * Click handler that either opens the "recent N" picker of a scan rule
 * (knownValue 0) or the create-group dialog. The captured objects are cast
 * according to the selected branch.
 */
public final class ScanAndDialogClick implements View.OnClickListener {

    public final int knownValue;
    /**
     * Mode 0 casts items to String[], holder to ScanRule and extra to int[], and listener and
     * anchor to TextView. Other modes cast items to Context, holder to FlexboxLayout, extra to
     * EditText, listener to AlertDialog and anchor to ProgressBar.
     */
    public final Object owner;
    public final Object items;
    public final Object holder;
    public final Object extra;
    /**
     * Typed KeyEvent.Callback because both casts it receives, TextView and AlertDialog, implement
     * that interface.
     */
    public final KeyEvent.Callback listener;
    /**
     * Description TextView in mode 0, progress bar in other modes.
     */
    public final View anchor;

    public ScanAndDialogClick(Object owner, Object items, Object holder, Object extra, KeyEvent.Callback listener, View anchor, int knownValue) {
        this.knownValue = knownValue;
        this.owner = owner;
        this.items = items;
        this.holder = holder;
        this.extra = extra;
        this.listener = listener;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View v) {
        switch (knownValue) {
            case 0: {
                ScanConditionEditActivity activity = (ScanConditionEditActivity) owner;
                ListPopupWindow popupWindow = new ListPopupWindow(v.getContext());
                popupWindow.setAnchorView(v);
                String[] opArgs = (String[]) items;
                popupWindow.setAdapter(new ArrayAdapter<String>(v.getContext(), android.R.layout.simple_list_item_1, opArgs));
                // 100 dp is converted to pixels by the activity's dp helper. The -1 color below is
                // ARGB 0xFFFFFFFF, opaque white.
                popupWindow.setWidth(activity.dp(100));
                popupWindow.setModal(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(-1));
                // The popup itself is passed along so the item handler can dismiss it after
                // applying the choice.
                popupWindow.setOnItemClickListener(new ScanRecentItemClick(activity, (ScanRule) holder, (int[]) extra, (TextView) listener, (TextView) anchor, popupWindow));
                popupWindow.show();
                break;
            }
            default: {
                MatchListAdapter adapter = (MatchListAdapter) owner;
                boolean loggedIn = UserProfileHolder.getProfileInstance().isLoggedIn();
                Context context = (Context) items;
                if (!loggedIn) {
                    Toast.makeText(context, 2131953429, Toast.LENGTH_SHORT).show();
                    break;
                }
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_create_group, null);
                EditText etGroupCode = dialogView.findViewById(R.id.et_group_code);
                TextView tvCharCount = (TextView) dialogView.findViewById(R.id.tv_char_count);
                TextView tvDialogTitle = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
                View btnCancel = dialogView.findViewById(R.id.btn_cancel);
                View btnConfirm = dialogView.findViewById(R.id.btn_confirm);
                boolean isVip = UserProfileHolder.getProfileInstance().isUserTypeTwoOrAbove();
                // The title is formatted with the size of the list from getAvatarBaseUrl, using
                // the VIP string for users of type two or above.
                tvDialogTitle.setText(context.getString(isVip ? R.string.match_dialog_create_title_vip : R.string.match_dialog_create_title, Integer.valueOf(NoteTagManager.getInstance().getAvatarBaseUrl().size())));
                LengthLimitTextWatcher tvCountTextWatcher = new LengthLimitTextWatcher(tvCharCount, 3);
                etGroupCode.addTextChangedListener(tvCountTextWatcher);
                HttpResultHandler builder = new HttpResultHandler(context);
                ((AlertDialog.Builder) builder.payload).setView(dialogView);
                AlertDialog dialog = builder.buildDialog();
                // getWindow can return null, so the transparent background and the 0.4 dim amount
                // are applied only when a window exists.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.dimAmount = 0.4f;
                    dialog.getWindow().setAttributes(params);
                }
                // The cancel button only dismisses, through DismissClickListener in its mode 9.
                btnCancel.setOnClickListener(new DismissClickListener(dialog, 9));
                btnConfirm.setOnClickListener(new BetClickListener(adapter, etGroupCode, context, (FlexboxLayout) holder, (EditText) extra, (AlertDialog) listener, (ProgressBar) anchor, dialog));
                dialog.show();
                // The width is applied after show, copying the live window's attributes first,
                // e.g. a 1080 px wide screen gives 918 px.
                if (dialog.getWindow() != null) {
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.copyFrom(dialog.getWindow().getAttributes());
                    params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
                    dialog.getWindow().setAttributes(params);
                }
                // The keyboard request runs on the field's own handler 200 ms after the dialog is
                // shown.
                etGroupCode.postDelayed(new ShowKeyboardRunnable(etGroupCode, context, 1), 200L);
            }
                break;
        }
    }
}
