package cn.sytalor.smartmedical.adapter;

import android.content.Context;

/**
 * The packages found by words: rows as the packages list's.
 */
public class PackageSearchAdapter extends PackageListAdapter {

    public PackageSearchAdapter(Context context) {
        super(context);
    }
}
