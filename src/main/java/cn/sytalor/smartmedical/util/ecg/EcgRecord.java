package cn.sytalor.smartmedical.util.ecg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One ECG measurement as EcgFileStore keeps it: when it began, the device's gain and filter, the
 * 12-bit samples (2048 is the baseline) and what EcgAnalyzer found in them.
 */
public class EcgRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private String time;
	private float gain = 1f;
	private int filter;
	private final List<Integer> data = new ArrayList<Integer>();
	private int averageHR;
	private int[] analysisResults = new int[0];

	public EcgRecord(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public float getGain() {
		return gain;
	}

	public void setGain(float gain) {
		this.gain = gain;
	}

	public int getFilter() {
		return filter;
	}

	public void setFilter(int filter) {
		this.filter = filter;
	}

	public List<Integer> getData() {
		return data;
	}

	public int getAverageHR() {
		return averageHR;
	}

	public int[] getAnalysisResults() {
		return analysisResults;
	}

	void setAnalysis(int averageHR, int[] analysisResults) {
		this.averageHR = averageHR;
		this.analysisResults = analysisResults;
	}
}
