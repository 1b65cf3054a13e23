/*
 * Gives fragments a fixed lifecycle sequence. onCreate passes the arguments, or the saved state,
 * tagged with a restore flag to getBundleData. onCreateView inflates getLayoutID, lets
 * beforeBindView adjust the view, and binds ButterKnife to the view it returns. onViewCreated then
 * calls initView and initListener in that order. onDestroyView unbinds.
 */
package com.ralmenix.vdoor.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected static String KEY_IS_RESTORE = "keyIsRestore";
    private Unbinder binder;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Kept so subclasses can use the host activity without calling getActivity.
        this.mActivity = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments win over saved state; super.onCreate receives the saved state.
        Bundle bundle = getArguments() != null ? getArguments() : savedInstanceState;
        if (null != bundle) {
            // Written into the arguments bundle itself, so the flag is visible to getBundleData
            // and stays in the fragment's arguments.
            bundle.putBoolean(KEY_IS_RESTORE, savedInstanceState != null);
            getBundleData(bundle);
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutID(), container, false);
        // Binding targets the view returned by beforeBindView, but the fragment's root is always
        // the inflated view. A subclass that returns a different view must keep it inside that
        // layout.
        binder = ButterKnife.bind(this, beforeBindView(rootView));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding in onDestroyView drops view references while the fragment instance may
        // survive, for example on the back stack.
        binder.unbind();
    }

    protected void getBundleData(Bundle bundle) {
    }

    /**
     * 绑定控件之前操作view
     * @param view view
     * @return view
     */
    protected View beforeBindView(View view) {
        return view;
    }

    /**
     * 获取界面layout
     * @return ID
     */
    public abstract int getLayoutID();

    /**
     * 初始化界面
     * @param rootLayout rootLayout
     */
    protected void initView(View rootLayout) {
    }

    /**
     * 注册事件
     */
    protected void initListener() {
    }
}
