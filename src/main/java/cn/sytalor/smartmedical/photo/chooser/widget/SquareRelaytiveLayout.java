/*
 * A RelativeLayout whose height always equals the width it is offered: onMeasure passes that width
 * as an EXACTLY height spec into the normal measure pass, so a 300 px width yields a 300 px
 * height.
 */
package cn.sytalor.smartmedical.photo.chooser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelaytiveLayout extends RelativeLayout {

	public SquareRelaytiveLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareRelaytiveLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// super.onMeasure sets the measured size again, so this value is overwritten; the square
		// shape comes from the height spec.
		this.setMeasuredDimension(width, width);
		super.onMeasure(widthMeasureSpec, height);
	}

}
