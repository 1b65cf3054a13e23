/*
 * Closes the chooser activity on a click by calling finish, without setting any result here.
 */
package cn.sytalor.smartmedical.photo.chooser;

import android.view.View;

/**
 * 返回: the chooser closes, choosing nothing.
 */
public class BackClickListener implements View.OnClickListener {

	private final ChooseImageActivity activity;

	public BackClickListener(ChooseImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
