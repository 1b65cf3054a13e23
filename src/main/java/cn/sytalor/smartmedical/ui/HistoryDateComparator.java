/*
 * Orders free questions newest first by parsing applyTime with the given format.
 */
package cn.sytalor.smartmedical.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * Free questions, newest first (by the time asked in the format given).
 */
public class HistoryDateComparator implements Comparator<HistoryItem> {

	private final SimpleDateFormat format;

	public HistoryDateComparator(FreeAskActivity activity, SimpleDateFormat format) {
		this.format = format;
	}

	@Override
	public int compare(HistoryItem a, HistoryItem b) {
		// Comparing b before a reverses the order, so a later time sorts earlier.
		return Long.compare(time(b.applyTime), time(a.applyTime));
	}

	private long time(String applyTime) {
		try {
			return format.parse(applyTime).getTime();
		} catch (ParseException | NullPointerException e) {
			return 0;
		}
	}
}
