/*
 * Draws A to Z as 26 equal vertical slots, coloring each letter as selected, present in the data
 * or absent. Touching or dragging picks the slot under the finger; on each slot change it scrolls
 * a CountryPickerActivity list to that letter and shows the letter in a hint view, and lifting the
 * finger clears the selection. The touch path reaches the activity through the registered
 * listener, so it needs a listener of that exact shape.
 */
package com.zenlanor.sports.widget;

import app.alerts.DispatchRunnable;

import app.guide.LetterTouchListener;

import ui.listener.CallbackDispatcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.sports.activity.CountryPickerActivity;

import java.util.ArrayList;
import java.util.List;

public class LetterIndexBar extends View {

    public final Paint textPaint;
    public final ArrayList<Character> presentLetters = new ArrayList<>();
    /**
     * Filled once by the static block with A through Z.
     */
    public static final char[] LETTERS = new char[26];
    static {
        for (int i = 0; i < 26; i++) LETTERS[i] = (char) ('A' + i);
    }

    /**
     * -1 means no selection; a touch sets 0 to 25.
     */
    public int selectedIndex = -1;

    public LetterTouchListener touchListener;

    public void setOnLetterTouchListener(LetterTouchListener listener) {
        this.touchListener = listener;
    }

    public void setPresentLetters(List<Character> letters) {
        presentLetters.clear();
        // The letters are copied in; null just clears the list.
        if (letters != null) presentLetters.addAll(letters);
        invalidate();
    }

    public LetterIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        if (height == 0) return;

        // A 520px view gives 20px slots.
        float itemHeight = (float) height / 26;
        Paint p = textPaint;
        // ascent is negative, so subtracting this half-sum centers the glyph on the slot: slot 2
        // of 20px centers at 50.
        float baseline = (p.descent() + p.ascent()) / 2;

        for (int i = 0; i < 26; i++) {
            char letter = LETTERS[i];
            boolean isPresent = presentLetters.contains(letter);
            
            // Selection wins over presence, so a selected absent letter still shows blue.
            if (i == selectedIndex) {
                // 选中状态：深蓝色加粗
                p.setColor(0xFF1976D2); // Blue 700
                p.setFakeBoldText(true);
            } else if (isPresent) {
                p.setColor(0xFF555555); // Dark Gray
                p.setFakeBoldText(false);
            } else {
                p.setColor(0xFFBBBBBB); // Light Gray (Inactive)
                p.setFakeBoldText(false);
            }
            
            float y = (itemHeight * i) + (itemHeight / 2) - baseline;
            canvas.drawText(String.valueOf(letter), width / 2f, y, p);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float y = event.getY();
            float itemHeight = (float) getHeight() / 26;
            // Truncate, then clamp: y = 530 in a 520px view gives 26, clamped to 25; y = -5 gives
            // 0.
            int index = (int) (y / itemHeight);
            
            if (index < 0) index = 0;
            if (index >= 26) index = 25;
            
            // Only a slot change acts, so dragging within one letter scrolls and hints once.
            if (index != selectedIndex) {
                selectedIndex = index;
                invalidate();
                
                if (touchListener != null) {
                    // The listener must be a CallbackDispatcher whose target is a
                    // CountryPickerActivity, or the casts throw ClassCastException.
                    char letter = LETTERS[index];
                    // 滚动列表到该字母的位置，并短暂显示字母提示
                    CountryPickerActivity activity =
                            (CountryPickerActivity) ((CallbackDispatcher) touchListener).target;
                    Integer position = (Integer) activity.letterPositions.get(letter);
                    // A letter without a recorded position leaves the list in place, but the hint
                    // still shows.
                    if (position != null) {
                        activity.layoutManager.scrollToPositionWithOffset(position, 0);
                    }
                    TextView letterHint = activity.emptyView;
                    if (letterHint != null) {
                        letterHint.setText(String.valueOf(letter));
                        activity.emptyView.setVisibility(View.VISIBLE);
                        Handler hintHandler = activity.handler;
                        // Clearing all pending callbacks first means only the latest letter's
                        // delayed task runs, 600ms after the last change.
                        hintHandler.removeCallbacksAndMessages(null);
                        hintHandler.postDelayed(new DispatchRunnable(27, activity), 600L);
                    }
                }
            }
            // Returning true on DOWN keeps the following MOVE and UP events coming here.
            return true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Lifting or cancelling clears the highlight without calling the listener.
            selectedIndex = -1;
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
