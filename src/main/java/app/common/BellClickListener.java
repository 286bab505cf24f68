package app.common;

import android.util.Log;

import com.google.android.material.appbar.AppBarLayout;

import com.zenlanor.sports.wb.HttpTaskDelegate;

/**
 * Reply to a report the match list sends without waiting for it (kind 17: a ticker tap); only a
 * failure is logged. Kind 1 listens to the offset of FragmentMatch's app bar, which the code gives no
 * work.
 */
public final class BellClickListener implements HttpTaskDelegate, AppBarLayout.OnOffsetChangedListener {
    public final int kind;
    public final Object target;

    public BellClickListener(int kind) {
        this(kind, null);
    }

    public BellClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }

    @Override
    public final void onBeginTask(String taskName) {
    }

    @Override
    public final void onHttpTaskSuccess(String response, String taskName) {
    }

    @Override
    public final boolean onHttpTaskError(Exception e, String errorMsg, String taskName) {
        Log.w("BellClickListener", "report " + taskName + " failed: " + errorMsg);
        return true;
    }
}
