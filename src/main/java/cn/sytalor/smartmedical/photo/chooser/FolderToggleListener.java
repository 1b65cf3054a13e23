package cn.sytalor.smartmedical.photo.chooser;

import android.view.View;

/**
 * The folder name tapped: the list of folders shows, or goes.
 */
public class FolderToggleListener implements View.OnClickListener {

	private final ChooseImageActivity activity;

	public FolderToggleListener(ChooseImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleFolderList();
	}
}
