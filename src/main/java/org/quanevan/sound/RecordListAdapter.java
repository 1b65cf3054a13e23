/*
 * Backs a list view with ZztjEntity rows. setData replaces the whole list and makes the view ask
 * again for counts and rows. getView fills each row with the record's atTime and with dp and sp,
 * in that order, as the week and day of the text.
 */
package org.quanevan.sound;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.ZztjEntity;

import java.util.List;

/** The fetal heart recordings (type 101 measurements): when, and how far along the pregnancy was. */
public class RecordListAdapter extends BaseAdapter {

	/**
	 * Used only to inflate rows in getView.
	 */
	private final Context context;
	private List<ZztjEntity> data;

	public RecordListAdapter(Context context, FetusListActivity activity) {
		this.context = context;
	}

	public void setData(List<ZztjEntity> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before the first setData the list is null, and it counts as zero rows so the view draws
		// nothing; getItem is never reached with a null list.
		return data == null ? 0 : data.size();
	}

	@Override
	public ZztjEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions, so they are not stable across setData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is refilled in place; only a missing one is inflated, attached to the
		// parent's layout parameters but not added to it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fetus_record_item, parent, false);
		}
		ZztjEntity record = getItem(position);
		((TextView) convertView.findViewById(R.id.fetus_item_time)).setText(record.atTime);
		((TextView) convertView.findViewById(R.id.fetus_item_week)).setText("妊娠 " + record.dp + " 周 " + record.sp + " 天");
		return convertView;
	}
}
