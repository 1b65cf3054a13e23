/*
 * Shows the user's reservations as a list built on BaseListviewFragment. initView styles the list,
 * onActivityCreated triggers the first load and wires row taps, and refreshListData supplies the
 * rows that MyReservationAdapter renders. Tapping a row opens ReservationDetailActivity with that
 * row's bean.
 */
package com.jalnerex.ehealth.user.ui.mine.myReservation;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.sytalor.core.util.CoreViewUtil;

import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.base.BaseListviewFragment;
import com.jalnerex.ehealth.user.bean.MyReservationBean;
import com.sytalor.common.utils.CommSimpleUtil;

public class MyReservationListFragment extends BaseListviewFragment<MyReservationBean> {
    @Override
    protected void initView() {
        super.initView();

        mListView.setHeaderDividersEnabled(false);
        // A transparent divider with a 10 dp height leaves a blank gap between rows instead of a
        // visible line.
        mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        mListView.setDividerHeight(CoreViewUtil.dip2px(10));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        doRefresh();

        getRefreshLayout().setOnItemClickListener((parent, v, position, id) -> {
            MyReservationBean myReservationBean = (MyReservationBean) parent.getAdapter().getItem(position);
            ReservationDetailActivity.startCurrentAct(mBaseActivity, myReservationBean);
        });
    }

    @Override
    protected BaseListViewAdapter<MyReservationBean> createListAdapter() {
        return new MyReservationAdapter(mBaseActivity);
    }

    @Override
    protected void refreshListData(int page, int rows, boolean useCache) {
        // The page, rows and useCache arguments are not read. The list is filled from
        // CommSimpleUtil.getListData, called with a new MyReservationBean and the count 8.
        updateDataWithMainThread(true, CommSimpleUtil.getListData(new MyReservationBean(), 8));
    }
}
