/*
 * Pages a fixed list of ready-made views in a ViewPager. instantiateItem attaches the view for a
 * position and destroyItem removes it, so each view object is the page key itself.
 */
package com.jalnerex.ehealth.user.ui.chat;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 表情面板的分页适配器：每页是一个表情 GridView。
 */
public class FacePageAdapter extends PagerAdapter {

    private final List<View> views;

    public FacePageAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Because instantiateItem returns the view itself as the key, matching is a simple
        // identity check.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A View can have only one parent. A page view still attached elsewhere is detached first,
        // or addView would throw IllegalStateException.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object here is the View returned by instantiateItem, so it can be cast and removed
        // directly.
        container.removeView((View) object);
    }
}
