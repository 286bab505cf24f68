/*
 * Handles clicks on a check-in reward dialog; the action code fixed at construction picks what a
 * click does. Codes 0, 1 and 2, and every code other than 3, dismiss the dialog. Code 3 disables
 * the close button and stops the pulse animation. It then plays a two-phase sequence: a 700 ms
 * shake of the gift icon while the glow grows, then a 400 ms scale-up, lift and fade of the icon,
 * glow and sunburst views. A DispatchRunnable with code 26 is posted on the gift icon so that it
 * runs just after that sequence ends.
 */
package app.listeners;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import app.alerts.DispatchRunnable;

import com.zenlanor.sports.activity.CheckinRewardDialogFragment;

/**
 * 签到奖励对话框点击事件处理
 */
public final class CheckinRewardClickListener implements View.OnClickListener {

    /**
     * Branch selector for onClick, set once in the constructor; the fragment field below is the
     * dialog every branch acts on.
     */
    public final int action;
    public final CheckinRewardDialogFragment fragment;

    public CheckinRewardClickListener(CheckinRewardDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CheckinRewardDialogFragment fragment = this.fragment;
        int action = this.action;

        switch (action) {
            case 0:
                fragment.dismiss();
                break;
            case 1:
                fragment.dismiss();
                break;
            case 2:
                fragment.dismiss();
                break;
            case 3:
                // 禁用按钮
                fragment.closeButton.setEnabled(false);

                // The pulse set may not exist, hence the null check; cancelling it keeps it from
                // running alongside the new sequence.
                if (fragment.pulseAnimatorSet != null) {
                    fragment.pulseAnimatorSet.cancel();
                }

                // 阶段1：摇晃动画
                fragment.giftIcon.setRotation(0f);

                // The keyframes swing left and right, growing to 15 degrees and then shrinking.
                // They end at 0 so the icon is upright when the exit phase begins.
                ObjectAnimator shake = ObjectAnimator.ofFloat(
                        fragment.giftIcon, "rotation",
                        0f, -12f, 12f, -15f, 15f, -10f, 10f, -5f, 5f, 0f);
                shake.setDuration(700);
                shake.setInterpolator(new AccelerateDecelerateInterpolator());

                // 光晕扩散
                ObjectAnimator glowSX = ObjectAnimator.ofFloat(fragment.glowView, "scaleX", 1f, 1.3f);
                ObjectAnimator glowSY = ObjectAnimator.ofFloat(fragment.glowView, "scaleY", 1f, 1.3f);
                AnimatorSet rattle = new AnimatorSet();
                rattle.playTogether(shake, glowSX, glowSY);

                // 阶段2：缩放离场
                ObjectAnimator exitSX = ObjectAnimator.ofFloat(fragment.giftIcon, "scaleX", 1f, 1.4f);
                ObjectAnimator exitSY = ObjectAnimator.ofFloat(fragment.giftIcon, "scaleY", 1f, 1.4f);
                ObjectAnimator exitY = ObjectAnimator.ofFloat(fragment.giftIcon, "translationY", 0f, -40f);
                ObjectAnimator exitAlpha = ObjectAnimator.ofFloat(fragment.giftIcon, "alpha", 1f, 0f);
                ObjectAnimator raysOut = ObjectAnimator.ofFloat(fragment.sunburstView, "alpha", 1f, 0f);
                ObjectAnimator glowOut = ObjectAnimator.ofFloat(fragment.glowView, "alpha", 1f, 0f);

                AnimatorSet exit = new AnimatorSet();
                exit.playTogether(exitSX, exitSY, exitY, exitAlpha, raysOut, glowOut);
                // setDuration on the set overrides each child's duration, so all six exit
                // animators run exactly 400 ms together.
                exit.setDuration(400);
                exit.setInterpolator(new DecelerateInterpolator());

                AnimatorSet set = new AnimatorSet();
                // Sequential play starts the exit only after the rattle finishes, giving 700 + 400
                // = 1100 ms in total.
                set.playSequentially(rattle, exit);
                set.start();

                // 动画结束后执行后续操作
                fragment.giftIcon.postDelayed(new DispatchRunnable(26, fragment), 1150);
                break;
            default:
                fragment.dismiss();
                break;
        }
    }
}
