package cn.sytalor.smartmedical.adapter;

import android.content.Context;

/**
 * The services found by words: rows as the services list's.
 */
public class ServiceSearchAdapter extends ServiceListAdapter {

    public ServiceSearchAdapter(Context context) {
        super(context);
    }
}
