package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.sytalor.smartmedical.R;

import org.quanevan.sound.FetusListActivity;

/**
 * 自我检测: the self-exam hub of the health tab. Each entry opens its measurement screen by name
 * (those screens come in with the health part), handing on the "type" this screen was opened with;
 * opened to pick records ("select"), the measurement screen picked answers its caller.
 */
public class SelfExaminationActivity extends BaseActivity implements View.OnClickListener {

	static final int[] ENTRIES = {R.id.exam_blood_pressure, R.id.exam_blood_glucose, R.id.exam_temperature,
			R.id.exam_uric_acid, R.id.exam_cholesterol, R.id.exam_blood_coagulation, R.id.exam_urine_analysis,
			R.id.exam_ecg, R.id.exam_fetal_heart};
	static final String[] SCREENS = {BloodPressureActivity.class.getName(),
			BloodGlucoseActivity.class.getName(), TemperatureActivity.class.getName(),
			UricAcidActivity.class.getName(), CholesterolActivity.class.getName(),
			BloodCoagulationActivity.class.getName(), UrineAnalysisActivity.class.getName(),
			ECGMonitoringActivity.class.getName(), FetusListActivity.class.getName()};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_examination);
		setTitle(R.string.app_self_examination);
		for (int id : ENTRIES) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ENTRIES.length; i++) {
			if (ENTRIES[i] == v.getId()) {
				Intent intent = new Intent();
				intent.setClassName(this, SCREENS[i]);
				intent.putExtra("type", getIntent().getStringExtra("type"));
				intent.putExtra("healthRecordsId", getIntent().getStringArrayListExtra("healthRecordsId"));
				boolean select = "select".equals(getIntent().getStringExtra("type"));
				if (select) { // the measurement screen answers this screen's caller
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				}
				startActivity(intent);
				if (select) {
					finish();
				}
			}
		}
	}
}
