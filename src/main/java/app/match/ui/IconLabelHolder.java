/*
 * Caches a row's label text view and icon image view, found once by id at construction, so binding
 * code skips repeated view lookups.
 */
package app.match.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.sports.R;

public final class IconLabelHolder extends app.recycler.BaseViewHolder {
    public final TextView labelView;
    public final ImageView iconView;

    public IconLabelHolder(View view) { super(view);
        labelView = (TextView) view.findViewById(R.id.text);
        iconView = (ImageView) view.findViewById(R.id.logo);
    }
}
