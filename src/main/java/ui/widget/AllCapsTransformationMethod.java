/*
 * Applies the single-line transformation first and then upper-cases its result with the given
 * locale.
 */
package ui.widget;

import android.text.method.SingleLineTransformationMethod;
import android.view.View;

import java.util.Locale;

public final class AllCapsTransformationMethod extends SingleLineTransformationMethod {
    /**
     * Must be set before the first transformation, since String.toUpperCase throws on a null
     * locale.
     */
    public Locale locale;

    @Override
    public final CharSequence getTransformation(CharSequence source, View view) {
        CharSequence result = super.getTransformation(source, view);
        if (result != null) {
            // Converting to a String drops any spans from the transformed text.
            return result.toString().toUpperCase(this.locale);
        }
        return null;
    }
}
