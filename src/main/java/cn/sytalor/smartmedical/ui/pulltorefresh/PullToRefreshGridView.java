/*
 * Supplies a GridView, built from the container's XML attributes, as the refreshable view of a
 * vertically pulled container.
 */
package cn.sytalor.smartmedical.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that is pulled to refresh, as the list is.
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView grid = new GridView(context, attrs);
		// Gives the grid the platform list id so it can be looked up by that id.
		grid.setId(android.R.id.list);
		return grid;
	}
}
