/*
 * An ImageView whose picture can be zoomed and panned. The constructor hands the view to a
 * PhotoViewAttacher, which owns the image matrix and the touch handling. Every change of image or
 * size asks the attacher to refit the picture at 1x.
 */
package cn.sytalor.photo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that can be zoomed and panned (see PhotoViewAttacher).
 */
public class PhotoView extends ImageView {

    /**
     * Created in the three-argument constructor, which the other two constructors reach through
     * this(...).
     */
    private PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAttacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }

    public float getScale() {
        return mAttacher.getScale();
    }

    /**
     * Any scale type passed in, from code or from XML, is replaced by MATRIX.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // zooming needs the matrix scale type
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's own constructor can call this override before mAttacher is assigned, hence
        // the null check; the same guard repeats in the other setters and in onSizeChanged.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mAttacher != null) {
            // A new size refits the picture and drops any zoom. A picture set before the first
            // layout gets fitted here, once the view has a real width and height.
            mAttacher.update();
        }
    }
}
