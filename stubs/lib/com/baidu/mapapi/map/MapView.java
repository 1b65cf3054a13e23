/*
 * Stand-in for the Baidu Maps SDK's map view: no map tiles are had here. It draws a plain grey
 * ground with a red marker in the middle once a center is set, and the center's coordinates.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final MapController controller = new MapController(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
    }

    public MapController getController() {
        return controller;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (controller.center != null) {
            paint.setColor(Color.RED);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 12, paint);
            paint.setColor(Color.BLACK);
            paint.setTextSize(28);
            canvas.drawText(controller.center.getLatitudeE6() / 1E6 + ", " + controller.center.getLongitudeE6() / 1E6,
                    16, getHeight() - 16, paint);
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
