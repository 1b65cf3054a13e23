package cn.sytalor.smartmedical.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.ZztjAlarmInfo;
import cn.sytalor.smartmedical.db.helper.DBOptionHelper;

import roboguice.inject.InjectView;

/**
 * 告警说明: what an alarm of the type given ("alarmType") means and what to do; "知道了" answers
 * RESULT_OK. An emotion alarm shows its summary in a dialog instead (showEmotionSummaryDialog).
 */
public class AlarmInfoDetailActivity extends BaseActivity {

	@InjectView(R.id.alarm_type_title)
	TextView typeTitle;
	@InjectView(R.id.alarm_type_text)
	TextView typeText;
	@InjectView(R.id.alarm_info_ok)
	Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_info_detail);
		setTitle(R.string.alarm_info_detail);
		int type = "1".equals(getIntent().getStringExtra("alarmType")) ? 1 : 0;
		typeTitle.setText(getResources().getStringArray(R.array.alarm_type_titles)[type]);
		typeText.setText(getResources().getStringArray(R.array.alarm_type_texts)[type]);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * The emotion alarm's title, content and time, the doctor's advice when there is one, and how
	 * many of that person's alarms of the same day are still unread.
	 */
	public static void showEmotionSummaryDialog(Activity activity, ZztjAlarmInfo alarm, DBOptionHelper helper) {
		StringBuilder text = new StringBuilder();
		text.append(alarm.getMessageContent() == null ? "" : alarm.getMessageContent());
		if (!TextUtils.isEmpty(alarm.getAlarmValue())) {
			text.append("\n医生建议：").append(alarm.getAlarmValue());
		}
		String time = alarm.getAtTime() == null ? "" : alarm.getAtTime();
		text.append("\n").append(time);
		if (time.length() >= 10) {
			int unread = helper.getAllAlarmInfoUnReadNum(null, alarm.getSfzh(), time.substring(0, 10));
			text.append("\n当日未读告警：").append(unread).append("条");
		}
		new AlertDialog.Builder(activity).setTitle(alarm.getMessageTitle())
				.setMessage(text.toString()).setPositiveButton("知道了", null).show();
	}
}
