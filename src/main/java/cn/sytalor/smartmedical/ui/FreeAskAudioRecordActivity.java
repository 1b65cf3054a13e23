/*
 * Records one voice clip with MediaRecorder for the free-ask screen and returns it to the caller.
 * A touch listener on the record button drives startRecording and stopRecording. The file path is
 * returned under "key_path" and the length in whole seconds under "key_len", with request code
 * 1050. Back cancels with no data, and leaving the screen while recording stops the recording and
 * still returns it.
 */
package cn.sytalor.smartmedical.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.util.FileManager;

import java.io.File;
import java.io.IOException;

public class FreeAskAudioRecordActivity extends Activity {

	TextView recordButton;
	TextView tipsText;
	TextView rightButton;
	TextView leftButton;

	private long startTime;
	private File outputFile;
	private MediaRecorder recorder;
	private boolean recording;
	private int duration = 0;

	public static void launch(Activity context, String outputPath) {
		Intent intent = new Intent(context, FreeAskAudioRecordActivity.class);
		if (outputPath != null) {
			intent.putExtra("key_path", outputPath);
		}
		// A null outputPath leaves the file choice to initOutputFile.
		context.startActivityForResult(intent, 1050);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The output file is set up before the views so that it exists before any touch can start
		// recording.
		initOutputFile();
		setContentView(R.layout.activity_free_ask_recorder);
		initViews();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen mid-recording saves the partial clip and returns it rather than
		// discarding it.
		if (recording) {
			stopAnim(rightButton);
			stopAnim(leftButton);
			stopRecording();
			finishWithResult();
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}

	final void finishWithResult() {
		Intent i = new Intent();
		// outputFile should never be null after initOutputFile, but an empty path would be
		// reported as a save error by the caller.
		i.putExtra("key_len", duration);
		i.putExtra("key_path", outputFile == null ? "" : outputFile
				.getAbsolutePath());
		setResult(RESULT_OK, i);
		finish();
	}

	private void initViews() {
		recordButton = (TextView) findViewById(R.id.free_ask_recorder);
		tipsText = (TextView) findViewById(R.id.free_ask_recorder_tips);
		recordButton.setOnTouchListener(new RecordTouchListener(this));

		rightButton = (TextView) findViewById(R.id.free_ask_recorder_right);
		leftButton = (TextView) findViewById(R.id.free_ask_recorder_left);
	}

	private void initOutputFile() {
		Intent intent = getIntent();

		if (intent != null) {
			String path = intent.getStringExtra("key_path");
			// A given path is recreated as an empty writable file. If creation fails or the file
			// is not writable, the code falls back to a new record file from FileManager.
			if (path != null) {
				outputFile = new File(path);
				if (outputFile.exists())
					outputFile.delete();
				try {
					outputFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					outputFile = null;
				}
				if (outputFile != null && !outputFile.canWrite()) {
					outputFile = null;
				}
			}
		}

		if (outputFile == null) {
			outputFile = FileManager.getInstance().createRecordFile(null);
		}
	}

	/** 开始动画 */
	final void startAnim(View v) {
		// The view's background must be an AnimationDrawable, or the cast throws
		// ClassCastException.
		AnimationDrawable anim = (AnimationDrawable) v.getBackground();
		if (!anim.isRunning()) {
			anim.start();
		}
	}

	/** 停止动画 */
	final void stopAnim(View v) {
		AnimationDrawable anim = (AnimationDrawable) v.getBackground();
		if (anim.isRunning()) {
			anim.stop();
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	final void startRecording() {
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// Uses AMR narrowband output on API 10 and later, and the default container before that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		} else {
			recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		}
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		recorder.setOutputFile(outputFile.getAbsolutePath());

		try {
			recorder.prepare();
			recorder.start();
			startTime = System.currentTimeMillis();
			recording = true;
			Log.i("qh", "开始录音");
		} catch (RuntimeException e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
		} catch (IOException e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
		}
	}

	final void stopRecording() {
		// startTime is set only after a successful start, so a failed start never reaches
		// recorder.stop.
		if (startTime > 0) {
			Log.i("qh", "停止录音");
			recorder.stop();
			recorder.release();
			recorder = null;
			long elapase = System.currentTimeMillis() - startTime;
			// Elapsed time is truncated to whole seconds; 3450 ms gives 3, and 1900 ms gives 1,
			// which the caller rejects as under 2.
			duration = (int) (elapase / 1000);
			recording = false;
		}
	}
}
