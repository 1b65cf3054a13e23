/*
 * Applies a tapped order type: the adapter marks the row, orderType takes the id at the same
 * index, the text shows the matching title, the popup closes, and loadOrders runs with the new
 * type.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.adapter.ComplainTypeAdapter;

/**
 * An order type chosen in my orders' popup: marked, shown, and the orders of that type loaded.
 */
public class OrderTypeItemClickListener implements AdapterView.OnItemClickListener {

    private final MyOrderActivity activity;
    private final ComplainTypeAdapter adapter;

    public OrderTypeItemClickListener(MyOrderActivity activity, ComplainTypeAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelectedPosition(position);
        // orderTypeIds and orderTypeTitles are both read at the tapped position, so both arrays
        // must line up with the adapter's rows.
        activity.orderType = activity.orderTypeIds[position];
        activity.orderTypeText.setText(activity.orderTypeTitles[position]);
        activity.orderTypePopup.dismiss();
        activity.loadOrders();
    }
}
