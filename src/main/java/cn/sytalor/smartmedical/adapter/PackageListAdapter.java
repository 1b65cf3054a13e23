package cn.sytalor.smartmedical.adapter;

import android.content.Context;

/**
 * The mall's packages one a row: name and price (the maps HealthyMallPackageMoreActivity builds:
 * packageItemName, packageItemPrice).
 */
public class PackageListAdapter extends ServiceListAdapter {

    public PackageListAdapter(Context context) {
        super(context, "packageItem");
    }
}
