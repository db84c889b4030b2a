/*
 * A View whose setters fill fields and paints that onDraw reads on every frame. showValue rounds
 * the value to the step, stores it with the total and sets the content description from it. It
 * then either redraws once or runs a 0-to-1 animation. That animation writes phase, and phase
 * scales both the arc's sweep and the number shown. Each frame paints a grey disc, a wedge from
 * twelve o'clock in the arc colour, and a white inner disc that hollows the wedge into a ring. The
 * formatted text is centred on top.
 */
package com.pelnerex.mcqnotes.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

/**
 * Draws a value as its share of a total: an arc in its colour on a grey ring, the value in the
 * middle. The value is rounded to the step size and written with formatDigits decimals and the
 * unit.
 */
public class CircleDisplay extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused across draws; onDraw resets its bounds to the current view size before drawing the
     * arc.
     */
    private final RectF oval = new RectF();
    /**
     * animDuration is in milliseconds as handed to ValueAnimator; formatDigits is the number of
     * decimals format writes.
     */
    private int animDuration, formatDigits;
    /**
     * phase starts at 1 so that a call to showValue without animation draws the full arc and
     * number; only the animator sets it to anything else.
     */
    private float valueWidthPercent = 50f, stepSize = 1f, value, total, phase = 1f;
    private String unit = "";

    public CircleDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setColor(Color.LTGRAY);
        holePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setColor(int color) {
        arcPaint.setColor(color);
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    /**
     * The ring's width as a percentage of the radius.
     */
    public void setValueWidthPercent(float valueWidthPercent) {
        this.valueWidthPercent = valueWidthPercent;
    }

    public void setFormatDigits(int formatDigits) {
        this.formatDigits = formatDigits;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
    }

    public void setTextSize(float sizeSp) {
        // Converts scaled pixels to pixels with the display metrics, so the text follows the
        // user's font scale as well as the screen density.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, getResources().getDisplayMetrics()));
    }

    public void setTouchEnabled(boolean touchEnabled) {
        setClickable(touchEnabled);
    }

    public void showValue(float value, float total, boolean animated) {
        // Rounds to the nearest multiple of stepSize: with value 7.3 and step 0.5, 7.3 / 0.5 =
        // 14.6 rounds to 15, giving 7.5.
        this.value = Math.round(value / stepSize) * stepSize;
        this.total = total;
        // The description gets the final rounded value, not the animated one drawn on screen.
        setContentDescription(format(this.value));
        if (animated) {
            // Each animated call makes a new animator whose frames raise phase from 0 to 1 and
            // request a redraw.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(animDuration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    phase = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            invalidate();
        }
    }

    private String format(float shown) {
        // Locale.ENGLISH keeps "." as the decimal mark on any device; with 1 digit and unit "%",
        // 7.5 becomes "7.5%".
        return String.format(Locale.ENGLISH, "%." + formatDigits + "f", shown) + unit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller side sets the radius, so the circle fits the view and sits centred in it.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float x = getWidth() / 2f, y = getHeight() / 2f;
        oval.set(x - radius, y - radius, x + radius, y + radius);
        canvas.drawCircle(x, y, radius, ringPaint);
        // With a total of zero or less no arc is drawn, which also avoids dividing by zero.
        if (total > 0) {
            // Canvas angle -90 is twelve o'clock and the sweep runs clockwise: value 3 of total 12
            // at phase 1 sweeps 90 degrees, and at phase 0.5 it sweeps 45.
            canvas.drawArc(oval, -90f, 360f * value / total * phase, true, arcPaint);
        }
        // With valueWidthPercent 50 the hole has half the radius, so the coloured band is the
        // outer half.
        canvas.drawCircle(x, y, radius * (1f - valueWidthPercent / 100f), holePaint);
        // The ascent is negative and the descent positive, so subtracting half their sum moves the
        // baseline to centre the text vertically.
        canvas.drawText(format(value * phase), x, y - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }
}
