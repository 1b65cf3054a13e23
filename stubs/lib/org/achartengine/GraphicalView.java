package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Stand-in for achartengine's chart view (the library is not served): draws line series over a
 * labelled x axis, within an x window and a y range, and tells which point was touched last.
 */
public class GraphicalView extends View {

	private final String[] axisLabels;
	private final double[] xRange;
	private final double[] yRange;
	private final int[] colors;
	private final List<List<Double>> xValues;
	private final List<List<Double>> yValues;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float touchX = -1;

	/** xRange {min, max}; yRange {min, max, number of labels}; one colour, x list and y list per series. */
	public GraphicalView(Context context, String[] axisLabels, double[] xRange, double[] yRange,
			int[] colors, List<List<Double>> xValues, List<List<Double>> yValues) {
		super(context);
		this.axisLabels = axisLabels == null ? new String[0] : axisLabels;
		this.xRange = xRange;
		this.yRange = yRange;
		this.colors = colors;
		this.xValues = xValues;
		this.yValues = yValues;
		setMinimumHeight(200);
	}

	private float px(double x) {
		double width = xRange[1] > xRange[0] ? xRange[1] - xRange[0] : 1;
		return (float) (40 + (x - xRange[0]) / width * (getWidth() - 50));
	}

	private float py(double y) {
		return (float) (getHeight() - 30 - (y - yRange[0]) / (yRange[1] - yRange[0]) * (getHeight() - 40));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(Color.GRAY);
		paint.setTextSize(18);
		canvas.drawLine(40, py(yRange[0]), getWidth() - 10, py(yRange[0]), paint);
		canvas.drawLine(40, py(yRange[0]), 40, py(yRange[1]), paint);
		for (int i = 0; i <= yRange[2]; i++) {
			double y = yRange[0] + (yRange[1] - yRange[0]) * i / yRange[2];
			canvas.drawText(String.valueOf(Math.round(y * 10) / 10.0), 2, py(y), paint);
		}
		for (int i = 0; i < axisLabels.length; i++) {
			if (i >= xRange[0] && i <= xRange[1]) {
				canvas.drawText(axisLabels[i], px(i), getHeight() - 8, paint);
			}
		}
		for (int s = 0; s < yValues.size(); s++) {
			paint.setColor(colors[s % colors.length]);
			paint.setStrokeWidth(3);
			List<Double> xs = xValues.get(s);
			List<Double> ys = yValues.get(s);
			for (int i = 0; i < ys.size(); i++) {
				canvas.drawCircle(px(xs.get(i)), py(ys.get(i)), 5, paint);
				if (i > 0) {
					canvas.drawLine(px(xs.get(i - 1)), py(ys.get(i - 1)), px(xs.get(i)), py(ys.get(i)), paint);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchX = event.getX();
		}
		return super.onTouchEvent(event);
	}

	/** Index (in the first series) of the point nearest to the last touch, or -1 if none. */
	public int getCurrentPointIndex() {
		int best = -1;
		if (touchX < 0 || xValues.isEmpty()) {
			return best;
		}
		List<Double> xs = xValues.get(0);
		for (int i = 0; i < xs.size(); i++) {
			if (best < 0 || Math.abs(px(xs.get(i)) - touchX) < Math.abs(px(xs.get(best)) - touchX)) {
				best = i;
			}
		}
		return best;
	}
}
