package cn.sytalor.smartmedical.util;

import android.content.Context;

import org.achartengine.GraphicalView;

import java.util.List;

/**
 * Builds the line chart of the measurement screens: axis titles and series colours first, then
 * the axes (x labels, the visible x window, the y range and its number of labels) and the series.
 */
public class ChartBuilder {

	private final Context context;
	private final String[] axisTitles;
	private final int[] colors;
	private String[] axisLabels;
	private double[] xRange = { 0, 10 };
	private double[] yRange = { 0, 200, 10 };
	private List<List<Double>> xValues;
	private List<List<Double>> yValues;

	public ChartBuilder(Context context, String chartTitle, String[] axisTitles, int[] colors) {
		this.context = context;
		this.axisTitles = axisTitles;
		this.colors = colors;
	}

	public void setAxes(String[] axisLabels, double[] xRange, double[] yRange) {
		this.axisLabels = axisLabels;
		this.xRange = xRange;
		this.yRange = yRange;
	}

	public void setAxisRange(String[] axisLabels, double[] xRange, double[] yRange) {
		setAxes(axisLabels, xRange, yRange);
	}

	public void setSeries(String[] titles, List<List<Double>> xValues, List<List<Double>> yValues) {
		this.xValues = xValues;
		this.yValues = yValues;
	}

	public GraphicalView createChartView() {
		GraphicalView view = new GraphicalView(context, axisLabels, xRange, yRange, colors, xValues, yValues);
		view.setContentDescription(axisTitles[axisTitles.length - 1]);
		return view;
	}

	public GraphicalView build() {
		return createChartView();
	}
}
