package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The application's visit day chosen: kept and shown as yyyy-MM-dd. The uric acid history's end
 * picker: the range's end.
 */
public class DateSetListener implements DatePickerDialog.OnDateSetListener {

	private final ApplicationActivity activity;
	private final UricAcidActivity uricAcid;

	public DateSetListener(ApplicationActivity activity) {
		this.activity = activity;
		this.uricAcid = null;
	}

	public DateSetListener(UricAcidActivity uricAcid) {
		this.activity = null;
		this.uricAcid = uricAcid;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		if (uricAcid != null) {
			uricAcid.endDate = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", day);
			uricAcid.isToDate = true;
			return;
		}
		activity.calendar.set(year, month, day);
		activity.visitTime.setText(ApplicationActivity.formatDate(activity.calendar.getTime()));
	}
}
