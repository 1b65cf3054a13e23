package cn.sytalor.smartmedical.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The pages of a tabbed screen, one fragment a tab: FragmentPageAdapter under the circle's name.
 */
public class TabPagerAdapter extends FragmentPageAdapter {

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
