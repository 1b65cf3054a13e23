/*
 * Keeps a picture path, an upload state and a progress value, and each setter ends with invalidate
 * so onDraw repaints. onDraw paints the image first, then a cover for the state, then a delete
 * mark while a path is set. onTouchEvent takes over touches inside the mark's square and passes
 * every other touch to the normal ImageView handling.
 */
package com.jalnerex.ehealth.commonlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Thumbnail of a picture being uploaded. Over the picture it draws the upload state (a dimmed
 * cover with the percentage while uploading, "上传失败" after a failure) and a delete mark in the
 * top-right corner; tapping the mark calls the DelCallBack instead of the view's click listener.
 */
public class UploadImageView extends ImageView {

    public interface DelCallBack {
        void delete();
    }

    /**
     * The three upload states. Only STATE_UPLOADING uses mProgress, and uploadFail keeps the last
     * value.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_UPLOADING = 1;
    private static final int STATE_FAILED = 2;

    private final Paint mCoverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The mark's radius in pixels. Its square of side 2 × radius in the top-right corner is also
     * the touch area checked in onTouchEvent.
     */
    private final float mDelRadius;
    private DelCallBack mDelCallBack;
    private String mPath;
    private int mState = STATE_NONE;
    private int mProgress;

    public UploadImageView(Context context) {
        this(context, null);
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCoverPaint.setColor(Color.parseColor("#80000000"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mDelPaint.setColor(Color.parseColor("#CC000000"));
        mDelPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()));
        mDelRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics());
    }

    public void setDelCallBack(DelCallBack delCallBack) {
        mDelCallBack = delCallBack;
    }

    /**
     * Shows the picture at path (a local file) and clears any earlier upload state.
     */
    public void addPicture(String path) {
        // The state is cleared even when the path is unchanged, so passing the same path again
        // only removes the cover.
        mState = STATE_NONE;
        mProgress = 0;
        // The image is reloaded only when the path differs, and it is not loaded at all for an
        // empty path.
        if (!TextUtils.equals(mPath, path)) {
            mPath = path;
            if (!TextUtils.isEmpty(path)) {
                Glide.with(getContext()).load(new File(path)).centerCrop().into(this);
            }
        }
        invalidate();
    }

    /**
     * Back to the empty "add" tile: no picture, no state, no delete mark.
     */
    public void resetIv() {
        mPath = null;
        mState = STATE_NONE;
        mProgress = 0;
        setImageDrawable(null);
        invalidate();
    }

    /**
     * Upload progress in percent; 100 or more means finished and removes the cover.
     */
    public void updateStatus(int progress) {
        mProgress = progress;
        mState = progress >= 100 ? STATE_NONE : STATE_UPLOADING;
        invalidate();
    }

    public void uploadFail() {
        mState = STATE_FAILED;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (mState != STATE_NONE) {
            // Offsets the baseline by half of ascent plus descent, so the text is centred
            // vertically on the view.
            float textY = h / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
            if (mState == STATE_UPLOADING) {
                // Covers the part not yet uploaded, from the bottom up. For example, progress 30
                // on a 200 px view dims y = 60 to 200, so the cover shrinks as the upload goes on.
                canvas.drawRect(0, h * mProgress / 100f, w, h, mCoverPaint);
                canvas.drawText(mProgress + "%", w / 2f, textY, mTextPaint);
            } else {
                canvas.drawRect(0, 0, w, h, mCoverPaint);
                canvas.drawText("上传失败", w / 2f, textY, mTextPaint);
            }
        }
        if (!TextUtils.isEmpty(mPath)) {
            float cx = w - mDelRadius;
            float cy = mDelRadius;
            canvas.drawCircle(cx, cy, mDelRadius, mDelPaint);
            // The cross lines reuse the white text paint with the circle's stroke width, so they
            // show light on the dark circle.
            mTextPaint.setStrokeWidth(mDelPaint.getStrokeWidth());
            float d = mDelRadius / 2.2f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, mTextPaint);
            canvas.drawLine(cx + d, cy - d, cx - d, cy + d, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit test uses the same square as the drawn mark, and it applies only while a path
        // and a callback are both set.
        if (!TextUtils.isEmpty(mPath) && mDelCallBack != null
                && event.getX() >= getWidth() - 2 * mDelRadius && event.getY() <= 2 * mDelRadius) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mDelCallBack.delete();
            }
            // Consuming every event in the square, including ACTION_DOWN, makes sure the ACTION_UP
            // arrives here. It also keeps the normal click listener from firing for taps on the
            // mark.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
