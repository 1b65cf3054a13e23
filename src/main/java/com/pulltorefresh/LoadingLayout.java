/*
 * Base for the header and footer views of the pull-to-refresh container. It inflates one shared
 * layout, finds its inner frame and image, and passes each public state call straight on to an
 * abstract hook that a subclass implements. The container calls onPull with the revealed fraction
 * and the state methods as a pull moves between states, and it uses getContentSize as the pull
 * threshold and hiding distance.
 */
package com.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnerex.ehealth.commonlib.R;

/**
 * The header (or footer) shown while the list is pulled. It inflates the vertical header layout
 * and forwards the pull states to the subclass.
 */
public abstract class LoadingLayout extends FrameLayout {

    protected final ImageView mHeaderImage;
    protected final PullToRefreshBase.Mode mMode;
    protected final PullToRefreshBase.Orientation mScrollDirection;
    private final View mInnerLayout;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode,
                         PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
        mInnerLayout = findViewById(R.id.fl_inner);
        mHeaderImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
        // getDefaultDrawableResId, onLoadingDrawableSet and, through reset, resetImpl are subclass
        // methods run from this constructor, before the subclass's own fields are initialised.
        // Their implementations must not depend on those fields.
        setLoadingDrawable(context.getResources().getDrawable(getDefaultDrawableResId()));
        reset();
    }

    /**
     * Height of the visible part, the distance the list must be pulled to refresh.
     */
    public final int getContentSize() {
        // Uses the inner frame when the layout has one, so the size is that of the content;
        // otherwise it measures the whole view.
        View v = mInnerLayout != null ? mInnerLayout : this;
        int h = v.getHeight();
        // Before the first layout the height is 0, so the view is measured without constraints to
        // get its natural height. The container relies on this when it calls the method from its
        // constructor.
        if (h <= 0) {
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            h = v.getMeasuredHeight();
        }
        return h;
    }

    public final void setLoadingDrawable(Drawable imageDrawable) {
        if (mHeaderImage != null) {
            mHeaderImage.setImageDrawable(imageDrawable);
        }
        onLoadingDrawableSet(imageDrawable);
    }

    public final void onPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    public final void pullToRefresh() {
        pullToRefreshImpl();
    }

    public final void refreshing() {
        refreshingImpl();
    }

    public final void releaseToRefresh() {
        releaseToRefreshImpl();
    }

    public final void reset() {
        resetImpl();
    }

    protected abstract int getDefaultDrawableResId();

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();
}
