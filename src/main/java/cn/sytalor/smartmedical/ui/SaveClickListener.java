package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.R;

/**
 * The password screen: save sends the change; the success dialog's confirm closes the screen.
 */
public class SaveClickListener implements View.OnClickListener {

	private final ModifyPasswordActivity activity;

	public SaveClickListener(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.yes) {
			activity.successDialog.dismiss();
			activity.finish();
		} else {
			activity.submit();
		}
	}
}
