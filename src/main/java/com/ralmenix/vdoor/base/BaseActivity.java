/*
 * Gives every screen the same start-up sequence. onCreate takes the intent extras, or the saved
 * state when there are none, records whether the activity is being restored, and passes the bundle
 * to getBundleData. It then sets the layout, binds views with ButterKnife, and calls initView and
 * then initListener. onDestroy releases the binding.
 */
package com.ralmenix.vdoor.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseActivity extends FragmentActivity {

    protected static String KEY_IS_RESTORE = "keyIsRestore";
    protected Activity mActivity;
    private Unbinder binder;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        Bundle argsBundle = getIntent().getExtras() != null ? getIntent().getExtras() : savedInstanceState;

        if (null != argsBundle) {
            // The flag is written into the same bundle that getBundleData receives, so subclasses
            // can read KEY_IS_RESTORE from it.
            argsBundle.putBoolean(KEY_IS_RESTORE, savedInstanceState != null);
            getBundleData(argsBundle);
        }

        // A non-positive id skips setContentView, but ButterKnife binding and the init hooks still
        // run.
        if (getLayoutResID() > 0) {
            setContentView(getLayoutResID());
        }
        binder = ButterKnife.bind(this);
        initView();
        initListener();
    }

    /**
     * 获取界面布局（必须）
     * @return layout id
     */
    public abstract int getLayoutResID();

    /**
     * 初始化界面（非必须）
     */
    protected void initView() {
    }

    protected void initListener() {
    }

    protected void getBundleData(Bundle argsBundle) {
    }


}
