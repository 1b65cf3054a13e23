/*
 * A ListView that measures its rows at full height, then clamps that height to between one tenth
 * and one half of the screen, and slows flings to a third of their velocity. The two limits are
 * static, so every instance shares them, and each measure pass recomputes them from the display
 * metrics. A nested scroll listener holds a back-reference to the list and reads its first and
 * last children to report, through canDrag, whether the list is resting against its top or bottom
 * edge.
 */
package com.jalnerex.ehealth.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class LimitLengthListView extends ListView
{
	private static final String TAG = LimitLengthListView.class.getSimpleName();
	/**
	 * -1 marks the static limits as not yet computed; the constructor fills them only while they
	 * still hold -1.
	 */
	private static int MAX_HEIGHT = -1;
	private static int MIN_HEIGHT = -1;

	public LimitLengthListView(Context context)
	{
		this(context, null);
	}

	public LimitLengthListView(Context context, AttributeSet attrs)
	{
		this(context, attrs, -1);
	}

	public LimitLengthListView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		// The limits are static; they are seeded here from the first instance's context and
		// refreshed from the current display metrics on every measure.
		if (MAX_HEIGHT == -1)
		{
			MAX_HEIGHT = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5F);
			MIN_HEIGHT = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.1F);
		}
	}

	private CustomizedScrollListener mListener;
	private int mChildCount = 0;

	/**
	 * Clears canDrag only when the list rests flush against an edge, and records which edge it
	 * last reached in isTop and isBottom.
	 */
	private static class CustomizedScrollListener implements AbsListView.OnScrollListener
	{
		private LimitLengthListView cLV;
		private boolean canDrag = true;

		private boolean isTop = false;
		private boolean isBottom = false;

		boolean canDrag()
		{
			return this.canDrag;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			// Starts each callback as draggable, so a list scrolled somewhere in the middle always
			// reports true.
			this.canDrag = true;
			if (firstVisibleItem == 0)
			{
				View firstChild = this.cLV.getChildAt(0);
				this.isTop = true;
				this.isBottom = false;
				if (firstChild != null)
				{
					// At the first item, the list can drag only if the first child is partly
					// scrolled away, i.e. its top is not at 0.
					this.canDrag = (firstChild.getTop() == 0 ? false : true);
				}
			} else if (firstVisibleItem + visibleItemCount == totalItemCount)
			{
				this.isTop = false;
				this.isBottom = true;
				LimitLengthListView listView = this.cLV;
				View lastChild = listView.getChildAt(listView.getChildCount() - 1);
				if (lastChild != null)
				{
					// getBottom() - getTop() is the list's own height, so the last child counts as
					// flush when its bottom reaches that height.
					this.canDrag = lastChild.getBottom() == this.cLV.getBottom() - this.cLV.getTop() ? false : true;
				}
			}
		}

		private CustomizedScrollListener(LimitLengthListView listView)
		{
			this.cLV = listView;
		}
	}

	private float mLastEVY = 0.0F;

	/**
	 * 先按内容测量完整高度，再把高度限制在屏幕高度的10%~50%之间
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 1, View.MeasureSpec.AT_MOST);//此处的参数指定了控件的高度为.非常大
		super.onMeasure(widthMeasureSpec, expandSpec);
		int totalHeight = getMeasuredHeight();
		// Example: with a screen 2000 px high, MAX_HEIGHT is 1000 and MIN_HEIGHT is 200, so
		// content 1500 px high is measured as 1000, 150 px as 200, and 600 px stays 600.
		MAX_HEIGHT = (int) (getResources().getDisplayMetrics().heightPixels * 0.5F);
		MIN_HEIGHT = (int) (getResources().getDisplayMetrics().heightPixels * 0.1F);
		if (totalHeight >= MAX_HEIGHT)
		{
			setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), MAX_HEIGHT);
		} else if (totalHeight <= MIN_HEIGHT)
		{
			setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), MIN_HEIGHT);
		} else
		{
			setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), totalHeight);
		}
	}

	@Override
	public void fling(int velocityY)
	{
		// Example: a fling at 3000 px/s is passed on as 1000 px/s.
		super.fling((int) (velocityY / 3.0F));
	}

	private int dragStatus = 0;
}
