/*
 * Dims its whole area and draws a rounded highlight while stepping through a list of GuideStep
 * entries. setSteps stores the list and posts a first dispatch; showStep asks the anchor's parent
 * to bring the anchor into view and, after 200ms, posts an ActionRunnable for that step, while an
 * index past the end fades the overlay out. onDraw needs overlayPaint, highlightPaint and
 * highlightRect assigned before the first draw.
 */
package com.zenlanor.sports.widget;

import app.alerts.DispatchRunnable;

import app.guide.ActionRunnable;
import app.guide.GuideFinishListener;
import app.guide.GuideStep;

import ui.listener.GuideAnimatorListener;
import ui.listener.UpdateListener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

public class GuideOverlayView extends FrameLayout {
    
    public static final int FIRST_STEP = 0;

    public Paint overlayPaint;
    public Paint highlightPaint;
    public RectF highlightRect;
    public float highlightRadius;
    
    public List<GuideStep> steps;
    /**
     * Index of the step being shown; setSteps resets it to 0.
     */
    public int currentStep;

    public TextView titleText;
    public TextView descriptionText;
    public TextView nextButton;
    public TextView skipButton;
    public android.widget.LinearLayout buttonContainer;

    public GuideOverlayView(Context context) {
        super(context);
    }

    public void setOnGuideFinishListener(GuideFinishListener listener) {

    }

    public void setSteps(List<GuideStep> steps) {
        this.steps = steps;
        this.currentStep = FIRST_STEP;
        if (!steps.isEmpty()) {
            // Nothing is posted for an empty list; a null list throws on isEmpty.
            post(new DispatchRunnable(5, this));
        }
    }

    public final void showStep(int stepIndex) {
        // Any index at or past the end finishes the guide; a negative index throws from get.
        if (stepIndex >= steps.size()) {
            // 引导结束
            fadeOutAndDismiss();
            return;
        }

        GuideStep step = steps.get(stepIndex);

        
        // 确保目标控件滚动到可视区域
        View targetView = step.anchor;
        if (targetView != null) {
            ViewParent parent = targetView.getParent();
            // The anchor must be attached, or getParent returns null.
            parent.requestChildFocus(targetView, targetView);
        }
        
        // 延迟更新，等待滚动完成
        postDelayed(new ActionRunnable(this, step, stepIndex, 0), 200);
    }
    
    public final void fadeOutAndDismiss() {
        // 淡出
        android.animation.ValueAnimator fadeAnimator = android.animation.ValueAnimator.ofFloat(1f, 0f);
        // Runs from 1 to 0 over 200ms; both listeners receive this view.
        fadeAnimator.setDuration(200);
        fadeAnimator.addUpdateListener(new UpdateListener(1, this));
        fadeAnimator.addListener(new GuideAnimatorListener(1, this));
        fadeAnimator.start();
    }


    public final int dpToPx(int dp) {
        // Rounds to the nearest pixel: 12dp at density 2.625 is 31.5, giving 32.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // 绘制遮罩
        canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);

        
        // 绘制高亮区域
        if (highlightRect.width() > 0 && highlightRect.height() > 0) {
            // Drawn after the mask so it lies on top; a zero or negative size leaves only the
            // mask.
            canvas.drawRoundRect(highlightRect, highlightRadius, highlightRadius, highlightPaint);
        }
    }

}
