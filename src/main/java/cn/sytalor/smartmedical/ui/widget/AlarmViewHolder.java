package cn.sytalor.smartmedical.ui.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.ZztjAlarmInfo;

/**
 * The views of one alarm row, and its kind: an alarm without a type (a reading out of its range,
 * AT_EMPTY) opens the alarm detail; an emotion alarm (type "1", AT_EMOTION) shows its summary.
 */
public class AlarmViewHolder {
	public static final int AT_EMPTY = 0;
	public static final int AT_EMOTION = 1;

	public final CheckBox select;
	public final TextView title;
	public final TextView content;
	public final TextView user;
	public final TextView time;
	public final TextView state;

	public AlarmViewHolder(View row) {
		select = (CheckBox) row.findViewById(R.id.alarm_select);
		title = (TextView) row.findViewById(R.id.alarm_title);
		content = (TextView) row.findViewById(R.id.alarm_content);
		user = (TextView) row.findViewById(R.id.alarm_user);
		time = (TextView) row.findViewById(R.id.alarm_time);
		state = (TextView) row.findViewById(R.id.alarm_state);
	}

	public static int typeOf(ZztjAlarmInfo alarm) {
		return "1".equals(alarm.getAlarmType()) ? AT_EMOTION : AT_EMPTY;
	}
}
