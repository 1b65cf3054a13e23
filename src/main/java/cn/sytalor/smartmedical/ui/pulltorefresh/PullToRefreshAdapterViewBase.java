/*
 * Adapts the pull-to-refresh container to an AbsListView. The setters pass the adapter and
 * listeners straight to the wrapped list. The base class's readiness checks are answered from the
 * list's visible positions and the bounds of its children. The base calls these checks on down and
 * move events to decide whether a pull may begin.
 */
package cn.sytalor.smartmedical.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A pull-to-refresh view around a list or grid: ready to pull from the start when the first row
 * is fully shown, from the end when the last one is.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshAdapterViewBase(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshAdapterViewBase(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@SuppressWarnings("unchecked")
	public void setAdapter(ListAdapter adapter) {
		((AdapterView<ListAdapter>) refreshableView).setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		refreshableView.setOnItemLongClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		refreshableView.setOnScrollListener(listener);
	}

	public void setEmptyView(View emptyView) {
		refreshableView.setEmptyView(emptyView);
	}

	@Override
	protected boolean isReadyForPullStart() {
		final Adapter adapter = refreshableView.getAdapter();
		// With no adapter or no items there is nothing to scroll, so the start counts as reached.
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// The first child's top is compared only when position 0 is on screen; if there is no
		// child yet, the list counts as ready.
		if (refreshableView.getFirstVisiblePosition() <= 0) {
			final View first = refreshableView.getChildAt(0);
			return first == null || first.getTop() >= refreshableView.getTop();
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		final Adapter adapter = refreshableView.getAdapter();
		// As at the start, an empty or adapter-less list is ready at the end too.
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		final int lastItemPosition = refreshableView.getCount() - 1;
		final int lastVisiblePosition = refreshableView.getLastVisiblePosition();
		// The last or second-to-last item being visible is enough to go on. For example, with 10
		// items and last visible position 8, the child at 8 minus the first visible position must
		// end at or above the list's bottom.
		if (lastVisiblePosition >= lastItemPosition - 1) {
			final View last = refreshableView.getChildAt(lastVisiblePosition
					- refreshableView.getFirstVisiblePosition());
			return last == null || last.getBottom() <= refreshableView.getBottom();
		}
		return false;
	}
}
