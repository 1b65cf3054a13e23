package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * The usage guide's type selector: the guide is read, back to the measurement.
 */
public class GuideCloseListener implements View.OnClickListener {

	private final GuidActivity activity;

	public GuideCloseListener(GuidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
