/*
 * Draws a grey full ring and a coloured arc over it, sweeping clockwise from the top by
 * progress/max of a circle, with the truncated percentage centred inside. Progress and max are
 * read and written under the view's lock and clamped so that 0 <= progress <= max always holds.
 * Every setter schedules a redraw with postInvalidate.
 */
package com.jalnerex.ehealth.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条: a ring whose arc (from 12 o'clock, clockwise) shows progress out of max, with the
 * percentage in the middle. Used for a doctor's rating score.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private int roundColor = Color.parseColor("#E5E5E5");
    private int roundProgressColor = Color.parseColor("#FBA265");
    private int textColor = Color.parseColor("#FBA265");
    /**
     * Ring stroke width in pixels; defaults to 4 dp.
     */
    private float roundWidth;
    private float textSize;
    private int max = 100;
    private int progress;
    private boolean textIsDisplayable = true;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        roundWidth = 4 * density;
        // Uses scaledDensity, so the 14 sp default follows the user's font size setting.
        textSize = 14 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Insets the radius by half the stroke so the ring stays inside the view. A 100x80 view
        // with an 8 px stroke gives cx 50, cy 40 and radius 36.
        float radius = Math.min(cx, cy) - roundWidth / 2;
        // A view too small for the stroke draws nothing.
        if (radius <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(cx, cy, radius, paint);

        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(roundProgressColor);
        // -90 degrees is 12 o'clock. With progress 30 and max 120, the sweep is 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);

        if (textIsDisplayable) {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // Truncated, not rounded: 2 of 3 shows 66%.
            int percent = (int) (100f * progress / max);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative and descent positive, so shifting the baseline by half their sum
            // puts the text's vertical middle at cy.
            canvas.drawText(percent + "%", cx, cy - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        // A positive max also keeps the divisions in onDraw from dividing by zero.
        if (max <= 0) {
            throw new IllegalArgumentException("max must be positive");
        }
        this.max = max;
        // Lowering max pulls progress down with it so the arc never exceeds a full circle.
        if (progress > max) {
            progress = max;
        }
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Clamped to 0..max; may be called from any thread.
     */
    public synchronized void setProgress(int progress) {
        // With max 100, -5 becomes 0 and 150 becomes 100.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    public void setRoundColor(int roundColor) {
        this.roundColor = roundColor;
        postInvalidate();
    }

    public void setRoundProgressColor(int roundProgressColor) {
        this.roundProgressColor = roundProgressColor;
        postInvalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        postInvalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        postInvalidate();
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        postInvalidate();
    }

    public void setTextIsDisplayable(boolean textIsDisplayable) {
        this.textIsDisplayable = textIsDisplayable;
        postInvalidate();
    }
}
