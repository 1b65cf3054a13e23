package cn.sytalor.smartmedical.ui;

/**
 * About's address row (see AboutClickListener).
 */
public class AboutAddressClickListener extends AboutClickListener {

	public AboutAddressClickListener(AboutActivity activity) {
		super(activity);
	}
}
