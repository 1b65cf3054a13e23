/*
 * Lets the user pick an audio format, a video format and a resolution from three spinners, and
 * writes each pick to HoriConstants. onCreate builds the spinners and their listeners first.
 * getDeployFromPreferences then moves each spinner to the position that matches the values
 * HoriConstants currently holds. The listeners turn a position into a fixed string and save it
 * only while HoriConstants.sharedPreferences is non-null, so the positions used here must follow
 * the order of the audio_format and resolution string arrays.
 */
package com.ralmenix.iit.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.ui.BaseActivity;

import com.ralmenix.iit.common.HoriConstants;
import com.ralmenix.iit.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置音视频参数 界面
 */

public class SettingMediaActivity extends BaseActivity implements View.OnClickListener {

	private Spinner audio_spinner, video_spinner, video_resolution_spinner;

	private static final int TYPE_AUDIOFORMAT = 0;

	private static final int TYPE_VIDEOFORMAT = 1;

	private static final int TYPE_RESOLUTION = 2;

	private static final int TYPE_BITRATE = 3;

	private int currentResolutionPos;

	private List<String> listAudio;

	private List<String> videoFormatList;

	private List<String> resolutionList;

	private List<String> bitRateList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_media);
		setTitle(R.string.iit_config);
		initWidget();
		initData();
		getDeployFromPreferences();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Maps the stored strings to spinner positions, for example "清晰" gives resolution position 1.
	 * A value that matches none of the strings leaves that spinner where it was.
	 */
	private void getDeployFromPreferences() {
		if (HoriConstants.audioFormat.equals("G.711a")) {
			audio_spinner.setSelection(0);
		} else if (HoriConstants.audioFormat.equals("G.711u")) {
			audio_spinner.setSelection(1);
		}
		// The video spinner always starts at position 0, since its listener saves "H.264" whatever
		// position is picked.
		video_spinner.setSelection(0);
		if (HoriConstants.resolution.equals("高清")) {
			video_resolution_spinner.setSelection(0);
		} else if (HoriConstants.resolution.equals("清晰")) {
			video_resolution_spinner.setSelection(1);
		} else if (HoriConstants.resolution.equals("普通")) {
			video_resolution_spinner.setSelection(2);
		}
		// The resolution string is also kept as a position in currentResolutionPos, computed by
		// AndroidUtils.getResolutionPos.
		currentResolutionPos = AndroidUtils.getResolutionPos(HoriConstants.resolution);
	}

	private void initWidget() {
		audio_spinner = (Spinner) findViewById(R.id.audio_spinner);
		video_spinner = (Spinner) findViewById(R.id.video_spinner);
		video_resolution_spinner = (Spinner) findViewById(R.id.video_resolution_spinner);

		String[] autio_items = this.getResources().getStringArray(R.array.audio_format);
		// Each adapter uses the platform's simple_spinner_item for the closed spinner and the
		// app's own simple_spinner_dropdown_item layout for the open list.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, autio_items);
		adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		audio_spinner.setAdapter(adapter);

		String[] video_items = this.getResources().getStringArray(R.array.video_format);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, video_items);
		adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		video_spinner.setAdapter(adapter);

		String[] resolution_items = this.getResources().getStringArray(R.array.resolution);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, resolution_items);
		adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		video_resolution_spinner.setAdapter(adapter);

		audio_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// With no sharedPreferences the pick is shown on screen but not stored.
				if (HoriConstants.sharedPreferences != null) {
					// Position 0 saves "G.711a" and position 1 saves "G.711u"; any other position
					// saves nothing.
					if (position == 0) {
						HoriConstants.saveAudioFormat("G.711a");
					} else if (position == 1) {
						HoriConstants.saveAudioFormat("G.711u");
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		video_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (HoriConstants.sharedPreferences != null) {
					// Every position saves the same "H.264" value.
					HoriConstants.saveVideoFormat("H.264");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		video_resolution_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (HoriConstants.sharedPreferences != null) {
					// Positions 0, 1 and 2 save "高清", "清晰" and "普通", the reverse of the mapping in
					// getDeployFromPreferences; both must change together.
					if (position == 0) {
						HoriConstants.saveResolution("高清");
					} else if (position == 1) {
						HoriConstants.saveResolution("清晰");
					} else if (position == 2) {
						HoriConstants.saveResolution("普通");
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	private void initData() {
		listAudio = new ArrayList<String>();
		videoFormatList = new ArrayList<String>();
		resolutionList = new ArrayList<String>();
		bitRateList = new ArrayList<String>();
	}

}
