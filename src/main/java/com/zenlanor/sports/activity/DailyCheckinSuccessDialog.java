/*
 * Full-screen dialog that shows the rewards from a daily check-in. onCreate reads xp, points,
 * streak and the level-up flag from the arguments. onStart stretches the window over the screen
 * with a dim backdrop. onViewCreated binds the values and plays staggered entrance animations. The
 * view-tasks button, the close button and the backdrop share one ClickRouter, while the card
 * swallows its own taps.
 */
package com.zenlanor.sports.activity;

import app.alerts.ClickRouter;
import app.alerts.SimpleClickListener;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenlanor.sports.R;

public class DailyCheckinSuccessDialog extends DialogFragment {

    /**
     * These stay 0 or false when the fragment has no arguments.
     */
    public int xpEarned;
    public int pointsEarned;
    public int streakDays;
    public boolean leveledUp;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value 2 is DialogFragment.STYLE_NO_FRAME. The style must be set here, before the
        // dialog is created.
        setStyle(2, android.R.style.Theme_Translucent_NoTitleBar);
        
        BaseBundle args = this.getArguments();
        if (args != null) {
            xpEarned = args.getInt("xp", 0);
            // getArguments() returns the same bundle checked above, so it is non-null here.
            pointsEarned = this.getArguments().getInt("points", 0);
            streakDays = this.getArguments().getInt("streak", 0);
            leveledUp = this.getArguments().getBoolean("levelUp", false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_daily_checkin_success, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // Full screen, dim background
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000"))); // 50% black
            
            // Center it
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        TextView tvXp = view.findViewById(R.id.tv_xp_reward);
        TextView tvPoints = view.findViewById(R.id.tv_points_reward);
        TextView tvStreak = view.findViewById(R.id.tv_streak_days);
        TextView tvLevelUp = view.findViewById(R.id.tv_level_up);
        View btnViewTasks = view.findViewById(R.id.btn_view_tasks);
        View btnClose = view.findViewById(R.id.btn_close);
        View card = view.findViewById(R.id.dialog_card);
        View badge = view.findViewById(R.id.badge_container);
        View footer = view.findViewById(R.id.footer);

        // Bind Data
        tvXp.setText(getString(R.string.daily_checkin_xp, xpEarned));
        tvPoints.setText(getString(R.string.daily_checkin_points, pointsEarned));
        tvStreak.setText(getString(R.string.daily_checkin_streak, streakDays));

        // The level-up label is set both ways, so it never keeps a state the layout gave it.
        if (leveledUp) {
            tvLevelUp.setVisibility(View.VISIBLE);
        } else {
            tvLevelUp.setVisibility(View.GONE);
        }

        // Listeners: both buttons and the root share one listener
        ClickRouter clickListener = new ClickRouter(14, this);
        btnViewTasks.setOnClickListener(clickListener);
        btnClose.setOnClickListener(clickListener);
        view.setOnClickListener(clickListener);

        // Consume card clicks so they don't reach the root
        card.setOnClickListener(new SimpleClickListener(1));

        // Animation
        // 1. Card Scale Up
        card.setAlpha(0f);
        card.setScaleX(0.9f);
        card.setScaleY(0.9f);
        card.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(350)
                .setInterpolator(new OvershootInterpolator(1.0f))
                .start();

        // 2. Badge Pop
        badge.setTranslationY(20f);
        badge.setAlpha(0f);
        badge.setScaleX(0.7f);
        badge.setScaleY(0.7f);
        badge.animate()
                .translationY(0f)
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(100)
                .setDuration(450)
                .setInterpolator(new OvershootInterpolator(1.5f))
                .start();

        // 3. Footer Fade In
        footer.setAlpha(0f);
        footer.setTranslationY(20f);
        footer.animate()
                .alpha(1f)
                .translationY(0f)
                .setStartDelay(200)
                .setDuration(400)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }
}
