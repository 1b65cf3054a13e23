/*
 * Touch handling drives a small state machine. mTracking marks a drag that began with the list at
 * its top, mStartY anchors that drag, and mRefreshing blocks all pull handling until the owner
 * calls onRefreshComplete. While tracking, the header's height follows the finger at a fraction of
 * the distance, and ListView's own handling of each such move is cancelled so the list does not
 * scroll as well. The header is a view added in the constructor, and it is resized through its
 * layout params rather than by scrolling.
 */
package com.jalnerex.ehealth.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 聊天记录列表: a ListView that loads older messages when pulled down at its top. A header row
 * follows the pull ("下拉加载更多" / "松开加载更多"); released far enough it shows "加载中…" and
 * calls OnRefreshListener.onRefresh() once, until onRefreshComplete() hides the header again.
 */
public class ChatListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Finger distance is divided by this value: a 300 px drag opens the header 120 px.
     */
    private static final float RATIO = 2.5f;

    private final LinearLayout mHeader;
    private final ProgressBar mProgress;
    private final TextView mTip;
    private final int mHeaderHeight;
    private OnRefreshListener mRefreshListener;
    private boolean mRefreshing;
    private boolean mTracking;
    private float mStartY;

    public ChatListView(Context context) {
        this(context, null);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ChatListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // 48 dp is both the header's height while loading and the pull needed to start a load; at
        // density 3 that is 144 px, reached by a 360 px drag.
        mHeaderHeight = (int) (48 * density);
        mHeader = new LinearLayout(context);
        mHeader.setOrientation(LinearLayout.HORIZONTAL);
        mHeader.setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(GONE);
        mHeader.addView(mProgress);
        mTip = new TextView(context);
        mTip.setPadding((int) (8 * density), 0, 0, 0);
        mHeader.addView(mTip);
        mHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        // Added with no data and isSelectable set to false, so the header row cannot be selected
        // or clicked as an item.
        addHeaderView(mHeader, null, false);
        setHeaderHeight(0);
    }

    /**
     * Both setter spellings set the same listener; without one, onTouchEvent leaves every touch to
     * ListView.
     */
    public void setonRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        setonRefreshListener(listener);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mProgress.setVisibility(GONE);
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeader.getLayoutParams();
        // Negative heights are clamped to 0, and a height of 0 also hides the header so it takes
        // no space.
        lp.height = Math.max(0, height);
        mHeader.setLayoutParams(lp);
        mHeader.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
    }

    private boolean atTop() {
        // An empty list counts as being at the top, so pulling works before any message is shown.
        if (getChildCount() == 0) {
            return true;
        }
        // The first row must be fully in view below the top padding; any scrolled offset means the
        // list is not at the top.
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshListener == null || mRefreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTracking = atTop();
                mStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that started mid-list begins tracking once the list reaches the top,
                // taking that point as the new start so the header does not jump.
                if (!mTracking && atTop()) {
                    mTracking = true;
                    mStartY = ev.getY();
                }
                if (mTracking) {
                    int pull = (int) ((ev.getY() - mStartY) / RATIO);
                    if (pull > 0) {
                        setHeaderHeight(pull);
                        mTip.setText(pull >= mHeaderHeight ? "松开加载更多" : "下拉加载更多");
                        // setSelection(0) keeps the header row in view while it grows.
                        setSelection(0);
                        // A copy of this move, sent as ACTION_CANCEL, ends ListView's own gesture,
                        // and returning true consumes the move; the copy is recycled because
                        // obtain created a new event.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                    // Dragging back above the start point collapses the header and lets the list
                    // scroll normally.
                    setHeaderHeight(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTracking) {
                    mTracking = false;
                    int pull = (int) ((ev.getY() - mStartY) / RATIO);
                    // A cancel never starts a load, even past the threshold; only a lift with pull
                    // at or above mHeaderHeight does.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pull >= mHeaderHeight) {
                        mRefreshing = true;
                        setHeaderHeight(mHeaderHeight);
                        mProgress.setVisibility(VISIBLE);
                        mTip.setText("加载中…");
                        // Once mRefreshing is set, further touches skip the pull logic until
                        // onRefreshComplete clears it.
                        mRefreshListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
