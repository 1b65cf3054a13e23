/*
 * One click handler for a family member's edit form, dispatching on view id. Save copies the
 * trimmed fields and the spinner's sex code into the activity, then calls submitMember unless the
 * name is empty. The birthday field opens a DatePickerDialog seeded from the activity's calendar.
 * The authentication row starts PersonalAuthenticationActivity for request 1001, with the member
 * attached, only while isAuthEditable is set.
 */
package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.util.ToastUtil;

import java.util.Calendar;

/**
 * A member's form: save sends it (a name is needed), the birthday opens a date picker, the
 * real-name row opens the verification while it may be changed.
 */
public class InfoClickListener implements View.OnClickListener {

	private final EditInformationActivity activity;

	public InfoClickListener(EditInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:
			// The fields are stored on the activity before the name is checked, so a rejected save
			// still leaves them updated.
			activity.name = activity.nameEt.getText().toString().trim();
			activity.nickname = activity.nicknameEt.getText().toString().trim();
			activity.idCardNumber = activity.idCardEt.getText().toString().trim();
			activity.birthday = activity.birthdayEt.getText().toString().trim();
			activity.mobile = activity.phoneEt.getText().toString().trim();
			// Spinner position 0 maps to "1"; every other position maps to "2".
			activity.sex = activity.genderSpinner.getSelectedItemPosition() == 0 ? "1" : "2";
			if (TextUtils.isEmpty(activity.name)) {
				ToastUtil.show(activity, "姓名不能为空");
			} else {
				activity.submitMember();
			}
			break;
		case R.id.birthday_et:
			// Created on first use, so the first picker opens on today and later pickers reopen on
			// the last chosen day.
			if (activity.calendar == null) {
				activity.calendar = Calendar.getInstance();
			}
			new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					activity.calendar.set(year, month, day);
					// DatePicker months start at 0, hence month + 1. Picking 5 March 2001 passes
					// month 2 and gives the text 2001-03-05.
					activity.birthdayEt.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
				}
			}, activity.calendar.get(Calendar.YEAR), activity.calendar.get(Calendar.MONTH),
					activity.calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.personal_authentication:
			if (activity.isAuthEditable) {
				Intent intent = new Intent(activity, PersonalAuthenticationActivity.class);
				intent.putExtra("familyManagementData", activity.member);
				activity.startActivityForResult(intent, 1001);
			}
			break;
		default:
			break;
		}
	}
}
