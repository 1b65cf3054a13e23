/*
 * Full-screen ECG screen that hides the bar and keeps the display on. Only when the "type" extra
 * is "ecg_play" does it load a stored record: the first file listed in the "ecgDir" directory is
 * read as an EcgRecord and shown through the thumbnail view with its time, gain, average heart
 * rate, analysis text and smoothing marker. Without a record it shows a toast and closes. The play
 * control toggles the thumbnail between paused and playing. The static instance, public handler
 * and public waveView let code outside the class reach the live screen.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.util.FileManager;
import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.util.ecg.DrawWave;
import cn.sytalor.smartmedical.util.ecg.EcgAnalyzer;
import cn.sytalor.smartmedical.util.ecg.EcgFileStore;
import cn.sytalor.smartmedical.util.ecg.EcgRecord;
import cn.sytalor.smartmedical.util.ecg.Thumbnail;

import java.io.File;

import roboguice.inject.InjectView;

public class ECGMeasureActivity extends BaseActivity implements
		View.OnClickListener {
	private static ECGMeasureActivity instance;

	@InjectView(R.id.ecg_time)
	TextView timeView;

	@InjectView(R.id.ecg_gain)
	TextView gainView;

	@InjectView(R.id.ecg_average_hr)
	TextView heartRateView;

	@InjectView(R.id.ecg_smooth)
	ImageView smoothView;

	@InjectView(R.id.ecg_select_btn)
	TextView selectButton;

	@InjectView(R.id.wave_line_view)
	public DrawWave waveView;

	@InjectView(R.id.wave_thumbnail_view)
	Thumbnail thumbnailView;

	@InjectView(R.id.ecg_play_control)
	TextView playControl;

	@InjectView(R.id.ecg_analysis_results)
	TextView analysisView;

	@InjectView(R.id.ecg_status)
	TextView statusView;

	/**
	 * Created with the field initialisers and bound to this activity.
	 */
	public Handler handler = new EcgMeasureHandler(this);

	public static ECGMeasureActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		setContentView(R.layout.activity_ecg_measure);
		// Keeps the display awake while the wave is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setBarVisibility(View.GONE);

		selectButton.setOnClickListener(this);
		playControl.setOnClickListener(this);

		String type = getIntent().getStringExtra("type");
		String ecgDir = getIntent().getStringExtra("ecgDir");
		// Other types, such as the "ecg_measure" sent by ECGMonitoringActivity, load nothing and
		// leave the views as laid out.
		if (type != null && type.equals("ecg_play")) {
			// 已存的数据
			thumbnailView.setVisibility(View.VISIBLE);
			// Run before the file store is created.
			FileManager.init();
			EcgFileStore fileStore = new EcgFileStore(this);
			File[] ecgFiles = fileStore.listFiles(ecgDir);
			// Takes the first listed file, so the directory must hold at least one entry or
			// indexing fails before the null check.
			EcgRecord bean = (EcgRecord) fileStore.readRecord(ecgDir + File.separator
					+ ecgFiles[0].getName());
			if (bean != null) {
				playControl.setVisibility(View.VISIBLE);
				selectButton.setVisibility(View.VISIBLE);
				thumbnailView.setDrawData(bean);
				timeView.setText(bean.getTime());

				// A gain of 2 shows as "X2", and an average of 72 as "HR=72".
				gainView.setText("X" + bean.getGain());
				heartRateView.setText("HR=" + bean.getAverageHR());
				analysisView.setText(EcgAnalyzer.getResultText(bean.getAnalysisResults()));
				// Only a filter value of exactly 128 reveals the smoothing icon.
				if (bean.getFilter() == 128) {
					smoothView.setVisibility(View.VISIBLE);
				}
			} else {
				ToastUtil.show(this, "数据为空！");
				finish();
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Only the play control is handled here; clicks on selectButton reach this method and do
		// nothing.
		switch (v.getId()) {
		case R.id.ecg_play_control:
			// 播放控制
			if (playControl.isSelected()) {
				playControl.setSelected(false);
				thumbnailView.pause();
				statusView.setVisibility(View.GONE);
			} else {
				playControl.setSelected(true);
				thumbnailView.resume();
				statusView.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

}
