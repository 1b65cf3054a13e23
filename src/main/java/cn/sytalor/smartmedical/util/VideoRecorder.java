/*
 * start unlocks the given camera, hands it to a MediaRecorder and sets it up in the order
 * MediaRecorder requires: sources, then output format, then size and encoders, then output file
 * and preview, then prepare and start. stop ends the recording, and release gives the camera back
 * by locking it. getFilePath gives the file, or "" when start failed or stop found nothing
 * recorded.
 */
package cn.sytalor.smartmedical.util;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceView;

import java.io.File;
import java.io.IOException;

/** Records video with sound from the camera into an MP4 file of the app's cache folder. */
public class VideoRecorder {

	private MediaRecorder recorder;
	private Camera camera;
	/**
	 * Starting as "" means getFilePath never returns null.
	 */
	private String filePath = "";

	public void start(SurfaceView surface, Camera camera, int width, int height) {
		this.camera = camera;
		filePath = new File(FileManager.getInstance().getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4")
				.getAbsolutePath();
		// The camera must be unlocked before setCamera so the recorder can use it.
		camera.unlock();
		recorder = new MediaRecorder();
		recorder.setCamera(camera);
		recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setVideoSize(width, height);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		recorder.setOutputFile(filePath);
		recorder.setPreviewDisplay(surface.getHolder().getSurface());
		try {
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			LogUtil.error("VideoRecorder", "start: " + e.getMessage());
			release();
			// An empty path tells the caller that no file was made.
			filePath = "";
		}
	}

	public void stop() {
		// Does nothing if start was never called or failed, since release leaves recorder null.
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stopped before any frame came: the file holds nothing
			LogUtil.error("VideoRecorder", "stop: " + e.getMessage());
			filePath = "";
		}
		release();
	}

	private void release() {
		// Only called while recorder is non-null, from start's failure path and from stop.
		recorder.release();
		recorder = null;
		camera.lock();
	}

	public String getFilePath() {
		return filePath;
	}
}
