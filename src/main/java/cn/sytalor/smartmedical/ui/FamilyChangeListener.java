/*
 * When a family member is picked for an application, it is stored as the screen's applicant and
 * fills the name, sex, phone and id number fields. Sex goes through the screen's sexText to become
 * display text.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.db.entitys.FamilyManagementData;
import cn.sytalor.smartmedical.util.FamilyPickerView;

/**
 * The application's applicant chosen: the applicant's name, sex, phone and id number shown.
 */
public class FamilyChangeListener implements FamilyPickerView.FamilyChangeListener {

	private final ApplicationActivity activity;

	public FamilyChangeListener(ApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFamilyChange(FamilyManagementData member) {
		activity.applicant = member;
		activity.userName.setText(member.getXm());
		activity.userSex.setText(activity.sexText(member.getSex()));
		activity.userPhone.setText(member.getMobile());
		activity.userSfzh.setText(member.getSfzh());
	}
}
