package cn.sytalor.smartmedical.ui;

import android.hardware.Camera;

/** The video camera focused: its focus is held for the recording. */
public class AutoFocusListener implements Camera.AutoFocusCallback {

	private final VideoActivity activity;

	public AutoFocusListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (!success && !activity.isFinishing()) {
			camera.autoFocus(this);
		}
	}
}
