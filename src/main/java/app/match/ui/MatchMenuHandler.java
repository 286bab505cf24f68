/*
 * Handles a match row's popup menu by item id. Id 1 calls MiscActionDelegate.toggleFavorite, id 2
 * opens a dialog prefilled with the match's remarks, with tag chips and a character counter, id 4
 * opens the match detail screen, id 5 opens the publish-recommendation screen, and id 6 shows an
 * alert sheet for the stored position when an Activity can be found. Any other id returns false,
 * leaving the click unhandled.
 */
package app.match.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.activity.PublishRecommendationActivity;
import com.google.android.flexbox.FlexboxLayout;

import app.alerts.AlertSheetState;
import app.alerts.ClickHandler;
import app.alerts.MultiTypeHolder;
import app.feature.MiscActionDelegate;
import app.listeners.ActionClickListener;
import app.listeners.CounterTextWatcher;
import app.listeners.DismissClickListener;
import app.logging.LogClient;
import app.prefs.UserProfileHolder;
import app.ui.HttpResultHandler;

/**
 * 比赛弹出菜单的点击处理器，根据所选菜单项执行对应操作。
 */
public final class MatchMenuHandler implements PopupMenu.OnMenuItemClickListener {
    public final int position;
    public final MatchListAdapter adapter;
    public final View anchorView;
    public final Match match;

    /**
     * position is read only by item 6, where it is passed to the alert sheet.
     */
    public MatchMenuHandler(MatchListAdapter adapter, View anchorView, Match match, int index, int position) {
        this.adapter = adapter;
        this.anchorView = anchorView;
        this.match = match;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The anchor's context starts the activities; for item 6 it is also where the Activity
        // search begins.
        Context context = anchorView.getContext();
        int itemId = item.getItemId();
        Match selected = this.match;
        if (itemId != 1) {
            if (itemId != 2) {
                if (itemId != 4) {
                    if (itemId != 5) {
                        if (itemId != 6) {
                            return false;
                        }
                        // 沿 ContextWrapper 链查找所属的 Activity
                        Activity cursor = null;
                        while (true) {
                            // Unwraps ContextWrapper layers until an Activity turns up. A context
                            // that is not a wrapper ends the search with null; the sheet is then
                            // skipped, but the click still counts as handled.
                            if (!(context instanceof ContextWrapper)) {
                                cursor = null;
                                break;
                            } else if (context instanceof Activity) {
                                cursor = (Activity) context;
                                break;
                            } else {
                                context = ((ContextWrapper) context).getBaseContext();
                            }
                        }
                        if (cursor != null) {
                            MiscActionDelegate callbackVar = new MiscActionDelegate(25);
                            AlertSheetState.show2(cursor, this.position, callbackVar, null);
                        }
                        return true;
                    }
                    // The match is cached in the MultiTypeHolder singleton under its id, the same
                    // value sent as match_id.
                    MultiTypeHolder.getInstance().putMatch(selected.getId(), selected);
                    String matchId = selected.getId();
                    int mode = PublishRecommendationActivity.DEFAULT_SORT;
                    Intent intent = new Intent(context, PublishRecommendationActivity.class);
                    intent.putExtra("match_id", matchId);
                    context.startActivity(intent);
                    return true;
                }
                MultiTypeHolder.getInstance().putMatch(selected.getId(), selected);
                Intent intent = new Intent(context, MatchDetailActivity.class);
                intent.putExtra("match_id", selected.getId());
                context.startActivity(intent);
                return true;
            }
            MatchListAdapter adapter = this.adapter;
            adapter.getClass();
            Context context2 = context;
            // The layout is inflated without a parent; the AlertDialog builder attaches it as the
            // dialog content below.
            View inflate = LayoutInflater.from(context2).inflate(2131558554, null);
            TextView textView = (TextView) inflate.findViewById(2131365369);
            TextView textView2 = (TextView) inflate.findViewById(2131365289);
            TextView textView3 = (TextView) inflate.findViewById(2131364536);
            EditText editText = (EditText) inflate.findViewById(2131362693);
            TextView textView4 = (TextView) inflate.findViewById(2131364636);
            TextView textView5 = (TextView) inflate.findViewById(2131364933);
            FlexboxLayout flexboxLayout = (FlexboxLayout) inflate.findViewById(2131362766);
            ProgressBar progressBar = (ProgressBar) inflate.findViewById(2131363733);
            View findViewById = inflate.findViewById(2131362092);
            View findViewById2 = inflate.findViewById(2131362060);
            View findViewById3 = inflate.findViewById(2131362213);
            // When isUserTypeTwoOrAbove is true the limit is 500 characters and a different hint
            // is shown; otherwise the limit is 50.
            boolean isUserTypeTwoOrAbove = UserProfileHolder.getProfileInstance().isUserTypeTwoOrAbove();
            int i = isUserTypeTwoOrAbove ? 500 : 50;
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(i)});
            editText.setHint(isUserTypeTwoOrAbove ? 2131953424 : 2131953423);
            if (selected.getLeague() != null && !selected.getLeague().isEmpty()) {
                textView.setText(selected.getLeague());
            }
            textView2.setText(selected.getHome());
            textView3.setText(selected.getAway());
            // With no remarks, the view that gets ActionClickListener mode 9 is hidden. With
            // remarks, the editor is prefilled and the cursor is put at the end.
            if (selected.getRemarks() == null || selected.getRemarks().isEmpty()) {
                findViewById.setVisibility(View.GONE);
            } else {
                editText.setText(selected.getRemarks());
                editText.setSelection(editText.getText().length());
                findViewById.setVisibility(View.VISIBLE);
            }
            // The watcher reacts only to later edits, so the lines below draw the initial count
            // once. For example, a 50-character remark with the 50 limit shows "50 / 50" and the
            // warning at once.
            editText.addTextChangedListener(new CounterTextWatcher(textView4, i, textView5, context2, isUserTypeTwoOrAbove, editText));
            int length = editText.getText().length();
            textView4.setText(length + " / " + i);
            if (length >= i) {
                textView5.setVisibility(View.VISIBLE);
                textView5.setText(context2.getString(isUserTypeTwoOrAbove ? 2131953428 : 2131953425));
                editText.setBackgroundResource(2131231174);
            }
            // HttpResultHandler serves as the dialog builder here: its payload must be an
            // AlertDialog.Builder to receive the view, and buildDialog creates the dialog.
            HttpResultHandler httpResultHandler = new HttpResultHandler(context2);
            ((androidx.appcompat.app.AlertDialog.Builder) httpResultHandler.payload).setView(inflate);
            androidx.appcompat.app.AlertDialog dialog = httpResultHandler.buildDialog();
            // A ColorDrawable of 0 clears the window background, and a 0.4 dim is set; this is
            // skipped if there is no window.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                attributes.dimAmount = 0.4f;
                dialog.getWindow().setAttributes(attributes);
            }
            adapter.loadTagsFromCache(context2, flexboxLayout, editText, dialog, progressBar);
            // The remarks-only view runs ActionClickListener mode 9, the second view dismisses the
            // dialog, and the third hands the edited text to ClickHandler mode 8.
            findViewById.setOnClickListener(new ActionClickListener(adapter, context2, selected, dialog, 9));
            findViewById2.setOnClickListener(new DismissClickListener(dialog, 8));
            findViewById3.setOnClickListener(new ClickHandler(adapter, context2, editText, selected, dialog, 8));
            dialog.show();
            // The width is applied after show(). The current attributes are copied first so the
            // dim set above is kept, and the width is 90% of the screen, for example 1080 px
            // becomes 972 px.
            if (dialog.getWindow() != null) {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(dialog.getWindow().getAttributes());
                params.width = (int) (((double) context2.getResources().getDisplayMetrics().widthPixels) * 0.9d);
                dialog.getWindow().setAttributes(params);
            }
            // The keyboard is requested 200 ms later, once the dialog has been shown.
            editText.postDelayed(new ShowKeyboardRunnable(editText, context2, 0), 200);
            return true;
        }
        // Item 1 passes the match, the context and a LogClient bound to this handler to the static
        // toggleFavorite.
        MiscActionDelegate delegate = MiscActionDelegate.getInstance();
        LogClient logClient = new LogClient(26, this);
        delegate.getClass();
        MiscActionDelegate.toggleFavorite(selected, context, logClient);
        return true;
    }
}
