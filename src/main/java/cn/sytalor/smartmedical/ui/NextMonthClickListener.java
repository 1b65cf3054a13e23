package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * The right arrow of the date picker: the month after slides in.
 */
public class NextMonthClickListener implements View.OnClickListener {

	private final ChooseDateActivity activity;

	public NextMonthClickListener(ChooseDateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.nextMonth();
		activity.refreshWheels();
		activity.dateFlipper.setInAnimation(activity.slideLeftIn);
		activity.dateFlipper.setOutAnimation(activity.slideLeftOut);
		activity.dateFlipper.showNext();
	}
}
