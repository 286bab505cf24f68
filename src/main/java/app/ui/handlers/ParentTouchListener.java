package app.ui.handlers;

import android.view.MotionEvent;
import android.view.View;

public final class ParentTouchListener implements View.OnTouchListener {
	public ParentTouchListener() {
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Keep the parent from stealing the gesture once it starts here
		if (event.getActionMasked() == 0) {
			view.getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Returning false leaves the event to the view's own touch handling.
		return false;
	}
}
