/*
 * Evaluation list built on MyListView whose rows do nothing when tapped; the constructors only
 * pass through, so all other behaviour comes from MyListView.
 */
package cn.sytalor.smartmedical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

public class MyEvaluateListView extends MyListView {
    public MyEvaluateListView(Context context) {
        super(context);
    }

    public MyEvaluateListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyEvaluateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 点击列表项不做处理
    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position) {
    }

}
