package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * The left arrow of the date picker: the month before slides in.
 */
public class PrevMonthClickListener implements View.OnClickListener {

	private final ChooseDateActivity activity;

	public PrevMonthClickListener(ChooseDateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.previousMonth();
		activity.refreshWheels();
		activity.dateFlipper.setInAnimation(activity.slideRightIn);
		activity.dateFlipper.setOutAnimation(activity.slideRightOut);
		activity.dateFlipper.showPrevious();
	}
}
