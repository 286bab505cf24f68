/*
 * Maps a descendant view's bounds into an ancestor ViewGroup's coordinates. The mapping takes in
 * each view's position, the scroll of parents in between, and any view transform.
 * getDescendantRect starts from the descendant's own box, and mapDescendantRect builds the
 * combined matrix with accumulateMatrix, applies it and rounds to whole pixels. The Matrix and
 * RectF are cached per thread and reused.
 */
package app.ui.chip;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class DescendantRectUtils {
    public static final ThreadLocal matrixCache = new ThreadLocal();
    public static final ThreadLocal rectFCache = new ThreadLocal();

    public static void getDescendantRect(ViewGroup parent, View descendant, Rect out) {
        out.set(0, 0, descendant.getWidth(), descendant.getHeight());
        mapDescendantRect(parent, descendant, out);
    }

    /**
     * Recurses up to the ancestor first, so outer transforms are in out before inner ones. The
     * scroll of each parent in between is subtracted, but the ancestor's own scroll is not.
     */
    public static void accumulateMatrix(ViewGroup parent, View descendant, Matrix out) {
        ViewParent parent2 = descendant.getParent();
        if ((parent2 instanceof View) && parent2 != parent) {
            View view = (View) parent2;
            accumulateMatrix(parent, view, out);
            out.preTranslate(-view.getScrollX(), -view.getScrollY());
        }

        out.preTranslate(descendant.getLeft(), descendant.getTop());
        if (!descendant.getMatrix().isIdentity()) {
            out.preConcat(descendant.getMatrix());
        }
    }

    public static void mapDescendantRect(ViewGroup parent, View descendant, Rect rect) {
        ThreadLocal threadLocal = matrixCache;
        Matrix matrix = (Matrix) threadLocal.get();
        if (matrix == null) {
            matrix = new Matrix();
            threadLocal.set(matrix);
        } else {
            matrix.reset();
        }

        accumulateMatrix(parent, descendant, matrix);
        ThreadLocal threadLocal2 = rectFCache;
        RectF rectF = (RectF) threadLocal2.get();
        if (rectF == null) {
            rectF = new RectF();
            threadLocal2.set(rectF);
        }

        // set overwrites all four sides, so the cached RectF needs no reset; the matrix
        // accumulates and does.
        rectF.set(rect);
        matrix.mapRect(rectF);
        // Adding 0.5 rounds non-negative values to the nearest pixel, e.g. 10.6 becomes 11.1 and
        // is cast to 11.
        rect.set((int) (rectF.left + 0.5f), (int) (rectF.top + 0.5f), (int) (rectF.right + 0.5f), (int) (rectF.bottom + 0.5f));
    }
}
