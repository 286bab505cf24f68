/*
 * Does one of two things chosen by kind. Kind 0 shows a full-screen guide dialog over the user
 * fragment, and any other kind asks the fragment to schedule its banner rotation.
 */
package app.ui.handlers;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import app.listeners.ActionClickListener2;
import app.listeners.DialogDismissListener;

import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.FragmentUser;

public final class DialogRunnable implements Runnable {
	public final FragmentUser fragment;
	public final int kind;

	public DialogRunnable(FragmentUser fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0:
				// Full-screen guide dialog, only while the fragment is attached
				Fragment fragment = this.fragment;
				// The run may come when the fragment has no context or is no longer added; in that
				// case nothing is shown.
				if (fragment.getContext() != null && fragment.isAdded()) {

					Dialog dialog = new Dialog(fragment.getContext());
					dialog.requestWindowFeature(1);
					dialog.setContentView(R.layout.dialog_empty_card_guide);
					dialog.setCancelable(true);
					if (dialog.getWindow() != null) {
						dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
						dialog.getWindow().setLayout(-1, -1);
					}
					// The guide button's listener receives both the fragment and the dialog, and
					// each of the two close views gets a dismiss listener bound to this dialog.
					dialog.findViewById(R.id.btnOpenGuide).setOnClickListener(new ActionClickListener2(fragment, 29, dialog));
					dialog.findViewById(R.id.close_dialog).setOnClickListener(new DialogDismissListener(dialog, 6));
					dialog.findViewById(R.id.del).setOnClickListener(new DialogDismissListener(dialog, 7));
					dialog.show();
					return;
				}
				return;
			default:
				this.fragment.scheduleBannerRotation();
				return;
		}
	}
}
