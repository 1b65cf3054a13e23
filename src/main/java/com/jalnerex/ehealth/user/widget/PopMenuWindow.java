/*
 * A dropdown menu built on a PopupWindow whose content is a ListView of strings. The adapter reads
 * the shared itemList directly, so items added through addItem or addItems are what the rows show.
 * The optional list background color, item background drawable and text size use -1 to mean "not
 * set", and only positive values are applied. showAsDropDown anchors the popup under a view and
 * then makes it focusable and outside-touchable. The click and dismiss listeners are passed
 * straight to the list and the popup.
 */
package com.jalnerex.ehealth.user.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;

import java.util.ArrayList;

public class PopMenuWindow {

	private PopupWindow pw;
	private ArrayList<String> itemList;
	private Context context;
	private ListView listView;
	private int itembackgrounddrawableId=-1;
	/**
	 * Holds a color resource id, not a color value; the constructor resolves it through
	 * getResources().getColor only when it is positive.
	 */
	private int listViewBackgrounColor=-1;
	/**
	 * A size in sp. getView applies it only when it is positive, so -1 keeps the size set by the
	 * item layout.
	 */
	private int itemTextSize=-1;

	public PopMenuWindow(Context context) {
		this(context,-1,-1);
	}

	public PopMenuWindow(Context context,int lvbackgroudcolorId ,int itembackgrounddrawableId) {

		this.context = context;
		this.itembackgrounddrawableId=itembackgrounddrawableId;
		this.listViewBackgrounColor=lvbackgroudcolorId;
		itemList = new ArrayList<String>();
		View view = LayoutInflater.from(context).inflate(R.layout.widget_popmenu_layout,null);
		listView = (ListView) view.findViewById(R.id.listView);
		if(this.listViewBackgrounColor>0){
			listView.setBackgroundColor(context.getResources().getColor(this.listViewBackgrounColor));
		}


		PopAdapter pa = new PopAdapter();

		listView.setAdapter(pa);

		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);

		// The width comes from the popmenu_big_width dimension, and the height wraps the list
		// content.
		pw = new PopupWindow(view, context.getResources().getDimensionPixelSize(R.dimen.popmenu_big_width), ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setBackgroundDrawable(new BitmapDrawable());



	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		listView.setOnItemClickListener(onItemClickListener);
	}


	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener){
		pw.setOnDismissListener(onDismissListener);
	}


	public void setItemTextSize(int size){
		this.itemTextSize=size;
	}




	public void addItems(String[] items) {
		for (String s : items)
			itemList.add(s);

	}

	public void addItem(String item) {
			itemList.add(item);
	}


	@SuppressLint("NewApi")
	public void showAsDropDown(View parent) {
		// Offsets the popup 10 px left and 10 px down from the anchor's bottom-left corner.
		pw.showAsDropDown(parent, -10, 10); //偏移
		// Focus and outside-touch flags changed on a popup that is already showing take effect
		// only after update(), which is why update() follows them.
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.update();
	}

	public void dismiss() {
		pw.dismiss();
	}

	private final class PopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A new row is inflated only when there is no view to recycle. Its holder is stored as
			// the tag, so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.widget_popmenu_item, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.groupItem = (TextView) convertView.findViewById(R.id.textView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(itemTextSize>0){
				holder.groupItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemTextSize);
			}
			holder.groupItem.setText(itemList.get(position));
			// The padding of 20 and the white text are set again on every bind, so recycled rows
			// never keep another style.
			holder.groupItem.setPadding(20, 20, 20, 20);//内边距
			holder.groupItem.setTextColor(Color.rgb(0xff, 0xff, 0xff));

			// Uses the caller's drawable when one was given, otherwise the popwindow_item_select
			// selector.
			if(itembackgrounddrawableId>0){
				holder.groupItem.setBackgroundResource(itembackgrounddrawableId);
			} else {
				holder.groupItem.setBackgroundResource(R.drawable.popwindow_item_select);
			}


			return convertView;
		}

		private final class ViewHolder {
			TextView groupItem;
		}

	}


}
