package cn.sytalor.smartmedical.photo.chooser;

import android.view.View;

import cn.sytalor.smartmedical.photo.chooser.bean.Image;

/**
 * The mark of the pictures chosen tapped: none is chosen any more.
 */
public class CheckClickListener implements View.OnClickListener {

	private final ChooseImageActivity activity;

	public CheckClickListener(ChooseImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		for (Image image : activity.chosenImages) {
			image.setSelected(false);
		}
		activity.chosenImages.clear();
		activity.gridAdapter.notifyDataSetChanged();
		activity.updateButtons();
	}
}
