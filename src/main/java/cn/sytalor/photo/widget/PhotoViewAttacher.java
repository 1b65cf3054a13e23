/*
 * Makes an ImageView's picture zoomable through two matrices: a base matrix that fits and centres
 * the drawable in the view, and a supplementary matrix, applied after it, that holds the user's
 * zoom and pan. Touches go to a scale detector and a gesture detector. Their callbacks change the
 * supplementary matrix and then call checkAndDisplayMatrix, which pulls the picture back against
 * the view edges and shows the result. update rebuilds the base matrix and clears the zoom, so it
 * must run again whenever the drawable or the view size changes.
 */
package cn.sytalor.photo.widget;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Adds zooming to an ImageView: pinch to zoom (1x to 3x), drag to pan while zoomed, double tap
 * to switch between 1x and 2x, and a single tap on the picture reported to OnPhotoTapListener.
 * The picture is fitted and centred at 1x.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    /**
     * x and y are the tap position relative to the picture, 0..1 from its left/top edge.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private OnPhotoTapListener mPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mImageView.setOnTouchListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        float scale = getScale();
                        // Lets the pinch through only when it can still move within the bounds: at
                        // 3x only shrinking (factor below 1) passes, at 1x only growing. For
                        // example, scale 2.8 with factor 1.2 gives 3.36, clamped to 3, so the
                        // matrix is scaled by 3 / 2.8, about 1.07, around the pinch focus.
                        if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                            float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                            mSuppMatrix.postScale(target / scale, target / scale,
                                    detector.getFocusX(), detector.getFocusY());
                            checkAndDisplayMatrix();
                        }
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // During a pinch the fingers' movement belongs to the zoom, so it is not also
                // applied as a pan.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to move the picture with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x a double tap zooms to 2x, otherwise it returns to 1x, around the tapped
                // point. From 1x the factor is 2 / 1 = 2; from 2.5x it is 1 / 2.5 = 0.4.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                float scale = getScale();
                mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPhotoTapListener != null) {
                    RectF rect = getDisplayRect();
                    if (rect != null && rect.contains(e.getX(), e.getY())) {
                        // Turns the tap into fractions of the shown picture. With the picture
                        // drawn from x 100 to 900, a tap at 500 gives (500 - 100) / 800 = 0.5.
                        // Taps outside the picture return false and reach no listener.
                        float x = (e.getX() - rect.left) / rect.width();
                        float y = (e.getY() - rect.top) / rect.height();
                        mPhotoTapListener.onPhotoTap(mImageView, x, y);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /**
     * Reads only the x scale of the supplementary matrix, so the result is the zoom on top of the
     * fit. This relies on that matrix holding no rotation or skew, which the code here never adds.
     */
    public float getScale() {
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mImageView.getDrawable() == null) {
            return false;
        }
        if (v.getParent() != null) {
            // let a parent pager scroll only when the picture is not zoomed in
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        // The scale detector sees each event first, so the isInProgress check in onScroll already
        // reflects this event.
        boolean handled = mScaleDetector.onTouchEvent(event);
        handled = mGestureDetector.onTouchEvent(event) || handled;
        return handled || true;
    }

    /**
     * Refits the picture to the view, back at 1x; call after the drawable or the size changed.
     */
    public void update() {
        Drawable d = mImageView.getDrawable();
        int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        // Until the view is laid out, or when the drawable has no intrinsic size, the base matrix
        // stays identity and the picture is drawn unscaled from the top left.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        mImageView.setImageMatrix(getDrawMatrix());
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the user's zoom and pan after the fit, so they act in view
        // coordinates. The same object is returned each time and is overwritten by the next call.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(rect);
        return rect;
    }

    /**
     * Keeps the picture from being dragged away from the edges, then shows the new matrix.
     */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float viewWidth = mImageView.getWidth();
            float viewHeight = mImageView.getHeight();
            float dx = 0, dy = 0;
            // A picture no taller than the view is centred vertically; a taller one is only pulled
            // back so that no gap shows above or below. For example, height 800 in a 1000 view
            // with top at 150 gives dy = (1000 - 800) / 2 - 150 = -50, so the top ends at 100.
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The same rule applies across: a picture 1500 wide in a 1000 view with left at 20
            // gets dx = -20, so its left edge meets the view's left edge.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            mSuppMatrix.postTranslate(dx, dy);
        }
        mImageView.setImageMatrix(getDrawMatrix());
    }
}
