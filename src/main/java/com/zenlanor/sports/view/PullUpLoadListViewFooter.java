/*
 * LinearLayout subclass whose only constructor is protected, so it can be created only from its
 * own package or a subclass.
 */
package com.zenlanor.sports.view;

import android.content.Context;
import android.widget.LinearLayout;

public class PullUpLoadListViewFooter extends LinearLayout {
    protected PullUpLoadListViewFooter(Context context) {
        super(context);
    }
}
