/*
 * Hosts a MyReservationListFragment inside the SingleFragmentActivity shell, supplying the screen
 * title and a fresh fragment instance.
 */
package com.jalnerex.ehealth.user.ui.mine.myReservation;

import com.jalnerex.ehealth.user.base.SingleFragmentActivity;

public class MyReservationActivity extends SingleFragmentActivity<MyReservationListFragment> {
    @Override
    protected String setTitle() {
        return "我的预约";
    }

    @Override
    protected MyReservationListFragment obtainFragment() {
        return new MyReservationListFragment();
    }
}
