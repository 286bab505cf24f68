/*
 * Bundles many unrelated deferred jobs into one Runnable: the constructor stores an integer
 * selector and a target object, and run() casts the target to the type that selector expects and
 * performs one job on it. Some branches reschedule this same instance. The ticker reposts itself
 * every eight seconds, the edge auto-scroller and the item-drag scroller post themselves for the
 * next animation frame, and the task-runner loop hands itself to a new backend thread after a task
 * throws. A single object can therefore carry a repeating job. The kind/target pairing is the
 * caller's contract: a target of the wrong type fails with a ClassCastException at the cast inside
 * the branch.
 */
package app.alerts;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ListFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import actionbar.ToolbarBarController;
import autoscroll.EdgeAutoScroller;
import autoscroll.ScrollAnimator;
import androidx.appcompat.view.menu.MenuBuilder;
import dragging.DragHelper;
import okhttp3.internal.concurrent.Task;
import okhttp3.internal.concurrent.TaskLoggerKt;
import okhttp3.internal.concurrent.TaskQueue;
import okhttp3.internal.concurrent.TaskRunner;
import recycler.ItemDragHelper;
import recycler.ScrollbarFader;
import resourcecache.ReferenceCleaner;
import resourceref.TrackedReference;
import sdkhttp.HttpClientHolder;
import sdkhttp.HttpResult;
import sdkhttp.SdkHttpClient;
import sdklog.SdkLog;
import sdkreport.StatsReporter;
import sdkutil.SdkSettings;
import sdkutil.SdkUtils;
import sheets.SettleTracker;
import webauth.AuthWebDialog;
import webauth.AuthWebDialogHandler;

import com.zenlanor.sports.activity.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.tencent.connect.common.AssistActivity;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable that dispatches on {@link #kind} to one of several posted or scheduled jobs.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(). It is fixed at construction, so an instance that reposts itself
     * repeats the same job.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on. Its runtime type must match what that branch casts it to,
     * and no check is made before the cast.
     */
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Each case returns on its own except case 2. Case 2 leaves either when the task runner
        // hands back no task or when a task throws.
        switch (this.kind) {
            case 0: {
                // Ticker rotation: advances to the next item, animates the change, and reposts
                // itself while impressions stay enabled.
                TickerView ticker = (TickerView) this.target;
                // Once impressionsEnabled is false the repost below is skipped, so the cycle stops
                // until something posts this runnable again.
                if (ticker.impressionsEnabled) {
                    if (ticker.itemCount() > 1) {
                        // Wraps the index: with three items it goes 0, 1, 2, 0. With a single item
                        // the index is left alone and only the repost happens.
                        ticker.index = (ticker.index + 1) % ticker.itemCount();
                        if (ticker.itemCount() >= 2) {
                            View container = ticker.root;
                            // Animates only when the container is VISIBLE (0). Otherwise render()
                            // shows the new item without any animation.
                            if (container.getVisibility() == 0) {
                                // Slide distance is 10dp upward, converted to pixels. At density
                                // 3.0 the offset is -30 pixels.
                                float offset = container.getResources().getDisplayMetrics().density * -10.0F;
                                View[] views = {ticker.icon, ticker.text};
                                for (int k = 0; k < 2; k++) {
                                    // Cancels any fade still running from the previous tick, so
                                    // the new fade starts from the views' current state.
                                    views[k].animate().cancel();
                                }
                                // Mode 1 and the same offset are passed to the step that runs when
                                // the fade ends.
                                CarouselSwapRunnable swap = new CarouselSwapRunnable(ticker, views, offset, 1);
                                // Fade both views out; the second one swaps the content when done.
                                for (int k = 0; k < 2; k++) {
                                    ViewPropertyAnimator animator = views[k].animate().translationX(0.0F)
                                            .translationY(offset).alpha(0.0F).setDuration(110L)
                                            .setInterpolator(new AccelerateInterpolator());
                                    // Both animations share duration and interpolator, so they end
                                    // together. Attaching the action to the second view alone
                                    // makes the swap run once per tick.
                                    animator.withEndAction(k == 1 ? swap : null);
                                    animator.start();
                                }
                            } else {
                                ticker.render();
                            }
                        } else {
                            ticker.render();
                        }
                    }
                    // Reposted after 8000 ms whether or not a swap happened, as long as
                    // impressions are enabled.
                    ticker.mainHandler.postDelayed(this, 8000L);
                }
                return;
            }
            case 1: {
                // Clicks the text field's end icon as if it were tapped.
                // jumpDrawablesToCurrentState then ends the press drawable transition at once, so
                // no press animation is left on screen.
                View endIcon = ((TextInputLayout) this.target).findViewById(com.google.android.material.R.id.text_input_end_icon);
                endIcon.performClick();
                endIcon.jumpDrawablesToCurrentState();
                return;
            }
            case 2:
                while (true) {
                    // Worker loop for OkHttp's concurrent TaskRunner. It pulls and runs tasks
                    // until awaitTaskToRun returns null.
                    TaskRunner runner = (TaskRunner) this.target;
                    Task task;
                    // awaitTaskToRun is called while holding the runner's monitor. The task body
                    // runs after the lock is released, so other threads can schedule work while it
                    // runs.
                    synchronized (runner) {
                        task = runner.awaitTaskToRun();
                    }
                    // A null task means there is nothing for this thread to do, and run() returns,
                    // ending the loop.
                    if (task == null) {
                        return;
                    }
                    TaskQueue queue = task.getQueue$okhttp();
                    // Timing and logging happen only when the runner's logger accepts FINE, so the
                    // nanoTime calls are skipped otherwise. In that case startNanos is -1 and is
                    // never read.
                    boolean loggable = TaskRunner.Companion.getLogger().isLoggable(Level.FINE);
                    long startNanos;
                    if (loggable) {
                        startNanos = System.nanoTime();
                        TaskLoggerKt.taskLog(task, queue, () -> "starting");
                    } else {
                        startNanos = -1L;
                    }
                    try {
                        // TaskRunner.runTask is private in okhttp, so the task body is run directly.
                        task.runOnce();
                    } catch (Throwable e) {
                        try {
                            // Hand the loop to a fresh thread before propagating the failure.
                            runner.getBackend().execute(this);
                            // Rethrows the original throwable after the replacement worker is
                            // scheduled, so this thread ends with the failure while the runner
                            // keeps a worker. The finally block still logs the failed duration.
                            throw e;
                        } finally {
                            if (loggable) {
                                // Elapsed time is measured from the timestamp taken before
                                // runOnce.
                                final long failedNanos = System.nanoTime() - startNanos;
                                TaskLoggerKt.taskLog(task, queue, () -> "failed a run in " + TaskLoggerKt.formatDuration(failedNanos));
                            }
                        }
                    }
                    if (loggable) {
                        final long finishedNanos = System.nanoTime() - startNanos;
                        TaskLoggerKt.taskLog(task, queue, () -> "finished run in " + TaskLoggerKt.formatDuration(finishedNanos));
                    }
                }
            case 3: {
                // The handler's owner is cast to AuthWebDialog, and its stored url is loaded
                // again. A null WebView skips the load.
                AuthWebDialog dialog = (AuthWebDialog) ((AuthWebDialogHandler) this.target).owner;
                WebView webView = dialog.webView;
                if (webView != null) {
                    webView.loadUrl(dialog.url);
                }
                return;
            }
            case 4:
                // Drops the calling thread to Android's background priority (10) before running
                // the wrapped Runnable. The priority is not restored afterwards, so the thread
                // keeps it.
                android.os.Process.setThreadPriority(10);
                ((Runnable) this.target).run();
                return;
            case 5: {
                ReferenceCleaner cleaner = (ReferenceCleaner) this.target;
                // Blocks in ReferenceQueue.remove() until a tracked reference is enqueued, then
                // hands it to cleanupReference. The loop runs for the life of the thread and ends
                // when the thread is interrupted.
                while (true) {
                    try {
                        while (true) {
                            cleaner.cleanupReference(
                                    (TrackedReference) ((ReferenceQueue) cleaner.referenceQueue).remove());
                        }
                    } catch (InterruptedException e) {
                        // After an interrupt the flag is set again and this loop exits.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
            case 6:
                // Logs that the delayed finish is running, then finishes the assist activity.
                SdkLog.info("openSDK_LOG.AssistActivity", "onActivityResult finish delay");
                ((AssistActivity) this.target).finish();
                return;
            case 7: {
                // Removes all padding from the first child of the dialog window's decor view. Each
                // lookup is null-checked, so a dialog without a window or without content is left
                // unchanged.
                Window window = ((Dialog) this.target).getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        // The cast assumes the decor view is a ViewGroup.
                        View content = ((ViewGroup) decorView).getChildAt(0);
                        if (content != null) {
                            content.setPadding(0, 0, 0, 0);
                        }
                    }
                }
                return;
            }
            case 8:
                // Any exception from dismiss is logged instead of thrown, so it does not escape
                // run().
                try {
                    ((Dialog) this.target).dismiss();
                } catch (Exception e) {
                    SdkLog.error("openSDK_LOG.DialogUtils", "dismiss dialog exception", e);
                }
                return;
            case 9: {
                // Uploads pending stats as one batch POST with retries, records a single tracking
                // entry for the whole exchange, and then clears the pending list whatever the
                // outcome.
                StatsReporter reporter = (StatsReporter) this.target;
                try {
                    HashMap params = reporter.buildReportParams();
                    // A null parameter map means there is nothing to send. The method then returns
                    // without posting, tracking or clearing.
                    if (params != null) {
                        SdkLog.verbose("openSDK_LOG.ReportManager", "-->doReportVia, params: " + params);
                        Context context = SdkUtils.appContext;
                        // The default is two attempts. A configured Common_HttpRetryCount replaces
                        // it unless it reads as 0, so a setting of 3 allows up to three posts. The
                        // limit is checked only after an attempt, so at least one post is made.
                        int maxAttempts = 2;
                        int configuredAttempts = SdkSettings.getInstance(context, null).getInt("Common_HttpRetryCount");
                        if (configuredAttempts != 0) {
                            maxAttempts = configuredAttempts;
                        }
                        // startTime is passed to trackRequest. It is reset after each socket
                        // timeout, so the tracked time then starts at the latest timeout.
                        long startTime = SystemClock.elapsedRealtime();
                        int attempt = 0;
                        int resultCode = 0;
                        long requestSize;
                        long responseSize;
                        boolean uploadSuccess;
                        while (true) {
                            // attempt advances only on the retry paths. A success or a non-200
                            // reply breaks out of the loop first.
                            int nextAttempt = attempt + 1;
                            try {
                                HttpResult result = ((SdkHttpClient) HttpClientHolder.getInstance().client)
                                        .post("https://appsupport.qq.com/cgi-bin/appstage/mstats_batch_report", params);
                                int statusCode = result.getStatusCode();
                                SdkLog.verbose("openSDK_LOG.ReportManager",
                                        new StringBuilder().append("-->reportVia: statusCode ").append(statusCode).toString());
                                JSONObject response = SdkUtils.parseJson(result.getContent());
                                requestSize = result.getRequestSize();
                                responseSize = result.getResponseSize();
                                // A non-200 status ends the loop without retrying, and that status
                                // becomes resultCode.
                                if (result.getStatusCode() != 200) {
                                    resultCode = result.getStatusCode();
                                    uploadSuccess = false;
                                    break;
                                }
                                int ret;
                                try {
                                    ret = response.getInt("ret");
                                } catch (JSONException e) {
                                    // A missing or non-integer ret is treated as -4.
                                    ret = -4;
                                }
                                // The upload counts as done when ret is 0 or the response size is
                                // non-zero. A 200 reply with a non-zero ret and a response size of
                                // 0 goes round again.
                                if (ret == 0 || responseSize != 0L) {
                                    uploadSuccess = true;
                                    break;
                                }
                                attempt = nextAttempt;
                            } catch (SocketTimeoutException e) {
                                // A timeout records -8, zeroes both sizes and moves on to the next
                                // attempt.
                                startTime = SystemClock.elapsedRealtime();
                                resultCode = -8;
                                attempt = nextAttempt;
                                requestSize = 0L;
                                responseSize = 0L;
                            } catch (JSONException e) {
                                attempt = nextAttempt;
                                requestSize = 0L;
                                responseSize = 0L;
                                resultCode = -4;
                            } catch (IOException e) {
                                // Other I/O errors take their code from SdkUtils.getErrorCode and
                                // are retried.
                                resultCode = SdkUtils.getErrorCode(e);
                                attempt = nextAttempt;
                                requestSize = 0L;
                                responseSize = 0L;
                            } catch (Exception e) {
                                // Unexpected failures end the retries at once.
                                resultCode = -6;
                                attempt = maxAttempts;
                                requestSize = 0L;
                                responseSize = 0L;
                            }
                            // With the default of two, two timeouts in a row leave attempt at 2.
                            // The loop ends here with uploadSuccess false and resultCode -8.
                            if (attempt >= maxAttempts) {
                                uploadSuccess = false;
                                break;
                            }
                        }
                        // One tracking entry covers the whole exchange and carries the sizes and
                        // code from the last attempt. The pending list is then cleared whether or
                        // not the upload succeeded.
                        StatsReporter.trackRequest("mapp_apptrace_sdk", startTime, requestSize, responseSize,
                                resultCode, null);
                        ((List) reporter.pendingItems).clear();
                        SdkLog.verbose("openSDK_LOG.ReportManager",
                                "-->doReportVia, uploadSuccess: " + uploadSuccess + " resultCode: " + resultCode);
                        return;
                    }
                } catch (Throwable e) {
                    // Any throwable from building params, posting, tracking or clearing is logged
                    // here and not rethrown, so it does not escape run().
                    SdkLog.getInstance()
                            .log(1, "openSDK_LOG.ReportManager", "-->doReportVia, exception in serial executor.", e);
                }
                return;
            }
            case 10: {
                // Edge auto-scroll frame: while animating, scrolls the list by a time-based step
                // and reposts itself for the next animation frame.
                EdgeAutoScroller scroller = (EdgeAutoScroller) this.target;
                if (scroller.animating) {
                    boolean needsReset = scroller.needsReset;
                    ScrollAnimator animator = scroller.scrollAnimator;
                    // First frame after a start: resets the ramp timing so getValueAt measures
                    // from startTime. Seeding deltaTime with the same time makes the first elapsed
                    // step close to zero.
                    if (needsReset) {
                        scroller.needsReset = false;
                        long start = animator.startTime = AnimationUtils.currentAnimationTimeMillis();
                        animator.stopTime = -1L;
                        animator.deltaTime = start;
                        animator.stopValue = 0.5F;
                    }
                    // Stops in two cases: a stop time is set and its ramp-down has fully elapsed,
                    // or shouldAnimate() returns false. Clearing animating also ends the
                    // reposting.
                    if (animator.stopTime > 0L
                            && AnimationUtils.currentAnimationTimeMillis() > animator.stopTime + animator.rampDownDuration
                            || !scroller.shouldAnimate()) {
                        scroller.animating = false;
                    } else {
                        boolean needsCancel = scroller.needsCancel;
                        View targetView = scroller.targetView;
                        // Sends one ACTION_CANCEL event (action 3) to the target view, so the
                        // touch sequence it was handling ends before scrolling takes over. The
                        // event is recycled right after.
                        if (needsCancel) {
                            scroller.needsCancel = false;
                            long uptimeMillis;
                            MotionEvent event = MotionEvent.obtain(uptimeMillis = SystemClock.uptimeMillis(),
                                    uptimeMillis, 3, 0.0F, 0.0F, 0);
                            targetView.onTouchEvent(event);
                            event.recycle();
                        }
                        // A deltaTime of 0 means the animator's timing was never seeded.
                        if (animator.deltaTime == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        float value = animator.getValueAt(now);
                        long elapsed = now - animator.deltaTime;
                        animator.deltaTime = now;
                        // The factor 4v - 4v² peaks at v = 0.5. For example, v 0.5, elapsed 16 ms
                        // and velocityY 2 give 16 × 1.0 × 2 = 32 pixels, while v 1.0 gives 0. The
                        // product is truncated toward zero by the int cast.
                        int delta = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * animator.velocityY);
                        scroller.listView.scrollListBy(delta);
                        // Reposting for the next animation frame keeps the loop going until the
                        // stop check clears animating.
                        targetView.postOnAnimation(this);
                    }
                }
                return;
            }
            case 11:
                ((DragHelper) this.target).setDragState(0);
                return;
            case 12: {
                SettleTracker tracker = (SettleTracker) this.target;
                // Marks the pending post as consumed before deciding whether to keep settling.
                tracker.posted = false;
                BottomSheetBehavior behavior = (BottomSheetBehavior) tracker.behavior;
                androidx.customview.widget.ViewDragHelper dragHelper = tracker.dragHelper;
                // While the drag helper is still moving the sheet, settling continues toward
                // targetState. Otherwise a sheet still in BottomSheetBehavior's settling state (2)
                // is given targetState as its final state.
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    tracker.continueSettlingToState(tracker.targetState);
                } else if (behavior.getState() == 2) {
                    behavior.setState(tracker.targetState);
                }
                return;
            }
            case 13: {
                DialogFragment dialogFragment = (DialogFragment) this.target;
                if (dialogFragment.getDialog() != null) dialogFragment.onDismiss(dialogFragment.getDialog());
                return;
            }
            case 14: {
                androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) this.target;
                if (fragment.getView() != null) {
                    fragment.startPostponedEnterTransition();
                }
                return;
            }
            case 15:
                ((androidx.fragment.app.FragmentManager) this.target).executePendingTransactions();
                return;
            case 16: {
                ViewGroup group = ((ListFragment) this.target).getListView();
                // Reports the list view itself to its own hierarchy as an available focusable
                // view, so focus can land on the list.
                group.focusableViewAvailable(group);
                return;
            }
            case 17: {
                androidx.lifecycle.MutableLiveData liveData = (androidx.lifecycle.MutableLiveData) this.target;
                Object pending;
                // LiveData keeps its posted-value slot private, so the current value is read under
                // the lock and delivered outside it.
                synchronized (liveData) {
                    pending = liveData.getValue();
                }
                // setValue must run on the main thread, so this branch is expected to run there.
                // Setting the same value again bumps the LiveData version, so active observers are
                // notified again.
                liveData.setValue(pending);
                return;
            }
            case 18: {
                androidx.viewpager2.adapter.FragmentStateAdapter adapter = (androidx.viewpager2.adapter.FragmentStateAdapter) this.target;
                // The grace-period flag and fragment cleanup are private; a data-set change makes
                // the adapter drop fragments it no longer shows.
                adapter.notifyDataSetChanged();
                return;
            }
            case 19: {
                com.bumptech.glide.RequestManager requests = (com.bumptech.glide.RequestManager) this.target;
                // The lifecycle field is private to Glide; onStart resumes the requests as joining
                // a started lifecycle does.
                requests.onStart();
                return;
            }
            case 20: {
                // Rebuilds the toolbar's options menu through the window callback. Item-change
                // dispatch is paused, the menu is cleared and refilled, and dispatch resumes in
                // finally even if the callback throws.
                ToolbarBarController actionBar = (ToolbarBarController) this.target;
                Window.Callback callback = actionBar.windowCallback;
                Menu menu = actionBar.getMenu();
                MenuBuilder panelMenu;
                // Only a MenuBuilder can pause dispatch. Any other Menu is refilled without
                // pausing.
                if (menu instanceof MenuBuilder) {
                    panelMenu = (MenuBuilder) menu;
                } else {
                    panelMenu = null;
                }
                if (panelMenu != null) {
                    panelMenu.stopDispatchingItemsChanged();
                }
                try {
                    menu.clear();
                    // Feature 0 is the options panel. If the callback declines to create or to
                    // prepare it, the menu is left empty rather than partly filled.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                } finally {
                    if (panelMenu != null) {
                        panelMenu.startDispatchingItemsChanged();
                    }
                }
                return;
            }
            case 21: {
                HoverListView listView = (HoverListView) this.target;
                // Clears the stored pending runnable first, marking this post as consumed, and
                // then refreshes the drawable state.
                listView.pendingHoverRunnable = null;
                listView.drawableStateChanged();
                return;
            }
            case 22:
                ((Toolbar) this.target).showOverflowMenu();
                return;
            case 23: {
                ScrollbarFader fader = (ScrollbarFader) this.target;
                // Starts fading the scrollbar out. From state 1 the running animation is cancelled
                // first, from state 2 the fade starts at once, and any other state returns without
                // change.
                int state = fader.animationState;
                ValueAnimator animator = fader.showHideAnimator;
                if (state != 1) {
                    if (state != 2) {
                        return;
                    }
                } else {
                    animator.cancel();
                }
                fader.animationState = 3;
                // Starting from the current animated value avoids a jump when a show animation is
                // cut short. The fade then takes 500 ms down to 0.
                animator.setFloatValues((Float) animator.getAnimatedValue(), 0.0F);
                animator.setDuration(500);
                animator.start();
                return;
            }
            case 24: {
                // Drag auto-scroll frame: when the dragged item is pushed past a padded edge,
                // scrolls by an interpolated amount, checks whether the item should move, and
                // reposts itself for the next frame.
                ItemDragHelper helper = (ItemDragHelper) this.target;
                if (helper.selected != null) {
                    long now = System.currentTimeMillis();
                    long startTime = helper.dragScrollStartTime;
                    // Long.MIN_VALUE marks that no edge scroll is in progress, so elapsed is 0 on
                    // the first scrolling frame.
                    long elapsed = startTime != Long.MIN_VALUE ? now - startTime : 0L;
                    RecyclerView.LayoutManager layoutManager = helper.recyclerView.getLayoutManager();
                    // tmpRect is created once and then reused to receive the item decoration
                    // insets.
                    if (helper.tmpRect == null) {
                        helper.tmpRect = new Rect();
                    }
                    layoutManager.calculateItemDecorationsForChild(helper.selected.itemView, helper.tmpRect);
                    int scrollX;
                    if (layoutManager.canScrollHorizontally()) {
                        int currentX = (int) (helper.selectedStartX + helper.dX);
                        // Gap between the item's decorated left edge and the padded left edge; a
                        // negative value means the item is past it. Start 40, dX -50, inset 4 and
                        // padding 8 give currentX -10 and leftDiff -22.
                        int leftDiff = currentX - helper.tmpRect.left - helper.recyclerView.getPaddingLeft();
                        float dX = helper.dX;
                        // Scrolls only toward the side the drag is moving.
                        if (dX < 0.0F && leftDiff < 0) {
                            scrollX = leftDiff;
                        } else if (dX > 0.0F) {
                            // Overshoot past the padded right bound. Width 200, currentX 900,
                            // inset 4, list width 1080 and padding 8 give 1104 - 1072 = 32.
                            int rightDiff = helper.selected.itemView.getWidth() + currentX + helper.tmpRect.right
                                    - (helper.recyclerView.getWidth() - helper.recyclerView.getPaddingRight());
                            scrollX = rightDiff > 0 ? rightDiff : 0;
                        } else {
                            scrollX = 0;
                        }
                    } else {
                        scrollX = 0;
                    }
                    int scrollY = 0;
                    if (layoutManager.canScrollVertically()) {
                        int currentY = (int) (helper.selectedStartY + helper.dY);
                        // The vertical checks mirror the horizontal ones, using the top and bottom
                        // insets and paddings.
                        int topDiff = currentY - helper.tmpRect.top - helper.recyclerView.getPaddingTop();
                        float dY = helper.dY;
                        if (dY < 0.0F && topDiff < 0) {
                            scrollY = topDiff;
                        } else if (dY > 0.0F) {
                            int bottomDiff = helper.selected.itemView.getHeight() + currentY + helper.tmpRect.bottom
                                    - (helper.recyclerView.getHeight() - helper.recyclerView.getPaddingBottom());
                            if (bottomDiff > 0) {
                                scrollY = bottomDiff;
                            }
                        }
                    }
                    if (scrollX != 0) {
                        RecyclerView recyclerView = helper.recyclerView;
                        int width = helper.selected.itemView.getWidth();
                        // The callback turns the raw overshoot into this frame's scroll step,
                        // taking the elapsed edge-scroll time into account.
                        scrollX = helper.callback.interpolateOutOfBoundsScroll(recyclerView, width, scrollX,
                                helper.recyclerView.getWidth(), elapsed);
                    }
                    if (scrollY != 0) {
                        RecyclerView recyclerView = helper.recyclerView;
                        int height = helper.selected.itemView.getHeight();
                        scrollY = helper.callback.interpolateOutOfBoundsScroll(recyclerView, height, scrollY,
                                helper.recyclerView.getHeight(), elapsed);
                    }
                    // A frame with no scroll resets the timer, and this instance is not reposted.
                    if (scrollX == 0 && scrollY == 0) {
                        helper.dragScrollStartTime = Long.MIN_VALUE;
                    } else {
                        // The timer starts on the first frame that scrolls, so elapsed grows
                        // across consecutive scrolling frames.
                        if (helper.dragScrollStartTime == Long.MIN_VALUE) {
                            helper.dragScrollStartTime = now;
                        }
                        helper.recyclerView.scrollBy(scrollX, scrollY);
                        RecyclerView.ViewHolder selected = helper.selected;
                        if (selected != null) {
                            // After scrolling, the item may sit over a different position, so a
                            // move is checked again.
                            helper.moveIfNecessary(selected);
                        }
                        // Any queued helper.scrollRunnable is removed before this instance is
                        // posted for the next frame, so posts do not pile up.
                        helper.recyclerView.removeCallbacks(helper.scrollRunnable);
                        View recyclerView = helper.recyclerView;
                        recyclerView.postOnAnimation(this);
                    }
                }
                return;
            }
            case 25:
                ((StaggeredGridLayoutManager) this.target).invalidateSpanAssignments();
                return;
            case 26:
                ((MainActivity) this.target).backPressedOnce = false;
                return;
            case 27: {
                EdgeDockController controller = (EdgeDockController) this.target;
                // Moves the floating view right by its width minus 28dp and fades it to 65%
                // opacity over 250 ms. At width 180 and density 2, offsetX is 180 - 56 = 124
                // pixels.
                int offsetX = controller.floatingView.getWidth()
                        - (int) (controller.host.getResources().getDisplayMetrics().density * 28.0F);
                controller.floatingView.animate().translationX(offsetX).alpha(0.65F).setDuration(250L).start();
                return;
            }
            case 28: {
                // Same docking animation as case 27, applied to an EdgeDockHelper target.
                EdgeDockHelper dockHelper = (EdgeDockHelper) this.target;
                int offsetX = dockHelper.floatingView.getWidth()
                        - (int) (dockHelper.host.getResources().getDisplayMetrics().density * 28.0F);
                dockHelper.floatingView.animate().translationX(offsetX).alpha(0.65F).setDuration(250L).start();
                return;
            }
            default: {
                // Every kind without a case of its own ends here and must carry an EdgeDockHelper
                // target.
                EdgeDockHelper dockHelper = (EdgeDockHelper) this.target;
                int offsetX = dockHelper.floatingView.getWidth()
                        - (int) (dockHelper.host.getResources().getDisplayMetrics().density * 28.0F);
                dockHelper.floatingView.animate().translationX(offsetX).alpha(0.65F).setDuration(250L).start();
                return;
            }
        }
    }
}
