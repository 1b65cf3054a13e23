/*
 * Pages a given list of prebuilt views in a ViewPager, one view a page; each page's key object is
 * the view itself, which is what isViewFromObject compares.
 */
package cn.sytalor.smartmedical.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情页：one grid of faces a page.
 */
public class FacePagerAdapter extends PagerAdapter {
    private final List<View> views;

    public FacePagerAdapter(List<View> views) {
        this.views = views;
    }

    /**
     * Only forwards to notifyDataSetChanged, for use after the caller changes the views list.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view still attached to a parent is not added again, since adding a view that already
        // has a parent throws.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
