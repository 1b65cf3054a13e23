package cn.sytalor.smartmedical.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.FamilyManagementData;
import cn.sytalor.smartmedical.ui.UserSelectActivityBase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The health records (medical files) of a user: hospital, visit day, diagnosis and file number.
 * When forwarding, or opened to pick ("select"), each row shows its check box.
 */
public class RecordAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<Map<String, Object>> records;
	private final String type;
	private boolean forwardMode;
	private final Set<String> selected = new HashSet<String>();

	public RecordAdapter(Activity activity, List<Map<String, Object>> records, String type,
			FamilyManagementData user) {
		this.activity = activity;
		this.records = records;
		this.type = type;
	}

	public void setForwardMode(boolean forwardMode) {
		this.forwardMode = forwardMode;
	}

	/** Rows can be checked: forwarding, or opened to pick records. */
	public boolean isSelecting() {
		return forwardMode || "select".equals(type);
	}

	/** A new choice starts empty, and records no longer listed leave it. */
	public void updateSelection() {
		selected.clear();
	}

	public void toggle(int position) {
		String id = String.valueOf(records.get(position).get("id"));
		if (!selected.remove(id)) {
			selected.add(id);
		}
		notifyDataSetChanged();
	}

	public void selectAll(boolean all) {
		selected.clear();
		if (all) {
			for (Map<String, Object> record : records) {
				selected.add(String.valueOf(record.get("id")));
			}
		}
		notifyDataSetChanged();
	}

	/** The checked records as the chat and the contact picker read them: "ID card,id,name" of whose records. */
	public ArrayList<String> getSelectedIds() {
		ArrayList<String> ids = new ArrayList<String>();
		FamilyManagementData user = ((UserSelectActivityBase) activity).getCurrentUser();
		for (Map<String, Object> record : records) {
			if (selected.contains(String.valueOf(record.get("id")))) {
				ids.add(user.getSfzh() + "," + record.get("id") + "," + user.getXm());
			}
		}
		return ids;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static String text(Map<String, Object> record, String key) {
		Object v = record.get(key);
		return v == null ? "" : v.toString();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.item_health_record, parent, false);
		Map<String, Object> record = records.get(position);
		((TextView) row.findViewById(R.id.record_hospital)).setText(text(record, "hospitalName"));
		((TextView) row.findViewById(R.id.record_time)).setText(text(record, "visitTime"));
		((TextView) row.findViewById(R.id.record_diagnosis)).setText(text(record, "diagName"));
		((TextView) row.findViewById(R.id.record_number)).setText(text(record, "jkdaNum"));
		CheckBox check = (CheckBox) row.findViewById(R.id.record_check);
		check.setVisibility(isSelecting() ? View.VISIBLE : View.GONE);
		check.setChecked(selected.contains(text(record, "id")));
		return row;
	}
}
