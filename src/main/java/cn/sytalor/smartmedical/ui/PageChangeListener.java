/*
 * Serves one of two screens, chosen by constructor. With a visiting screen, it forwards the page
 * to selectTab; otherwise it selects the circle fragment's contact button on page 0 and its group
 * button on page 1.
 */
package cn.sytalor.smartmedical.ui;

import android.support.v4.view.ViewPager;

/**
 * 圈子：the tab of the page shown (联系人 0, 群聊 1) is selected; so too the home-visit tabs.
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final CircleFragment fragment;
    private final VisitingServiceActivity visiting;

    public PageChangeListener(CircleFragment fragment) {
        this.fragment = fragment;
        this.visiting = null;
    }

    public PageChangeListener(VisitingServiceActivity visiting) {
        this.fragment = null;
        this.visiting = visiting;
    }

    @Override
    public void onPageSelected(int position) {
        // Each constructor sets the other field to null, and this test picks which screen is
        // updated.
        if (visiting != null) {
            visiting.selectTab(position);
            return;
        }
        fragment.contactBtn.setSelected(position == 0);
        fragment.groupBtn.setSelected(position == 1);
    }
}
