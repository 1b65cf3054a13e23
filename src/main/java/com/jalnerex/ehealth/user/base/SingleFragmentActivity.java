/*
 * Hosts a single fragment in a frame layout and sets the title that the subclass gives. initView
 * reuses a fragment already registered under the activity's simple class name, otherwise creates
 * one through obtainFragment, then adds it only if it is not yet added and shows it.
 */
package com.jalnerex.ehealth.user.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.base.BaseFragment;
import com.jalnerex.ehealth.user.R;

/**
 * 只做一些frame布局填充
 */
public abstract class SingleFragmentActivity<T extends BaseFragment> extends BaseActivity {
    protected T t;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_only_frame_layout);
    }

    /**
     * 标题
     *
     * @return
     */
    protected abstract String setTitle();

    @Override
    protected void initView() {
        setTitle(setTitle());
        String tag = this.getClass().getSimpleName();
        FragmentManager fm = getSupportFragmentManager();
        // Finding the fragment by tag avoids adding a second copy when the fragment manager
        // already holds one, as after recreation.
        t = (T) fm.findFragmentByTag(tag);
        if (t == null) {
            t = obtainFragment();
        }
        // Do the Fragment Transactions.
        FragmentTransaction ft = fm.beginTransaction();
        if (!t.isAdded()) {
            ft.add(R.id.frame_layout, t, tag);
        }
        ft.show(t);
        ft.commit();
    }

    @Override
    protected void initListener() {

    }

    /**
     * 需要添加到当前activity中的fragment
     *
     * @return fragment
     */
    protected abstract T obtainFragment();
}
