package cn.sytalor.smartmedical.ui;

/**
 * The favourites' count: handed to my hospitals' screen, which shows it on its tab.
 */
public class HospitalCountUpdater implements HospitalCollectionCallback {

	private final MyHospitalActivity activity;

	public HospitalCountUpdater(MyHospitalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCountChanged(int count) {
		activity.handler.obtainMessage(HospitalActivityHandler.MSG_COUNT, count, 0).sendToTarget();
	}
}
