package cn.sytalor.smartmedical.util.ecg;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the heart beats (R peaks) in a record's samples, its average heart rate and what the
 * rhythm shows.
 */
public class EcgAnalyzer {

	/** Samples a second, as the device sends them (Thumbnail plays one each 5 ms). */
	public static final int SAMPLE_RATE = 200;

	public static final int NORMAL = 0;
	public static final int TACHYCARDIA = 1;
	public static final int BRADYCARDIA = 2;
	public static final int ARRHYTHMIA = 3;
	public static final int NO_BEAT = 4;

	private static final String[] TEXTS = { "心律正常", "心动过速", "心动过缓", "心律不齐", "未检测到心搏" };

	/** Sets the record's average heart rate and its findings. */
	public static void analyse(EcgRecord record) {
		List<Integer> peaks = findPeaks(record.getData());
		if (peaks.size() < 2) {
			record.setAnalysis(0, new int[] { NO_BEAT });
			return;
		}
		int minRR = Integer.MAX_VALUE, maxRR = 0;
		for (int i = 1; i < peaks.size(); i++) {
			int rr = peaks.get(i) - peaks.get(i - 1);
			minRR = Math.min(minRR, rr);
			maxRR = Math.max(maxRR, rr);
		}
		float meanRR = (float) (peaks.get(peaks.size() - 1) - peaks.get(0)) / (peaks.size() - 1);
		int hr = Math.round(60f * SAMPLE_RATE / meanRR);
		List<Integer> results = new ArrayList<Integer>();
		if (hr > 100) {
			results.add(TACHYCARDIA);
		} else if (hr < 60) {
			results.add(BRADYCARDIA);
		}
		// beats further apart than 0.12 s from each other's interval
		if (maxRR - minRR > 0.12f * SAMPLE_RATE) {
			results.add(ARRHYTHMIA);
		}
		if (results.isEmpty()) {
			results.add(NORMAL);
		}
		int[] codes = new int[results.size()];
		for (int i = 0; i < codes.length; i++) {
			codes[i] = results.get(i);
		}
		record.setAnalysis(hr, codes);
	}

	/** Indexes of the samples that stand above 60% of the highest rise, at least 0.2 s apart. */
	static List<Integer> findPeaks(List<Integer> data) {
		int max = 0;
		for (int s : data) {
			max = Math.max(max, s - 2048);
		}
		List<Integer> peaks = new ArrayList<Integer>();
		int threshold = max * 6 / 10;
		for (int i = 1; max > 0 && i < data.size() - 1; i++) {
			int v = data.get(i) - 2048;
			if (v >= threshold && v >= data.get(i - 1) - 2048 && v > data.get(i + 1) - 2048
					&& (peaks.isEmpty() || i - peaks.get(peaks.size() - 1) >= SAMPLE_RATE / 5)) {
				peaks.add(i);
			}
		}
		return peaks;
	}

	public static String getResultText(int[] results) {
		StringBuilder sb = new StringBuilder();
		for (int code : results) {
			if (sb.length() > 0) {
				sb.append("，");
			}
			sb.append(TEXTS[code]);
		}
		return sb.toString();
	}
}
