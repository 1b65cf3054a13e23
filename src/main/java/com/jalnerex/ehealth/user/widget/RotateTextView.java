/*
 * Rotates all of the TextView's normal drawing about the view's centre by the current angle;
 * setDegrees changes the angle and redraws.
 */
package com.jalnerex.ehealth.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawn turned about its centre (a stamp-like label, -45 degrees by default).
 */
public class RotateTextView extends AppCompatTextView {

    private float degrees = -45f;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDegrees(float degrees) {
        this.degrees = degrees;
        invalidate();
    }

    public float getDegrees() {
        return degrees;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save/restore confines the rotation to this text. Measurement and layout are unaffected,
        // since only the canvas is turned.
        canvas.save();
        canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
