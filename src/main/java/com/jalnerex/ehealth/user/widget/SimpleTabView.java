/*
 * A tab item inflated from R.layout.simple_view_tab that holds a label TextView and a badge
 * TextView. The label comes from the first SimpleTabView styled attribute or from setTabTextview.
 * The badge shows either a numeric count through setMessageCount or a small red dot through
 * showNewTips or showRedPointTip, and hideNewTips hides it.
 */
package com.jalnerex.ehealth.user.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.core.util.CoreViewUtil;

import com.jalnerex.ehealth.user.R;

public class SimpleTabView extends LinearLayout {
    private TextView tabTextview;
    private TextView tabCount;
    private Context mContext;

    public SimpleTabView(Context context) {
        super(context);
        initControlView(context, null);
    }

    public SimpleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initControlView(mContext, attrs);
    }

    private void initControlView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.simple_view_tab, this);
        tabTextview = (TextView) CoreViewUtil.getView(this, R.id.tab_textview);
        tabCount = (TextView) CoreViewUtil.getView(this, R.id.tab_count);

        // Without attributes the label stays as the layout defines it until setTabTextview is
        // called.
        if (null == attrs) {
            return;
        }
        TypedArray tp = context.obtainStyledAttributes(attrs, R.styleable.SimpleTabView);
        String tabString = tp.getString(0);
        tp.recycle();

        setTabTextview(tabString);
    }

    /**
     * Returns this so calls can be chained.
     */
    public SimpleTabView setTabTextview(String tabTextview) {
        this.tabTextview.setText(tabTextview);
        return this;
    }

    public void setMessageCount(int count) {
        // A zero or negative count hides the badge with GONE, but the number is still written into
        // it.
        if (count > 0) {
            tabCount.setVisibility(VISIBLE);
        } else {
            tabCount.setVisibility(GONE);
        }
        // setWidth and setHeight from the red-dot methods fix both minimum and maximum size. These
        // resets lift that fixed size so the count badge can grow with its digits.
        tabCount.setMinWidth(0);
        tabCount.setMaxWidth(Integer.MAX_VALUE);
        tabCount.setMinLines(0);
        tabCount.setMaxLines(Integer.MAX_VALUE);
        this.tabCount.setBackgroundResource(R.drawable.new_message_bg);
        tabCount.setText(String.valueOf(count));
    }

    public void showNewTips() {
        if (View.GONE == tabCount.getVisibility()) {
            tabCount.setVisibility(VISIBLE);
        }
        // Fixes the badge to a 5 dp square so the red-point background shows as a dot with no room
        // for text.
        tabCount.setWidth(CoreViewUtil.dip2px(5));
        tabCount.setHeight(CoreViewUtil.dip2px(5));
        tabCount.setBackgroundResource(R.drawable.red_point_bg);
    }

    public void hideNewTips() {
        if (tabCount.getVisibility() == VISIBLE) {
            tabCount.setVisibility(GONE);
        }
    }

    public void showRedPointTip(int count) {
        tabCount.setWidth(CoreViewUtil.dip2px(5));
        tabCount.setHeight(CoreViewUtil.dip2px(5));
        tabCount.setBackgroundResource(R.drawable.red_point_bg);
        // INVISIBLE, unlike the GONE in hideNewTips, keeps the dot's space in the layout.
        tabCount.setVisibility(count > 0 ? VISIBLE : INVISIBLE);
    }
}
