/*
 * Records a finger signature into an offscreen white bitmap and shows it live. Each touch gesture
 * extends one Path with smoothed curves. On lift, that Path is painted into the bitmap. onDraw
 * shows the bitmap with the current Path on top. The Path is never reset between strokes, so it
 * holds every stroke since the last clear(), and each lift repaints the earlier strokes into the
 * bitmap as well.
 */
package com.jalnerex.ehealth.user.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * 签名画板: a canvas of the given size to write a signature on with a finger. getPath is what was
 * drawn since the last clear (empty when nothing was), getPaintBitmap the picture (black strokes
 * on white).
 */
public class PaintView extends View {

    /**
     * Pixels a finger must move on at least one axis before a point is added. For example, moving
     * from (10,10) to (12,13) gives dx 2 and dy 3, so the point is skipped and mX/mY stay put.
     */
    private static final float TOUCH_TOLERANCE = 4;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.DITHER_FLAG);
    private final Path mPath = new Path();
    private final Bitmap mBitmap;
    private final Canvas mCanvas;
    /**
     * Last accepted touch point, used as the control point of the next quadratic segment.
     */
    private float mX, mY;

    public PaintView(Context context, int screenWidth, int screenHeight) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // 6 dp in pixels; at density 2 this is 12 px.
        mPaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        // Bitmap.createBitmap rejects zero or negative sizes, so each side is at least 1 px.
        mBitmap = Bitmap.createBitmap(Math.max(1, screenWidth), Math.max(1, screenHeight), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        // The white fill makes the exported bitmap black on white rather than transparent.
        mCanvas.drawColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.moveTo(x, y);
                mX = x;
                mY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - mX);
                float dy = Math.abs(y - mY);
                if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                    // The previous point is the control point and the midpoint is the end point,
                    // which gives a smooth curve. From (0,0) to (10,6), the segment ends at (5,3).
                    mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                    mX = x;
                    mY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Extends the curve from the last midpoint to the last accepted point, then
                // commits the whole Path to the bitmap.
                mPath.lineTo(mX, mY);
                mCanvas.drawPath(mPath, mPaint);
                break;
            default:
                // Other actions, such as cancel, are consumed without a redraw.
                return true;
        }
        invalidate();
        return true;
    }

    /**
     * Returns the same Path instance the view keeps adding to.
     */
    public Path getPath() {
        return mPath;
    }

    public Bitmap getPaintBitmap() {
        // Paints the Path first so that a stroke still in progress is part of the picture.
        mCanvas.drawPath(mPath, mPaint);
        return mBitmap;
    }

    public void clear() {
        mPath.reset();
        mCanvas.drawColor(Color.WHITE);
        invalidate();
    }
}
