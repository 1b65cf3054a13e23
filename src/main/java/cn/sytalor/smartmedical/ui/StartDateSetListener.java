/*
 * One listener serves three screens, and the constructor used picks the target. The targets are
 * checked in the order coagulation, cholesterol, temperature. Each branch writes a yyyy-MM-dd
 * string and sets a flag on its screen.
 */
package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The temperature history's end picker (opened on today): the range's end. The cholesterol
 * or blood coagulation history's start picker: the range's start.
 */
public class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

	/**
	 * Null when the listener is built for cholesterol or coagulation, since those constructors
	 * chain through this one.
	 */
	private final TemperatureActivity activity;
	private CholesterolActivity cholesterol;
	private BloodCoagulationActivity coagulation;

	public StartDateSetListener(TemperatureActivity activity) {
		this.activity = activity;
	}

	public StartDateSetListener(CholesterolActivity cholesterol) {
		this((TemperatureActivity) null);
		this.cholesterol = cholesterol;
	}

	public StartDateSetListener(BloodCoagulationActivity coagulation) {
		this((TemperatureActivity) null);
		this.coagulation = coagulation;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		if (coagulation != null) {
			// The picker's month is zero-based, so it gets +1; for example monthOfYear 0 and day 5
			// give "-01-05".
			coagulation.startDate = year + "-" + String.format("%02d", monthOfYear + 1) + "-"
					+ String.format("%02d", dayOfMonth);
			// StartDismissListener reads and clears this flag to open the end picker.
			coagulation.startPicked = true;
			return;
		}
		if (cholesterol != null) {
			cholesterol.startDate = year + "-" + String.format("%02d", monthOfYear + 1) + "-"
					+ String.format("%02d", dayOfMonth);
			// StartDatePickerDismissListener reads and clears this flag to open the end picker.
			cholesterol.pickingEndDate = true;
			return;
		}
		// Reached only when the listener was built with the temperature constructor.
		activity.endDate = year + "-" + String.format("%02d", monthOfYear + 1) + "-"
				+ String.format("%02d", dayOfMonth);
		activity.rangeChanged = true;
	}
}
