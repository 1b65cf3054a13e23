package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.ZztjAlarmInfo;
import cn.sytalor.smartmedical.ui.widget.AlarmViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm history's rows: title, content, whose, when and whether it was read. In select mode
 * (forwarding) each row shows its check box and a tap selects it; otherwise the row is
 * R.id.alarm_history_item with its kind under the tag R.id.holder + the alarm's id.
 */
public class AlarmListAdapter extends BaseAdapter {

	private final Context context;
	private final List<Object> alarms;
	private boolean selectMode;
	private boolean chatLookMode;

	public AlarmListAdapter(Context context, List<Object> alarms) {
		this.context = context;
		this.alarms = alarms;
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	public void setChatLookMode(boolean chatLookMode) {
		this.chatLookMode = chatLookMode;
	}

	/** The selected alarms as the chat and the contact picker read them: "ID card,id,name" of whose alarm. */
	public ArrayList<String> getSelectedIds() {
		ArrayList<String> ids = new ArrayList<String>();
		for (Object o : alarms) {
			ZztjAlarmInfo alarm = (ZztjAlarmInfo) o;
			if (alarm.isSelect()) {
				ids.add(alarm.getSfzh() + "," + alarm.getId() + "," + alarm.getUserName());
			}
		}
		return ids;
	}

	public void clearSelection() {
		for (Object o : alarms) {
			((ZztjAlarmInfo) o).setSelect(false);
		}
	}

	@Override
	public int getCount() {
		return alarms.size();
	}

	@Override
	public Object getItem(int position) {
		return alarms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.item_alarm_history, parent, false);
			row.setTag(new AlarmViewHolder(row));
		}
		AlarmViewHolder holder = (AlarmViewHolder) row.getTag();
		ZztjAlarmInfo alarm = (ZztjAlarmInfo) alarms.get(position);
		holder.title.setText(alarm.getMessageTitle());
		holder.content.setText(alarm.getMessageContent());
		holder.user.setText(alarm.getUserName());
		holder.time.setText(alarm.getAtTime());
		holder.state.setText((int) (alarm.getOptTime() != null || "1".equals(alarm.getAlarmState())
				? R.string.alarm_read : R.string.alarm_unread));
		holder.select.setVisibility(selectMode ? View.VISIBLE : View.GONE);
		holder.select.setChecked(alarm.isSelect());
		row.setId(selectMode && !chatLookMode ? View.NO_ID : R.id.alarm_history_item);
		row.setTag(R.id.holder + alarm.getId(), AlarmViewHolder.typeOf(alarm));
		return row;
	}
}
