/*
 * Binds each OrderFilterBean to one row of the order status popup, showing its title and
 * reflecting its selected flag on the title view.
 */
package com.jalnerex.ehealth.user.ui.personal.myOrder;

import android.content.Context;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.OrderFilterBean;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;

public class OrderStatusFilterAdapter extends CommBaseRecyclerViewAdapter<OrderFilterBean> {

    public OrderStatusFilterAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getRVItemViewLayoutID(int viewType) {
        return R.layout.item_order_status_filter;
    }

    @Override
    protected void bindData(CommRecyclerItemView holder, OrderFilterBean itemT, int position) {
        holder.setText(R.id.tvTitleOrderStatus, itemT.getTitle());
        // Setting the selected state on every bind keeps recycled rows from showing a stale mark
        // after the activity moves the flag and refreshes.
        holder.getView(R.id.tvTitleOrderStatus).setSelected(itemT.isSelected());
    }
}
