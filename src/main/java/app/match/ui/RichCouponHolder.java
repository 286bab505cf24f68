/*
 * Holds twelve text views, an image, two LinearLayouts, a RelativeLayout, a ViewGroup and two
 * plain views for one row. The constructor only passes the view on, so every field stays null
 * until assigned elsewhere.
 */
package app.match.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

public final class RichCouponHolder extends BaseViewHolder {
    public TextView eighthText;
    public TextView ninthText;
    public TextView tenthText;
    public TextView eleventhText;
    public ImageView imageView;
    public LinearLayout firstLayout;
    public RelativeLayout relativeLayout;
    public LinearLayout secondLayout;
    public TextView twelfthText;
    public ViewGroup group;
    public View firstView;
    public View secondView;
    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;
    public TextView fourthText;
    public TextView fifthText;
    public TextView sixthText;
    public TextView seventhText;
    public RichCouponHolder(View view) {
        super(view);
    }
}
