package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.sytalor.smartmedical.R;

/**
 * On the save screen's thread: the measurement was saved; the screen shows to whom, as it does
 * for one saved before.
 */
public class BloodPressureHandler extends Handler {

	private final BloodPressureSaveActivity activity;

	public BloodPressureHandler(BloodPressureSaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.selectLayout.setVisibility(View.GONE);
		activity.savedUserName.setVisibility(View.VISIBLE);
		activity.savedUserName.setText(activity.selectedMember.getXm());
		activity.adviseText.setText(activity.getResources().getString(R.string.zztj_saved));
		activity.titleBtns.removeView(activity.confirmButton);
	}
}
