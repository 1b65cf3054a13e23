/*
 * Ties order operations to an Activity host, allowing them only while that Activity is still
 * reachable and not finishing.
 */
package com.jalnerex.ehealth.user.utils;

import android.app.Activity;

import com.jalnerex.ehealth.user.bean.MyOrderBean;

/**
 * Activity界面的预约相关操作类
 */

public class OrderOperateActivityUtil extends OrderOperateUtil {

    public OrderOperateActivityUtil(Activity mActivity, MyOrderBean myOrderBean, int order) {
        super(mActivity, myOrderBean, order);
    }

    @Override
    protected boolean checkLifeCycle() {
        // Returns false if the reference yields null or the Activity is finishing.
        Activity mActivity = mReference.get();
        return mActivity != null && !mActivity.isFinishing();
    }
}
