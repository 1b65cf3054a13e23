/*
 * An ImageView that forces its height to equal the width it is offered by handing super.onMeasure
 * an EXACTLY height spec equal to that width; the setMeasuredDimension call before it is
 * overwritten by the superclass measure.
 */
package cn.sytalor.smartmedical.photo.chooser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareXImageView extends ImageView {

	public SquareXImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareXImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		this.setMeasuredDimension(width, width);
		super.onMeasure(widthMeasureSpec, height);
	}
}
