/*
 * Adapts order operations to a Fragment host and holds the fragment through a weak reference. When
 * the object is built from an Activity, it falls back to checking that Activity's state instead.
 */
package com.jalnerex.ehealth.user.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.jalnerex.ehealth.user.bean.MyOrderBean;

import java.lang.ref.WeakReference;

/**
 * Fragment的预约操作相关
 */

public class OrderOperateFragmentUtil extends OrderOperateUtil {

    /**
     * Null when the Activity constructor was used; checkLifeCycle treats that null as the signal
     * to check the Activity.
     */
    private WeakReference<Fragment> mFragmentReference;

    public OrderOperateFragmentUtil(Activity mActivity, MyOrderBean myOrderBean, int order) {
        super(mActivity, myOrderBean, order);
    }

    public OrderOperateFragmentUtil(Fragment mFragment, MyOrderBean myOrderBean, int order) {
        // getActivity() is read once here, so the superclass receives whatever activity the
        // fragment has at construction.
        this(mFragment.getActivity(), myOrderBean, order);
        setFragment(mFragment);
    }

    private OrderOperateFragmentUtil setFragment(Fragment mFragment) {
        mFragmentReference = new WeakReference<>(mFragment);
        return this;
    }

    @Override
    protected boolean checkLifeCycle() {
        if (mFragmentReference == null) {
            Activity mActivity = mReference.get();
            return mActivity != null && !mActivity.isFinishing();
        }
        Fragment mFragment = mFragmentReference.get();
        // Returns false if the fragment was collected or is detached; this branch does not check
        // whether the host Activity is finishing.
        return mFragment != null && !mFragment.isDetached();
    }
}
