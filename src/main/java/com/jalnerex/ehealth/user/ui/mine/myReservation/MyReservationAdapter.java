/*
 * Adapts MyReservationBean items to list rows inflated from the item_my_reservation layout,
 * relying on the BaseListViewAdapter base for view holding.
 */
package com.jalnerex.ehealth.user.ui.mine.myReservation;

import android.content.Context;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.bean.MyReservationBean;

public class MyReservationAdapter extends BaseListViewAdapter<MyReservationBean> {

    public MyReservationAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLVItemViewLayoutID() {
        return R.layout.item_my_reservation;
    }

    @Override
    public void bindView(int pos, MyReservationBean myReservationBean, ViewHolder viewHolder) {

    }
}
