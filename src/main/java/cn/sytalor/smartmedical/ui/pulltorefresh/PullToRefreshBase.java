/*
 * A vertical LinearLayout holds a header loading layout, a FrameLayout around the refreshable
 * view, and a footer layout; negative padding keeps both layouts out of sight.
 * onInterceptTouchEvent claims a gesture once a move beyond touch slop runs toward an end that is
 * reached, and records that end in currentMode. onTouchEvent then feeds each move to pullEvent,
 * which scrolls the container by half the finger distance and steps state between PULL_TO_REFRESH
 * and RELEASE_TO_REFRESH. Letting go past the threshold with a listener set enters REFRESHING,
 * which scrolls the layout into view and calls the listener. onRefreshComplete returns everything
 * to RESET. state, currentMode and isBeingDragged are shared by all of these steps.
 */
package cn.sytalor.smartmedical.ui.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.sytalor.smartmedical.R;

/**
 * The base of this package's pull-to-refresh views: a vertical container that wraps a scrollable
 * view (the refreshable view) between a header and a footer LoadingLayout. Pulling past an end
 * shows its layout; letting go beyond its height starts a refresh and tells the listener;
 * onRefreshComplete() hides it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * The finger distance is divided by this, so the content moves half as far as the finger.
	 */
	private static final float FRICTION = 2.0f;
	private static final int SMOOTH_SCROLL_DURATION_MS = 200;

	private final int touchSlop;
	/**
	 * lastMotionX/Y hold the last accepted touch point; initialMotionY is the down point that
	 * pullEvent measures the pull from.
	 */
	private float lastMotionX, lastMotionY, initialMotionY;
	private boolean isBeingDragged;
	private State state = State.RESET;
	private Mode mode = Mode.PULL_FROM_START;
	/**
	 * The end being pulled or refreshed picks which layout setState and onRefreshing drive: the
	 * footer for PULL_FROM_END, the header otherwise.
	 */
	private Mode currentMode = Mode.PULL_FROM_START;
	private boolean scrollingWhileRefreshingEnabled;
	/**
	 * While false, updateUIForMode leaves the layouts' visibility alone; onReset sets it back to
	 * true.
	 */
	private boolean layoutVisibilityChangesEnabled = true;

	protected T refreshableView;
	private FrameLayout refreshableViewWrapper;
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;

	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	/**
	 * Kept so that a new smoothScrollTo can cancel a scroll still running.
	 */
	private ValueAnimator scrollAnimator;

	public PullToRefreshBase(Context context) {
		this(context, (AttributeSet) null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init(context, attrs);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		this(context, mode, AnimationStyle.ROTATE);
	}

	public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Set before init so that the layouts and padding init sets up follow the given mode.
		this.mode = mode;
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		if (array.hasValue(R.styleable.PullToRefresh_ptrMode)) {
			// ptrMode is an index into Mode's declaration order, so 1 is PULL_FROM_START;
			// reordering the enum changes what the attribute means.
			mode = Mode.values()[array.getInteger(R.styleable.PullToRefresh_ptrMode, 1)];
		}
		// This runs inside the superclass constructor, so the subclass's own field initializers
		// have not yet run when it creates the view.
		refreshableView = createRefreshableView(context, attrs);
		refreshableViewWrapper = new FrameLayout(context);
		refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		headerLayout = createLoadingLayout(context, Mode.PULL_FROM_START, array);
		footerLayout = createLoadingLayout(context, Mode.PULL_FROM_END, array);
		// The children are appended as header, wrapper, footer, in that order. The wrapper's
		// height of 0 with weight 1 gives it all the space the loading layouts leave.
		super.addView(headerLayout, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		super.addView(refreshableViewWrapper, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
		super.addView(footerLayout, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Subclasses must read their attributes here; the array is recycled right after and must
		// not be used again.
		handleStyledAttributes(array);
		array.recycle();
		updateUIForMode();
	}

	/** Creates the scrollable view that this container wraps. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** true when the refreshable view is scrolled to its very top. */
	protected abstract boolean isReadyForPullStart();

	/** true when the refreshable view is scrolled to its very bottom. */
	protected abstract boolean isReadyForPullEnd();

	public abstract Orientation getPullToRefreshScrollDirection();

	/** Reads the subclass's own attributes of the PullToRefresh styleable. */
	protected void handleStyledAttributes(TypedArray array) {
	}

	protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray array) {
		return new LoadingLayout(context, mode);
	}

	/**
	 * Only layouts that both the flags and the current mode include are added.
	 */
	protected LoadingLayoutProxy createLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		LoadingLayoutProxy proxy = new LoadingLayoutProxy();
		if (includeStart && mode.showHeaderLoadingLayout()) {
			proxy.addLayout(headerLayout);
		}
		if (includeEnd && mode.showFooterLoadingLayout()) {
			proxy.addLayout(footerLayout);
		}
		return proxy;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	protected FrameLayout getRefreshableViewWrapper() {
		return refreshableViewWrapper;
	}

	protected final LoadingLayout getHeaderLayout() {
		return headerLayout;
	}

	protected final LoadingLayout getFooterLayout() {
		return footerLayout;
	}

	protected final int getHeaderSize() {
		return headerLayout.getContentSize();
	}

	protected final int getFooterSize() {
		return footerLayout.getContentSize();
	}

	public final Mode getMode() {
		return mode;
	}

	public final Mode getCurrentMode() {
		return currentMode;
	}

	public final State getState() {
		return state;
	}

	public final void setMode(Mode mode) {
		// A null or unchanged mode is ignored; otherwise visibility, padding and currentMode are
		// recomputed at once.
		if (mode != null && mode != this.mode) {
			this.mode = mode;
			updateUIForMode();
		}
	}

	/** The loading layout stays in view while a refresh runs. */
	public final boolean getShowViewWhileRefreshing() {
		return true;
	}

	public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
		scrollingWhileRefreshingEnabled = enabled;
	}

	public final boolean isPullToRefreshEnabled() {
		return mode.permitsPullToRefresh();
	}

	public final boolean isRefreshing() {
		return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		// Setting one kind of listener clears the other, so at most one of the two is held.
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	/** Ends a refresh: resets the loading layouts and scrolls them out of sight. */
	public final void onRefreshComplete() {
		// When no refresh is running this does nothing, so a second call has no effect.
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	/** Starts a refresh from code, showing the header and telling the listener. */
	public final void setRefreshing() {
		if (!isRefreshing()) {
			// The start is chosen unless the mode shows only the footer. BOTH, PULL_FROM_START and
			// DISABLED pick the start; PULL_FROM_END and MANUAL_REFRESH_ONLY pick the end.
			currentMode = mode.showHeaderLoadingLayout() || !mode.showFooterLoadingLayout()
					? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
			setState(State.MANUAL_REFRESHING);
		}
	}

	/** Stops the loading layouts from being shown or hidden until the next reset. */
	protected final void disableLoadingLayoutVisibilityChanges() {
		layoutVisibilityChangesEnabled = false;
	}

	/** Moves the header (negative) or footer (positive) into view by the given offset. */
	protected final void setHeaderScroll(int value) {
		scrollTo(0, value);
	}

	/** Called when a refresh starts: shows the pulled end's layout in its refreshing state. */
	protected void onRefreshing(boolean doScroll) {
		LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
		layout.refreshing();
		if (doScroll) {
			// The header sits above the content, so a negative scroll of its full size brings it
			// into view; the footer needs a positive one.
			smoothScrollTo(currentMode == Mode.PULL_FROM_END ? getFooterSize() : -getHeaderSize());
		}
		callRefreshListener();
	}

	/** Called when a refresh ends: back to rest, both layouts reset and scrolled away. */
	protected void onReset() {
		// Clearing the flag here also ends any drag under way when the refresh ended.
		isBeingDragged = false;
		layoutVisibilityChangesEnabled = true;
		headerLayout.reset();
		footerLayout.reset();
		smoothScrollTo(0);
	}

	private void updateUIForMode() {
		if (layoutVisibilityChangesEnabled) {
			headerLayout.setVisibility(mode.showHeaderLoadingLayout() ? View.VISIBLE : View.GONE);
			footerLayout.setVisibility(mode.showFooterLoadingLayout() ? View.VISIBLE : View.GONE);
		}
		refreshLoadingViewsSize();
		// BOTH names no single end, so the start stands until a pull picks one.
		currentMode = (mode != Mode.BOTH) ? mode : Mode.PULL_FROM_START;
	}

	/** Negative padding hides the header above and the footer below the visible area. */
	private void refreshLoadingViewsSize() {
		// For example, a header content size of 120 gives top padding -120, placing the header
		// just above the visible area.
		int top = mode.showHeaderLoadingLayout() ? -getHeaderSize() : 0;
		int bottom = mode.showFooterLoadingLayout() ? -getFooterSize() : 0;
		setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Deferred to a later message so the padding is recomputed after this size change, and
		// requestLayout then applies it.
		post(new Runnable() {
			@Override
			public void run() {
				refreshLoadingViewsSize();
				requestLayout();
			}
		});
	}

	private boolean isReadyForPull() {
		switch (mode) {
		case PULL_FROM_START:
			return isReadyForPullStart();
		case PULL_FROM_END:
			return isReadyForPullEnd();
		case BOTH:
			// For BOTH, either end being reached is enough here; onInterceptTouchEvent then checks
			// the end that matches the pull direction.
			return isReadyForPullEnd() || isReadyForPullStart();
		default:
			// DISABLED and MANUAL_REFRESH_ONLY are never ready for a pull.
			return false;
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled()) {
			return false;
		}
		final int action = event.getAction();
		// The gesture is over, so any drag ends and the event goes on to the child.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			isBeingDragged = false;
			return false;
		}
		// Once dragging, the rest of the gesture is taken from the child without further checks.
		if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			if (isReadyForPull()) {
				// The down point is recorded only when an end is reached; the drag flag stays
				// false until a move passes the slop.
				lastMotionY = initialMotionY = event.getY();
				lastMotionX = event.getX();
				isBeingDragged = false;
			}
		} else if (action == MotionEvent.ACTION_MOVE
				&& (!isRefreshing() || scrollingWhileRefreshingEnabled) && isReadyForPull()) {
			// This branch runs only when an end is reached and no refresh is running, unless
			// scrolling while refreshing was enabled.
			final float y = event.getY(), x = event.getX();
			final float diff = y - lastMotionY;
			// The move must exceed touch slop and be more vertical than horizontal. For example,
			// with slop 8, dy 12 and dx 5 qualifies, but dy 12 and dx 15 does not.
			if (Math.abs(diff) > touchSlop && Math.abs(diff) > Math.abs(x - lastMotionX)) {
				// A downward move at the top pulls the header and an upward move at the bottom
				// pulls the footer; currentMode records which.
				if (mode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
					isBeingDragged = true;
					currentMode = Mode.PULL_FROM_START;
				} else if (mode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
					isBeingDragged = true;
					currentMode = Mode.PULL_FROM_END;
				}
				// The reference point moves only after a move beyond the slop, so smaller moves
				// add up until one qualifies.
				lastMotionY = y;
				lastMotionX = x;
			}
		}
		return isBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (isBeingDragged) {
				lastMotionY = event.getY();
				lastMotionX = event.getX();
				pullEvent();
				return true;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPull()) {
				// Returning true on a down at a reached end keeps the rest of the gesture coming
				// to this view.
				lastMotionY = initialMotionY = event.getY();
				lastMotionX = event.getX();
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (isBeingDragged) {
				isBeingDragged = false;
				// A release past the threshold refreshes only if a listener is set; otherwise it
				// falls through to RESET and the layouts slide away.
				if (state == State.RELEASE_TO_REFRESH
						&& (onRefreshListener != null || onRefreshListener2 != null)) {
					setState(State.REFRESHING);
				} else if (isRefreshing()) {
					// During a refresh the layout scrolls out of sight, but the state stays
					// refreshing.
					smoothScrollTo(0);
				} else {
					setState(State.RESET);
				}
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	private void pullEvent() {
		final int newScrollValue;
		final int itemDimension;
		if (currentMode == Mode.PULL_FROM_END) {
			// Pulling up makes initialMotionY - lastMotionY positive. For example, a 300 px pull
			// up scrolls 150 px to reveal the footer, and downward moves clamp to 0.
			newScrollValue = Math.round(Math.max(initialMotionY - lastMotionY, 0) / FRICTION);
			itemDimension = getFooterSize();
		} else {
			// Pulling down gives a negative value, which scrolls up to show the header; a 300 px
			// pull down gives -150.
			newScrollValue = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
			itemDimension = getHeaderSize();
		}
		setHeaderScroll(newScrollValue);
		if (newScrollValue != 0 && !isRefreshing()) {
			// The state is PULL_TO_REFRESH while the scroll is within the layout's size and
			// RELEASE_TO_REFRESH once beyond it. For example, with footer size 120, a scroll of
			// 100 pulls and 150 releases. Each state is entered only on change, so the layout is
			// told once per crossing.
			if (state != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
				setState(State.PULL_TO_REFRESH);
			} else if (state == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
				setState(State.RELEASE_TO_REFRESH);
			}
		}
	}

	private void setState(State newState) {
		// State is stored before the handlers run, so isRefreshing is already true when
		// onRefreshing calls the listener.
		state = newState;
		LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
		switch (newState) {
		case RESET:
			onReset();
			break;
		case PULL_TO_REFRESH:
			layout.pullToRefresh();
			break;
		case RELEASE_TO_REFRESH:
			layout.releaseToRefresh();
			break;
		case REFRESHING:
		case MANUAL_REFRESHING:
			onRefreshing(true);
			break;
		default:
			break;
		}
	}

	private void callRefreshListener() {
		// A plain listener is called with no direction. The two-way listener gets the direction
		// from currentMode: up for the footer, down otherwise.
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (currentMode == Mode.PULL_FROM_END) {
				onRefreshListener2.onPullUpToRefresh(this);
			} else {
				onRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}

	protected final void smoothScrollTo(int newScrollValue) {
		// Any running scroll is cancelled first, so two animations never drive scrollY at once.
		if (scrollAnimator != null) {
			scrollAnimator.cancel();
		}
		int oldScrollValue = getScrollY();
		// If the container is already at the target, no animation starts; a cancelled one stays
		// where it stopped.
		if (oldScrollValue == newScrollValue) {
			return;
		}
		scrollAnimator = ValueAnimator.ofInt(oldScrollValue, newScrollValue);
		scrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
		scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame moves the container to the animated value over 200 ms.
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		scrollAnimator.start();
	}
}
