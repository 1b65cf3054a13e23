/*
 * Lists files from an array in the order given, one platform single-line row per file, showing the
 * name without its directory. The array is kept by reference and is not sorted here.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;

/** The recorded fetal heart files, one row a file by its name. */
public class RecordListAdapter extends BaseAdapter {

	private final Context context;
	private final File[] files;

	public RecordListAdapter(Context context, File[] files) {
		this.context = context;
		this.files = files;
	}

	@Override
	public int getCount() {
		return files.length;
	}

	@Override
	public File getItem(int position) {
		return files[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// simple_list_item_1 is itself a TextView, which is why the row is cast to TextView
			// directly below.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(files[position].getName());
		return convertView;
	}
}
