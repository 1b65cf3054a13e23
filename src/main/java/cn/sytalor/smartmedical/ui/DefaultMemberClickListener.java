/*
 * Switches the member between default and not default. The text view's selected state holds the
 * choice, and the label and icon follow from it.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * 设为默认 / 取消默认: the member as the default one (sent with the save).
 */
public class DefaultMemberClickListener implements View.OnClickListener {

	private final EditInformationActivity activity;

	public DefaultMemberClickListener(EditInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The current selected state is flipped, so each tap changes it back and forth.
		boolean isDefault = !activity.setDefaultText.isSelected();
		activity.setDefaultText.setSelected(isDefault);
		activity.setDefaultText.setText(isDefault ? "取消默认" : "设为默认");
		activity.defaultIconText.setVisibility(isDefault ? View.VISIBLE : View.INVISIBLE);
	}
}
