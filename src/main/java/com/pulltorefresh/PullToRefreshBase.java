/*
 * Turns vertical drags on a wrapped scrollable view into scrolling of this whole LinearLayout,
 * revealing a header above or a footer below the view. A small state machine runs RESET,
 * PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING and back to RESET. onInterceptTouchEvent decides
 * when a drag belongs to the container rather than the child, onTouchEvent feeds moves to
 * pullEvent, and setState updates the active loading layout, animates the scroll and calls the
 * listener. mCurrentMode, which chooses header or footer, is shared by pullEvent, setState and
 * callRefreshListener. Callers must call onRefreshComplete once their work finishes, or the layout
 * stays scrolled to its refreshing position.
 */
package com.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A vertical container that wraps a scrollable view (the "refreshable view") between a header
 * and a footer LoadingLayout. Pulling past the top (or bottom) shows the header (footer); letting
 * go beyond its height starts a refresh and calls the listener. onRefreshComplete() hides it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Finger travel is divided by this to give scroll distance, so the header moves half as far as
     * the finger; a 120px drag scrolls 60px.
     */
    private static final float FRICTION = 2.0f;
    private static final int SMOOTH_SCROLL_DURATION_MS = 200;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        /**
         * DISABLED and MANUAL_REFRESH_ONLY block dragging. MANUAL_REFRESH_ONLY still shows the
         * footer, which setRefreshing then uses.
         */
        public boolean permitsPullToRefresh() {
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Minimum vertical travel before a move counts as a pull, so taps and small jitters stay with
     * the child view.
     */
    private final int mTouchSlop;
    /**
     * Initial values mark where the pull started and Last values the latest point; pullEvent
     * scrolls by the vertical gap between them.
     */
    private float mLastMotionX, mLastMotionY, mInitialMotionX, mInitialMotionY;
    private boolean mIsBeingDragged = false;
    private State mState = State.RESET;
    private Mode mMode = Mode.PULL_FROM_START;
    /**
     * In the code only PULL_FROM_END selects the footer; any other value selects the header. It
     * differs from mMode only while mMode is BOTH or a refresh was started by setRefreshing.
     */
    private Mode mCurrentMode = Mode.PULL_FROM_START;

    protected T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    /**
     * Kept so that a new scroll animation can cancel the running one first.
     */
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Header and footer always exist; the mode only changes their visibility and the padding
        // that hides them.
        mHeaderLayout = new TweenAnimLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, null);
        mFooterLayout = new TweenAnimLoadingLayout(context, Mode.PULL_FROM_END, Orientation.VERTICAL, null);

        // Fixed order of header, wrapper, footer. The wrapper has height 0 and weight 1, so it
        // fills whatever space the two loading layouts leave.
        super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                0, 1.0f));
        super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // getContentSize measures the loading layouts here because nothing has been laid out yet.
        updateUIForMode();
    }

    /**
     * Creates the scrollable view that this container wraps.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * true when the refreshable view is scrolled to its very top.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * true when the refreshable view is scrolled to its very bottom.
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final State getState() {
        return mState;
    }

    public final void setMode(Mode mode) {
        // A null or unchanged mode is ignored. Otherwise visibility and padding are redone, which
        // also resets mCurrentMode.
        if (mode != null && mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    public final boolean isPullToRefreshEnabled() {
        return mMode.permitsPullToRefresh();
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        // Only one listener kind is kept; setting one clears the other.
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /**
     * Ends a refresh: resets the loading layouts and scrolls them out of sight.
     */
    public final void onRefreshComplete() {
        // Has no effect unless a refresh is showing, so a call made during a pull does not cut the
        // pull short.
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /**
     * Starts a refresh from code, showing the header and calling the listener.
     */
    public final void setRefreshing() {
        if (!isRefreshing()) {
            // Header unless the mode shows only the footer: PULL_FROM_START, BOTH and DISABLED
            // pick the header, while PULL_FROM_END and MANUAL_REFRESH_ONLY pick the footer.
            mCurrentMode = mMode.showHeaderLoadingLayout() || !mMode.showFooterLoadingLayout()
                    ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
            // Runs the same steps as a released pull, including calling the listener.
            setState(State.MANUAL_REFRESHING);
        }
    }

    private void updateUIForMode() {
        mHeaderLayout.setVisibility(mMode.showHeaderLoadingLayout() ? View.VISIBLE : View.GONE);
        mFooterLayout.setVisibility(mMode.showFooterLoadingLayout() ? View.VISIBLE : View.GONE);
        refreshLoadingViewsSize();
        // BOTH starts on the header; the touch code then switches ends for each drag.
        mCurrentMode = (mMode != Mode.BOTH) ? mMode : Mode.PULL_FROM_START;
    }

    /**
     * Negative padding hides the header above and the footer below the visible area.
     */
    private void refreshLoadingViewsSize() {
        // Negative padding equal to each shown layout's height pushes it outside the view's
        // bounds, and scrolling brings it back in. A 150px header gives top padding -150, and
        // scrollY -150 shows it fully.
        int top = mMode.showHeaderLoadingLayout() ? -mHeaderLayout.getContentSize() : 0;
        int bottom = mMode.showFooterLoadingLayout() ? -mFooterLayout.getContentSize() : 0;
        setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the layouts' sizes are read after the current layout pass; requestLayout then
        // applies the new padding.
        post(new Runnable() {
            @Override
            public void run() {
                refreshLoadingViewsSize();
                requestLayout();
            }
        });
    }

    /**
     * BOTH accepts either end, while DISABLED and MANUAL_REFRESH_ONLY never start a pull.
     */
    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        final int action = event.getAction();
        // An ended gesture clears the drag flag so the next one starts fresh, and the event still
        // reaches the child.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once a drag is claimed, every later move of the gesture is intercepted and the child
        // stops receiving it.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (isRefreshing()) {
                    return false;
                }
                if (isReadyForPull()) {
                    final float y = event.getY(), x = event.getX();
                    final float diff = y - mLastMotionY;
                    final float oppositeDiff = x - mLastMotionX;
                    // The move must pass the touch slop and be more vertical than horizontal, so
                    // sideways swipes such as swipe menus stay with the child. mLastMotion values
                    // are not updated until a pull is claimed, so diff keeps measuring from the
                    // down point.
                    if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(oppositeDiff)) {
                        // Downward moves (positive diff) pull the header only at the top, and
                        // upward moves pull the footer only at the bottom.
                        if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                            mLastMotionY = y;
                            mLastMotionX = x;
                            mIsBeingDragged = true;
                            if (mMode == Mode.BOTH) {
                                mCurrentMode = Mode.PULL_FROM_START;
                            }
                        } else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                            mLastMotionY = y;
                            mLastMotionX = x;
                            mIsBeingDragged = true;
                            if (mMode == Mode.BOTH) {
                                mCurrentMode = Mode.PULL_FROM_END;
                            }
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (isReadyForPull()) {
                    // Records the down point that pullEvent measures the whole pull from; this
                    // happens only when a pull could start.
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    mIsBeingDragged = false;
                }
                break;
            }
            default:
                break;
        }
        // Returning true on the claiming move makes Android send the child ACTION_CANCEL, and the
        // rest of the gesture goes to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        // Touches that begin on a screen edge are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    // Claiming the down keeps the gesture coming to this view when no child
                    // consumed it.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Released past the threshold with a listener set, so the refresh starts.
                    // Without a listener, the pull springs back through RESET.
                    if (mState == State.RELEASE_TO_REFRESH
                            && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                        setState(State.REFRESHING);
                        return true;
                    }
                    // During a refresh the state is kept, and only the scroll animates back to 0.
                    if (isRefreshing()) {
                        smoothScrollTo(0);
                        return true;
                    }
                    setState(State.RESET);
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        final int newScrollValue;
        final int itemDimension;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            // Footer pulls keep only upward travel, giving a positive scrollY; header pulls keep
            // only downward travel, giving a negative one. With a start of 200 and a current point
            // of 440: min(-240, 0) / 2 = -120.
            newScrollValue = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = mFooterLayout.getContentSize();
        } else {
            newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = mHeaderLayout.getContentSize();
        }
        scrollTo(0, newScrollValue);
        if (newScrollValue != 0 && !isRefreshing()) {
            // Fraction of the layout revealed; 120 / 150 = 0.8. It goes above 1 once the pull
            // passes the layout's height. The max with 1 avoids dividing by zero.
            float scale = Math.abs(newScrollValue) / (float) Math.max(itemDimension, 1);
            LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
            layout.onPull(scale);
            // Up to the layout's height the state is PULL_TO_REFRESH, and beyond it
            // RELEASE_TO_REFRESH, which a release turns into a refresh. Each branch fires only on
            // an actual change of state.
            if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH);
            } else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    private void setState(State state) {
        mState = state;
        // The layout comes from mCurrentMode, so mCurrentMode must be set before the state
        // changes.
        LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
        switch (state) {
            case RESET:
                mIsBeingDragged = false;
                // Both layouts are reset, whichever end was used, and the scroll returns to 0,
                // hiding them behind the negative padding.
                mHeaderLayout.reset();
                mFooterLayout.reset();
                smoothScrollTo(0);
                break;
            case PULL_TO_REFRESH:
                layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                layout.refreshing();
                // Scrolls to exactly the layout's height so it stays fully shown while refreshing;
                // a 150px header gives scrollY -150.
                if (mCurrentMode == Mode.PULL_FROM_END) {
                    smoothScrollTo(mFooterLayout.getContentSize());
                } else {
                    smoothScrollTo(-mHeaderLayout.getContentSize());
                }
                // The listener runs synchronously, right after the scroll animation starts.
                callRefreshListener();
                break;
            default:
                break;
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            // OnRefreshListener2 gets its end from mCurrentMode; any mode other than PULL_FROM_END
            // counts as a pull down.
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private void smoothScrollTo(int newScrollValue) {
        if (mScrollAnimator != null) {
            // Cancelling first stops an earlier animation from setting scrollY at the same time as
            // the new one.
            mScrollAnimator.cancel();
        }
        int oldScrollValue = getScrollY();
        // Nothing to animate, and because the earlier animation is already cancelled, scrollY
        // stays where it is.
        if (oldScrollValue == newScrollValue) {
            return;
        }
        mScrollAnimator = ValueAnimator.ofInt(oldScrollValue, newScrollValue);
        mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }
}
