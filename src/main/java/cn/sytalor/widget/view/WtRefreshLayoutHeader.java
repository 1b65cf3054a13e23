/*
 * Builds a pull-to-refresh header for SmartRefreshLayout as a centred vertical column with a
 * looping Lottie animation above a status label. The refresh layout drives it through
 * RefreshHeader callbacks: onStateChanged picks the label text, onStartAnimator starts the
 * animation and onFinish stops it. The drag, colour and init callbacks are left empty, so nothing
 * changes while the user is pulling.
 */
package cn.sytalor.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.sytalor.core.util.CoreViewUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

@SuppressLint("RestrictedApi")
public class WtRefreshLayoutHeader extends LinearLayout implements RefreshHeader {

    private LottieAnimationView lottieAnimationView;

    private TextView tvRefreshState;

    public WtRefreshLayoutHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        lottieAnimationView = new LottieAnimationView(context);
        // Lottie loads any images the animation references from this assets folder, and the
        // animation itself comes from the asset file set next.
        lottieAnimationView.setImageAssetsFolder("images/");
        lottieAnimationView.setAnimation("wt_loading.json");
        // The animation is drawn at half its designed size.
        lottieAnimationView.setScale(0.5f);
        lottieAnimationView.loop(true);
        // The animation is added first and the label second, so the label sits below it in the
        // vertical column.
        addView(lottieAnimationView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvRefreshState = new TextView(context);
        tvRefreshState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(tvRefreshState, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Keeps the header at least 75dp tall, converted to pixels for the current screen density.
        setMinimumHeight(CoreViewUtil.dip2px(75f));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header slide in together with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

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

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // The animation only starts when the layout begins its refresh animation, not while the
        // user is still dragging.
        lottieAnimationView.playAnimation();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Cancelling only while the animation is running avoids a needless call. Returning 0 asks
        // the layout to close the header with no extra delay.
        if (lottieAnimationView.isAnimating()) {
            lottieAnimationView.cancelAnimation();
        }
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // None and PullDownToRefresh share one prompt, so the label goes back to it after a
        // refresh ends. Any state not listed here keeps the previous text.
        if (RefreshState.None == newState || RefreshState.PullDownToRefresh == newState) {
            tvRefreshState.setText("下拉刷新");
        } else if (RefreshState.Refreshing == newState) {
            tvRefreshState.setText("加载中...");
        } else if (RefreshState.ReleaseToRefresh == newState) {
            tvRefreshState.setText("释放加载");
        }
    }
}
