package cn.sytalor.smartmedical.ui;

/**
 * The blood coagulation entry dialog's day chosen, as FilterDateSetListener takes it.
 */
public class InputDateListener extends FilterDateSetListener {

	public InputDateListener(BloodCoagulationActivity activity) {
		super(activity);
	}
}
