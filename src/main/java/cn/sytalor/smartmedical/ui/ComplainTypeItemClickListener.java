/*
 * Applies the complaint type picked in the popup list to the complaint screen and closes the
 * popup.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.adapter.ComplainTypeAdapter;

/**
 * A complaint's type chosen in its popup: shown, marked, kept for the complaint; the popup closes.
 */
public class ComplainTypeItemClickListener implements AdapterView.OnItemClickListener {

	private final ApplyForComplaintsActivity activity;
	private final ComplainTypeAdapter adapter;

	public ComplainTypeItemClickListener(ApplyForComplaintsActivity activity, ComplainTypeAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the parallel arrays typeIds and typeTexts, so both must line up with
		// the adapter's rows. Position 2 takes the third id and the third text.
		activity.complainType = activity.typeIds[position];
		activity.complaintsText.setText(activity.typeTexts[position]);
		adapter.setSelectedPosition(position);
		activity.typePopup.dismiss();
	}
}
