/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): a ViewGroup holding one content
 * view with an optional header above it and footer below it. Pulling the content down past the
 * header's height and letting go starts a refresh; pulling it up at the bottom past the footer's
 * height starts loading more. finishRefresh()/finishLoadMore() hide the header/footer again.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mNoMoreData = false;
    private int mReboundDuration = 300;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshState mState = RefreshState.None;

    private final int mTouchSlop;
    private float mTouchY;
    private boolean mDragging;
    /** +1 while pulling down for refresh, -1 while pulling up for load more. */
    private int mDragDirection;
    private ValueAnimator mAnimator;

    private final RefreshKernel mKernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel setState(RefreshState state) {
            notifyState(state);
            return this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mFooter == null) {
                mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    private void replaceInternal(RefreshInternal oldOne, RefreshInternal newOne) {
        if (oldOne != null && oldOne.getView().getParent() == this) {
            removeView(oldOne.getView());
        }
        if (newOne != null) {
            View v = newOne.getView();
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        replaceInternal(mHeader, header);
        mHeader = header;
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        replaceInternal(mFooter, footer);
        mFooter = footer;
        if (mFooter != null) {
            mFooter.setNoMoreData(mNoMoreData);
        }
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        // The flag is only stored. Loading more starts only from a pull past the footer or from
        // autoLoadMore. In the library, this flag makes loading start on its own when the list
        // reaches the bottom.
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public RefreshLayout setReboundDuration(int duration) {
        mReboundDuration = duration;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (listener != null) {
            mEnableLoadMore = true;
        }
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    private int headerHeight() {
        return mHeader == null ? 0 : mHeader.getView().getMeasuredHeight();
    }

    private int footerHeight() {
        return mFooter == null ? 0 : mFooter.getView().getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mContent) {
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mHeader != null && child == mHeader.getView()) {
                child.layout(0, -child.getMeasuredHeight(), width, 0);
            } else if (mFooter != null && child == mFooter.getView()) {
                child.layout(0, height, width, height + child.getMeasuredHeight());
            } else {
                child.layout(0, 0, width, height);
            }
        }
        if (changed) {
            if (mHeader != null) {
                mHeader.onInitialized(mKernel, headerHeight(), headerHeight() * 2);
            }
            if (mFooter != null) {
                mFooter.onInitialized(mKernel, footerHeight(), footerHeight() * 2);
            }
        }
    }

    /**
     * With no header set, a pull never starts a refresh here. The library supplies a default
     * header when none is given.
     */
    private boolean canRefreshNow() {
        return mEnableRefresh && mHeader != null && mState == RefreshState.None
                && (mContent == null || !mContent.canScrollVertically(-1));
    }

    /**
     * With no footer set, loading more never starts from a pull here. The library supplies a
     * default footer when none is given.
     */
    private boolean canLoadMoreNow() {
        if (!mEnableLoadMore || mFooter == null || mState != RefreshState.None || mNoMoreData) {
            return false;
        }
        if (mContent == null) {
            return mEnableLoadMoreWhenContentNotFull;
        }
        boolean contentFull = mContent.canScrollVertically(-1) || mContent.canScrollVertically(1);
        return !mContent.canScrollVertically(1) && (contentFull || mEnableLoadMoreWhenContentNotFull);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mTouchY;
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && canRefreshNow()) {
                        mDragging = true;
                        mDragDirection = 1;
                        mTouchY = ev.getY();
                    } else if (dy < 0 && canLoadMoreNow()) {
                        mDragging = true;
                        mDragDirection = -1;
                        mTouchY = ev.getY();
                    }
                }
                break;
            }
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    // The pull follows half the finger travel in a straight line with no upper
                    // limit; the library damps the pull and caps it at a multiple of the header or
                    // footer height.
                    float dy = (ev.getY() - mTouchY) * DRAG_RATE;
                    moveSpinner(mDragDirection > 0 ? Math.max(0, (int) dy) : Math.min(0, (int) dy));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * offset > 0 pulls the header into view, offset < 0 the footer.
     */
    private void moveSpinner(int offset) {
        scrollTo(0, -offset);
        if (offset > 0 && mHeader != null) {
            int h = Math.max(headerHeight(), 1);
            mHeader.onMoving(mDragging, offset / (float) h, offset, h, h * 2);
            if (mDragging) {
                notifyState(offset >= h ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            }
        } else if (offset < 0 && mFooter != null) {
            int h = Math.max(footerHeight(), 1);
            mFooter.onMoving(mDragging, -offset / (float) h, -offset, h, h * 2);
            if (mDragging) {
                notifyState(-offset >= h ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
        }
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            if (mState == RefreshState.PullDownToRefresh) {
                notifyState(RefreshState.PullDownCanceled);
            } else if (mState == RefreshState.PullUpToLoad) {
                notifyState(RefreshState.PullUpCanceled);
            }
            animateTo(0, new Runnable() {
                @Override
                public void run() {
                    notifyState(RefreshState.None);
                }
            });
        }
    }

    private void startRefresh() {
        notifyState(RefreshState.RefreshReleased);
        int h = headerHeight();
        if (mHeader != null) {
            mHeader.onReleased(this, h, h * 2);
        }
        animateTo(h, null);
        notifyState(RefreshState.Refreshing);
        if (mHeader != null) {
            mHeader.onStartAnimator(this, h, h * 2);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        notifyState(RefreshState.LoadReleased);
        int h = footerHeight();
        if (mFooter != null) {
            mFooter.onReleased(this, h, h * 2);
        }
        animateTo(-h, null);
        notifyState(RefreshState.Loading);
        if (mFooter != null) {
            mFooter.onStartAnimator(this, h, h * 2);
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void notifyState(RefreshState newState) {
        RefreshState oldState = mState;
        if (oldState == newState) {
            return;
        }
        mState = newState;
        if (mHeader != null) {
            mHeader.onStateChanged(this, oldState, newState);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, oldState, newState);
        }
    }

    /**
     * Animates the spinner offset (header positive, footer negative) and runs end afterwards.
     */
    private void animateTo(int offset, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        int from = -getScrollY();
        if (from == offset) {
            if (end != null) {
                end.run();
            }
            return;
        }
        mAnimator = ValueAnimator.ofInt(from, offset);
        mAnimator.setDuration(mReboundDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        if (end != null) {
            mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    end.run();
                }
            });
        }
        mAnimator.start();
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (mState == RefreshState.Refreshing || mState == RefreshState.RefreshReleased) {
            int delay = mHeader == null ? 0 : mHeader.onFinish(this, success);
            notifyState(RefreshState.RefreshFinish);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateTo(0, new Runnable() {
                        @Override
                        public void run() {
                            notifyState(RefreshState.None);
                        }
                    });
                }
            }, Math.max(delay, 0));
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (mState == RefreshState.Loading || mState == RefreshState.LoadReleased) {
            int delay = mFooter == null ? 0 : mFooter.onFinish(this, success);
            notifyState(RefreshState.LoadFinish);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateTo(0, new Runnable() {
                        @Override
                        public void run() {
                            notifyState(RefreshState.None);
                        }
                    });
                }
            }, Math.max(delay, 0));
        }
        return this;
    }

    /**
     * Shows the header and starts a refresh as if the user had pulled; false when refresh is
     * disabled or another operation is running.
     */
    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mState != RefreshState.None) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.None) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!mEnableLoadMore || mState != RefreshState.None || mNoMoreData) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.None) {
                    startLoadMore();
                }
            }
        });
        return true;
    }
}
