/*
 * Keeps the two tab buttons in step with the pager: the selected page checks its own tab and
 * clears the other.
 */
package cn.sytalor.smartmedical.ui;

import android.support.v4.view.ViewPager;

/**
 * 我的圈子：the tab of the page shown (联系人 0, 群聊 1) is checked.
 */
public class CirclePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final MyCircleActivity activity;

    public CirclePageChangeListener(MyCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Both buttons are set every time, so a position other than 0 or 1 would clear both.
        activity.contactButton.setChecked(position == 0);
        activity.groupButton.setChecked(position == 1);
    }
}
