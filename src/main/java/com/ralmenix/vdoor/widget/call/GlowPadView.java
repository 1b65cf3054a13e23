/*
 * A touch pad view that draws a white handle at its centre and, while the handle is held or the
 * idle flag is set, a translucent ring with target drawables spaced evenly on it. A press near the
 * centre grabs the handle. Each move then clamps the handle to the ring and works out which
 * target, if any, lies under it. On release the highlighted target is reported through the
 * listener. The target ids and drawables are two arrays of the same length, and every index the
 * view hands out, whether to drawing, hit testing or the listener, refers to both.
 */
package com.ralmenix.vdoor.widget.call;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lock-screen answer pad: a handle in the middle and targets on a ring around it. Dragging the
 * handle onto a target triggers it. The targets come from the "targetDrawables" attribute (an
 * array of drawables, any namespace) or from {@link #setTargetResources(int[])}.
 */
public class GlowPadView extends View {

    /**
     * For a completed drag the callbacks come in this order: onGrabbed, then
     * onGrabbedStateChange(CENTER_HANDLE). On release come onReleased,
     * onGrabbedStateChange(NO_HANDLE), onTrigger only if a target was highlighted, and finally
     * onFinishFinalAnimation. A cancelled gesture stops after onGrabbedStateChange.
     */
    public interface OnTriggerListener {
        int NO_HANDLE = 0;
        int CENTER_HANDLE = 1;

        void onGrabbed(View v, int handle);

        void onReleased(View v, int handle);

        void onTrigger(View v, int target);

        void onGrabbedStateChange(View v, int handle);

        void onFinishFinalAnimation();
    }

    /**
     * The handle must be at least this fraction of the ring radius from the centre before any
     * target can be selected. With a 120 px ring that is 84 px.
     */
    private static final float SNAP_FRACTION = 0.7f;

    private OnTriggerListener mOnTriggerListener;
    /**
     * A 0 id here still takes up a slot on the ring and can still be triggered, although its
     * drawable stays null and is not drawn.
     */
    private int[] mTargetResourceIds = new int[0];
    private Drawable[] mTargetDrawables = new Drawable[0];
    private boolean mShowTargetsOnIdle;
    private boolean mGrabbed;
    /**
     * Holds -1 when no target is highlighted; otherwise it indexes both target arrays.
     */
    private int mActiveTarget = -1;
    /**
     * Handle position in view coordinates, already clamped to the ring; it is read only while
     * mGrabbed is true.
     */
    private float mHandleX;
    private float mHandleY;
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GlowPadView(Context context) {
        this(context, null);
    }

    public GlowPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandlePaint.setColor(Color.WHITE);
        mRingPaint.setColor(Color.argb(0x66, 0xff, 0xff, 0xff));
        mRingPaint.setStyle(Paint.Style.STROKE);
        // A 2 dp stroke converted to pixels for the current screen density.
        mRingPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // The match is on the bare attribute name, in any namespace. If the name appears
                // more than once, each call replaces the targets, so the last one wins.
                if ("targetDrawables".equals(attrs.getAttributeName(i))) {
                    int arrayId = attrs.getAttributeResourceValue(i, 0);
                    if (arrayId != 0) {
                        setTargetResources(loadArray(getResources(), arrayId));
                    }
                }
            }
        }
    }

    /**
     * Turns an array resource into its drawable ids, giving 0 for any entry that is not a resource
     * reference.
     */
    private static int[] loadArray(Resources res, int arrayId) {
        TypedArray array = res.obtainTypedArray(arrayId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }

    public void setTargetResources(int[] resourceIds) {
        // The array is copied, so later changes to the caller's array do not move targets. A null
        // argument leaves the view with no targets.
        mTargetResourceIds = resourceIds == null ? new int[0] : resourceIds.clone();
        mTargetDrawables = new Drawable[mTargetResourceIds.length];
        for (int i = 0; i < mTargetResourceIds.length; i++) {
            if (mTargetResourceIds[i] != 0) {
                mTargetDrawables[i] = getResources().getDrawable(mTargetResourceIds[i]);
            }
        }
        invalidate();
    }

    public void setOnTriggerListener(OnTriggerListener listener) {
        mOnTriggerListener = listener;
    }

    public void setShowTargetsOnIdle(boolean show) {
        mShowTargetsOnIdle = show;
        invalidate();
    }

    /**
     * @return the drawable resource id of the target at that index, or 0
     */
    public int getResourceIdForTarget(int index) {
        return index >= 0 && index < mTargetResourceIds.length ? mTargetResourceIds[index] : 0;
    }

    public int getTargetCount() {
        return mTargetResourceIds.length;
    }

    private float centerX() {
        return getWidth() / 2f;
    }

    private float centerY() {
        return getHeight() / 2f;
    }

    /**
     * The ring takes 80% of half the shorter side. For a 400x300 view that is 150 * 0.8 = 120 px,
     * giving a 30 px handle and a 45 px grab zone.
     */
    private float ringRadius() {
        return Math.min(getWidth(), getHeight()) / 2f * 0.8f;
    }

    private float handleRadius() {
        return ringRadius() / 4f;
    }

    /** Targets sit evenly on the ring; target 0 at the right (0 degrees), counter-clockwise. */
    private double targetAngle(int index) {
        // Using max(1, …) keeps the divisor non-zero when there are no targets.
        return -2 * Math.PI * index / Math.max(1, mTargetResourceIds.length);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = centerX();
        float cy = centerY();
        float radius = ringRadius();
        if (mGrabbed || mShowTargetsOnIdle) {
            canvas.drawCircle(cx, cy, radius, mRingPaint);
            int half = (int) handleRadius();
            for (int i = 0; i < mTargetDrawables.length; i++) {
                Drawable d = mTargetDrawables[i];
                if (d == null) {
                    continue;
                }
                int tx = (int) (cx + radius * Math.cos(targetAngle(i)));
                int ty = (int) (cy + radius * Math.sin(targetAngle(i)));
                d.setBounds(tx - half, ty - half, tx + half, ty + half);
                // The highlighted target is drawn fully opaque and the others at about 63% alpha.
                d.setAlpha(i == mActiveTarget ? 255 : 160);
                d.draw(canvas);
            }
        }
        // When not grabbed, the handle is always drawn at the centre, whatever position was stored
        // last.
        float hx = mGrabbed ? mHandleX : cx;
        float hy = mGrabbed ? mHandleY : cy;
        canvas.drawCircle(hx, hy, handleRadius(), mHandlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The press counts only within 1.5 handle radii of the centre. Returning false
                // otherwise means the rest of the gesture is not delivered to this view.
                if (Math.hypot(x - centerX(), y - centerY()) <= handleRadius() * 1.5f) {
                    setGrabbed(true);
                    moveHandle(x, y);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mGrabbed) {
                    moveHandle(x, y);
                }
                return mGrabbed;
            case MotionEvent.ACTION_UP:
                if (mGrabbed) {
                    moveHandle(x, y);
                    // The target is read before setGrabbed(false), because that call resets
                    // mActiveTarget to -1.
                    int target = mActiveTarget;
                    setGrabbed(false);
                    if (target >= 0 && mOnTriggerListener != null) {
                        mOnTriggerListener.onTrigger(this, target);
                    }
                    if (mOnTriggerListener != null) {
                        mOnTriggerListener.onFinishFinalAnimation();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mGrabbed) {
                    setGrabbed(false);
                }
                return true;
            default:
                return mGrabbed;
        }
    }

    private void moveHandle(float x, float y) {
        float dx = x - centerX();
        float dy = y - centerY();
        double dist = Math.hypot(dx, dy);
        float radius = ringRadius();
        // The drag vector is scaled back onto the ring. For example, with a radius of 120, a drag
        // to (0, -200) from the centre becomes (0, -120).
        if (dist > radius) {
            dx = (float) (dx * radius / dist);
            dy = (float) (dy * radius / dist);
            dist = radius;
        }
        mHandleX = centerX() + dx;
        mHandleY = centerY() + dy;

        mActiveTarget = -1;
        int count = mTargetResourceIds.length;
        if (count > 0 && dist >= radius * SNAP_FRACTION) {
            double angle = Math.atan2(dy, dx);
            double best = Double.MAX_VALUE;
            double sector = Math.PI / count;
            for (int i = 0; i < count; i++) {
                // atan2(sin, cos) wraps the angle difference into [-π, π], so its absolute value
                // is the shortest arc. Without it, -350° and 10° would not count as close.
                double diff = Math.abs(Math.atan2(Math.sin(angle - targetAngle(i)), Math.cos(angle - targetAngle(i))));
                // Each target owns the arc within π/count of its angle; with 4 targets that is
                // ±45°. Because the test is strict, a point exactly halfway between two targets
                // selects neither. With a single target, every angle except the exact opposite
                // selects it.
                if (diff < sector && diff < best) {
                    best = diff;
                    mActiveTarget = i;
                }
            }
        }
        invalidate();
    }

    private void setGrabbed(boolean grabbed) {
        // Returning early when the state is unchanged stops the listener from getting repeated
        // grab or release callbacks.
        if (grabbed == mGrabbed) {
            return;
        }
        mGrabbed = grabbed;
        if (!grabbed) {
            mActiveTarget = -1;
        }
        if (mOnTriggerListener != null) {
            if (grabbed) {
                mOnTriggerListener.onGrabbed(this, OnTriggerListener.CENTER_HANDLE);
            } else {
                mOnTriggerListener.onReleased(this, OnTriggerListener.CENTER_HANDLE);
            }
            mOnTriggerListener.onGrabbedStateChange(this,
                    grabbed ? OnTriggerListener.CENTER_HANDLE : OnTriggerListener.NO_HANDLE);
        }
        invalidate();
    }
}
