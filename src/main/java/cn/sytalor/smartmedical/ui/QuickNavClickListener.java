package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * The title bar's user button: opens the user menu over the screen, or closes it.
 */
public class QuickNavClickListener implements View.OnClickListener {

	private final UserSelectActivityBase activity;

	public QuickNavClickListener(UserSelectActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setMenuVisibility(activity.userMenu,
				activity.userMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
