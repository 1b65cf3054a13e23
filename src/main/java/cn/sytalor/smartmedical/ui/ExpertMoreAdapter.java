/*
 * Shows the experts one may ask, with their prices, in the expert_item row layout also used by the
 * queue list. The price goes in the field where that list shows queue info, and the action button
 * is hidden. setItems replaces the list and redraws.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The experts to ask, with their prices.
 */
public class ExpertMoreAdapter extends BaseAdapter {

	private final Context context;
	private List<ExpertPriceItem> items = new ArrayList<ExpertPriceItem>();

	/**
	 * Only the context is kept; it inflates the rows.
	 */
	public ExpertMoreAdapter(ExpertAskMoreFragement fragment, Context context) {
		this.context = context;
	}

	public void setItems(List<ExpertPriceItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ExpertPriceItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.expert_item, parent, false);
		}
		ExpertPriceItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.expert_name)).setText(
				(item.doctorName == null ? "" : item.doctorName + " " + item.doctorTitle + "  ") + item.department + " " + item.hospital);
		((TextView) convertView.findViewById(R.id.expert_specialty)).setText(item.specialty);
		((TextView) convertView.findViewById(R.id.expert_extra)).setText(item.price);
		// Hidden on every bind, not only on inflate, because this row layout carries the button
		// and this list gives it no use.
		convertView.findViewById(R.id.expert_action).setVisibility(View.GONE);
		return convertView;
	}
}
