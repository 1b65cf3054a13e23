/*
 * Records audio for one pregnancy and stores a database record for the saved file. launch passes
 * name, id, week and day as extras; onCreate reads them, keeps the screen on, and builds a
 * WaveRecorder on the surface with the week and day and wires the record button. The
 * RecordCallback methods drive saving: onSaveStart shows a progress dialog, and onSaveResult
 * dismisses it, inserts a ZztjEntity of type "101" on success, and finishes the screen in both
 * cases.
 */
package org.quanevan.sound;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.ZztjEntity;
import cn.sytalor.smartmedical.db.helper.DBOptionHelper;
import cn.sytalor.smartmedical.ui.BaseActivity;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.inject.Inject;

import java.util.UUID;

import org.quanevan.sound.recorder.WaveRecorder;
import org.quanevan.sound.recorder.callback.RecordCallback;

public class FetusRecordActivity extends BaseActivity implements RecordCallback {
	
	/**
	 * Extra keys must match those read in onCreate; the id is carried under "renshen_sfzh" and
	 * ends up as the record's sfzh.
	 */
	public static void launch(Context context, String name, String id, int week, int day){
		Intent intent = new Intent(context, FetusRecordActivity.class);
		intent.putExtra("renshen_name", name);
		intent.putExtra("renshen_sfzh", id);
		intent.putExtra("renshen_week", week);
		intent.putExtra("renshen_day", day);
		context.startActivity(intent);
	}
	@Inject private DBOptionHelper helper;
	private String fetusName;
	private String idCard;
	/**
	 * -1 when the extras are absent; the values are shown as-is in the info text and stored as-is
	 * in the record.
	 */
	private int pregnancyWeeks = -1, pregnancyDays = -1;
	WaveRecorder recorder;
	ImageView recordButton;
	private TextView infoText;
	private ProgressDialog saveDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pregnancyWeeks = getIntent().getIntExtra("renshen_week", -1);
		pregnancyDays = getIntent().getIntExtra("renshen_day", -1);
		idCard = getIntent().getStringExtra("renshen_sfzh");
		fetusName = getIntent().getStringExtra("renshen_name");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setTitle("录制胎音");
		setContentView(R.layout.activity_fetus_record);
		initViews();
	}

	private void initViews() {
		SurfaceView surf = (SurfaceView) findViewById(R.id.fetus_record_wave_surf);
		recorder = new WaveRecorder(surf, pregnancyWeeks, pregnancyDays);
		recordButton = (ImageView) findViewById(R.id.fetus_action_record);
		recordButton.setOnClickListener(new RecordClickListener(this));
		infoText = (TextView) findViewById(R.id.fetus_record_info);
		infoText.setText(buildInfoText());
	}

	private String buildInfoText(){
		return fetusName+"      妊娠: "+pregnancyWeeks + " 周 "+pregnancyDays+" 天      预产期：  "+FetusUtils.getDueDate(pregnancyWeeks, pregnancyDays);
	}
	
	@Override
	public void onSaveStart() {
		saveDialog = new ProgressDialog(this);
		saveDialog.setMessage("正在保存...");
		saveDialog.show();
	}

	@Override
	public void onSaveResult(boolean success, String desc, String fileName) {
		// The screen finishes whether saving succeeded or failed; on failure the recorder's
		// description is shown as a toast.
		saveDialog.dismiss();
		if(success) {
			saveRecord(fileName);
			Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();
			finish();
		}else {	
			Toast.makeText(this, desc, Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	/**
	 * The file name is split on "_" and its third part is taken as a number, e.g. "a_b_12345"
	 * gives hr "12345", which is also parsed as a long and formatted into atTime. Fewer than three
	 * parts or a non-numeric third part throws. Week and day are stored as strings, and the id is
	 * a random UUID.
	 */
	private void saveRecord(String result){
		ZztjEntity record = new ZztjEntity();
		record.id = UUID.randomUUID().toString();
		record.sfzh = idCard;
		record.dp = "" + pregnancyWeeks;
		record.sp = "" + pregnancyDays;
		record.userName = fetusName;
		record.hr = result.split("_")[2];
		record.atTime = ToastUtil.formatDate(Long.parseLong(record.hr), "yyyy-MM-dd  HH:mm:ss");
		// "101" is the type FetusListActivity queries, so the new record shows up in that list.
		record.zztjMessageType = "101";
		Log.i("qh", "存储文件: " + helper.insertZztjInfo(record));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A recording still in progress is stopped before the recorder is released.
		if(recorder.isRecording()) {
			recorder.stop();
		}
		recorder.release();
	}
}
