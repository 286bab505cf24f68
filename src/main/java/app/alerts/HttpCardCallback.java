/*
 * Serves two roles, chosen by constructor. As the HTTP callback for a TickerCardDialog request, it
 * acts only while the dialog is showing, its activity is not finishing and the response belongs to
 * the current matchId; it then either binds the data or lets advanceOrDismiss step on or close. As
 * an animation listener for an ActionBarContextView, it shows the view on start and applies
 * requestId as its visibility on an end that was not cancelled. The cancelled flag means launching
 * in the first role and a cancelled animation in the second.
 */
package app.alerts;

import androidx.appcompat.widget.ActionBarContextView;

import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.json.JSONObject;

import android.view.View;
import androidx.core.view.ViewPropertyAnimatorListener;

/* ───────────────────────────────────────────────────────────────────────────
 *  CARD-DATA REQUEST CALLBACK (also reused as a lifecycle listener for
 *  ActionBarContextView)
 * ─────────────────────────────────────────────────────────────────────────── */

public final class HttpCardCallback implements HttpTaskDelegate, ViewPropertyAnimatorListener {
    public final Object    owner;
    /**
     * In the card role, the match id captured when the request was made. In the animation role,
     * the visibility applied on end; the ActionBarContextView constructor sets it to 0, which is
     * View.VISIBLE.
     */
    public int             requestId;
    public boolean         cancelled;

    public HttpCardCallback(FloatingActionButton owner) {
        this.cancelled = false;
        this.requestId = 0;
        this.owner     = owner;
    }

    public HttpCardCallback(TickerCardDialog owner, int requestId, boolean launching) {
        this.owner     = owner;
        this.requestId = requestId;
        this.cancelled = launching;
    }

    public HttpCardCallback(ActionBarContextView owner) {
        this.owner = owner; this.cancelled = false; this.requestId = 0;
    }

    @Override
    public void onAnimationEnd(View view) {
        // While cancelled, the finish call is skipped until onAnimationStart clears the flag.
        if (cancelled) return;
        ((ActionBarContextView) owner).setVisibility(requestId);
    }

    @Override
    public void onAnimationCancel(View view) { cancelled = true; }

    @Override
    public void onAnimationStart(View view) {
        ((ActionBarContextView) owner).setVisibility(View.VISIBLE);
        cancelled = false;
    }

    @Override
    public void onBeginTask(String taskId) {
        // no-op
    }

    @Override
    public boolean onHttpTaskError(Exception e, String taskId, String url) {
        TickerCardDialog dialog = (TickerCardDialog) owner;
        if (dialog.dialog.isShowing() && !dialog.activity.isFinishing() && this.requestId == dialog.matchId) {
            TickerCardDialog.advanceOrDismiss(dialog, this.cancelled);
        }
        // Returns true in every case, whether or not the error was acted on.
        return true;
    }

    @Override
    public void onHttpTaskSuccess(String json, String taskId) {
        boolean launching = this.cancelled;
        TickerCardDialog dialog = (TickerCardDialog) owner;
        if (!dialog.dialog.isShowing() || dialog.activity.isFinishing()) return;
        if (this.requestId != dialog.matchId) return; // user moved to a newer card meanwhile

        try {
            JSONObject root = new JSONObject(json);
            // Only success == 1 with a data object gets bound; any other payload is handled like a
            // parse exception, as a failed load.
            JSONObject data = root.optInt("success") == 1 ? root.optJSONObject("data") : null;
            if (data == null) {
                TickerCardDialog.advanceOrDismiss(dialog, launching);
                return;
            }
            TickerCardDialog.bindMatch(dialog, data);
        } catch (Exception e) {
            TickerCardDialog.advanceOrDismiss(dialog, launching);
        }
    }
}
