package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.widget.FlashGallery;

/**
 * A tap on the shop banner marks the dot of the advertisement tapped.
 */
public class GalleryItemClickListener implements FlashGallery.OnItemClickedListener {

	private final ShopFragment fragment;

	public GalleryItemClickListener(ShopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClicked(AdapterView<?> parent, View view, int position) {
		fragment.highlightIndicator(position);
	}
}
