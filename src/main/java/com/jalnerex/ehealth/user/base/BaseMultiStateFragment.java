/*
 * Stacks four frames (content, error, empty and loading) and shows one at a time by switching
 * their visibility. initViewIds finds the frames. initView then registers the optional fixed
 * height and inflates each frame's layout from the overridable resource getters. setHeight has to
 * be called before the view is built, because it writes into the arguments that initHeight reads.
 * While the default error layout is in use, tapping its reload text calls the subclass's reLoad.
 */
package com.jalnerex.ehealth.user.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnerex.ehealth.commonlib.base.BaseFragment;
import com.jalnerex.ehealth.user.R;

public abstract class BaseMultiStateFragment extends BaseFragment {

    /**
     * Argument key written by setHeight and read by initHeight.
     */
    private static final String KEY_HEIGHT = "height";


    //整个界面的集合
    protected FrameLayout flMultiRoot;
    //正常显示View
    protected FrameLayout flContentView;
    //异常显示View
    protected FrameLayout flErrorView;
    //空白显示View
    protected FrameLayout flEmptyView;
    //加载View
    protected FrameLayout flLoadingView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_multi_state, container, false);
    }

    /**
     * 传递高度给父类Frame Layout  改变其高度
     *
     * @param height px
     */
    public void setHeight(int height) {
        // Existing arguments are reused so other values stored there are kept; a new Bundle is
        // made only when there are none.
        if (getArguments() != null) {
            getArguments().putInt(KEY_HEIGHT, height);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_HEIGHT, height);
            setArguments(bundle);
        }
    }

    @Override
    public void initViewIds(View rootView) {
        super.initViewIds(rootView);
        flContentView = (FrameLayout) rootView.findViewById(R.id.flContentView);
        flErrorView = (FrameLayout) rootView.findViewById(R.id.flErrorView);
        flEmptyView = (FrameLayout) rootView.findViewById(R.id.flEmptyView);
        flMultiRoot = (FrameLayout) rootView.findViewById(R.id.flMultiRoot);
        flLoadingView = (FrameLayout) rootView.findViewById(R.id.flLoadingView);
    }

    @Override
    protected void initView() {
        super.initView();
        initHeight();
        loadLayout();
    }


    /**
     * Loading is shown only while neither content nor empty is visible, so a reload after data is
     * on screen keeps showing that data, while an error frame can still be replaced by loading.
     */
    public void showLoadingView() {
        //如果加载前 已经显示了 另外2个状态的view 则不显示加载框
        if (flContentView.getVisibility() == View.VISIBLE ||
                flEmptyView.getVisibility() == View.VISIBLE) {
            return;
        }

        flContentView.setVisibility(View.GONE);
        flErrorView.setVisibility(View.GONE);
        flEmptyView.setVisibility(View.GONE);
        flLoadingView.setVisibility(View.VISIBLE);
    }

    public void showContentView() {
        flContentView.setVisibility(View.VISIBLE);
        flErrorView.setVisibility(View.GONE);
        flEmptyView.setVisibility(View.GONE);
        flLoadingView.setVisibility(View.GONE);
    }

    public void showErrorView() {
        flContentView.setVisibility(View.GONE);
        flErrorView.setVisibility(View.VISIBLE);
        flEmptyView.setVisibility(View.GONE);
        flLoadingView.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        flContentView.setVisibility(View.GONE);
        flErrorView.setVisibility(View.GONE);
        flEmptyView.setVisibility(View.VISIBLE);
        flLoadingView.setVisibility(View.GONE);
    }


    private void loadLayout() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        //把具体显示那块的view添加到相应的集合中
        View contentView = inflater.inflate(getContentViewLayoutResId(), flContentView, false);
        View errorView = inflater.inflate(getErrorViewLayoutResId(), flErrorView, false);
        View emptyView = inflater.inflate(getEmptyViewLayoutResId(), flEmptyView, false);
        View loadingView = inflater.inflate(getLoadingViewLayoutResId(), flLoadingView, false);

        flContentView.addView(contentView);
        flErrorView.addView(errorView);
        flEmptyView.addView(emptyView);
        flLoadingView.addView(loadingView);

        // Has to run after the inflation above, because the reload text it looks up exists only
        // once the error layout is in the tree.
        initDefaultWrongLayout();
    }


    private void initDefaultWrongLayout() {
        //是否设置了错误信息时的显示 布局
        if (R.layout.layout_load_err != getErrorViewLayoutResId()) {
            return;
        }
        //默认网络错误布局内文字点击 触发重新加载
        flMultiRoot.findViewById(R.id.tvReload).setOnClickListener(view -> reLoad());
    }

    private void initHeight() {
        if (getArguments() != null) {
            // A missing key reads as 0, and any value that is not above 0 leaves the frames at
            // their layout heights.
            int height = getArguments().getInt(KEY_HEIGHT, 0);
            if (height > 0) {
                //布局完成后设置各状态view的高度
                flMultiRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on the first layout pass, so the heights are
                        // set once and not reapplied on every later layout.
                        flMultiRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Only the empty, error and loading frames get the fixed height; the
                        // content frame keeps its own. For example, setHeight(600) makes those
                        // three frames 600 px tall.
                        flEmptyView.getLayoutParams().height = height;
                        flEmptyView.requestLayout();
                        flErrorView.getLayoutParams().height = height;
                        flErrorView.requestLayout();
                        flLoadingView.getLayoutParams().height = height;
                        flLoadingView.requestLayout();
                    }
                });

            }
        }
    }

    protected int getEmptyViewLayoutResId() {
        return R.layout.layout_nothing;
    }

    protected int getErrorViewLayoutResId() {
        return R.layout.layout_load_err;
    }

    protected int getLoadingViewLayoutResId() {
        return R.layout.layout_loading;
    }

    /**
     * 子类必须实现 此方法，返回最主要的显示布局
     */
    protected abstract int getContentViewLayoutResId();


    /**
     * 加载错误时候的回调 点击触发
     */
    public abstract void reLoad();
}
