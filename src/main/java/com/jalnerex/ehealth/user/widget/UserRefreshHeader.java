/*
 * A pull-to-refresh header for SmartRefreshLayout built on RefreshLoadingLayout. It starts the
 * inherited animator when refreshing begins and stops it when refreshing finishes, and leaves the
 * remaining callbacks empty.
 */
package com.jalnerex.ehealth.user.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class UserRefreshHeader extends RefreshLoadingLayout implements RefreshHeader {

    public UserRefreshHeader(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header slide down together with the content while it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        startAnimator();   //显示下拉高度 > 指定高度 时播放动画
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        //结束刷新
        stopAnimator();
        // SmartRefreshLayout waits the returned 500 milliseconds before closing the header after
        // the animator stops.
        return 500;
    }

    //<editor-fold desc="空重写 ">
    @Override
    public boolean isSupportHorizontalDrag() {
        // Returning false means onHorizontalDrag is not called by the layout.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @NonNull
    @Override
    public View getView() {
        // The header is its own view, so the layout adds this instance directly.
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }
    //</editor-fold>

}
