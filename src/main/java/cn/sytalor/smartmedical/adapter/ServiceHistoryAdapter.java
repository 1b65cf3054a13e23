/*
 * Shows service logs in the platform's two-line row. The first line holds the doctor and
 * department. The second holds the application time followed by fixed Chinese words for the
 * service status and the evaluation status.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.protocol.bean.ServiceHistoryBean;

import java.util.List;

/**
 * Service logs (a remote diagnosis, a home visit): the doctor and department, when it was asked,
 * its state and whether it is evaluated.
 */
public class ServiceHistoryAdapter extends BaseAdapter {

	private final Context context;
	private final List<ServiceHistoryBean> logs;

	public ServiceHistoryAdapter(Context context, List<ServiceHistoryBean> logs) {
		this.context = context;
		this.logs = logs;
	}

	@Override
	public int getCount() {
		return logs.size();
	}

	@Override
	public ServiceHistoryBean getItem(int position) {
		return logs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated once; recycled rows are simply rebound.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		// Service status 0 reads as in service (服务中) and any other value as completed (已完成).
		// Evaluate status 1 reads as evaluated (已评价) and any other value as not evaluated (未评价).
		ServiceHistoryBean log = logs.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(log.getHsDoctorName() + "  " + log.getHsDeptName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(log.getApplyTime() + "  "
				+ (log.getServiceStatus() == 0 ? "服务中" : "已完成") + "  " + (log.getEvaluateStatus() == 1 ? "已评价" : "未评价"));
		return convertView;
	}
}
