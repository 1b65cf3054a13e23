/*
 * Handles a tap on a row of the order-status popup: marks the row in the adapter, copies its label
 * into the status bar's text, closes the popup, stores the row's status code on the activity and
 * asks for the orders again with it.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.PopupListAdapter;

/**
 * A state chosen for my service orders (全部, 未付款 0, 已付款 1, 已取消 6, 已关闭 4): shown, and the
 * list asked again with it.
 */
public class OrderStatusItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Indexed by popup position, so its order must match the adapter's rows; for example, position
	 * 2 yields "1", and position 0 yields the empty code.
	 */
	private static final String[] STATUS = {"", "0", "1", "6", "4"};

	private final ServiceOrderActivity activity;
	private final PopupListAdapter adapter;

	public OrderStatusItemClickListener(ServiceOrderActivity activity, PopupListAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.setSelectedPosition(position);
		((TextView) activity.orderStatusLayout.findViewById(R.id.order_status_text)).setText(String.valueOf(adapter.getItem(position)));
		activity.statusPopup.dismiss();
		activity.keyword = STATUS[position];
		activity.requestOrders(activity.keyword, 20, 1);
	}
}
