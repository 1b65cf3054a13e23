/*
 * Shows a list of state names in a popup below an anchor view. The texts come from setItems, and a
 * tap on a row drives the whole flow: the select listener gets the row's index and text, the popup
 * closes, and then the confirm listener runs. Listeners may be set at any time before a tap;
 * either one may be left unset.
 */
package cn.sytalor.smartmedical.widget;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A drop-down of states under a view: choosing one tells the select listener, then the confirm
 * listener, and closes it.
 */
public class StatusPopupMenu {

	public interface OnStatusSelectListener {
		void onStatusSelect(int index, String status);
	}

	public interface OnStatusConfirmListener {
		void onStatusConfirm();
	}

	private final Context context;
	private final PopupWindow popup;
	private final ListView list;
	private OnStatusSelectListener selectListener;
	private OnStatusConfirmListener confirmListener;

	public StatusPopupMenu(Context context) {
		this.context = context;
		list = new ListView(context);
		list.setBackgroundColor(0xFFFFFFFF);
		LinearLayout frame = new LinearLayout(context);
		frame.addView(list);
		// The final true makes the popup focusable, so it takes input focus from the screen
		// beneath while shown.
		popup = new PopupWindow(frame, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// Dismissing before confirming means any dismiss listener has already run when
		// onStatusConfirm is called.
		list.setOnItemClickListener((parent, view, position, id) -> {
			if (selectListener != null) {
				// The cast holds because simple_list_item_1 rows are TextViews.
				selectListener.onStatusSelect(position, ((TextView) view).getText().toString());
			}
			popup.dismiss();
			if (confirmListener != null) {
				confirmListener.onStatusConfirm();
			}
		});
	}

	public void setItems(String[] items) {
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
	}

	public void setOnStatusSelectListener(OnStatusSelectListener listener) {
		selectListener = listener;
	}

	public void setOnStatusConfirmListener(OnStatusConfirmListener listener) {
		confirmListener = listener;
	}

	/** My applications' names for the select listener, the closing and {@link #show(View)}. */
	public void setOnItemSelectListener(OnStatusSelectListener listener) {
		// Writes the same field as setOnStatusSelectListener, so whichever is called last wins.
		selectListener = listener;
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popup.setOnDismissListener(listener);
	}

	public void showAsDropDown(View anchor) {
		show(anchor);
	}

	public void show(View anchor) {
		popup.showAsDropDown(anchor);
	}
}
