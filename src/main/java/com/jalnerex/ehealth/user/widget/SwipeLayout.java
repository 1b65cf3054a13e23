/*
 * Lets the top child slide horizontally over the first child using ViewDragHelper. The helper is
 * fed from the touch methods; it calls back into DragCallback, which clamps the drag to the menu's
 * width and picks open or closed on release. Animated moves are advanced frame by frame in
 * computeScroll. Every position change goes through dispatchStatus, which compares the surface's
 * left edge with mLastStatus and notifies listeners only on transitions. onLayout restores the
 * open position after a relayout.
 */
package com.jalnerex.ehealth.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单布局: a row with two children, the menu (first child, laid out at the right edge) and
 * the surface (last child, on top). Dragging the surface to the left uncovers the menu; on release
 * it snaps open or closed. setSwipeEnabled(false) keeps the row closed and passes touches on.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Open: the menu is fully uncovered. Close: the surface is at the left padding. Middle: any
     * position in between.
     */
    public enum Status {
        Open, Close, Middle
    }

    /**
     * onUpdate reports the surface offset from the padding on every move. The other callbacks come
     * from status transitions and finger release.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final ViewDragHelper mDragHelper;
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private boolean mSwipeEnabled = true;
    /**
     * The last status reported to listeners, so each transition is announced once. onLayout also
     * reads it to keep an open row open.
     */
    private Status mLastStatus = Status.Close;
    /**
     * Whether the current Middle phase started from Close; it sets the release threshold in
     * onViewReleased.
     */
    private boolean mMovingToOpen;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void addSwipeListener(SwipeListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called once per event.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeSwipeListener(SwipeListener listener) {
        mListeners.remove(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
        if (!enabled) {
            // Snaps shut at once, without animation.
            close(false);
        }
    }

    public boolean isSwipeEnabled() {
        return mSwipeEnabled;
    }

    public View getSurfaceView() {
        // The last child is drawn on top, so it is the surface. With only one child, that child is
        // the surface and there is no menu.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    /**
     * How far the surface can travel: the menu's measured width, or 0 when there is no menu.
     */
    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    /**
     * Only the two exact end positions count as Open or Close. During a drag or settle the status
     * is Middle.
     */
    public Status getOpenStatus() {
        View surface = getSurfaceView();
        if (surface == null) {
            return Status.Close;
        }
        int left = surface.getLeft();
        if (left == getPaddingLeft()) {
            return Status.Close;
        }
        if (left == getPaddingLeft() - getDragDistance()) {
            return Status.Open;
        }
        return Status.Middle;
    }

    public void open() {
        open(true);
    }

    public void open(boolean smooth) {
        View surface = getSurfaceView();
        // With no menu width there is nowhere to open to.
        if (surface == null || getDragDistance() == 0) {
            return;
        }
        int target = getPaddingLeft() - getDragDistance();
        if (smooth) {
            // Only starts the animation; computeScroll moves the view, and listeners hear of it
            // through onViewPositionChanged.
            if (mDragHelper.smoothSlideViewTo(surface, target, surface.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Jumps directly, so the status must be dispatched here instead of through the drag
            // callback.
            surface.offsetLeftAndRight(target - surface.getLeft());
            dispatchStatus();
        }
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        int target = getPaddingLeft();
        // Before the first layout there is nothing to animate, so the view is moved directly.
        if (smooth && isLaidOut()) {
            if (mDragHelper.smoothSlideViewTo(surface, target, surface.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Stops any settle in progress so it cannot drag the surface back after the jump.
            mDragHelper.abort();
            surface.offsetLeftAndRight(target - surface.getLeft());
            dispatchStatus();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            // The menu sits at the right edge, under the surface.
            int r = right - left - getPaddingRight();
            // Keeps the menu's vertical placement from FrameLayout and moves it horizontally to
            // end at the right padding.
            bottomView.layout(r - bottomView.getMeasuredWidth(), bottomView.getTop(), r, bottomView.getBottom());
        }
        View surface = getSurfaceView();
        // FrameLayout's layout puts the surface back at the left padding, so an open row is
        // shifted back to its open position.
        if (surface != null && mLastStatus == Status.Open) {
            surface.offsetLeftAndRight(getPaddingLeft() - getDragDistance() - surface.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without swiping or without two children, touches go on to the children untouched.
        if (!mSwipeEnabled || getChildCount() < 2) {
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSwipeEnabled || getChildCount() < 2) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Once a drag has begun, stops a scrolling parent, such as a list, from taking over the
        // gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances a smooth slide or settle by one frame and asks for another until it finishes.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Middle is reached from Close (start opening) or from Open (start closing). Middle to Middle
     * fires nothing. Each loop iterates over a copy so a listener may remove itself while being
     * notified.
     */
    private void dispatchStatus() {
        Status status = getOpenStatus();
        if (status == mLastStatus) {
            return;
        }
        if (status == Status.Open) {
            for (SwipeListener l : new ArrayList<>(mListeners)) l.onOpen(this);
        } else if (status == Status.Close) {
            for (SwipeListener l : new ArrayList<>(mListeners)) l.onClose(this);
        } else if (mLastStatus == Status.Close) {
            mMovingToOpen = true;
            for (SwipeListener l : new ArrayList<>(mListeners)) l.onStartOpen(this);
        } else if (mLastStatus == Status.Open) {
            mMovingToOpen = false;
            for (SwipeListener l : new ArrayList<>(mListeners)) l.onStartClose(this);
        }
        mLastStatus = status;
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the surface is draggable, and only while swiping is enabled.
            return mSwipeEnabled && child == getSurfaceView();
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A zero range, meaning no menu, keeps the helper from treating horizontal movement as
            // a drag.
            return getDragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // With no padding and a 200 px menu, left is held within -200..0.
            int min = getPaddingLeft() - getDragDistance();
            int max = getPaddingLeft();
            return Math.max(min, Math.min(max, left));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Pins the surface vertically.
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            for (SwipeListener l : new ArrayList<>(mListeners)) {
                // Offsets are relative to the padding, so they are negative while the menu shows.
                l.onUpdate(SwipeLayout.this, left - getPaddingLeft(), top - getPaddingTop());
            }
            dispatchStatus();
            invalidate();
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            for (SwipeListener l : new ArrayList<>(mListeners)) {
                l.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            int distance = getDragDistance();
            // How far the menu is uncovered, from 0 up to distance.
            int offset = getPaddingLeft() - releasedChild.getLeft();
            boolean open;
            // A leftward fling faster than four times the helper's minimum velocity always opens;
            // an equally fast rightward fling always closes.
            if (xvel < -mDragHelper.getMinVelocity() * 4) {
                open = true;
            } else if (xvel > mDragHelper.getMinVelocity() * 4) {
                open = false;
            } else {
                // The float divisor makes this float division. For a 200 px menu, a row being
                // opened stays open once it is past 50 px, and a row being closed stays open only
                // if it is still past 150 px, so a short movement in either direction completes
                // the action.
                open = offset > distance / (mMovingToOpen ? 4 : 4f / 3);
            }
            int target = open ? getPaddingLeft() - distance : getPaddingLeft();
            // Starts the settle that computeScroll then drives to the target.
            if (mDragHelper.settleCapturedViewAt(target, releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        }
    }
}
