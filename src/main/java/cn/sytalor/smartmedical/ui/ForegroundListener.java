package cn.sytalor.smartmedical.ui;

import android.app.Activity;

/**
 * Told when a screen that waited for the login is in front again, logged in.
 */
public interface ForegroundListener {

	void onForeground(Activity context);
}
