/*
 * Backs a list of AttachmentItem whose fields are read by type: for 1, value is the image path
 * shown and label the caption; for 2, label is what the icon shows and the caption stays blank. A
 * tap with type 2 opens the item's value through the activity; with type 1 it opens the
 * full-screen viewer over all values, starting at the tapped index.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.photo.ViewImgsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A remote diagnosis's pictures (type 1: shown, a tap opens them full screen) or files (type 2: an
 * icon, a tap opens the file).
 */
public class AttachmentAdapter extends BaseAdapter {

	private final Context context;
	private final RemoteDiagnosisDetailActivity activity;
	private final int type;
	/**
	 * setItems stores the passed list itself rather than a copy, so later changes to it show on
	 * the next notify.
	 */
	private List<AttachmentItem> items = new ArrayList<AttachmentItem>();

	public AttachmentAdapter(Context context, RemoteDiagnosisDetailActivity activity, int type) {
		this.context = context;
		this.activity = activity;
		this.type = type;
	}

	public void setItems(List<AttachmentItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public AttachmentItem getItem(int position) {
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
		final AttachmentItem item = items.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.attachment_image);
		ImageLoader.display(image, type == 1 ? item.value : item.label, R.drawable.file_image);
		((TextView) convertView.findViewById(R.id.attachment_label)).setText(type == 1 ? item.label : "");
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 2) {
					activity.openFile(item.value);
					return;
				}
				// Every item's value is gathered so the viewer can page through all pictures,
				// starting at position.
				ArrayList<String> paths = new ArrayList<String>();
				for (AttachmentItem i : items) {
					paths.add(i.value);
				}
				ViewImgsActivity.start(activity, paths, position);
			}
		});
		return convertView;
	}
}
