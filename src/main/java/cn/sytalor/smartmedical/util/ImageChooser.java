/*
 * Shows a popup holding a list of FilterItem choices below an anchor view. Each row shows the
 * item's toString, which is its name, in popup_item_text. Tapping a row closes the popup and hands
 * the tapped item to the single listener. setListener and setOnItemSelectListener set that same
 * field, so whichever is called last wins. setItems replaces the choices at any time.
 */
package cn.sytalor.smartmedical.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.sytalor.smartmedical.R;

import java.util.List;

/**
 * A popup of choices (an illness type, a state) below a view: the one tapped goes to its listener.
 */
public class ImageChooser {

	/** Told the choice tapped. */
	public interface OnItemSelectListener {
		void onItemSelect(FilterItem item);
	}

	private final ArrayAdapter<FilterItem> adapter;
	private final PopupWindow popup;
	private OnItemSelectListener listener;

	public ImageChooser(Activity activity) {
		// Inflated with no parent, so the layout is used as the popup's whole content.
		View content = LayoutInflater.from(activity).inflate(R.layout.base_popup_window, null);
		ListView list = (ListView) content.findViewById(R.id.list);
		adapter = new ArrayAdapter<FilterItem>(activity, R.layout.base_popup_window_item, R.id.popup_item_text);
		list.setAdapter(adapter);
		// The popup is as large as the screen space allows and focusable, so it takes touches and
		// the back key. With outside touches allowed, a tap outside closes it.
		popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup closes before the listener runs, so it is already gone whatever the
				// listener does.
				popup.dismiss();
				if (listener != null) {
					listener.onItemSelect(adapter.getItem(position));
				}
			}
		});
	}

	public void setItems(List<FilterItem> items) {
		// Clearing first makes the new list replace the old one instead of adding to it.
		adapter.clear();
		adapter.addAll(items);
	}

	public void setListener(OnItemSelectListener listener) {
		this.listener = listener;
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		this.listener = listener;
	}

	public void showAsDropDown(View anchor) {
		popup.showAsDropDown(anchor);
	}
}
