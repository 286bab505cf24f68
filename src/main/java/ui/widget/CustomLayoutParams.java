/*
 * Layout params carrying two extra public fields, a full-span flag and a span index, which both
 * constructors leave at false and 0.
 */
package ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class CustomLayoutParams extends ViewGroup.LayoutParams {
    public boolean fullSpan;
    public int spanIndex;

    public CustomLayoutParams(int i, int i2) {
        super(i, i2);
    }

    public CustomLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
