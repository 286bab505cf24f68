/*
 * Collects StaticLayout settings, with defaults set in the constructor, and turns them into a
 * layout in build. build treats null text as empty, clamps the width to zero or more, ellipsizes
 * single-line text first and caps end to the resulting length. build writes end back, and
 * alignment too for single-line right-to-left text, so later builds see those values.
 */
package app.ui.chip;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

public final class TextLayoutBuilder {
    public Layout.Alignment alignment;
    public int end;
    public TextUtils.TruncateAt ellipsize;
    public int hyphenationFrequency;
    public boolean includePad;
    public boolean isRtl;
    public float lineSpacingExtra;
    public float lineSpacingMultiplier;
    public int maxLines;
    public final TextPaint paint;
    public CharSequence text;
    public final int width;

    public TextLayoutBuilder(CharSequence text, TextPaint textPaint, int width) {
        this.text = text;
        this.paint = textPaint;
        this.width = width;
        // text.length() is read here, so the constructor needs non-null text even though build
        // handles null later.
        this.end = text.length();
        this.alignment = Layout.Alignment.ALIGN_NORMAL;
        this.maxLines = Integer.MAX_VALUE;
        this.lineSpacingExtra = 0.0f;
        this.lineSpacingMultiplier = 1.0f;
        this.hyphenationFrequency = 1;
        this.includePad = true;
        this.ellipsize = null;
    }

    public StaticLayout build() {
        StaticLayout staticLayoutCreate;
        if (text == null) {
            text = "";
        }
        // For example, a width of -5 gives 0.
        int iMax = Math.max(0, width);
        CharSequence charSequence = text;
        if (maxLines == 1) {
            charSequence = TextUtils.ellipsize(charSequence, paint, iMax, ellipsize);
        }
        // Ellipsizing can shorten the text, so end is capped. For example, 40 characters cut to 12
        // with end 40 give end 12.
        int iMin = Math.min(charSequence.length(), end);
        end = iMin;
        if (isRtl && maxLines == 1) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }

        StaticLayout.Builder builderObtain = StaticLayout.Builder.obtain(charSequence, 0, iMin, paint, iMax);
        builderObtain.setAlignment(alignment);
        builderObtain.setIncludePad(includePad);
        if (isRtl) {
            builderObtain.setTextDirection(TextDirectionHeuristics.RTL);
        } else {
            builderObtain.setTextDirection(TextDirectionHeuristics.LTR);
        }
        TextUtils.TruncateAt truncateAt = ellipsize;
        if (truncateAt != null) {
            builderObtain.setEllipsize(truncateAt);
        }

    builderObtain.setMaxLines(maxLines);
        float f = lineSpacingExtra;
        // Spacing is set only when it differs from the defaults of 0 extra and a 1 multiplier.
        if (f != 0.0f || lineSpacingMultiplier != 1.0f) {
            builderObtain.setLineSpacing(f, lineSpacingMultiplier);
        }
        // Hyphenation frequency is set only when more than one line is allowed.
        if (maxLines > 1) {
            builderObtain.setHyphenationFrequency(hyphenationFrequency);
        }

        staticLayoutCreate = builderObtain.build();
        return staticLayoutCreate;
    }
}
