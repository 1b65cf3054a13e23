package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.FamilyManagementData;

/**
 * The delete dialog: yes deletes the member tapped, cancel keeps it.
 */
public class DeleteDialogClickListener implements View.OnClickListener {

	/** The member the dialog asks about. */
	static FamilyManagementData pending;

	private final FamilyManagementActivity activity;

	public DeleteDialogClickListener(FamilyManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.deleteDialog.dismiss();
		if (v.getId() == R.id.yes && pending != null) {
			activity.deleteMember(pending);
		}
		pending = null;
	}
}
