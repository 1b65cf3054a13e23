package cn.sytalor.smartmedical.photo.chooser;

import android.view.View;

/**
 * 完成: the pictures chosen go back to the screen that asked.
 */
public class CompleteClickListener implements View.OnClickListener {

	private final ChooseImageActivity activity;

	public CompleteClickListener(ChooseImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithResult(false);
	}
}
