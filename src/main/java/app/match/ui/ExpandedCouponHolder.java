/*
 * Holds references for a large expandable row: a header icon, title and subtitle, nine sections
 * that each pair a LinearLayout with its texts and views, and the extra parts grouped at the end.
 * Nothing is looked up here, because the constructor only passes the row to the base class. Every
 * field therefore stays null until the code that creates the holder finds and assigns it.
 */
package app.match.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import app.recycler.BaseViewHolder;

public final class ExpandedCouponHolder extends BaseViewHolder {
    /**
     * Fields are public and mutable so binding code can read and replace them directly. A field
     * the creating code never assigns stays null and fails on first use.
     */
    public ImageView icon;
    public TextView titleText;
    public TextView subtitleText;
    public LinearLayout firstSection;
    public TextView firstSectionFirstText;
    public TextView firstSectionSecondText;
    public TextView firstSectionThirdText;
    public TextView firstSectionFourthText;
    public TextView firstSectionFifthText;
    public LinearLayout secondSection;
    public TextView secondSectionFirstText;
    public TextView secondSectionSecondText;
    public TextView secondSectionThirdText;
    public View secondSectionView;
    public LinearLayout thirdSection;
    public TextView thirdSectionFirstText;
    public View thirdSectionFirstView;
    public TextView thirdSectionSecondText;
    public View thirdSectionSecondView;
    public View thirdSectionThirdView;
    public LinearLayout fourthSection;
    public TextView fourthSectionFirstText;
    public TextView fourthSectionSecondText;
    public View fourthSectionFirstView;
    public TextView fourthSectionThirdText;
    public View fourthSectionSecondView;
    public View fourthSectionThirdView;
    public LinearLayout fifthSection;
    public TextView fifthSectionFirstText;
    public TextView fifthSectionSecondText;
    public View fifthSectionFirstView;
    public TextView fifthSectionThirdText;
    public View fifthSectionSecondView;
    public View fifthSectionThirdView;
    public LinearLayout sixthSection;
    public TextView sixthSectionFirstText;
    public TextView sixthSectionSecondText;
    public View sixthSectionFirstView;
    public TextView sixthSectionThirdText;
    public View sixthSectionSecondView;
    public TextView sixthSectionFourthText;
    public TextView sixthSectionFifthText;
    public LinearLayout seventhSection;
    /**
     * The seventh section is the only one holding a FlexboxLayout instead of plain views, paired
     * with a single text.
     */
    public FlexboxLayout seventhSectionFlexbox;
    public TextView seventhSectionText;
    public LinearLayout eighthSection;
    public TextView eighthSectionFirstText;
    public TextView eighthSectionSecondText;
    public TextView eighthSectionThirdText;
    public LinearLayout ninthSection;
    public TextView ninthSectionFirstText;
    public TextView ninthSectionSecondText;
    /** AI detail toggle parts (ClickHandler kind 9): the detail area, its toggle label and arrow, and the AI button. */
    public View detailView, aiButton; public TextView toggleText, arrowText;
    /** AI panel of that detail (TaskRunnable kind 8): key-data tags, in-play block and analysis text. */
    public View aiPanel, inplayTitle, analysisTitle; public ViewGroup keyDataTags; public LinearLayout inplayContainer; public TextView analysisText;
    /** Share status row (ToastRunnable2) and the four percentage bars (PercentWidthRunnable). */
    public TextView statusText; public View actionButton, firstBar, secondBar, thirdBar, fourthBar;

    public ExpandedCouponHolder(View view) {
        super(view);
    }
}
