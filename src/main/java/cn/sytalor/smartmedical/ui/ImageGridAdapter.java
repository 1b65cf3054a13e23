/*
 * Adapter for the two attachment grids of the remote diagnosis screen. The grid field decides
 * whether taps go to the activity's picture methods or its file methods. Items are GridItem2
 * entries supplied as a whole through setItems. An entry of type 1 is the add cell: a tap opens a
 * picker and long presses are ignored. Any other entry opens, or on a long press removes, the
 * attachment at its position.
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
 * A remote diagnosis request's pictures (grid 1) or files (grid 2): a tap on one opens it, a long
 * press removes it; the add cell picks pictures or a file.
 */
public class ImageGridAdapter extends BaseAdapter {

	private final Context context;
	private final RemoteDiagnosisActionActivity activity;
	/**
	 * 1 means the picture grid; any other value means the file grid.
	 */
	private final int grid;
	private List<GridItem2> items = new ArrayList<GridItem2>();

	public ImageGridAdapter(Context context, RemoteDiagnosisActionActivity activity, int grid) {
		this.context = context;
		this.activity = activity;
		this.grid = grid;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, then redraws.
	 */
	public void setItems(List<GridItem2> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public GridItem2 getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so both listeners are set again on every call; otherwise a reused row
		// would act on the position it showed before.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.attachment_item, parent, false);
		}
		final ImageView image = (ImageView) convertView.findViewById(R.id.attachment_image);
		GridItem2 item = items.get(position);
		ImageLoader.display(image, item.imageUri);
		// Type 1 marks the add cell.
		final boolean add = item.type == 1;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (add) {
					if (grid == 1) {
						activity.pickImage();
					} else {
						activity.pickFile();
					}
				} else if (grid == 1) {
					activity.openPicViewer(position);
				} else {
					activity.openFile(position);
				}
			}
		});
		// The add cell gets a null long-click listener, so a recycled view loses any remove action
		// left from an earlier row.
		convertView.setOnLongClickListener(add ? null : new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (grid == 1) {
					activity.removePic(position, image);
				} else {
					activity.removeFile(position);
				}
				// Returning true consumes the long press, so it is not also handled as a click.
				return true;
			}
		});
		return convertView;
	}
}
