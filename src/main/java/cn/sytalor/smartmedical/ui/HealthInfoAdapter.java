/*
 * Shows the health-information types, one tile per type with the type's name. The adapter reads
 * the list it was given, so changes to that list show after notifyDataSetChanged.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.platform.SearchJkzxType.JkzxType;

import java.util.List;

/**
 * The health information types, one tile each.
 */
public class HealthInfoAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * The list is kept by reference, so the count and the tiles follow whatever it holds at draw
	 * time.
	 */
	private final List<JkzxType> types;

	public HealthInfoAdapter(Context context, List<JkzxType> types) {
		this.context = context;
		this.types = types;
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public JkzxType getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled tile is reused, and only its name text is rewritten.
		View tile = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_health_info_type, parent, false);
		((TextView) tile.findViewById(R.id.type_name)).setText(types.get(position).getName());
		return tile;
	}
}
