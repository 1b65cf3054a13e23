/*
 * Wraps a vertical ScrollView in the pull-to-refresh base, building the scrolling child and
 * telling the base when the content sits at its top or bottom edge, which is when a pull may
 * start.
 */
package cn.sytalor.smartmedical.ui.pulltorefresh;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import cn.sytalor.smartmedical.R;

public class PullToRefreshScrollView extends PullToRefreshBase {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}
	
	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createScrollView(context, attrs);
	}

	/**
	 * Uses InternalScrollViewSdk9 on API 9 and up and a plain ScrollView below that, and gives
	 * either one the R.id.scrollview id.
	 */
	protected ScrollView createScrollView(Context context, AttributeSet attrs) {
		final ScrollView sv ;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			sv = new InternalScrollViewSdk9(this, context, attrs);
		} else {
			sv = new ScrollView(context, attrs);		
		}
		sv.setId(R.id.scrollview);
		return sv;
	}
	
	@Override
	protected boolean isReadyForPullStart() {
		return ((ScrollView) refreshableView).getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
	    final View scrollViewChild = ((ScrollView) refreshableView).getChildAt(0);
		if (null != scrollViewChild) {
			// The bottom counts as reached once the scroll offset covers the child's extra height:
			// a 1500 px child in a 1000 px view is ready at scrollY 500 or more. With no child the
			// view is never ready.
			return ((ScrollView) refreshableView).getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}
		return false;
	}
}
