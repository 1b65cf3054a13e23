/*
 * Shows each folder as one row of base_popup_window_item, with its name and stored count. The list
 * comes from setFolders, and the row of the folder marked selected is drawn selected.
 */
package cn.sytalor.smartmedical.photo.chooser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.chooser.bean.ImageFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture folders to pick: name and count; the one shown is marked.
 */
public class FolderListAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Starts as an empty list, so getCount works before setFolders is called.
	 */
	private List<ImageFolder> folders = new ArrayList<ImageFolder>();

	public FolderListAdapter(Context context) {
		this.context = context;
	}

	public void setFolders(List<ImageFolder> folders) {
		// The caller's list is kept, not a copy, so later changes to it show on the next
		// notifyDataSetChanged.
		this.folders = folders;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return folders.size();
	}

	@Override
	public ImageFolder getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused when the list offers one. Every field set below is written again on each
		// call, so a recycled row keeps nothing stale.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.base_popup_window_item, parent, false);
		ImageFolder folder = folders.get(position);
		TextView text = (TextView) view.findViewById(R.id.popup_item_text);
		// Full-width brackets around the stored count, e.g. a folder named Camera with count 12
		// reads "Camera（12）".
		text.setText(folder.getName() + "（" + folder.getCount() + "）");
		text.setSelected(folder.isSelected());
		return view;
	}
}
