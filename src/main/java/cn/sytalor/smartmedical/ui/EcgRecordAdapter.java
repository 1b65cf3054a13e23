package cn.sytalor.smartmedical.ui;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/** The ECG screen's records, one row a record with its time. */
public class EcgRecordAdapter extends SimpleAdapter {

	public EcgRecordAdapter(Context context, ECGMonitoringActivity activity, List<Map<String, Object>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
