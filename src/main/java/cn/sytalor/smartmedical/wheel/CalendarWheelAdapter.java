/*
 * Builds the 42 cells of a month's calendar page as Calendar days from a fixed start. The
 * constructor finds the Monday on or before the month's first day. getItem adds the cell position
 * to that day, and getView shows it as a TextView, grey when it falls outside the page's month.
 */
package cn.sytalor.smartmedical.wheel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The days of a month's page, six weeks from the Monday on or before its first; days of the
 * other months are grey.
 */
public class CalendarWheelAdapter extends BaseAdapter {

	private final Context context;
	private final Calendar first;
	private final int month;

	public CalendarWheelAdapter(Context context, Calendar month) {
		this.context = context;
		this.month = month.get(Calendar.MONTH);
		first = (Calendar) month.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so Monday (2) gives (2 + 5) % 7 = 0 and
		// Sunday (1) gives 6.
		int back = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7; // days since Monday
		first.add(Calendar.DAY_OF_MONTH, -back);
	}

	@Override
	public int getCount() {
		// Six rows of seven days, enough for any month starting on any weekday.
		return 42;
	}

	@Override
	public Calendar getItem(int position) {
		// Works on a clone, so first stays the page's start for every position.
		Calendar day = (Calendar) first.clone();
		day.add(Calendar.DAY_OF_MONTH, position);
		return day;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled TextView is reused, and every property it shows is set again below.
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		Calendar day = getItem(position);
		text.setGravity(Gravity.CENTER);
		text.setMinHeight(80);
		text.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
		// Only the month field is compared, which holds because the 42 days span less than a year.
		text.setTextColor(day.get(Calendar.MONTH) == month ? Color.BLACK : Color.GRAY);
		return text;
	}
}
