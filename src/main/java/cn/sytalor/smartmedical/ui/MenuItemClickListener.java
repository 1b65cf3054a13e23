package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.db.entitys.FamilyManagementData;

/**
 * A user chosen in the user menu (the row's tag) becomes the current user; the menu closes and
 * the screen shows that user's data.
 */
public class MenuItemClickListener implements View.OnClickListener {

	private final UserSelectActivityBase activity;

	public MenuItemClickListener(UserSelectActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.currentUser = (FamilyManagementData) v.getTag();
		activity.setMenuVisibility(activity.userMenu, View.GONE);
		activity.refreshUserName();
	}
}
