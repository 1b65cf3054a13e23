/*
 * Renders each MyApplicationBean of a caller-owned list into the platform's two-line list row: the
 * first line joins the type name, creation time and a status label, the second the hospital and
 * user names.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.bean.MyApplicationBean;

/**
 * My applications: the service, the day applied and its state; the hospital below.
 */
public class ApplicationListAdapter extends BaseAdapter {

	private final Context context;
	private final List<MyApplicationBean> applications;

	public ApplicationListAdapter(Context context, List<MyApplicationBean> applications) {
		this.context = context;
		this.applications = applications;
	}

	@Override
	public int getCount() {
		return applications.size();
	}

	@Override
	public MyApplicationBean getItem(int position) {
		return applications.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		MyApplicationBean a = applications.get(position);
		// The status is parsed as an integer and shifted by one into the application_status array,
		// so status "-1" reads entry 0 and "0" entry 1; a non-numeric status makes parseInt throw,
		// and a value outside the array's range fails the lookup.
		String[] states = context.getResources().getStringArray(R.array.application_status);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(
				a.getTypeName() + "  " + a.getCreateTime() + "  " + states[Integer.parseInt(a.getStatus()) + 1]);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(a.getHospitalName() + " " + a.getUserName());
		return convertView;
	}
}
