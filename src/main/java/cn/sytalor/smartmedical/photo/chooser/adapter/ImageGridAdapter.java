/*
 * Fills each grid cell from one Image. A path-less Image becomes the camera cell; any other is
 * loaded from its file through ImageLoader. Taps on the cell and its mark are handed to the
 * activity's ImageChooseListener methods.
 */
package cn.sytalor.smartmedical.photo.chooser.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.photo.chooser.bean.Image;
import cn.sytalor.smartmedical.photo.chooser.listener.ImageChooseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a folder: the camera cell (a picture without a path) first; a tap on a picture
 * opens it, its mark chooses it.
 */
public class ImageGridAdapter extends BaseAdapter {

	private final android.app.Activity activity;
	private final ImageChooseListener chooser;
	private List<Image> images = new ArrayList<Image>();

	/**
	 * The bound lets one argument serve as both the inflating activity and the chooser, so the
	 * same object is stored twice.
	 */
	public <A extends android.app.Activity & ImageChooseListener> ImageGridAdapter(A activity) {
		this.activity = activity;
		this.chooser = activity;
	}

	public void setImages(List<Image> images) {
		this.images = images;
		notifyDataSetChanged();
	}

	/** Lets go of the pictures shown. */
	public void release() {
		// Swaps in an empty list without notifying. The old list itself is left as it was.
		images = new ArrayList<Image>();
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Image getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(R.layout.choose_image_item, parent, false);
		Image image = images.get(position);
		ImageView picture = (ImageView) view.findViewById(R.id.choose_image_item_picture);
		final TextView mark = (TextView) view.findViewById(R.id.choose_image_item_check);
		// Because cells are recycled, the camera branch returns early and sets only its own
		// picture, mark visibility and click.
		if (image.getPath() == null) {
			picture.setImageResource(R.drawable.free_ask_add);
			mark.setVisibility(View.GONE);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chooser.openCamera();
				}
			});
			return view;
		}
		ImageLoader.display(picture, "file://" + image.getPath());
		// This must be restored here, since a recycled view may have been the camera cell with the
		// mark gone.
		mark.setVisibility(View.VISIBLE);
		mark.setSelected(image.isSelected());
		mark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mark shows whatever the chooser answers, not a local flip, so a refused
				// selection leaves it as it was.
				mark.setSelected(chooser.toggleSelection(position));
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooser.openPreview(position);
			}
		});
		return view;
	}
}
