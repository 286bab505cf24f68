package com.zenlanor.sports;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/**
 * What a user does on a screen: reads the texts that are shown and presses only views that are shown,
 * with a size, inside the window (scrolled to where needed) and with a word or an icon.
 */
public final class UserSteps {

    private UserSteps() {
    }

    /** Presses a view as a user could, after checking that a user sees it with its label. */
    public static void tap(View view) {
        assertUsable(view);
        assertTrue(describe(view) + " is enabled", view.isEnabled());
        view.performClick();
    }

    /** Presses the shown view whose text is {@code text}, on the activity or on a dialog showing over it. */
    public static void tapText(Activity activity, String text) {
        TextView view = findText(activity, text);
        if (view == null) fail("no shown text \"" + text + "\" among " + visibleTexts(activity));
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        tap(target.isClickable() ? target : view);
    }

    /** The shown view whose text is {@code text}: on the topmost showing dialog first, then the activity. */
    public static TextView findText(Activity activity, String text) {
        for (View root : roots(activity)) {
            TextView found = findText(root, text);
            if (found != null) return found;
        }
        return null;
    }

    public static TextView findText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Checks that a user sees the view: shown, with a size, on screen (scrolling to it), with a label. */
    public static void assertUsable(View view) {
        String name = describe(view);
        assertTrue(name + " is shown", view.isShown());
        assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        assertTrue(name + " lies inside the window", view.getGlobalVisibleRect(new Rect()));
        assertTrue(name + " carries a word or an icon", hasLabel(view));
    }

    private static boolean hasLabel(View view) {
        if (!view.isShown()) return false;
        CharSequence description = view.getContentDescription();
        if (description != null && description.length() > 0) return true;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) return true;
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasLabel(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** The texts a user reads on the activity and on the dialogs showing over it. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View root : roots(activity)) collectTexts(root, texts);
        return texts;
    }

    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    /** The showing dialogs' windows, topmost first, then the activity's window. */
    private static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && dialog.getWindow() != null) roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    /**
     * Draws the activity's window, then each showing dialog's, into PNGs under target/screens/
     * (name.png, name-dialog1.png ...). Needs @GraphicsMode(NATIVE) to draw real pixels.
     */
    public static List<File> screenshot(Activity activity, String name) {
        List<File> files = new ArrayList<>();
        files.add(draw(activity.getWindow().getDecorView(), name));
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                files.add(draw(dialog.getWindow().getDecorView(), name + "-dialog" + (++n)));
            }
        }
        return files;
    }

    public static File draw(View root, String name) {
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name.replaceAll("[^\\w.-]", "_") + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    private static String describe(View view) {
        String id;
        try {
            id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            id = Integer.toHexString(view.getId());
        }
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id);
    }
}
