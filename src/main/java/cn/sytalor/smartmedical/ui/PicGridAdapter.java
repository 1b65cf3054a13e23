/*
 * Shows a free question's picture cells from a list that the activity replaces through setItems. A
 * cell of type 1 is the add cell: a tap calls takePhoto and it has no long press. Every other cell
 * opens the pictures at its position on tap and calls removePic on long press.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A free question's pictures: a tap opens them, a long press removes one; the add cell takes a
 * photo.
 */
public class PicGridAdapter extends BaseAdapter {

	private final Context context;
	private final FreeAskActivity activity;
	/**
	 * Starts empty, so getCount is 0 before the first setItems; setItems keeps the given list
	 * rather than copying it.
	 */
	private List<GridItem> items = new ArrayList<GridItem>();

	public PicGridAdapter(Context context, FreeAskActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	public void setItems(List<GridItem> items) {
		// notifyDataSetChanged makes the grid call getCount and getView again for the new list.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public GridItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.attachment_item, parent, false);
		}
		final GridItem item = items.get(position);
		ImageLoader.display((ImageView) convertView.findViewById(R.id.attachment_image), item.image);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.type == 1) {
					activity.takePhoto();
				} else {
					activity.viewImages(position);
				}
			}
		});
		// Passing null clears a long-press listener left on a recycled view, so the add cell can
		// never be removed.
		convertView.setOnLongClickListener(item.type == 1 ? null : new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				activity.removePic(position);
				return true;
			}
		});
		return convertView;
	}
}
