/*
 * Runs a camera preview that scans barcodes and QR codes, then returns the decoded text to the
 * caller and closes. The camera opens only once a preview surface exists. onResume opens it at
 * once if the surface is already there; otherwise it registers this activity as the SurfaceHolder
 * callback, and surfaceCreated opens it later. After the driver opens, a CaptureActivityHandler is
 * created, and decoded results come back through handleDecode. onPause quits that handler and
 * stops the preview, so the next resume builds a fresh one. The beep player is prepared during
 * onResume and released in onDestroy.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.zxing.camera.CameraManager;
import cn.sytalor.smartmedical.zxing.decoding.CaptureActivityHandler;
import cn.sytalor.smartmedical.zxing.decoding.InactivityTimer;
import cn.sytalor.smartmedical.zxing.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

/**
 * Opens the camera to scan a barcode or QR code and returns the decoded text
 * as the "result" extra.
 */
public class CatchPictureActivity extends BaseActivity implements SurfaceHolder.Callback {


	/**
	 * Set true in surfaceCreated and false in surfaceDestroyed; onResume reads it to choose
	 * between opening the camera now and waiting for the surface callback.
	 */
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private ViewfinderView viewfinderView;
	/**
	 * Exists only after openDriver succeeds, and is null again after onPause, so getHandler can
	 * return null.
	 */
	private CaptureActivityHandler handler;
	/**
	 * Only ever assigned null in this class, so CaptureActivityHandler always receives null here
	 * and for characterSet.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		setTitle("条形码/二维码扫描");

		// Must run before any CameraManager.getInstance call in initCamera or onPause.
		CameraManager.init(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// A surface kept from before a pause lets the camera reopen directly; otherwise
		// surfaceCreated will call initCamera once the surface is ready.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn off the beep, but vibrate is still set true below,
		// so the phone still vibrates on a scan.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// Nulling the handler makes the null check in initCamera create a new one on the next
			// resume.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.getInstance().stopPreview();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Handles a decoded scan result.
	 * 
	 * @param result
	 */
	public void handleDecode(Result result) {
		// Reports activity to the inactivity timer so it does not close the scanner while results
		// are arriving.
		inactivityTimer.onActivity();
		playBeepAndVibrate();

		String resultString = result.getText();
		Log.e("z", "resultString=" + resultString);
		// An empty text shows a toast and finishes without setResult, so the caller gets the
		// default result and no "result" extra; both branches end in finish.
		if (resultString.equals("")) {
			Toast.makeText(CatchPictureActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
		} else {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", resultString);
			resultIntent.putExtras(bundle);
			this.setResult(RESULT_OK, resultIntent);
		}

		finish();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.getInstance().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(CatchPictureActivity.this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against a second surfaceCreated reopening a camera that is already open.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.clearResultBitmap();
	}

	private void initBeepSound() {
		// The player is built once and reused on later resumes; when the beep is off or a player
		// already exists, nothing is done.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				// The descriptor can be closed once setDataSource has taken it; volume is set to
				// 10% of full.
				file.close();
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// On IOException the field becomes null, so playBeepAndVibrate skips the sound.
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 200 ms.
			vibrator.vibrate(200);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};
}
