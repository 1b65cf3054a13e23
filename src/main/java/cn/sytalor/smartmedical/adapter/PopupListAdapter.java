/*
 * Shows any list of items in popup rows as their String.valueOf text, so a null item shows "null".
 * One position is marked through the text view's selected state, which the layout's drawables can
 * style. setSelectedPosition moves the mark and redraws. A position outside the list, such as -1,
 * marks no row.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;

import java.util.List;

/**
 * A popup's rows (a state, a sort, a department): each item's words; the chosen one is shown
 * selected.
 */
public class PopupListAdapter<T> extends BaseAdapter {

	private final Context context;
	private final List<T> items;
	private final int layoutId;
	private int selectedPosition;

	public PopupListAdapter(Context context, List<T> items, int layoutId, int selectedPosition) {
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
		this.selectedPosition = selectedPosition;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		// Redraws so the old mark clears and the new one shows.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(layoutId, parent, false);
		TextView text = (TextView) view.findViewById(R.id.popup_item_text);
		text.setText(String.valueOf(items.get(position)));
		// Every row sets its state either way, so a recycled row never keeps an old mark.
		text.setSelected(position == selectedPosition);
		return view;
	}
}
