/*
 * When a family member is picked on the appointment screen, fills the name, sex, phone and id
 * number fields, with sex made text by sexToText. Unlike the application screen's listener it
 * stores no member, so only the shown text changes.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.db.entitys.FamilyManagementData;
import cn.sytalor.smartmedical.util.FamilyPickerView;

/**
 * The registration's applicant chosen: the applicant's name, sex, phone and id number shown.
 */
public class FamilyChangeListener2 implements FamilyPickerView.FamilyChangeListener {

	private final AppointmentActivity activity;

	public FamilyChangeListener2(AppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFamilyChange(FamilyManagementData member) {
		activity.userNameText.setText(member.getXm());
		activity.userSexText.setText(activity.sexToText(member.getSex()));
		activity.userPhoneText.setText(member.getMobile());
		activity.userSfzhText.setText(member.getSfzh());
	}
}
