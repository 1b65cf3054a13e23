/*
 * Base view that is also a Runnable and holds running and paused flags for subclasses. On its own
 * it draws nothing beyond View, and its run does nothing.
 */
package cn.sytalor.smartmedical.util.ecg;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class BaseDraw  extends View implements Runnable{

    protected boolean running = false;

    protected boolean paused = false;

    public BaseDraw(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

	@Override
	public void run() {
		// No-op by default.
	}
}
