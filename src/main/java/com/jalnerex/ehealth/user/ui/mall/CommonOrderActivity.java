/*
 * Shows an order list filtered by status in a single hosted fragment. Three static launchers each
 * send type "0" with status "1", "2" or "3", and the pair is restored from the saved state after
 * recreation. initView maps the status to the page title, then hosts one CommonOrderListFragment
 * under a fixed tag so a restored fragment is reused instead of added twice.
 */
package com.jalnerex.ehealth.user.ui.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;

/**
 * 订单页
 */
public class CommonOrderActivity extends BaseActivity {

    // 传入参数OP_TYPE
    private final static String TAG_TYPE = "TAG_TYPE";
    // 传入参数ORDER_STATUS
    private final static String TAG_STATUS = "TAG_STATUS";
    /**
     * Tag used to find the fragment the FragmentManager restores after recreation.
     */
    private final static String TAG_FRAGMENT = "TAG_FRAGMENT";

    /**
     * Both values are passed unchanged to the fragment; mStatus also chooses the title.
     */
    private String mType, mStatus;

    public static void openPendingPay(Activity contextThiz) {
        Intent it = new Intent(contextThiz, CommonOrderActivity.class);
        Bundle data = new Bundle();
        data.putString(TAG_TYPE, "0");
        data.putString(TAG_STATUS, "1");
        it.putExtras(data);
        contextThiz.startActivity(it);
    }

    public static void openPendingDelivered(Activity contextThiz) {
        Intent it = new Intent(contextThiz, CommonOrderActivity.class);
        Bundle data = new Bundle();
        data.putString(TAG_TYPE, "0");
        data.putString(TAG_STATUS, "2");
        it.putExtras(data);
        contextThiz.startActivity(it);
    }

    public static void openPendingReceiver(Activity contextThiz) {
        Intent it = new Intent(contextThiz, CommonOrderActivity.class);
        Bundle data = new Bundle();
        data.putString(TAG_TYPE, "0");
        data.putString(TAG_STATUS, "3");
        it.putExtras(data);
        contextThiz.startActivity(it);
    }

    private CommonOrderListFragment mFragment;

    /**
     * A null bundle leaves both fields null.
     */
    private void getDataFromBundle(Bundle data) {
        if (data != null) {
            mType = data.getString(TAG_TYPE);
            mStatus = data.getString(TAG_STATUS);
        }
    }

    // =========================================================================================
    // Override method
    // =========================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved state takes precedence over the launch extras, and onSaveInstanceState writes
        // the same keys back.
        Bundle data = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        getDataFromBundle(data);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_order);
    }

    private void initFragment() {
        FragmentManager fManager = getSupportFragmentManager();
        // After recreation the restored fragment is found by its tag and reused; only when none
        // exists is a new one built from mType and mStatus.
        mFragment = (CommonOrderListFragment) fManager.findFragmentByTag(TAG_FRAGMENT);
        if (mFragment == null) {
            mFragment = CommonOrderListFragment.getInstance(mType, mStatus);
        }
        // A fragment that is not yet attached is added to the container; one already attached is
        // only shown, so it is never added twice.
        if (!mFragment.isAdded()) {
            fManager.beginTransaction().add(R.id.fl_common_order, mFragment, TAG_FRAGMENT).commit();
        } else {
            fManager.beginTransaction().show(mFragment).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 实现把内部变量保存于bundle实例中
        outState.putString(TAG_TYPE, mType);
        outState.putString(TAG_STATUS, mStatus);
    }

    @Override
    protected void initView() {
        // Maps the status to a tab index and then a title, e.g. "2" gives index 1 and the title
        // 待发货; any other status leaves index -1 and the title unchanged.
        int index = -1;
        switch (mStatus) {
            case "1":
                index = 0;
                break;
            case "2":
                index = 1;
                break;
            case "3":
                index = 2;
                break;
        }
        switch (index) {
            case 0:
                setTitle("待付款");
                break;
            case 1:
                setTitle("待发货");
                break;
            case 2:
                setTitle("待收货");
                break;
        }
        initFragment();
    }

    @Override
    protected void initListener() {
    }
}
