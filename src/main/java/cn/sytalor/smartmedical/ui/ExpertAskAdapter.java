/*
 * Feeds the experts one may queue for to a list view: setItems swaps in a new list and redraws,
 * and getView fills each row from an ExpertItem. The row's action button reads the item's queued
 * flag both for its label and to choose which of the fragment's two dialogs to open, handing over
 * the row position so the fragment can find the item again.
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
 * The experts one may queue for; a row's button asks to queue, or to leave the queue.
 */
public class ExpertAskAdapter extends BaseAdapter {

	private final ExpertAskBuyFragment fragment;
	private final Context context;
	/**
	 * Starts empty, so getCount gives 0 before setItems is called.
	 */
	List<ExpertItem> items = new ArrayList<ExpertItem>();

	public ExpertAskAdapter(ExpertAskBuyFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	public void setItems(List<ExpertItem> items) {
		// The caller's list is kept as it is, not copied, and must not be null, since getCount
		// reads its size.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ExpertItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.expert_item, parent, false);
		}
		// Final so the click listener below can read it. Without a doctor name the row shows only
		// department and hospital; with one it reads as name, title, two spaces, then department
		// and hospital.
		final ExpertItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.expert_name)).setText(
				(item.doctorName == null ? "" : item.doctorName + " " + item.doctorTitle + "  ") + item.department + " " + item.hospital);
		((TextView) convertView.findViewById(R.id.expert_specialty)).setText(item.specialty);
		((TextView) convertView.findViewById(R.id.expert_extra)).setText(item.queueInfo);
		TextView action = (TextView) convertView.findViewById(R.id.expert_action);
		action.setText(item.queued ? "取消排队" : "排队");
		// A new listener on each bind, because recycled rows are shown again for other positions;
		// it holds this row's position and queued flag.
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.queued) {
					fragment.showCancelQueueDialog(position);
				} else {
					fragment.showQueueDialog(position);
				}
			}
		});
		return convertView;
	}
}
