/*
 * Starts the camera preview on the video screen's surface when it is created, then asks for
 * autofocus with the activity's callback; size changes and destruction do nothing here.
 */
package cn.sytalor.smartmedical.ui;

import android.view.SurfaceHolder;

import cn.sytalor.smartmedical.util.LogUtil;

import java.io.IOException;

/** The video screen's surface shows the camera's preview, focused, once it exists. */
public class SurfaceStateCallback implements SurfaceHolder.Callback {

	private final VideoActivity activity;

	public SurfaceStateCallback(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// With no camera opened there is nothing to attach, so the surface stays blank.
		if (activity.camera == null) {
			return;
		}
		try {
			activity.camera.setPreviewDisplay(holder);
			activity.camera.startPreview();
			activity.camera.autoFocus(activity.autoFocusCallback);
		} catch (IOException e) {
			// A failed setPreviewDisplay is only logged, and the preview and focus calls after it
			// are skipped.
			LogUtil.error("VideoActivity", "preview: " + e.getMessage());
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
