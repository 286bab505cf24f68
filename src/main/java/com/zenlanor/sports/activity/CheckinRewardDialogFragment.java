/*
 * Shows a full-screen, translucent check-in reward dialog with an animated gift and a summary of
 * experience and points earned. newInstance stores the reward array as a JSON string argument, and
 * onCreate parses it back into rewards. onViewCreated then wires five buttons through
 * CheckinRewardClickListener and fills the two summary labels from rewards. It also starts a
 * one-shot entrance animation plus looping sunburst, glow and gift animations, and onDestroyView
 * cancels the sunburst and gift loops. createRewardView turns one reward object into a row view
 * chosen by its "type": a voucher card for "coupon" or "coin_bonus", or an icon row for everything
 * else.
 */
package com.zenlanor.sports.activity;

import app.alerts.SimpleClickListener;

import anim.AnimatorEndListener;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.DialogFragment;

import app.listeners.CheckinRewardClickListener;

import com.zenlanor.sports.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckinRewardDialogFragment extends DialogFragment {

    /**
     * Parsed in onCreate, and only when arguments exist; fragments built through newInstance
     * always carry them.
     */
    public JSONArray rewards;
    /**
     * Holds the endless gift bob and rock animators so onDestroyView can stop them.
     */
    public AnimatorSet pulseAnimatorSet;
    /**
     * Endless sunburst rotation, kept for cancellation in onDestroyView.
     */
    private ObjectAnimator sunburstAnimator;
    public ViewFlipper rewardFlipper;
    public LinearLayout rewardsContainer;
    public LinearLayout bonusPanel;
    public View closeButton;
    public View okButton;
    public ImageView giftIcon;
    public View sunburstView;
    public View glowView;
    public View contentCard;

    /**
     * A Bundle has no JSONArray slot, so the array travels as its toString() text; the argument
     * must not be null, since toString() is called on it.
     */
    public static CheckinRewardDialogFragment newInstance(JSONArray rewards) {
        CheckinRewardDialogFragment f = new CheckinRewardDialogFragment();
        Bundle args = new Bundle();
        args.putString("rewards", rewards.toString());
        f.setArguments(args);
        return f;
    }

    /**
     * Color.parseColor throws IllegalArgumentException on an unparsable string; callers here pass
     * fixed hex literals such as "#EBF2FE".
     */
    public static void setCircleBackground(View view, String color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.parseColor(color));
        view.setBackground(gradientDrawable);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which DialogFragment does after
        // onCreate; STYLE_NO_FRAME with a translucent, title-less theme lets the layout draw edge
        // to edge.
        this.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
        setCancelable(true);

        // The dialog may not exist yet at this stage, hence the null check.
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
        }

        if (getArguments() != null) {
            try {
                // A missing key falls back to "[]". Malformed JSON is caught and replaced by an
                // empty array, so the summary loop later runs zero times and both totals show 0.
                String argumentsString = getArguments().getString("rewards", "[]");
                this.rewards = new JSONArray(argumentsString);
            } catch (Exception e) {
                this.rewards = new JSONArray();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup inflaterContainer, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view itself.
        View view = layoutInflater.inflate(R.layout.coin_allocation_dialog, inflaterContainer, false);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The sunburst and gift animators repeat endlessly (repeat count -1), so without these
        // cancels they would keep running after the views are torn down.
        AnimatorSet animatorSet = this.pulseAnimatorSet;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (this.sunburstAnimator != null) {
            this.sunburstAnimator.cancel();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // Match-parent sizing makes the window cover the screen. A ColorDrawable of 0 is fully
            // transparent, hiding the theme's window background.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.rewardFlipper = view.findViewById(R.id.checkin_reward_flipper);
        this.rewardsContainer = view.findViewById(R.id.checkin_rewards_container);
        this.bonusPanel = view.findViewById(R.id.checkin_bonus_panel);
        this.closeButton = view.findViewById(R.id.checkin_close);
        this.okButton = view.findViewById(R.id.checkin_reward_ok);
        this.giftIcon = view.findViewById(R.id.checkin_gift_icon);
        this.sunburstView = view.findViewById(R.id.checkin_sunburst);
        this.glowView = view.findViewById(R.id.checkin_gift_glow);
        this.contentCard = view.findViewById(R.id.checkin_card);

        View flipButton = view.findViewById(R.id.reward_flip_btn);
        View shareButton = view.findViewById(R.id.reward_share_btn);

        // Flip, share, swipe area, close and OK use modes 0 to 4 of the same listener class.
        flipButton.setOnClickListener(new CheckinRewardClickListener(this, 0));
        shareButton.setOnClickListener(new CheckinRewardClickListener(this, 1));

        view.findViewById(R.id.reward_swipe_area).setOnClickListener(new CheckinRewardClickListener(this, 2));

        // Giving the card a click listener makes it clickable, so taps on the card are consumed
        // there instead of reaching the views behind it.
        this.contentCard.setOnClickListener(new SimpleClickListener(1));

        this.closeButton.setOnClickListener(new CheckinRewardClickListener(this, 3));
        this.okButton.setOnClickListener(new CheckinRewardClickListener(this, 4));

        // Sum up today's exp and points rewards
        TextView expView = this.requireView().findViewById(R.id.reward_today_exp);
        TextView pointsView = this.requireView().findViewById(R.id.reward_today_points);
        // Despite the comment above, each matching entry overwrites the total rather than adding
        // to it: two "exp" entries of 5 and 10 display 10. A type with no matching entry stays 0.
        int expAmount = 0;
        int pointsAmount = 0;
        for (int index = 0; index < this.rewards.length(); index++) {
            try {
                JSONObject reward = this.rewards.getJSONObject(index);
                String type = reward.optString("type", "");
                int amount = reward.optInt("amount", 0);
                if ("exp".equals(type)) {
                    expAmount = amount;
                } else if ("points".equals(type)) {
                    pointsAmount = amount;
                }
            } catch (Exception e) {}
        }


        // findViewById returns null if the layout lacks these ids, so each label is set only when
        // present.
        if (expView != null) {
            expView.setText(getString(R.string.checkin_add_exp_prefix, expAmount));
        }
        if (pointsView != null) {
            pointsView.setText(getString(R.string.checkin_add_point_prefix, pointsAmount));
        }


        // The panel starts transparent and 20px low, then slides up and fades in after a 350ms
        // delay over 400ms. It settles at 750ms, after the card's 350ms pop-in has ended.
        if (this.bonusPanel != null) {
            this.bonusPanel.setAlpha(0.0F);
            this.bonusPanel.setTranslationY(20.0F);
            this.bonusPanel.animate()
                    .alpha(1.0F)
                    .translationY(0.0F)
                    .setStartDelay(350L)
                    .setDuration(400L)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }

        // The card starts invisible at 80% size. OvershootInterpolator(1.0) carries it slightly
        // past full size before it settles at 1.0.
        this.contentCard.setScaleX(0.8F);
        this.contentCard.setScaleY(0.8F);
        this.contentCard.setAlpha(0.0F);
        this.contentCard.animate()
                .scaleX(1.0F)
                .scaleY(1.0F)
                .alpha(1.0F)
                .setDuration(350L)
                .setInterpolator(new OvershootInterpolator(1.0F))
                .start();


        // One full turn every 8 seconds, repeated without end. The linear interpolator keeps the
        // speed even, so loops join without a visible pause.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(this.sunburstView, "rotation", new float[]{0.0F, 360.0F});
        objectAnimator1.setDuration(8000L);
        objectAnimator1.setRepeatCount(-1);
        objectAnimator1.setInterpolator(new LinearInterpolator());
        objectAnimator1.start();
        this.sunburstAnimator = objectAnimator1;

        // The glow swells to 108% and dims to 70% alpha, then returns, over 2 seconds. The set
        // itself has no repeat count; what happens when it ends is left to the AnimatorEndListener
        // that receives the set.
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(this.glowView, "scaleX", 1.0F, 1.08F, 1.0F);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(this.glowView, "scaleY", 1.0F, 1.08F, 1.0F);
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(this.glowView, "alpha", 1.0F, 0.7F, 1.0F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator2, objectAnimator3, objectAnimator4);
        animatorSet.setDuration(2000L);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorEndListener(2, this, animatorSet, false));
        animatorSet.start();

        // The gift bobs 10px up and back every 1.8s and rocks between -3 and 3 degrees every 2.4s.
        // The unequal periods keep the two motions from lining up.
        ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(this.giftIcon, "translationY", 0.0F, -10.0F, 0.0F);
        objectAnimator5.setDuration(1800L);
        objectAnimator5.setRepeatCount(-1);
        objectAnimator5.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(this.giftIcon, "rotation", -3.0F, 3.0F, -3.0F);
        objectAnimator7.setDuration(2400L);
        objectAnimator7.setRepeatCount(-1);
        objectAnimator7.setInterpolator(new AccelerateDecelerateInterpolator());
        this.pulseAnimatorSet = new AnimatorSet();
        this.pulseAnimatorSet.playTogether(objectAnimator5, objectAnimator7);
        this.pulseAnimatorSet.start();
    }

    /**
     * Reads "type", "amount" and "label" with safe defaults, so missing keys give "", 0 and ""
     * instead of exceptions; the type picks one of three layouts.
     */
    public final View createRewardView(LayoutInflater layoutInflater, ViewGroup inflaterContainer, JSONObject rewardJson) {
        String type = rewardJson.optString("type", "");
        int amount = rewardJson.optInt("amount", 0);
        String label = rewardJson.optString("label", "");
        if ("coupon".equals(type)) {
            View view = layoutInflater.inflate(R.layout.dialog_deposit_success, inflaterContainer, false);
            TextView titleView = view.findViewById(R.id.reward_title);
            TextView descView = view.findViewById(R.id.reward_desc);
            TextView typeView = view.findViewById(R.id.reward_type);
            TextView actionView = view.findViewById(R.id.reward_action);
            TextView expiryView = view.findViewById(R.id.reward_expiry);
            Context context = this.requireContext();
            // A positive amount fills the formatted voucher-amount string, for example amount 20;
            // a zero or negative amount shows the label instead.
            if (amount > 0) {
                titleView.setText(context.getString(R.string.reward_cash_voucher_amount, amount));
            } else {
                titleView.setText(label);
            }
            double minSpend = rewardJson.optDouble("min_spend", 0.0);
            // min_spend is read as a double and truncated for display, so 49.9 shows as 49; zero
            // or a missing value shows the no-minimum text.
            if (minSpend > 0.0) {
                descView.setText(context.getString(R.string.reward_min_spend, (int) minSpend));
            } else {
                descView.setText(R.string.reward_no_min_spend);
            }
            // An empty label leaves the type field with the layout's own text.
            if (label.length() > 0) {
                typeView.setText(label);
            }
            actionView.setText(R.string.reward_go_use);
            String expiresAt = rewardJson.optString("expires_at", "");
            // Only the first 10 characters of expires_at are shown, which for an ISO-style
            // timestamp is its date part. Anything shorter, including a missing value, shows the
            // use-anytime text.
            if (expiresAt.length() >= 10) {
                expiryView.setText(context.getString(R.string.checkin_reward_expiry_prefix, expiresAt.substring(0, 10)));
            } else {
                expiryView.setText(R.string.checkin_reward_use_anytime);
            }
            return view;
        } else if ("coin_bonus".equals(type)) {
            View view = layoutInflater.inflate(R.layout.dialog_deposit_success, inflaterContainer, false);
            TextView titleView = view.findViewById(R.id.reward_title);
            TextView descView = view.findViewById(R.id.reward_desc);
            TextView typeView = view.findViewById(R.id.reward_type);
            TextView actionView = view.findViewById(R.id.reward_action);
            TextView expiryView = view.findViewById(R.id.reward_expiry);
            int bonusCoins = rewardJson.optInt("bonus_coins", 0);
            int minCoinsAmount = rewardJson.optInt("min_coins_amount", 0);
            titleView.setText("+" + bonusCoins);
            if (minCoinsAmount > 0) {
                descView.setText("Min " + minCoinsAmount + " coins");
            } else {
                descView.setText(R.string.reward_no_min_spend);
            }
            typeView.setText("Coin Bonus");
            actionView.setText(R.string.reward_go_use);
            String expiresAt = rewardJson.optString("expires_at", "");
            if (expiresAt.length() >= 10) {
                expiryView.setText(this.requireContext().getString(R.string.checkin_reward_expiry_prefix, expiresAt.substring(0, 10)));
            } else {
                expiryView.setText(R.string.checkin_reward_use_anytime);
            }
            return view;
        } else {
            View view = layoutInflater.inflate(R.layout.checkin_reward_item, inflaterContainer, false);
            ImageView imageView = view.findViewById(R.id.checkin_item_icon);
            View iconBackground = view.findViewById(R.id.checkin_item_icon_bg);
            TextView labelView = view.findViewById(R.id.checkin_item_label);
            TextView amountView = view.findViewById(R.id.checkin_item_amount);
            labelView.setText(label);
            // The amount always gets a "+" prefix, so an amount of 0 shows "+0".
            amountView.setText("+" + amount);
            // "points" gets a blue icon and blue amount text. "exp" gets an orange icon but keeps
            // the layout's amount colour. Any other type, including an empty one, falls to the
            // gift icon.
            switch (type) {
                case "points": {
                    imageView.setImageResource(R.drawable.reward_item_exp);
                    imageView.setColorFilter(Color.parseColor("#3B82F6"));
                    amountView.setTextColor(Color.parseColor("#3B82F6"));
                    setCircleBackground(iconBackground, "#EBF2FE");
                    break;
                }
                case "exp": {
                    imageView.setImageResource(R.drawable.reward_item_exp1);
                    imageView.setColorFilter(Color.parseColor("#F59E0B"));
                    setCircleBackground(iconBackground, "#FFF3E0");
                    break;
                }
                default: {
                    imageView.setImageResource(R.drawable.address_gift);
                    imageView.setColorFilter(Color.parseColor("#F59E0B"));
                    setCircleBackground(iconBackground, "#FFF3E0");
                    break;
                }
            }
            return view;
        }
    }
}
