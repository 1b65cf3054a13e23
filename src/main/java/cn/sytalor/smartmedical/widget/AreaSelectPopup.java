package cn.sytalor.smartmedical.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

/**
 * The location of a service search: province, city and district picked from the local region
 * table (the medical searches' area picker), shown in the location view and told to its listener.
 */
public class AreaSelectPopup {

	/** Told the ids picked (null for a level not chosen) and the name shown. */
	public interface OnLocationChangeListener {
		void onLocationChange(String provinceId, String cityId, String districtId, String name);
	}

	private final AreaPopupWindow picker;
	private OnLocationChangeListener listener;

	public AreaSelectPopup(Activity activity, final TextView locationView) {
		picker = new AreaPopupWindow(activity, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				String[] choice = (String[]) msg.obj;
				locationView.setText(choice[3]);
				if (listener != null) {
					listener.onLocationChange(choice[0], choice[1], choice[2], choice[3]);
				}
			}
		}, locationView);
	}

	public void setOnLocationChangeListener(OnLocationChangeListener listener) {
		this.listener = listener;
	}

	public void show() {
		picker.show();
	}
}
