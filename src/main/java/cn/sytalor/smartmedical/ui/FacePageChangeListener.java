/*
 * Saves the face pager's selected page in the chat screen each time a page is selected, so
 * currentFacePage follows swipes.
 */
package cn.sytalor.smartmedical.ui;

import android.support.v4.view.ViewPager;

/**
 * 表情翻页：remembers the face page shown.
 */
public class FacePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final ChatActivity activity;

    public FacePageChangeListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentFacePage = position;
    }
}
