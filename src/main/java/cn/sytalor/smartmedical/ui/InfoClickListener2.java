/*
 * Click dispatcher for the user's own profile screen. Save copies the trimmed form fields and the
 * gender code into the activity, then either uploads the pending avatar or updates the info
 * directly. The birthday field and the avatar view open pickers the activity already holds. The
 * authentication row opens verification for request 1001 only while authEditable is set.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

import cn.sytalor.smartmedical.R;

/**
 * The profile: save (the avatar picked first, then the fields), the birthday's picker, the
 * avatar's source, and the real-name verification while it may be changed.
 */
public class InfoClickListener2 implements View.OnClickListener {

	private final PersonalInformationActivity activity;

	public InfoClickListener2(PersonalInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:
			activity.name = activity.nameEdit.getText().toString().trim();
			activity.nickname = activity.nicknameEdit.getText().toString().trim();
			activity.birthday = activity.birthdayEdit.getText().toString().trim();
			activity.idCard = activity.idCardEdit.getText().toString().trim();
			// Position 0 becomes "1"; any other position becomes "2".
			activity.gender = activity.genderSpinner.getSelectedItemPosition() == 0 ? "1" : "2";
			// Only one of the two calls runs here: with a pending avatar bitmap, updateUserInfo is
			// not called directly.
			if (activity.pendingBitmap != null) {
				activity.uploadAvatar();
			} else {
				activity.updateUserInfo();
			}
			break;
		case R.id.personal_birthday_et:
			activity.datePicker.show();
			break;
		case R.id.personal_information_headphoto:
			activity.showAvatarPicker();
			break;
		case R.id.personal_authentication:
			if (activity.authEditable) {
				activity.startActivityForResult(new Intent(activity, PersonalAuthenticationActivity.class), 1001);
			}
			break;
		default:
			break;
		}
	}
}
