package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * The use guide's type selector: closes the guide, back to the measurement screen.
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
