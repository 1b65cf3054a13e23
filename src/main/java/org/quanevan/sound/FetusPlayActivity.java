/*
 * Plays back one saved recording. launch packs the name, file path and pregnancy week and day into
 * intent extras; onCreate reads them and finishes at once if the name or path is missing,
 * otherwise keeps the screen on, builds the views, creates the AudioPlayer and starts
 * AudioLoadTask. Progress and stop events arrive through the PlaybackListener methods and are
 * forwarded to PlayHandler as messages, while waveform data goes straight to the WaveformView. The
 * volume popup is built on its first toggle and reused afterwards.
 */
package org.quanevan.sound;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.ui.BaseActivity;

import java.io.File;

import org.quanevan.sound.player.AudioPlayer;
import org.quanevan.sound.player.WaveformView;
import org.quanevan.sound.player.callback.PlaybackListener;
import org.quanevan.sound.widget.VerticalSeekBar;

import roboguice.inject.InjectView;

public class FetusPlayActivity extends BaseActivity implements PlaybackListener {

	/**
	 * The path travels under "key_time" and is read back into recordTime; these keys must stay in
	 * step with onCreate.
	 */
	public static void launch(Context context, String name, String path, int pregnancyWeek, int pregnancyDays){
		Log.i("qh", "播放jump: " + name + ", " + path + ", " + pregnancyWeek + ", " + pregnancyDays);
		Intent intent = new Intent(context, FetusPlayActivity.class);
		intent.putExtra("key_name", name);
		intent.putExtra("key_time", path);
		intent.putExtra("key_renshen_week", pregnancyWeek);
		intent.putExtra("key_renshen_day", pregnancyDays);
		context.startActivity(intent);
	}
	
	@InjectView(R.id.fetus_play_info)TextView infoText;
	ImageView playButton;
	private ImageView volumeButton;
	ProgressBar progressBar;
	TextView timeText;
	
	String fetusName, recordTime;
	int pregnancyWeeks, pregnancyDays;
	
	private PlayHandler handler = new PlayHandler(this);
	AudioPlayer player;
	long playPosition;
	private WaveformView waveformView;
	File audioFile;
	ProgressDialog progressDialog;
	
	private VerticalSeekBar volumeSeekBar;
	private PopupWindow volumePopup;
	AudioManager audioManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("播放胎音");
		fetusName = getIntent().getStringExtra("key_name");
		recordTime = getIntent().getStringExtra("key_time");
		pregnancyWeeks = getIntent().getIntExtra("key_renshen_week", -1);
		pregnancyDays = getIntent().getIntExtra("key_renshen_day", -1);
		// Both name and path are required; pregnancy values default to -1 when absent and do not
		// stop the screen.
		if(fetusName == null || recordTime == null) {
			finish();
			return;
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_fetus_play);
		initViews();
		player = new AudioPlayer();
		new AudioLoadTask(this).execute();
	}
	
	private void initViews() {
		playButton = (ImageView) findViewById(R.id.fetus_play_action);
		playButton.setImageResource(R.drawable.fetus_play_start);
		playButton.setOnClickListener(new PlayButtonListener(this));
		volumeButton = (ImageView) findViewById(R.id.fetus_play_volume);
		volumeButton.setOnClickListener(new VolumeButtonListener(this));
		timeText = (TextView) findViewById(R.id.fetus_play_time);
		timeText.setText(formatTime(0, 0));
		progressBar = (ProgressBar) findViewById(R.id.fetus_play_seek);
		progressBar.setMax(0);
		waveformView = new WaveformView((SurfaceView) findViewById(R.id.fetus_play_surface));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// player is null when onCreate finished early, and playButton is created before player, so
		// a non-null player also means the button exists. The icon is reset to "start" to match
		// the paused state.
		if(player != null) {
			player.pause();
			playButton.setImageResource(R.drawable.fetus_play_start);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loading dialog is dismissed so it does not outlive the activity, and the player is
		// released.
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		if(player != null) {
			player.release();
		}
	}
	
	final String formatTime(int minute, int second) {
		// Joins minute and second with a single backslash (the literal "\\" is one character).
		return FetusUtils.padTwo(minute) + "\\" + FetusUtils.padTwo(second);
	}

	@Override
	public void onPlaybackStopped() {
		// Message 1 marks the end of playback for PlayHandler.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onPlaybackProgress(int minute, int second) {
		Message m = handler.obtainMessage();
		// Message 2 carries a progress tick, with the minute in arg1 and the second in arg2.
		m.what = 2;
		m.arg1 = minute;
		m.arg2 = second;
		handler.sendMessage(m);
	}

	@Override
	public void onWaveformData(byte[] waveform, int size) {
		// Logs the whole buffer length, while only size is passed on to the view.
		Log.i("fetus_play", "PCM waveform : " +waveform.length);
		if(waveformView != null) {
			waveformView.setWaveform(waveform, size);
		}
	}
	
	@SuppressLint("InflateParams")
	final void toggleVolumePopup() {
		if(volumePopup == null) {
            LayoutInflater inflator = LayoutInflater.from(this);
            View view = inflator.inflate(R.layout.layout_volume_pop, null);
            volumeSeekBar = (VerticalSeekBar)view.findViewById(R.id.volume_pop_seek);
            volumePopup = new PopupWindow(this);
            volumePopup.setContentView(view);
            
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    		volumeSeekBar.setMax(maxVolume);
    		volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
    		volumePopup = new PopupWindow(view, FetusUtils.dpToPx(this, 50.0F),
    				FetusUtils.dpToPx(this, 140.0F), true); 
    		volumePopup.setTouchable(true);
    		volumePopup.setOutsideTouchable(true);
    		volumePopup.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        }
		if (volumePopup.isShowing()) {
			volumePopup.dismiss();
		} else {
			int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			volumeSeekBar.setProgress(volume);
			int[] vl = new int[2];
			volumeButton.getLocationOnScreen(vl);
			volumePopup.showAtLocation(volumeButton, Gravity.NO_GRAVITY, 
					vl[0], vl[1]  - volumePopup.getHeight() - 10);
		} 
	}
}
