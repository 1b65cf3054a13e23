/*
 * Stores a picked day for one of three screens, chosen by the constructor used. For coagulation or
 * cholesterol it sets the end day and that screen's "picked" flag, which the dismiss listener
 * reads. For temperature it sets the start day and rangeSelected.
 */
package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The temperature history's start picker (opened one month back): the range's start. The cholesterol
 * or blood coagulation history's end picker: the range's end.
 */
public class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

	private final TemperatureActivity activity;
	/**
	 * These fields are not final because the delegating constructors set them after this(...)
	 * returns.
	 */
	private CholesterolActivity cholesterol;
	private BloodCoagulationActivity coagulation;

	public EndDateSetListener(TemperatureActivity activity) {
		this.activity = activity;
	}

	public EndDateSetListener(CholesterolActivity cholesterol) {
		// The cast picks the TemperatureActivity constructor, leaving activity null.
		this((TemperatureActivity) null);
		this.cholesterol = cholesterol;
	}

	public EndDateSetListener(BloodCoagulationActivity coagulation) {
		this((TemperatureActivity) null);
		this.coagulation = coagulation;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The checks run in order: coagulation, then cholesterol, then the temperature screen,
		// which is reached only when both of the others are null.
		if (coagulation != null) {
			coagulation.endDate = year + "-" + String.format("%02d", monthOfYear + 1) + "-"
					+ String.format("%02d", dayOfMonth);
			coagulation.endPicked = true;
			return;
		}
		if (cholesterol != null) {
			cholesterol.endDate = year + "-" + String.format("%02d", monthOfYear + 1) + "-"
					+ String.format("%02d", dayOfMonth);
			cholesterol.cholesterolInputFlag = true;
			return;
		}
		// For temperature this picker sets startDate, not endDate.
		activity.startDate = year + "-" + String.format("%02d", monthOfYear + 1) + "-"
				+ String.format("%02d", dayOfMonth);
		activity.rangeSelected = true;
	}
}
