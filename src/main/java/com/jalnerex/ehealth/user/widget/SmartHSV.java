/*
 * A horizontal scroll view that fills its first child LinearLayout with one SelectTextView tab per
 * string, and scrolls the chosen tab into view when the tabs are wider than the screen. setStrs
 * stores the strings and reloadTab rebuilds the tabs, wiring each click to TabCallback with that
 * tab's index. setIndex reads the measured widths once per rebuild and then calls
 * adjustTabPosition. It needs reloadTab to have found the LinearLayout child and built at least
 * one tab, and the layout to have been measured.
 */
package com.jalnerex.ehealth.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.jalnerex.ehealth.user.R;

import java.util.List;

/**
 * 智能hsv
 * tab超出屏幕宽度时，选中的tab自动滚动到合适位置
 */
public class SmartHSV extends HorizontalScrollView {
    private Context mContext;
    private LayoutInflater mInflater;
    private int mDeviceWidth;
    private int mAdjustValue;
    private String[] mStrs;
    private TabCallback mCallback;
    /**
     * 总宽度
     */
    private int mTotalWidth = -1;
    /**
     * 次要view宽度
     */
    private int mSecondaryWidth;
    /**
     * HorizontalScrollView的子view应该是LinearLayout
     */
    private LinearLayout mChild;
    private boolean isSet;
    private int mIndex = 0;

    public SmartHSV(Context context) {
        this(context, null);
    }

    public SmartHSV(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SmartHSV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDeviceWidth = getResources().getDisplayMetrics().widthPixels;
        // Half the screen width; a tab is centred when its centre sits this far right of the
        // scroll position.
        mAdjustValue = (int) (mDeviceWidth / 2.0f);
    }

    public void setIndex(int index) {
        this.mIndex = index;
        //没有测量
        if (mTotalWidth <= 0) {
            // A width of 0 or -1 means not yet measured. Before layout the measured width is still
            // 0, so a later call measures again. Every tab is assumed to be as wide as the first.
            mTotalWidth = mChild.getMeasuredWidth();
            mSecondaryWidth = mChild.getChildAt(0).getMeasuredWidth();
        }
        // 超出范围的情况下再调整
        if (mTotalWidth > mDeviceWidth) {
            // When all tabs fit on screen, the index is only stored and nothing scrolls.
            adjustTabPosition(index);
        }
    }

    /**
     * Example: tab width 100 and half screen 540. Position 4 gives (300+400)/2 = 350, so it
     * scrolls to -500, which HorizontalScrollView clamps to 0. Position 6 gives 550 and scrolls to
     * 110, centring the tab.
     */
    private void adjustTabPosition(int position) {
        //TextView宽度
        int width = mSecondaryWidth;
        //要移动的距离
        //position左侧个数*宽度+position*宽度，并除以2
        int aSpace = (int) (((position - 1) * width + position * width) / 2.0f);
        if (aSpace >= mAdjustValue) {
            //选中的tab居中显示
            smoothScrollTo(width * position + width / 2 - mAdjustValue, 0);
        } else {
            smoothScrollTo(-width * position - width, 0);
        }
    }

    public int getmIndex() {
        return mIndex;
    }

    public void setCallback(TabCallback callback) {
        this.mCallback = callback;
    }

    public void setStrs(String[] strs) {
        this.mStrs = strs;
        reloadTab();
    }

    public void setSet(boolean set) {
        // isSet is only stored here and read back by isSet().
        isSet = set;
    }

    public boolean isSet() {
        return isSet;
    }

    public void setStrs(List<String> list) {
        // A null or empty list keeps the previous mStrs, so reloadTab rebuilds the earlier tabs,
        // or none at all.
        if (null != list && list.size() > 0) {
            mStrs = new String[list.size()];
            int index = 0;
            for (String s : list) {
                mStrs[index] = s;
                index++;
            }
        }
        reloadTab();
    }

    private void reloadTab() {
        // The first child is looked up once and cached. If it is missing or not a LinearLayout, no
        // tabs are built.
        if (null == mChild) {
            //获取第一个子View
            View child = this.getChildAt(0);
            //这个子view应该是LinearLayout
            if (null != child && child instanceof LinearLayout) {
                mChild = (LinearLayout) child;
            } else {
                return;
            }
        }
        //先移除原有tab
        mChild.removeAllViews();
        // Resetting the widths makes the next setIndex measure the new tabs.
        mTotalWidth = -1;
        mSecondaryWidth = -1;
        //重新添加
        if (mStrs != null && mStrs.length > 0) {
            int i = 0;
            for (String s : mStrs) {
                // Inflating with mChild as parent but without attaching gives LinearLayout params.
                // The layout's root must be a SelectTextView, or the cast throws
                // ClassCastException.
                SelectTextView tab = (SelectTextView) mInflater.inflate(R.layout.tab_tv_title, mChild, false);
                tab.setText(s);
                // The listener needs an effectively final copy of the loop counter.
                int index = i;
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallback != null) {
                            mCallback.callback(index);
                        }
                    }
                });
                mChild.addView(tab);
                i++;
            }
        } else {
            mTotalWidth = -1;
            mSecondaryWidth = -1;
        }
    }

    public interface TabCallback {
        void callback(int index);
    }
}
