/*
 * Routes clicks on the account management rows by view id. The phone binding and password rows go
 * through the activity's own startActivity(Class) helper, and the address row goes through a plain
 * Intent.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

import cn.sytalor.smartmedical.R;

/**
 * Account management's rows: the bound phone, the password and the addresses (the mall's screen).
 */
public class AccountClickListener implements View.OnClickListener {

	private final AccountManagementActivity activity;

	public AccountClickListener(AccountManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.binding_phone:
			activity.startActivity(ChangeBindPhoneActivity.class);
			break;
		case R.id.account_password:
			activity.startActivity(ModifyPasswordActivity.class);
			break;
		case R.id.address_management:
			activity.startActivity(new Intent(activity, AddressManagementActivity.class));
			break;
		// Any other view id does nothing.
		default:
			break;
		}
	}
}
