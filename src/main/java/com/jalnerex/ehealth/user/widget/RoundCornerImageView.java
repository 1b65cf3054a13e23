/*
 * An ImageView that clips its canvas to a rounded-rectangle path covering the whole view before
 * the image is drawn. Both corner radii are 0, so the clip is a plain rectangle the size of the
 * view. Setting them higher rounds the corners.
 */
package com.jalnerex.ehealth.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so it always matches the current width and height.
        Path path = new Path();
        int width = getWidth();
        int height = getHeight();
        float radiusX = 0f;     //圆角x方向半径
        float radiusY = 0f;     //圆角y方向半径
        path.addRoundRect(new RectF(0, 0, width, height), radiusX,
                radiusY, Path.Direction.CW);
        // The clip must come before super.onDraw, so that only the image drawing, which happens
        // inside super, is limited to the path.
        canvas.clipPath(path);
        super.onDraw(canvas);

    }
}
