/*
 * Shows booked registrations in the platform's two-line row. The first line holds the doctor,
 * date, time slot and status; the second holds the hospital and department. A numeric status is
 * turned into its label from the reservation_status string array.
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
import cn.sytalor.smartmedical.protocol.bean.MyReservationBean;

/**
 * The registrations booked: the doctor, hospital and department, the day and time, and its state.
 */
public class ReservationAdapter extends BaseAdapter {

	private final Context context;
	private final List<MyReservationBean> reservations;

	public ReservationAdapter(Context context, List<MyReservationBean> reservations) {
		this.context = context;
		this.reservations = reservations;
	}

	@Override
	public int getCount() {
		return reservations.size();
	}

	@Override
	public MyReservationBean getItem(int position) {
		return reservations.get(position);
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
		MyReservationBean r = reservations.get(position);
		// The label array is read from resources on every bind.
		String[] states = context.getResources().getStringArray(R.array.reservation_status);
		String state = r.getStatus();
		// Only a status made of digits and within the array's range is replaced. For example, "2"
		// with three labels shows the third, while "5", a non-number or null is shown as it is.
		if (state != null && state.matches("\\d+") && Integer.parseInt(state) < states.length) {
			state = states[Integer.parseInt(state)];
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(
				r.getDoctorName() + "  " + r.getRegDate() + " " + r.getTimeFlag() + "  " + state);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(r.getHospitalName() + " " + r.getDeptName());
		return convertView;
	}
}
