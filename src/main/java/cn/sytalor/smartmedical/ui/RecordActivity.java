/*
 * Records microphone audio while drawing on a transparent SurfaceView, with the name, week and due
 * date from the intent extras shown above it. onCreate builds one AudioRecord for 8000 Hz mono
 * 16-bit PCM and a red paint. The start button hands both, along with the surface and a
 * timestamped .wav name, to AudioRecorder, and the save button stops it. Each click swaps the two
 * buttons' visibility. Leaving the screen stops the recorder and then kills the app process.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.wheel.AudioRecorder;

import java.text.SimpleDateFormat;
import java.util.Date;

import roboguice.inject.InjectView;

public class RecordActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.save_video_image_id)
	private ImageView saveButton;

	@InjectView(R.id.start_record_video_image_id)
	private ImageView startButton;

	@InjectView(R.id.jumper_record_id)
	private SurfaceView surfaceView;
	
	@InjectView(R.id.name_text_id)
	private TextView nameText;

	@InjectView(R.id.week_text_id)
	private TextView weekText;

	@InjectView(R.id.due_date_text_id)
	private TextView dueDateText;

	Paint paint;
	AudioRecord audioRecord;
	int bufferSize;
	AudioRecorder recorder = new AudioRecorder();
	
	private String name = "";
	private String weekInfo = "";
	private String dueDate = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("录制胎音");
		setContentView(R.layout.record_layout);
		// Setting the Z-order on top together with a translucent pixel format lets the surface
		// draw above the window, with its undrawn areas see-through.
		surfaceView.setZOrderOnTop(true);
		surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		
		Intent intent = getIntent();
		if (intent != null) {
			name = intent.getStringExtra("name");
			weekInfo = intent.getStringExtra("weekInfo");
			dueDate = intent.getStringExtra("dueDate");
		}
		nameText.setText(name);
		weekText.setText(weekInfo);
		dueDateText.setText(dueDate);

		saveButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		
		// The same rate, channel setting and encoding are passed to both calls, so bufferSize is
		// the minimum for exactly this recorder.
		bufferSize = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);

		paint = new Paint();
		paint.setColor(0xffff0000);
		paint.setStrokeWidth(2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_video_image_id:
			startButton.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.GONE);
			stopRecording();
			break;
		case R.id.start_record_video_image_id:
			startButton.setVisibility(View.GONE);
			saveButton.setVisibility(View.VISIBLE);
			startRecording();
			break;
		default:
			break;
		}
	}

	private void startRecording() {
		// The name is the start time in yyyyMMdd_HHmmss form plus ".wav", so recordings started in
		// different seconds get distinct names.
		String newName = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date(System.currentTimeMillis())) + ".wav";
		// getHeight is 0 until the surface has been laid out, so centerY is read at click time
		// rather than in onCreate; for a 600-pixel-high surface it is 300.
		recorder.centerY = surfaceView.getHeight() / 2;
		recorder.start(this, audioRecord, bufferSize, surfaceView, paint, newName);
	}
	
	private void stopRecording() {
		recorder.stop();
	}
	
	@Override
	protected void onDestroy() {
		// 强制退出进程
		recorder.stop();
		// The recorder is stopped before the process is killed, so recording has ended by the time
		// the process goes.
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}
}
