/*
 * Auto-complete text field that allows suggestion filtering for any input length, including empty
 * text.
 */
package cn.sytalor.smartmedical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class MyAutoCompleteTextView extends AutoCompleteTextView {

    public MyAutoCompleteTextView(Context context) {
        super(context);
    }

    public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 重写输入统计，使所有文字都能触发AutoCompleteTexView的自动补全
    @Override
    public boolean enoughToFilter() {
        // Any threshold set on the view is therefore ignored.
        return true;
    }

}
