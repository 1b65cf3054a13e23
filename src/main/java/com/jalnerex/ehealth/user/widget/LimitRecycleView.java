/*
 * A ListView that always measures its height with an AT_MOST spec of Integer.MAX_VALUE >> 2, so
 * ListView sizes itself to the combined height of its rows instead of the height the parent
 * offers.
 */
package com.jalnerex.ehealth.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.annotation.Nullable;

public class LimitRecycleView extends ListView {

    public LimitRecycleView(Context context) {
        super(context);
    }

    public LimitRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size inside the 30 bits a MeasureSpec keeps for size, because the
        // top two bits encode the mode; the value is 536870911.
        int heightSize=Integer.MAX_VALUE >> 2;
        setMeasuredDimension(widthMeasureSpec,MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST));
        // super runs last with the expanded height spec, so the final measured size comes
        // from that call.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST));
    }
}
