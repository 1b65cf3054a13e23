package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * The title's delete button: the list's delete mode on or off (a member tapped then is deleted).
 */
public class DeleteMemberClickListener implements View.OnClickListener {

	private final FamilyManagementActivity activity;

	public DeleteMemberClickListener(FamilyManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FamilyManagementActivity.isDeleteMode = !FamilyManagementActivity.isDeleteMode;
		if (FamilyManagementActivity.memberAdapter != null) {
			FamilyManagementActivity.memberAdapter.notifyDataSetChanged();
		}
	}
}
