package cn.sytalor.smartmedical.ui;

import android.support.v4.view.ViewPager;

/**
 * 圈子：the tab of the page shown (联系人 0, 群聊 1) is selected.
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final CircleFragment fragment;

    public PageChangeListener(CircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.contactBtn.setSelected(position == 0);
        fragment.groupBtn.setSelected(position == 1);
    }
}
