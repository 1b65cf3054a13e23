/*
 * Adds nothing to cn.sytalor.photo.widget.PhotoView, so layouts and code can use it under this
 * package's name. Each of its three constructors passes its arguments straight to the matching
 * super constructor.
 */
package cn.sytalor.smartmedical.photo.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可缩放的图片：the photo library's PhotoView (cn.sytalor.photo) under the older version's name.
 */
public class PhotoView extends cn.sytalor.photo.widget.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
