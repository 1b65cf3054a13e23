package cn.sytalor.smartmedical.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The list inside a PullToRefreshListView on Android 2.3 and later.
 */
public class InternalListViewSdk9 extends InternalListView {

	public InternalListViewSdk9(PullToRefreshListView owner, Context context, AttributeSet attrs) {
		super(owner, context, attrs);
	}
}
