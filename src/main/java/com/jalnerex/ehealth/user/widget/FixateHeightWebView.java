/*
 * A WebView that measures itself at the full height of its content rather than at the height
 * offered by its parent.
 */
package com.jalnerex.ehealth.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FixateHeightWebView extends WebView {


    public FixateHeightWebView(Context context) {
        this(context, null);
    }

    public FixateHeightWebView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FixateHeightWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so >> 2 gives the largest size that
        // still fits in the spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

}
