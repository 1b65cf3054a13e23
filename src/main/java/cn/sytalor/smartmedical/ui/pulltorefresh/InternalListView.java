/*
 * A plain ListView for use inside a PullToRefreshListView; the owner is passed in but not kept.
 */
package cn.sytalor.smartmedical.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list inside a PullToRefreshListView.
 */
public class InternalListView extends ListView {

	public InternalListView(PullToRefreshListView owner, Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
