/*
 * Displays one reservation. Callers launch it through startCurrentAct, which packs the
 * MyReservationBean into the Intent. getBundleData then reads the bean back under the same key,
 * and the detail layout is shown.
 */
package com.jalnerex.ehealth.user.ui.mine.myReservation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.MyReservationBean;

public class ReservationDetailActivity extends BaseActivity {
    /**
     * Shared by startCurrentAct and getBundleData; both must use this key for the bean to arrive.
     */
    private static final String KEY_RESERVATION_BEAN = "keyReservationBean";

    public static void startCurrentAct(Activity activity, MyReservationBean reservationBean) {
        Intent intent = new Intent(activity, ReservationDetailActivity.class);
        intent.putExtra(KEY_RESERVATION_BEAN, reservationBean);
        activity.startActivity(intent);
    }

    private MyReservationBean mMyReservationBean;


    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        // Read with getSerializable, so the bean travels as a Serializable extra.
        mMyReservationBean = (MyReservationBean) bundle.getSerializable(KEY_RESERVATION_BEAN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reservation_detail);
    }

    @Override
    protected void initView() {
        setTitle("预约详情");
    }
}
