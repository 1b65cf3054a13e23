package cn.sytalor.smartmedical.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view inside a PullToRefreshScrollView on Android 2.3 and later.
 */
public class InternalScrollViewSdk9 extends ScrollView {

	public InternalScrollViewSdk9(PullToRefreshScrollView owner, Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
