/*
 * Opens the full-screen preview at index 0. It passes the activity's chosenImages list itself as
 * the pictures to show.
 */
package cn.sytalor.smartmedical.photo.chooser;

import android.view.View;

/**
 * 预览: the pictures chosen, full screen.
 */
public class PreviewClickListener implements View.OnClickListener {

	private final ChooseImageActivity activity;

	public PreviewClickListener(ChooseImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPreview(0, activity.chosenImages);
	}
}
