/*
 * A tap on a family member depends on the screen's static delete mode. In delete mode the delete
 * dialog opens; otherwise the member's edit screen opens.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.db.entitys.FamilyManagementData;

/**
 * A member tapped: in the delete mode, the delete dialog asks; else the member's edit screen.
 */
public class MemberItemClickListener implements AdapterView.OnItemClickListener {

	private final FamilyManagementActivity activity;

	public MemberItemClickListener(FamilyManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the screen's static member list directly, so that list must match
		// the rows shown.
		FamilyManagementData member = FamilyManagementActivity.members.get(position);
		if (FamilyManagementActivity.isDeleteMode) {
			// The member is stored before the dialog shows, so the dialog's buttons know which
			// member to delete.
			DeleteDialogClickListener.pending = member;
			activity.deleteDialog.show();
		} else {
			activity.startActivity(new Intent(activity, EditInformationActivity.class).putExtra("familyManagementData", member));
		}
	}
}
