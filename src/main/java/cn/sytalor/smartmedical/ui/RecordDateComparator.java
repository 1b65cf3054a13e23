package cn.sytalor.smartmedical.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * Free questions of the history, newest first (by the time asked in the format given).
 */
public class RecordDateComparator implements Comparator<FreeAskRecord> {

	private final SimpleDateFormat format;

	public RecordDateComparator(FreeAskHistoryActivity activity, SimpleDateFormat format) {
		this.format = format;
	}

	@Override
	public int compare(FreeAskRecord a, FreeAskRecord b) {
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
