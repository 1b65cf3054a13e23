/*
 * Routes taps on the personal tab's rows, by view id, to the matching screen, started from the
 * fragment. The exit row first logs out through the application object, then opens the login
 * screen with the "start_mainactivity" flag set. Unknown ids are ignored.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.SmartMedicalApplication;

/**
 * The personal tab's rows: each opens its screen; 退出登录 logs out and opens the login.
 */
public class PersonalClickListener implements View.OnClickListener {

	private final PersonalFragment fragment;

	public PersonalClickListener(PersonalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_information:
		// The information row and the head photo fall through to the same screen.
		case R.id.personal_headphoto:
			open(PersonalInformationActivity.class);
			break;
		case R.id.account_managerment:
			open(AccountManagementActivity.class);
			break;
		case R.id.member_management:
			open(FamilyManagementActivity.class);
			break;
		case R.id.binding_equipment:
			// This screen is opened by class name through the string overload of open, which
			// prefixes the ui package.
			open("BindingEquipmentActivity");
			break;
		case R.id.save_the_data_set:
			open(DataSaveSettingsActivity.class);
			break;
		case R.id.share_the_data_set:
			open(DataShareSettingsActivity.class);
			break;
		case R.id.my_order:
			open(ServiceOrderActivity.class);
			break;
		case R.id.my_reservation:
			fragment.startActivity(new Intent(fragment.getActivity(), MyReservationActivity.class));
			break;
		case R.id.my_application:
			open(MyApplicationActivity.class);
			break;
		case R.id.the_list_of_messages:
			fragment.startActivity(new Intent(fragment.getActivity(), MessageListActivity.class));
			break;
		case R.id.more_settings:
			open(MoreSettingsActivity.class);
			break;
		case R.id.app_help:
			open(HelpListActivity.class);
			break;
		case R.id.invite_friend:
			open(QRCodeActivity.class);
			break;
		case R.id.personal_shopping_trolley:
			fragment.startActivity(new Intent(fragment.getActivity(), ShoppingCartActivity.class));
			break;
		case R.id.exit:
			// The login screen is started only after logout has returned.
			SmartMedicalApplication.getInstance().logout();
			fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class)
					.putExtra("start_mainactivity", true));
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the given activity class with the fragment's activity as the context.
	 */
	private void open(Class<?> screen) {
		fragment.startActivity(new Intent(fragment.getActivity(), screen));
	}

	/**
	 * For example, "BindingEquipmentActivity" resolves to
	 * cn.sytalor.smartmedical.ui.BindingEquipmentActivity; a name with no declared activity fails
	 * only when it is started.
	 */
	private void open(String screen) {
		Intent intent = new Intent();
		intent.setClassName(fragment.getActivity(), "cn.sytalor.smartmedical.ui." + screen);
		fragment.startActivity(intent);
	}
}
