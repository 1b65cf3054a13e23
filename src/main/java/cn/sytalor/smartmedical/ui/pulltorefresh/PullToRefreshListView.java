package cn.sytalor.smartmedical.ui.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List variant that, when loading layouts are enabled, also places loading views inside the list
 * as a header and footer, so they scroll with the rows while a refresh runs.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase {
	
	private LoadingLayout headerLoadingLayout;
	private LoadingLayout footerLoadingLayout;
	private boolean loadingLayoutsEnabled;
	FrameLayout footerContainer;

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createListViewWithId(context, attrs);
	}

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshListView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected void onRefreshing(boolean doScroll) {
		/**
		 * If we're not showing the refreshing view, or the list is empty, then
		 * the header/footer views won't show so we use the
		 * normal method.
		 */
		ListAdapter adapter = ((ListView) refreshableView).getAdapter();
		if (!loadingLayoutsEnabled || !getShowViewWhileRefreshing() || null == adapter || adapter.isEmpty()) {
			super.onRefreshing(doScroll);
			return;
		}

		// Passing false stops the base class from scrolling; any scroll happens below, after the
		// in-list view has replaced the original one.
		super.onRefreshing(false);

		final LoadingLayout origLoadingView, listViewLoadingView, oppositeListViewLoadingView;
		final int selection, scrollToY;

		// MANUAL_REFRESH_ONLY shares the footer branch. The edge row is the last one (count - 1),
		// and the offset moves by the footer size in the negative direction; the header case adds
		// the header size instead.
		switch (getCurrentMode()) {
			case MANUAL_REFRESH_ONLY:
			case PULL_FROM_END:
				origLoadingView = getFooterLayout();
				listViewLoadingView = footerLoadingLayout;
				oppositeListViewLoadingView = headerLoadingLayout;
				selection = ((ListView) refreshableView).getCount() - 1;
				scrollToY = getScrollY() - getFooterSize();
				break;
			case PULL_FROM_START:
			default:
				origLoadingView = getHeaderLayout();
				listViewLoadingView = headerLoadingLayout;
				oppositeListViewLoadingView = footerLoadingLayout;
				selection = 0;
				scrollToY = getScrollY() + getHeaderSize();
				break;
		}
		// Hide our original Loading View
		origLoadingView.reset();
		// The original layout is reset and hidden first, so only the in-list copy shows the
		// refreshing state.
		origLoadingView.hideAllViews();

		// Make sure the opposite end is hidden too
		oppositeListViewLoadingView.setVisibility(View.GONE);

		// Show the ListView Loading View and set it to refresh.
		listViewLoadingView.setVisibility(View.VISIBLE);
		listViewLoadingView.refreshing();

		// Order matters: visibility changes are frozen, the offset jumps by one loading-view size,
		// the edge row is selected, then the offset animates back to 0 so the in-list view slides
		// into place.
		if (doScroll) {
			// We need to disable the automatic visibility changes for now
			disableLoadingLayoutVisibilityChanges();
			setHeaderScroll(scrollToY);
			((ListView) refreshableView).setSelection(selection);
			smoothScrollTo(0);
		}
	}

	/**
	 * 
	 * If the headerLayout is being supported. Only call {@link super#onReset()} at the end of the method
	 * 
	 */
	@Override
	protected void onReset() {
		/**
		 * If the loading layouts are disabled, we should call onReset
		 * straight away.
		 */
		if (!loadingLayoutsEnabled) {
			super.onReset();
			return;
		}

		final LoadingLayout originalLoadingLayout, listViewLoadingLayout;
		final int scrollToHeight, selection;
		final boolean scrollLvToEdge;

		switch (getCurrentMode()) {
			case MANUAL_REFRESH_ONLY:
			case PULL_FROM_END:
				originalLoadingLayout = getFooterLayout();
				listViewLoadingLayout = footerLoadingLayout;
				scrollToHeight = getFooterSize();
				selection = ((ListView) refreshableView).getCount() - 1;
				// True when the last visible row is within one position of the last row. For
				// example, with 20 rows, a last visible position of 18 or 19 qualifies.
				scrollLvToEdge = Math.abs(((ListView) refreshableView).getLastVisiblePosition() - selection) <= 1;
				break;
			case PULL_FROM_START:
			default:
				originalLoadingLayout = getHeaderLayout();
				listViewLoadingLayout = headerLoadingLayout;
				scrollToHeight = -getHeaderSize();
				selection = 0;
				// Same one-row tolerance at the top: a first visible position of 0 or 1 qualifies.
				scrollLvToEdge = Math.abs(((ListView) refreshableView).getFirstVisiblePosition() - selection) <= 1;
				break;
		}

		// If the ListView header loading layout is showing, then we need to      
		// flip so that the original one is showing instead
		if (listViewLoadingLayout.getVisibility() == View.VISIBLE) {

			// Set our Original View to Visible
			originalLoadingLayout.showInvisibleViews();

			// Hide the ListView Header/Footer
			listViewLoadingLayout.setVisibility(View.GONE);

			/**
			 * Scroll so the View is at the same Y as the ListView header/footer,
			 * but only scroll if: we've pulled to refresh, it's positioned correctly
			 */
			if (scrollLvToEdge && getState() != State.MANUAL_REFRESHING) {
				((ListView) refreshableView).setSelection(selection);
				// The edge row is selected before the offset is applied, so the restored original
				// view sits where the in-list one was.
				setHeaderScroll(scrollToHeight);
			}
		}

		// Finally, call the super class
		super.onReset();	
	}

	@Override
	protected LoadingLayoutProxy createLoadingLayoutProxy(
			final boolean includeStart, final boolean includeEnd) {
		// The base proxy covers the original layouts. The in-list copies are added only when
		// enabled and only for the ends the mode shows, so label and state updates reach both
		// copies.
		LoadingLayoutProxy proxy = super.createLoadingLayoutProxy(includeStart, includeEnd);

		if (loadingLayoutsEnabled) {
			final Mode mode = getMode();

			if (includeStart && mode.showHeaderLoadingLayout()) {
				proxy.addLayout(headerLoadingLayout);
			}
			if (includeEnd && mode.showFooterLoadingLayout()) {
				proxy.addLayout(footerLoadingLayout);
			}
		}

		return proxy;
	}

	protected ListView createListView(Context context, AttributeSet attrs) {
		final ListView lv;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			lv = new InternalListViewSdk9(this, context, attrs);
		} else {
			lv = new InternalListView(this, context, attrs);
		}
		return lv;
	}
	protected ListView createListViewWithId(Context context, AttributeSet attrs) {
		final ListView lv = createListView(context, attrs);
		// A fixed id, so lookups by android.R.id.list find this list.
		lv.setId(android.R.id.list);
		return lv;
	}
	@Override
	protected void handleStyledAttributes(TypedArray array) {
		// refreshableView must already exist here, because the header frame is added to it below.
		super.handleStyledAttributes(array);

		// Get whether we're supposed to use the loading layouts
		loadingLayoutsEnabled = array.getBoolean(14, true);
		// only show if loadingLayoutsEnabled
		if (loadingLayoutsEnabled) {		
			// One LayoutParams instance is shared by the header frame and footerContainer.
			final FrameLayout.LayoutParams lp = 
					new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
			FrameLayout frameLayout = new FrameLayout(getContext());
			 
			// HEADER LOADING LAYOUT
			headerLoadingLayout = createLoadingLayout(getContext(), Mode.PULL_FROM_START, array);		
			headerLoadingLayout.setVisibility(View.GONE);		
			frameLayout.addView(headerLoadingLayout, lp);

			((ListView) refreshableView).addHeaderView(frameLayout, null, false);

			// The footer layout is held in footerContainer; unlike the header frame, this method
			// does not add it to the list.
			footerContainer = new FrameLayout(getContext());
			// FOOTER LOADING LAYOUT
			footerLoadingLayout = createLoadingLayout(getContext(), Mode.PULL_FROM_END, array);	
			footerLoadingLayout.setVisibility(View.GONE);		
			footerContainer.addView(footerLoadingLayout, lp);

			/**
			 * If the value for Scrolling While Refreshing hasn't been
			 * explicitly set via XML, enable Scrolling While Refreshing.
			 */
			if (!array.hasValue(13)) {
				// Scrolling while refreshing is turned on only when attribute index 13 is absent;
				// an explicit XML value is left as set.
				setScrollingWhileRefreshingEnabled(true);
			}
		}
	}	
}
