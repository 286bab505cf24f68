/*
 * Shows an app update dialog with a version title, release notes and update, later and close
 * buttons, driven by the three arguments set in newInstance. The force flag is read twice. In
 * onCreate it blocks cancelling. In onViewCreated it hides the close and later buttons and is
 * passed to the ClickRouter on the update button. onStart sets the window to 85% of the screen
 * width with wrapped height. showSafely and dismissDialog wrap showing and closing so that a host
 * whose state is already saved does not cause a failure.
 */
package com.zenlanor.sports.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zenlanor.sports.R;

import app.listeners.ClickRouter;

import app.ui.handlers.AsianOddsCallback;
import app.ui.handlers.UpdateDialogClickListener;

public class UpdateDialogFragment extends DialogFragment {

    public AsianOddsCallback updateListener;

    public static UpdateDialogFragment newInstance(String versionName, String releaseNotes, boolean isForceUpdate) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        Bundle args = new Bundle();
        args.putString("arg_version_name", versionName);
        args.putString("arg_release_notes", releaseNotes);
        args.putBoolean("arg_force_update", isForceUpdate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments count as a normal, cancelable update.
        boolean isForceUpdate = getArguments() != null && getArguments().getBoolean("arg_force_update");
        // A forced update cannot be dismissed by a back press or an outside tap.
        setCancelable(!isForceUpdate);
        if (getDialog() != null) getDialog().setCancelable(!isForceUpdate);
        setStyle(0, R.style.PrivacyDialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.element_update_dialog, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // For example, a 1080 px wide screen gives 918 px.
            int width = (int) (displayMetrics.widthPixels * 0.85f); // 宽度占屏 85%
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;       // 高度自适应
            getDialog().getWindow().setLayout(width, height);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        TextView tvTitle = view.findViewById(R.id.tv_update_title);
        TextView tvNotes = view.findViewById(R.id.tv_update_notes);
        View btnUpdate   = view.findViewById(R.id.btn_update_confirm);
        View btnClose    = view.findViewById(R.id.btn_update_close);

        // Stays false when there are no arguments, which leaves the later button visible below;
        // the title, notes and close button then keep their layout defaults.
        boolean isForceUpdate = false;
        if (getArguments() != null) {
            String versionName = getArguments().getString("arg_version_name");
            String releaseNotes = getArguments().getString("arg_release_notes");
            isForceUpdate = getArguments().getBoolean("arg_force_update");

            if (!TextUtils.isEmpty(versionName)) {
                // Strips a leading v or V and any following spaces before adding "V ", so "v 2.3",
                // "V2.3" and "2.3" all show "V 2.3".
                tvTitle.setText("V "+versionName.trim().replaceAll("(?i)^v\\s*", ""));
            } else {
                // Null or empty names are shown as they are, without the prefix.
                tvTitle.setText(versionName);
            }

            if (releaseNotes != null && !releaseNotes.isEmpty()) {
                // Turns literal backslash-n sequences in the notes into real line breaks.
                tvNotes.setText(releaseNotes.replace("\\n", "\n"));
            } else {
                tvNotes.setText(getString(R.string.update_dialog_default));
            }

            if (isForceUpdate) {
                btnClose.setVisibility(View.GONE);
            } else {
                btnClose.setVisibility(View.VISIBLE);
            }
        }

        View btnLater = view.findViewById(R.id.btn_update_later);
        // The later button is optional in the layout; it follows the same force rule as the close
        // button.
        if (btnLater != null) {
            btnLater.setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);
            btnLater.setOnClickListener(new UpdateDialogClickListener(UpdateDialogFragment.this, 0));
        }

        final boolean finalForceUpdate = isForceUpdate;
        // Only the update button's handler receives the force flag; later and close use
        // UpdateDialogClickListener codes 0 and 1.
        btnUpdate.setOnClickListener(new ClickRouter(UpdateDialogFragment.this, finalForceUpdate, 3));
        btnClose.setOnClickListener(new UpdateDialogClickListener(UpdateDialogFragment.this, 1));
    }

    /**
     * 仅在管理器可用且状态未保存时显示，忽略显示时的异常
     */
    public final void showSafely(FragmentManager fragmentManager, String tag) {
        // When the manager is null or destroyed, or has already saved its state, the dialog is not
        // shown and the caller gets no signal.
        if (fragmentManager != null && !fragmentManager.isDestroyed() && !fragmentManager.isStateSaved()) {
            try {
                show(fragmentManager, tag);
            } catch (Exception e) {
            }
        }
    }

    /** Closes the dialog, also after the state is saved. */
    public final void dismissDialog() {
        dismissAllowingStateLoss();
    }
}
