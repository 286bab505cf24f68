/*
 * One class serves as an HTTP task delegate, a window insets listener, a tab configuration
 * strategy and an index callback. Its int mode is fixed at construction and picks what each
 * callback does: how system bar insets are applied, which titles the tabs get, and whether an HTTP
 * success refreshes the saved login profile. Two static helpers do not depend on the mode. One
 * deletes an emoji-aware range around the caret, and the other sends a like or remove request for
 * a match and hands the reply to a FavoriteRequestCallback. getInstance lazily creates a shared
 * mode-0 instance, and the no-argument constructor gives mode 1.
 */
package app.feature;




import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.widget.Toast;


import app.alerts.AlertUtils;
import app.http.NetworkTaskManager;
import app.prefs.UserProfileHolder;


import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.wb.HttpTaskDelegate;





import java.io.IOException;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;

import androidx.appcompat.view.menu.MenuBuilder;




import org.json.JSONObject;

public class MiscActionDelegate
        implements HttpTaskDelegate,
                   androidx.core.view.OnApplyWindowInsetsListener,
                   com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy,
                   app.alerts.IndexCallback
{

    /**
     * Shared instance built lazily by getInstance; volatile so the double-checked lock publishes a
     * fully constructed object to other threads.
     */
    public static volatile MiscActionDelegate instance;
    public static MiscActionDelegate defaultInstance;
    /**
     * Selects the branch each callback takes. For example, 16 refreshes the profile on HTTP
     * success and skips the error log, 13 and 5, 6, 19 change how insets are applied, and other
     * values take the default branches.
     */
    public final int mode;

    public MiscActionDelegate(int mode)
    {
        this.mode = mode;
    }

    /**
     * The unlocked null check keeps the common path lock-free, and the second check inside the
     * lock stops two threads from both creating an instance. The instance created here has mode 0.
     */
    public static MiscActionDelegate getInstance()
    {
        if (instance == null) {
            synchronized (MiscActionDelegate.class) {
                if (instance == null) {
                    instance = new MiscActionDelegate(0);
                }
            }
        }
        return instance;
    }

    /**
     * Deletes text around a collapsed cursor, widened to cover every EmojiSpan the range touches. i
     * and i2 are the amounts to take before and after the cursor: code points when z is set, chars
     * otherwise. Returns false and deletes nothing in these cases: a null editable, a negative
     * count, a selection instead of a caret, a range that would split a surrogate pair, or no EmojiSpan
     * in range.
     */
    public static boolean deleteEmojiAroundCursor(android.view.inputmethod.InputConnection connection, Editable editable, int i, int i2, boolean z)
    {
        // A null editable or a negative count ends the call with false before the selection is
        // read.
        if (editable != null && i >= 0 && i2 >= 0) {
            int start = Selection.getSelectionStart(editable);
            int end = Selection.getSelectionEnd(editable);
            // getSelectionStart returns -1 when the text has no selection; together with the
            // equality test, only a collapsed caret goes on and every other case returns false.
            if (start != -1 && end != -1 && start == end) {
                int rangeEnd;
                if (z) {
                    // Move back i code points; a broken surrogate pair makes the range invalid
                    int remainingBefore = Math.max(i, 0);
                    int textLength = editable.length();
                    // Leaving this block by break backward keeps start; falling out of the
                    // invalidBefore loop reaches start = -1, which marks the range invalid.
                    backward: {
                        if (start >= 0 && textLength >= start && remainingBefore >= 0) {
                            invalidBefore: while (true) {
                                boolean inPair = false;
                                while (true) {
                                    if (remainingBefore == 0) {
                                        break backward;
                                    }
                                    // Running off the front of the text clamps start to 0, unless
                                    // the char after it was a low surrogate still waiting for its
                                    // high half.
                                    if (--start < 0) {
                                        if (inPair) {
                                            break invalidBefore;
                                        }
                                        start = 0;
                                        break backward;
                                    }
                                    char ch = editable.charAt(start);
                                    // This is the second half of a pair seen backward, and
                                    // anything but a high surrogate is a broken pair. On success
                                    // the inner loop exits, so the outer loop resets inPair for
                                    // the next code point.
                                    if (inPair) {
                                        if (!Character.isHighSurrogate(ch)) {
                                            break invalidBefore;
                                        }
                                        remainingBefore--;
                                        break;
                                    }
                                    if (!Character.isSurrogate(ch)) {
                                        remainingBefore--;
                                        continue;
                                    }
                                    // A high surrogate met first means its low half lies at or
                                    // after the caret, so the caret splits a pair. Example: a
                                    // caret at 2, between halves at 1 and 2, makes the call return
                                    // false.
                                    if (Character.isHighSurrogate(ch)) {
                                        break invalidBefore;
                                    }
                                    inPair = true;
                                }
                            }
                        }
                        start = -1;
                    }
                    // Move forward i2 code points the same way
                    int remainingAfter = Math.max(i2, 0);
                    rangeEnd = editable.length();
                    forward: {
                        if (end >= 0 && rangeEnd >= end && remainingAfter >= 0) {
                            invalidAfter: while (true) {
                                boolean inPair = false;
                                while (true) {
                                    if (remainingAfter == 0) {
                                        rangeEnd = end;
                                        break forward;
                                    }
                                    // Reaching the end of the text is accepted unless a high
                                    // surrogate is still waiting for its low half.
                                    if (end >= rangeEnd) {
                                        if (inPair) {
                                            break invalidAfter;
                                        }
                                        break forward;
                                    }
                                    char ch = editable.charAt(end);
                                    if (inPair) {
                                        if (!Character.isLowSurrogate(ch)) {
                                            break invalidAfter;
                                        }
                                        remainingAfter--;
                                        end++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(ch)) {
                                        remainingAfter--;
                                        end++;
                                        continue;
                                    }
                                    // A low surrogate met first means the caret sits inside a
                                    // pair.
                                    if (Character.isLowSurrogate(ch)) {
                                        break invalidAfter;
                                    }
                                    end++;
                                    inPair = true;
                                }
                            }
                        }
                        rangeEnd = -1;
                    }
                    // If either walk fails, nothing is deleted.
                    if (start == -1 || rangeEnd == -1) {
                        return false;
                    }
                } else {
                    // Char mode only clamps to the text. Example: caret 4 in a 4-char text with i
                    // of 1 and i2 of 3 gives the range 3 to 4.
                    start = Math.max(start - i, 0);
                    rangeEnd = Math.min(end + i2, editable.length());
                }
                // getSpans returns every EmojiSpan that overlaps the range, and the loop widens
                // the range to each span's full bounds so a touched emoji is removed whole.
                // Example: a range of 3 to 4 touching a span at 1 to 4 deletes 1 to 4.
                androidx.emoji2.text.EmojiSpan[] spans = editable.getSpans(start, rangeEnd, androidx.emoji2.text.EmojiSpan.class);
                if (spans != null && spans.length > 0) {
                    for (androidx.emoji2.text.EmojiSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        start = Math.min(spanStart, start);
                        rangeEnd = Math.max(spanEnd, rangeEnd);
                    }
                    // The widened range is clamped against the current length once more before
                    // deleting.
                    int deleteStart = Math.max(start, 0);
                    int deleteEnd = Math.min(rangeEnd, editable.length());
                    // Wrapping the delete in a batch edit on the connection groups it as one edit.
                    connection.beginBatchEdit();
                    editable.delete(deleteStart, deleteEnd);
                    connection.endBatchEdit();
                    return true;
                }
            }
        }
        return false;
    }

    private final void logEvent(String str) {
    }

    private final void logWarning(String str) {
    }

    private final void logPair(String str, String str2) {
    }

    /**
     * Sends a remove request when the match is already liked and a like request otherwise, as a
     * GET whose task key is favorite_ plus the match id. FavoriteRequestCallback receives the
     * match, the listener and whether the request was a like. A logged-out user gets a short toast
     * instead, and a null or empty id only logs an error.
     */
    public static void toggleFavorite(Match match, Context context, MatchListener listener)
    {
        if (!UserProfileHolder.getProfileInstance().isLoggedIn()) {
            Toast.makeText(context, context.getString(2131955172), 0).show();
            return;
        }
        String operation;
        if (match.is_like()) {
            operation = "remove";
        } else {
            operation = "like";
        }
        if (match.getId() != null && !match.getId().isEmpty()) {
            if (!"like".equals(operation) && !"remove".equals(operation)) {
                Log.e("MatchFavoriteManager", "Invalid operation: " + operation + ", must be 'like' or 'remove'");
                return;
            }
            if (!UserProfileHolder.getProfileInstance().isLoggedIn()) {
                Toast.makeText(context, context.getString(2131955172), 0).show();
                return;
            }
            String url = AlertUtils.buildFavoriteUrl(match.getId(), operation);
            String taskKey = "favorite_" + match.getId();
            boolean isLike = "like".equals(operation);
            match.getId();
            NetworkTaskManager.getInstance().fetchWithOptions(taskKey, url, "GET", null, null,
                    new FavoriteRequestCallback(match, listener, context, isLike), context, false);
            return;
        }
        Log.e("MatchFavoriteManager", "Invalid match or match ID");
    }

    @Override
    public void onBeginTask(String str) {
        // No mode does anything when a task begins.
        switch (this.mode) {
            case 0:
            case 1:
            default:
                return;
        }
    }

    @Override
    public boolean onHttpTaskError(Exception exc, String tag, String message) {
        // Every mode returns true; mode 16 returns without logging.
        switch (this.mode) {
            case 16:
                return true;
            default:
                Log.e("ScanConditionManager", "Error deleting rule from API: " + message);
                return true;
        }
    }

    @Override
    public void onHttpTaskSuccess(String response, String tag) {
        switch (this.mode) {
            // Mode 16 parses the response as a JSON object and stores it through saveLoginResponse
            // with false. A parse or save failure is only logged.
            case 16:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    UserProfileHolder.getProfileInstance().saveLoginResponse(jsonObject, false);
                } catch (Exception e) {
                    Log.e("PointsDetail", "Failed to refresh profile", e);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Edge-to-edge screens: kind 13 sizes the status bar placeholder to the top inset; kinds 5, 6
     * and 19 pad the root for the bars except the bottom, which their bottom bar or input bar
     * takes; every other kind pads the root for all system bars.
     */
    @Override
    public androidx.core.view.WindowInsetsCompat onApplyWindowInsets(android.view.View view, androidx.core.view.WindowInsetsCompat insets) {
        androidx.core.graphics.Insets bars = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars());
        switch (this.mode) {
            case 13: {
                android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
                // The height is written only when it differs, because setLayoutParams requests a
                // new layout on every call.
                if (lp != null && lp.height != bars.top) {
                    lp.height = bars.top;
                    view.setLayoutParams(lp);
                }
                // Every branch returns the insets unconsumed, so child views still receive them.
                return insets;
            }
            case 5:
            case 6:
            case 19:
                // Keeps the view's current bottom padding instead of replacing it with the bottom
                // bar inset.
                view.setPadding(bars.left, bars.top, bars.right, view.getPaddingBottom());
                return insets;
            default:
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                return insets;
        }
    }

    /**
     * Kind 25: the alert sheet opened from a match menu reports its active alert count; the menu
     * keeps no badge, so the count is only logged.
     */
    @Override
    public void onIndexSelected(int activeCount) {
        android.util.Log.d("MiscActionDelegate", "active alerts: " + activeCount);
    }

    /** Kind 15: the league detail tabs. */
    @Override
    public void onConfigureTab(com.google.android.material.tabs.TabLayout.Tab tab, int position) {
        setTabTitle(tab, position);
    }

    /**
     * Positions 0 to 3 each get their own string resource; any other position returns without
     * setting text and leaves the tab as it was.
     */
    public void setTabTitle(com.google.android.material.tabs.TabLayout.Tab tab, int i) {
        int i2;
        if (i == 0) {
            i2 = 2131953157;
        } else if (i == 1) {
            i2 = 2131953158;
        } else if (i == 2) {
            i2 = 2131953156;
        } else {
            if (i != 3) {
                return;
            }
            i2 = 2131953155;
        }
        tab.setText(i2);
    }

    /**
     * Gives mode 1, so every callback takes its default branch.
     */
    public MiscActionDelegate()
    {
        this.mode = 1;
        new LinkedHashMap<>();
    }
}
