/*
 * Shows one alarm record passed in as the serializable "alarmInfo" extra. The title is the user
 * name directly followed by the message title, then the time and message content are shown. The
 * doctor's-advice line is filled in only when the alarm value is present. When the intent has no
 * extras, or the record is null, every view keeps its layout text.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.ZztjAlarmInfo;

import roboguice.inject.InjectView;

/**
 * 异常警告
 */
public class AlarmDetailActivity extends BaseActivity {

	@InjectView(R.id.alarm_detail_title)
	TextView titleView;
	@InjectView(R.id.alarm_detail_time)
	TextView timeView;
	@InjectView(R.id.alarm_detail_msg)
	TextView messageView;
	@InjectView(R.id.alarm_detail_value)
	TextView valueView;
	
	private ZztjAlarmInfo alarmInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_detail);
		setTitle(R.string.system_mssage_activity_title);
		
		Bundle bundle = getIntent().getExtras();  
        if(bundle!=null) {
        	alarmInfo = (ZztjAlarmInfo)bundle.getSerializable("alarmInfo");
            showAlarm(alarmInfo);
        }
	}
	
	private void showAlarm(ZztjAlarmInfo alarmInfo) {
		if (alarmInfo != null) {
			titleView.setText(alarmInfo.getUserName() + alarmInfo.getMessageTitle());
			timeView.setText(alarmInfo.getAtTime());
			messageView.setText(alarmInfo.getMessageContent());
			// A null or whitespace-only alarm value leaves the value view with its layout text.
			if (alarmInfo.getAlarmValue() != null && !alarmInfo.getAlarmValue().trim().isEmpty()) {
				valueView.setText("医生建议：" + alarmInfo.getAlarmValue());
			}
		}
	}
	
}
