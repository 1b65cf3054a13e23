/*
 * Extends SimpleAdapter with a check box on each row of a measurement history owned by either a
 * UricAcidActivity or a CholesterolActivity; the constructor used decides which owner field is
 * set. The selection is a set of row ids as strings. toggle and selectAll change it,
 * resetSelection empties it, and the first two redraw the list. getView shows the box only while
 * the owner is forwarding or selecting. getSelectedIds turns the checked rows into strings built
 * from the owner's current user, in row order.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;

import cn.sytalor.smartmedical.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The uric acid (or cholesterol) history: one row a measurement, with a check box while the records are
 * forwarded or picked for a chat; the checked rows' ids are the ones sent.
 */
public class HistoryRecordAdapter extends SimpleAdapter {

	private final UricAcidActivity activity;
	private CholesterolActivity cholesterol;
	private final List<Map<String, Object>> items;
	/**
	 * Ids are stored as String.valueOf of each row's "id" value, so rows sharing an id are checked
	 * and unchecked together.
	 */
	private final Set<String> selected = new HashSet<String>();

	public HistoryRecordAdapter(Context context, UricAcidActivity activity,
			List<Map<String, Object>> items, int resource, String[] from, int[] to) {
		super(context, items, resource, from, to);
		this.activity = activity;
		this.items = items;
	}

	public HistoryRecordAdapter(Context context, CholesterolActivity cholesterol,
			List<Map<String, Object>> items, int resource, String[] from, int[] to) {
		// The cast chooses the uric acid constructor for the null, so activity stays null and
		// every later branch falls to the cholesterol owner.
		this(context, (UricAcidActivity) null, items, resource, from, to);
		this.cholesterol = cholesterol;
	}

	public void resetSelection() {
		selected.clear();
	}

	public void toggle(int position) {
		String id = String.valueOf(items.get(position).get("id"));
		// remove returns false when the id was not there, so one call flips the row: checked
		// becomes unchecked and unchecked becomes checked.
		if (!selected.remove(id)) {
			selected.add(id);
		}
		notifyDataSetChanged();
	}

	public void selectAll(boolean all) {
		// Clearing first makes selectAll(false) deselect everything and selectAll(true) hold
		// exactly the ids of the rows now listed.
		selected.clear();
		if (all) {
			for (Map<String, Object> item : items) {
				selected.add(String.valueOf(item.get("id")));
			}
		}
		notifyDataSetChanged();
	}

	/** The checked rows as the chat and the contact picker read them: "ID card,id,name" of the person measured. */
	public ArrayList<String> getSelectedIds() {
		ArrayList<String> ids = new ArrayList<String>();
		// Both owners are read through their shared UserSelectActivityBase type so that
		// currentUser is reached the same way.
		UserSelectActivityBase activity = this.activity != null ? this.activity : cholesterol;
		// Walking items rather than the set keeps list order and skips ids of rows no longer
		// listed; e.g. rows with ids 7 and 9 checked for a user with sfzh S and xm N give "S,7,N"
		// and "S,9,N".
		for (Map<String, Object> item : items) {
			if (selected.contains(String.valueOf(item.get("id")))) {
				ids.add(activity.currentUser.getSfzh() + "," + item.get("id") + "," + activity.currentUser.getXm());
			}
		}
		return ids;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		CheckBox check = (CheckBox) row.findViewById(R.id.record_check);
		boolean selecting = activity != null ? activity.isTransponding || activity.isSelectMode
				: cholesterol.transpondMode || cholesterol.selectMode;
		check.setVisibility(selecting ? View.VISIBLE : View.GONE);
		// Set on every bind because row views are recycled; a reused view would otherwise keep the
		// check state of the row it showed before.
		check.setChecked(selected.contains(String.valueOf(items.get(position).get("id"))));
		return row;
	}
}
