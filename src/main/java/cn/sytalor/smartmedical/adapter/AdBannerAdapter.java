/*
 * Feeds a Gallery-based banner with one full-size, centre-cropped ImageView per advertisement in
 * the given list. Each view uses the advertisement's title as its content description, and
 * ImageLoader loads its picture by address.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.bean.AdDataBean;

import java.util.List;

/**
 * The banner's pages: one advertisement picture each, filling the banner.
 */
public class AdBannerAdapter extends BaseAdapter {

	private final Context context;
	private final List<AdDataBean> ads;

	public AdBannerAdapter(Context context, List<AdDataBean> ads) {
		this.context = context;
		this.ads = ads;
	}

	@Override
	public int getCount() {
		// The list is kept as given, not copied, so changes made to it show once the adapter is
		// notified.
		return ads.size();
	}

	@Override
	public AdDataBean getItem(int position) {
		return ads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are the ImageViews made here, so the cast holds.
		ImageView image = convertView != null ? (ImageView) convertView : new ImageView(context);
		image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setContentDescription(ads.get(position).getTitle());
		// R.drawable.ad_default is the placeholder handed to ImageLoader along with the picture
		// address.
		ImageLoader.display(image, ads.get(position).getPicAddress(), R.drawable.ad_default);
		return image;
	}
}
