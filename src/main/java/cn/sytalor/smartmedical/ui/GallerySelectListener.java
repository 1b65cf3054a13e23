/*
 * Marks the banner dot of whichever advertisement the gallery selects, whether by a swipe or by
 * setSelection from the shop's timer handler.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * The shop banner's dot of the advertisement shown is marked.
 */
public class GallerySelectListener implements AdapterView.OnItemSelectedListener {

	private final ShopFragment fragment;

	public GallerySelectListener(ShopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		fragment.highlightIndicator(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
