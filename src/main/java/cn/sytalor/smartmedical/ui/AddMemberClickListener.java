package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

/**
 * The title's add button: a new member (EditInformationActivity with a flag).
 */
public class AddMemberClickListener implements View.OnClickListener {

	private final FamilyManagementActivity activity;

	public AddMemberClickListener(FamilyManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.isAddPending = true;
		activity.startActivity(new Intent(activity, EditInformationActivity.class).putExtra("flag", 1));
	}
}
