/*
 * Handler that relabels the favourite hospitals tab from MSG_COUNT messages, whose arg1 carries
 * the count.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Message;

import cn.sytalor.smartmedical.R;

/**
 * My hospitals' screen: the favourites' tab shows their count.
 */
public class HospitalActivityHandler extends Handler {

	static final int MSG_COUNT = 1;

	private final MyHospitalActivity activity;

	public HospitalActivityHandler(MyHospitalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_COUNT) {
			// e.g. arg1 5 gives the string resource followed by "(5)"; messages with any other
			// what value are ignored.
			activity.collectionTab.setText(activity.getString(R.string.my_favourite_hospital) + "(" + msg.arg1 + ")");
		}
	}
}
