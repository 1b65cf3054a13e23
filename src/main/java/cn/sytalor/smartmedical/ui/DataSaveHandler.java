package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Message;

/**
 * The data save settings: REFRESH draws the list once the devices arrived.
 */
public class DataSaveHandler extends Handler {

	static final int REFRESH = 1;

	private final DataSaveSettingsActivity activity;

	public DataSaveHandler(DataSaveSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == REFRESH && !activity.isFinishing()) {
			activity.refreshList();
		}
	}
}
