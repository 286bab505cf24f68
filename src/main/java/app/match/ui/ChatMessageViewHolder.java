/*
 * Holds the views of one chat message row and builds what they show. buildMessageText uses
 * appendIcon and appendCount to add thumb icons and colored counts after the message text, and
 * updateVoteColors tints the two vote icons by the user's own reaction. showVoteFloat adds a
 * short-lived floating label above a tapped vote control. The label goes in a fragment_container
 * found by searching the RecyclerView's grandparent, so it can draw outside the list. All three
 * methods use the same pair of color constants for likes and dislikes.
 */
package app.match.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;

import app.animation.FloatRemoveListener;
import app.chat.ChatMessage;

public final class ChatMessageViewHolder extends RecyclerView.ViewHolder {

    /**
     * The holder reaches the list's RecyclerView through the adapter to place floating labels, and
     * the click listeners reach the chat fragment through it.
     */
    public final StatsAdapter adapter;

    public final TextView titleView;

    public final ImageView avatarView;

    public final ImageView vipView;

    public final TextView timeView;

    public final TextView scoreView;

    public final TextView bodyView;

    public final TextView countView;

    public final LinearLayout thumbUpLayout;

    public final ImageView upBadge;

    public final LinearLayout thumbDownLayout;

    public final ImageView downBadge;

    public final ImageView upIcon;

    public final ImageView downIcon;

    public final TextView dateView;

    public final TextView footerView;

    public static final int DEFAULT_TYPE = 0;

    /**
     * Each view is looked up once here so binding doesn't repeat findViewById; an id missing from
     * the row layout leaves that field null.
     */
    public ChatMessageViewHolder(StatsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.titleView = (TextView) itemView.findViewById(R.id.chat_nickname);
        this.avatarView = (ImageView) itemView.findViewById(R.id.chat_avatar);
        this.vipView = (ImageView) itemView.findViewById(R.id.chat_vip_badge);
        this.timeView = (TextView) itemView.findViewById(R.id.chat_time);
        this.scoreView = (TextView) itemView.findViewById(R.id.chat_score);
        this.bodyView = (TextView) itemView.findViewById(R.id.chat_text);
        this.countView = (TextView) itemView.findViewById(R.id.tv_comment_icon);
        this.thumbUpLayout = (LinearLayout) itemView.findViewById(R.id.ll_thumb_up);
        this.upBadge = (ImageView) itemView.findViewById(R.id.iv_thumb_up_badge);
        this.thumbDownLayout = (LinearLayout) itemView.findViewById(R.id.ll_thumb_down);
        this.downBadge = (ImageView) itemView.findViewById(R.id.iv_thumb_down_badge);
        this.upIcon = (ImageView) itemView.findViewById(R.id.iv_thumb_up);
        this.downIcon = (ImageView) itemView.findViewById(R.id.iv_thumb_down);
        this.dateView = (TextView) itemView.findViewById(R.id.chat_date);
        this.footerView = (TextView) itemView.findViewById(R.id.chat_footer);
    }

    /**
     * Static, so the holder is passed in; it returns without showing anything when the
     * RecyclerView, its grandparent or the container can't be found.
     */
    public static void showVoteFloat(ChatMessageViewHolder holder, TextView anchor, boolean isThumbUp) {
        View parentView;
        StatsAdapter adapter = holder.adapter;
        RecyclerView recyclerView = (RecyclerView) adapter.recyclerView;
        if (recyclerView == null) {
            return;
        }
        if (recyclerView.getParent() != null) {
            // The RecyclerView's grandparent is searched, so the container must sit inside that
            // view's hierarchy.
            parentView = (View) ((ViewGroup) ((RecyclerView) adapter.recyclerView).getParent()).getParent();
        } else {
            parentView = null;
        }
        if (parentView == null) {
            return;
        }
        ViewGroup rootContainer = (ViewGroup) parentView.findViewById(R.id.fragment_container);
        if (rootContainer == null) {
            return;
        }
        float density = anchor.getResources().getDisplayMetrics().density;
        int[] intArray = new int[2];
        int[] intArray2 = new int[2];
        anchor.getLocationOnScreen(intArray);
        rootContainer.getLocationOnScreen(intArray2);
        // Positions are relative to the container. An anchor at screen (300, 900) in a container
        // at (0, 200) gives x 300 and y 700; at density 2 the 10dp lift is 20 px, so the label's
        // top margin is 680.
        int i = intArray[0] - intArray2[0];
        int i2 = intArray[1] - intArray2[1];
        int i3 = (int) (10.0f * density);
        int i4 = i2 - i3;
        String float_text;
        int float_color;
        // Text and background color depend on the vote, and the colors match those used in
        // buildMessageText.
        if (isThumbUp) {
            float_text = "\ud83d\udc4d +1";
            float_color = -1754827;
        } else {
            float_text = "\ud83d\udc4e +1";
            float_color = -14575885;
        }
        TextView floatView = new TextView(anchor.getContext());
        floatView.setText(float_text);
        floatView.setTextSize(16.0f);
        floatView.setTextColor(-1);
        // Style 1 is Typeface.BOLD, and text color -1 is opaque white.
        floatView.setTypeface(null, 1);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(20.0f * density);
        gradientDrawable.setColor(float_color);
        floatView.setBackground(gradientDrawable);
        // Padding is 10dp left and right, reusing the lift value, and 4dp top and bottom; at
        // density 2 that is 20 and 8 px.
        int i5 = (int) (4.0f * density);
        floatView.setPadding(i3, i5, i3, i5);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        // 8388659 is Gravity.TOP | Gravity.START, so the margins are measured from the container's
        // top-start corner.
        layoutParams.gravity = 8388659;
        layoutParams.leftMargin = i;
        layoutParams.topMargin = i4;
        floatView.setLayoutParams(layoutParams);
        floatView.setScaleX(0.3f);
        floatView.setScaleY(0.3f);
        // Layer type 2 is a hardware layer, which spares the text from being redrawn on each frame
        // of the scale and fade.
        floatView.setLayerType(2, null);
        rootContainer.addView(floatView);
        // The animation starts at the 30% scale set above, so the first frame doesn't jump.
        ObjectAnimator objectAnimatorScaleXFinal = ObjectAnimator.ofFloat(floatView, "scaleX", 0.3f, 1.1f, 1.0f);
        ObjectAnimator objectAnimatorScaleYFinal = ObjectAnimator.ofFloat(floatView, "scaleY", 0.3f, 1.1f, 1.0f);
        AnimatorSet animatorSetCombinedScaleTogether = new AnimatorSet();
        animatorSetCombinedScaleTogether.playTogether(objectAnimatorScaleXFinal, objectAnimatorScaleYFinal);
        animatorSetCombinedScaleTogether.setDuration(250L);
        animatorSetCombinedScaleTogether.setInterpolator(new OvershootInterpolator(2.0f));
        ObjectAnimator objectAnimatorFadeAlpha = ObjectAnimator.ofFloat(floatView, "alpha", 1.0f, 0.0f);
        ObjectAnimator objectAnimatorMoveYUp = ObjectAnimator.ofFloat(floatView, "translationY", 0.0f, -(density * 50.0f));
        AnimatorSet animatorSetCombinedMoveTogether = new AnimatorSet();
        animatorSetCombinedMoveTogether.playTogether(objectAnimatorMoveYUp, objectAnimatorFadeAlpha);
        animatorSetCombinedMoveTogether.setDuration(600L);
        animatorSetCombinedMoveTogether.setStartDelay(200L);
        animatorSetCombinedMoveTogether.setInterpolator(new DecelerateInterpolator(1.5f));
        AnimatorSet animatorSetCombinedSequence = new AnimatorSet();
        // The pop lasts 250 ms with an overshoot. The second phase then waits 200 ms and over 600
        // ms lifts the label 50dp while fading it out, about 1050 ms in total.
        animatorSetCombinedSequence.playSequentially(animatorSetCombinedScaleTogether, animatorSetCombinedMoveTogether);
        // The listener is given both the label and the container it was added to.
        animatorSetCombinedSequence.addListener(new FloatRemoveListener(floatView, 3, rootContainer));
        animatorSetCombinedSequence.start();
    }

    /**
     * Static helper. The digits get a color span and a 0.75 relative-size span, both with flag 33
     * (SPAN_EXCLUSIVE_EXCLUSIVE), so text appended after them doesn't inherit either span.
     */
    public static void appendCount(SpannableStringBuilder builder, int count, int color) {
        String countStr = String.valueOf(count);
        int start = builder.length();
        builder.append(countStr);
        int end = builder.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        builder.setSpan(colorSpan, start, end, 33);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.75f);
        builder.setSpan(sizeSpan, start, end, 33);
    }

    public final void appendIcon(SpannableStringBuilder builder, int iconRes, int size, int tint) {
        // A missing drawable skips only the icon; the caller still appends the count.
        Drawable d = androidx.core.content.ContextCompat.getDrawable(itemView.getContext(), iconRes);
        if (d == null) {
            return;
        }
        // mutate() lets this copy take its own bounds and tint without changing other users of the
        // same drawable resource.
        Drawable mutable = d.mutate();
        mutable.setBounds(0, 0, size, size);
        mutable.setTint(tint);
        int start = builder.length();
        // The non-breaking space is a one-character placeholder that the ImageSpan draws over,
        // aligned to the baseline (align value 1).
        builder.append("\u00A0");
        builder.setSpan(new ImageSpan(mutable, 1), start, start + 1, 33);
    }

    public final CharSequence buildMessageText(ChatMessage msg) {
        String text = msg.content;
        int likeCount = msg.likeCount;
        int dislikeCount = msg.dislikeCount;
        // With no positive count the plain content string is returned as is and no spannable is
        // built.
        if (likeCount <= 0 && dislikeCount <= 0) {
            return text;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // Icons are 90% of the body text size, e.g. 36 px for 40 px text.
        int iconSize = (int) (bodyView.getTextSize() * 0.9f);
        // For "Nice" with 3 likes and 2 dislikes the result reads "Nice", two spaces, up icon, 3,
        // one space, down icon, 2; a count of 0 leaves out its part.
        if (likeCount > 0) {
            ssb.append("  ");
            appendIcon(ssb, R.drawable.ic_thumb_up, iconSize, -1754827);
            appendCount(ssb, likeCount, -1754827);
        }
        if (dislikeCount > 0) {
            ssb.append(" ");
            appendIcon(ssb, R.drawable.ic_thumb_down, iconSize, -14575885);
            appendCount(ssb, dislikeCount, -14575885);
        }
        return ssb;
    }

    public final void updateVoteColors(ChatMessage msg) {
        // 1 marks the user's like and 2 the dislike; any other value, including 0, leaves both
        // icons in the neutral color.
        int myReaction = msg.myReaction;
        int upColor;
        int downColor;
        if (myReaction == 1) {
            upColor = -1754827;
        } else {
            upColor = -6381922;
        }

        if (myReaction == 2) {
            downColor = -14575885;
        } else {
            downColor = -6381922;
        }

        upIcon.setColorFilter(upColor);
        downIcon.setColorFilter(downColor);
    }
}
