package com.jalnerex.ehealth.commonlib.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a content view and switches between content, loading, empty and error states.
 * <p>The constructor takes the content view's place in its parent (same index and layout
 * params) and holds the content inside, so callers keep using the content view as before.
 * Only one state is visible at a time; the content is shown first.
 */
public class StateLayout extends FrameLayout {

    private final View mContentView;
    private final ProgressBar mLoadingView;
    private final TextView mEmptyView;
    private final TextView mErrorView;

    public StateLayout(Context context, View contentView) {
        super(context);
        mContentView = contentView;
        ViewGroup parent = contentView == null ? null : (ViewGroup) contentView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(this, index, lp);
        }
        if (contentView != null) {
            addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        mLoadingView = new ProgressBar(context);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mEmptyView = createText(context, "暂无数据");
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mErrorView = createText(context, "加载失败，点击重试");
        mErrorView.setClickable(true);
        addView(mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        showContent();
    }

    private static TextView createText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    public void setEmptyMessage(String message) {
        mEmptyView.setText(message);
    }

    /**
     * Sets the text of the error state, which acts as the retry button.
     */
    public void setErrorButton(String text) {
        mErrorView.setText(text);
    }

    public void setErrorButtonClickListener(OnClickListener listener) {
        mErrorView.setOnClickListener(listener);
    }

    public void showContent() {
        show(mContentView);
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    public void showError() {
        show(mErrorView);
    }

    private void show(View target) {
        if (mContentView != null) {
            mContentView.setVisibility(target == mContentView ? VISIBLE : GONE);
        }
        mLoadingView.setVisibility(target == mLoadingView ? VISIBLE : GONE);
        mEmptyView.setVisibility(target == mEmptyView ? VISIBLE : GONE);
        mErrorView.setVisibility(target == mErrorView ? VISIBLE : GONE);
    }
}
