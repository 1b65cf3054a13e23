/*
 * Draws a pull-to-refresh header that fills a progress drawing while the user pulls, then switches
 * to a frame animation once refreshing starts. onPullImpl passes the pull fraction to the scale
 * view. refreshingImpl sets a flag that makes later pull callbacks return early, then starts the
 * animation. resetImpl clears that flag and returns both views to their starting state, so it must
 * run before pulls are drawn again.
 */
package com.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.jalnerex.ehealth.commonlib.R;

public class TweenAnimLoadingLayout extends LoadingLayout {
    private Matrix mHeaderImageMatrix;
    private float mRotationPivotX, mRotationPivotY;
    private AnimationDrawable animationDrawable;
    private ScaleView scaleView;
    /**
     * Set true in refreshingImpl and cleared only in resetImpl.
     */
    private boolean isStartRefresh = false;

    public TweenAnimLoadingLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        // The lookup runs after super so the header views already exist.
        scaleView = (ScaleView) findViewById(R.id.view_scale);
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.loading_4;
    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {
        Log.i("llj", "onLoadingDrawableSet  mRotationPivotX = " + mRotationPivotX + ", mRotationPivotY = " + mRotationPivotY);
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        if (isStartRefresh) {
            //属于刷新过程中，不再处理
            return;
        }
        // Once the header is fully out, the drawing is hidden and the static image is shown. Below
        // that, the image is cleared so only the drawing is visible.
        if (scaleOfLayout >= 1) {
            //加载头刚好完全出现
            scaleView.setVisibility(View.INVISIBLE);
            mHeaderImage.setImageResource(R.drawable.loading_4);
        } else {
            scaleView.setVisibility(View.VISIBLE);
            mHeaderImage.setImageDrawable(null);
        }
        // Clamps over-pull: 1.3 gives 1, while 0.4 stays 0.4.
        float progress = scaleOfLayout >= 1 ? 1 : scaleOfLayout;
        scaleView.setCurrentProgress(progress);
        scaleView.postInvalidate();
        Log.i("llj", "onPullImpl  scaleOfLayout = " + scaleOfLayout);
    }

    @Override
    protected void pullToRefreshImpl() {
        Log.i("llj", "pullToRefreshImpl");
    }

    @Override
    protected void refreshingImpl() {
        Log.i("llj", "refreshingImpl");
        isStartRefresh = true;
        scaleView.setVisibility(View.INVISIBLE);
        mHeaderImage.setImageResource(R.drawable.pull_loading_animation);
        // The cast only works because the resource just set must give an AnimationDrawable.
        animationDrawable = (AnimationDrawable) mHeaderImage.getDrawable();
        animationDrawable.start();
    }

    @Override
    protected void releaseToRefreshImpl() {
        Log.i("llj", "releaseToRefreshImpl");
    }

    @Override
    protected void resetImpl() {
        isStartRefresh = false;
        mHeaderImage.setVisibility(View.VISIBLE);
        mHeaderImage.setImageDrawable(null);
        // Guards against the scale view not being found in the inflated layout.
        if (scaleView != null) {
            scaleView.setVisibility(View.VISIBLE);
            scaleView.setCurrentProgress(0);
            scaleView.postInvalidate();
        }
        Log.i("llj", "resetImpl");
    }
}
