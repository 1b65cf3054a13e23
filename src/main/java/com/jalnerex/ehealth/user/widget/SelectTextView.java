/*
 * Draws a filled bar along the bottom edge of the text view while it is marked selected, and
 * switches the text between a main and a secondary colour. setIsSelected stores the flag,
 * recolours the text and invalidates, and onDraw then paints the bar on top of the normal text
 * drawing.
 */
package com.jalnerex.ehealth.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;

/**
 * 选中时底部显示下划线并变色的textview
 */
public class SelectTextView extends TextView {
    /**
     * Created at the first selected draw and updated from the measured size on every selected draw.
     */
    private RectF mRectF;
    /**
     * 是否被选中
     */
    private boolean isSelected = false;
    /**
     * 下划线的高度
     */
    private int mLineHeight = -1;
    /**
     * 下划线的画笔
     */
    private Paint mPaint = new Paint();

    public SelectTextView(Context context) {
        this(context, null, -1);
    }

    public SelectTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SelectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The bar uses the same colour resource as the selected text colour, so the bar and the
        // selected text always match.
        mPaint.setColor(getResources().getColor(R.color.tvColorMain));
        mLineHeight = (int) getResources().getDimension(R.dimen.bottomLineHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The measured height check skips drawing until the view has been measured.
        if (isSelected && getMeasuredHeight() > 0) {
            if (null == mRectF) {
                mRectF = new RectF();
            }
            // The bar covers the bottom mLineHeight pixels across the full width; for example,
            // height 100 and line height 4 give a rect from y 96 to y 100.
            int startTop = getMeasuredHeight() - mLineHeight;
            mRectF.set(0, startTop, getMeasuredWidth(), getMeasuredHeight());
            canvas.drawRect(mRectF, mPaint);
        }

    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
        if (isSelected) {
            setTextColor(getResources().getColor(R.color.tvColorMain));
        } else {
            setTextColor(getResources().getColor(R.color.color63));
        }
        invalidate();
    }
}
