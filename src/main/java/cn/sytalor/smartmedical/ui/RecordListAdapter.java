/*
 * Adapts a list of per-day reading groups to rows and keeps the checked rows as a set of
 * positions. getSelectedIds flattens the checked groups into their entity ids, in group order.
 * Because the set holds positions rather than groups, it no longer matches once the groups list
 * changes unless it is reset.
 */
package cn.sytalor.smartmedical.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.ZztjEntity;

/**
 * The blood glucose history: one row a day with that day's readings and their meal states, and a
 * check box while the records are forwarded or picked for a chat; a checked day sends all its
 * readings.
 */
public class RecordListAdapter extends BaseAdapter {

	private final BloodGlucoseActivity activity;
	private final List<List<ZztjEntity>> groups;
	/**
	 * Positions of checked day rows, toggled by each row's check box and by selectAll.
	 */
	private final Set<Integer> selected = new HashSet<Integer>();

	public RecordListAdapter(BloodGlucoseActivity activity, List<List<ZztjEntity>> groups) {
		this.activity = activity;
		this.groups = groups;
	}

	public void resetSelection() {
		selected.clear();
	}

	public void selectAll(boolean all) {
		selected.clear();
		// With all false the loop never runs, so the call just clears every check and redraws.
		for (int i = 0; all && i < groups.size(); i++) {
			selected.add(i);
		}
		notifyDataSetChanged();
	}

	public ArrayList<String> getSelectedIds() {
		ArrayList<String> ids = new ArrayList<String>();
		for (int i = 0; i < groups.size(); i++) {
			// Unchecked groups iterate an empty list and add nothing. For example, checked {0}
			// over groups [[a, b], [c]] yields the ids of a and b only.
			for (ZztjEntity entity : selected.contains(i) ? groups.get(i) : new ArrayList<ZztjEntity>()) {
				ids.add(entity.getId());
			}
		}
		return ids;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(R.layout.selfexamination_history_list_item, parent, false);
		List<ZztjEntity> day = groups.get(position);
		StringBuilder values = new StringBuilder();
		for (ZztjEntity entity : day) {
			// The readings are joined by newlines, each value followed by its trimmed status
			// label.
			values.append(values.length() > 0 ? "\n" : "").append(entity.getSp()).append(" ")
					.append(activity.buildStatusLabel(entity.getCode(), entity.getSp()).trim());
		}
		((TextView) row.findViewById(R.id.time)).setText(day.get(0).getAtTime().split(" ")[0]);
		((TextView) row.findViewById(R.id.value)).setText(values);
		CheckBox check = (CheckBox) row.findViewById(R.id.record_check);
		check.setVisibility(activity.transpondMode || activity.selectMode ? View.VISIBLE : View.GONE);
		check.setChecked(selected.contains(position));
		check.setClickable(true);
		// The listener is set again on every bind, so a recycled row toggles its current position.
		// When remove returns false the row was unchecked, so it is added instead.
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!selected.remove(position)) {
					selected.add(position);
				}
				notifyDataSetChanged();
			}
		});
		return row;
	}
}
