/*
 * Pager adapter that holds fragments and their page titles in two parallel lists, matched by
 * index. The add methods append to both lists together. getItemPosition reports any page whose
 * class matches a held fragment as removed, so the pager recreates such pages when the data set
 * changes.
 */
package com.sytalor.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 获取Fragment的adapter
 */
public class CommFragmentStatePagerAdapter<T extends Fragment>
        extends FragmentStatePagerAdapter {

    private final List<T> mFragments = new ArrayList<>();
    private final List<String> mFragmentTitles = new ArrayList<>();

    public CommFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(T fragment) {
        mFragments.add(fragment);
        // A placeholder title keeps the title list in step with the fragment list, so getPageTitle
        // uses the same index.
        mFragmentTitles.add("未设置标题");
    }

    public void addFragment(T fragment, String title) {
        mFragments.add(fragment);
        mFragmentTitles.add(title);
    }

    public void addFragments(List<T> fragments, String[] titles) {
        mFragments.addAll(fragments);
        // Pairing holds only when titles has as many entries as fragments.
        Collections.addAll(mFragmentTitles, titles);
    }


    public void clear() {
        if (mFragments.size() > 0)
            mFragments.clear();
        if (mFragmentTitles.size() > 0)
            mFragmentTitles.clear();
    }

    @Override
    public T getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        for (T t : mFragments) {
            if (object.getClass().getName().equals(t.getClass().getName())) {
                // POSITION_NONE makes the pager destroy this page and rebuild it from getItem.
                return POSITION_NONE;
            }
        }
        // Classes not held here get the default POSITION_UNCHANGED.
        return super.getItemPosition(object);

    }
}
