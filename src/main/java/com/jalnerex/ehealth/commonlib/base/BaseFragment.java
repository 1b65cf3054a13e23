/*
 * A fragment base that passes its arguments to getBundleData before super.onCreate and runs the
 * init hooks once the view exists. isAttachView tracks whether a view is present, and Rx
 * subscriptions are cleared with each view. Loading calls are forwarded to the host only when it
 * is a BaseActivity.
 */
package com.jalnerex.ehealth.commonlib.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import cn.sytalor.core.rx.RxLifeManager;
import cn.sytalor.core.util.CoreToastUtil;

import org.jetbrains.annotations.NotNull;

public abstract class BaseFragment extends Fragment {
    protected Activity mBaseActivity;// 注意：不一定是BaseActivity
    /**
     * True from onViewCreated until onDestroyView. Check it before touching views from async
     * callbacks.
     */
    public boolean isAttachView = false;
    protected final RxLifeManager mRxManager = new RxLifeManager();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mBaseActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reads arguments, not saved state, and does so on every creation, recreation included.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            getBundleData(mBundle);
        }
        super.onCreate(savedInstanceState);
    }

    protected void getBundleData(Bundle extras) {
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isAttachView = true;
        // The View-taking hooks run first, then the deprecated no-argument ones; both sets always
        // run.
        initViewIds(view);
        initView(view);
        initListener(view);

        /*
         * 和 initView(view)、initListener(view)功能一样。
         * 优化：扩展这两个方法（子类不易忘记调用父类方法）
         *
         */
        initView();
        initListener();
    }

    /**
     * 初始化控件
     */
    public void initViewIds(View view) {
    }

    /**
     * 初始化控件（配置相关控件布局和控件数据）
     */
    public void initView(View view) {
    }

    /**
     * 初始化事件(注册控件事件)
     */
    public void initListener(View view) {
    }

    /**
     * 即将取缔
     * 初始化控件和配置控件数据
     */
    @Deprecated
    protected void initView() {
    }

    /**
     * 即将取缔
     * 初始化事件
     */
    @Deprecated
    protected void initListener() {
    }

    @Override
    public void onDestroyView() {
        // Cleared per view, so subscriptions started in onViewCreated end with that view, while
        // the same manager serves the next view.
        mRxManager.clear();
        isAttachView = false;
        super.onDestroyView();
    }

    protected void showShortToast(@StringRes int resId) {
        CoreToastUtil.showShort(resId);
    }

    protected void showShortToast(String text) {
        CoreToastUtil.showShort(text);
    }

    public void showLoading() {
        // Does nothing before attach (null activity), for hosts that are not a BaseActivity, or
        // while the host is finishing.
        if (mBaseActivity instanceof BaseActivity && !mBaseActivity.isFinishing()) {
            ((BaseActivity) mBaseActivity).showLoading();
        }
    }

    public void setDialogCancelable(boolean cancelable) {
        if (mBaseActivity instanceof BaseActivity && !mBaseActivity.isFinishing()) {
            // Changes the host's shared dialog, so the setting stays in place for later
            // showLoading calls from anywhere on that activity.
            if (((BaseActivity) mBaseActivity).mCustomLoadingDialog != null)
                ((BaseActivity) mBaseActivity).mCustomLoadingDialog.setCancelable(cancelable);
        }
    }

    public void dismissLoading() {
        if (mBaseActivity instanceof BaseActivity && !mBaseActivity.isFinishing()) {
            ((BaseActivity) mBaseActivity).dismissLoading();
        }
    }
}
