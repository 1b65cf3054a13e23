package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sytalor.smartmedical.protocol.bean.HospitalPackageBean;

import java.util.List;

/**
 * Packages one a row: the mall's (name and price from the maps HealthyMallPackageMoreActivity
 * builds: packageItemName, packageItemPrice), or a hospital's service packages (in the grid mode
 * the name over the price, in the list mode on one line).
 */
public class PackageListAdapter extends ServiceListAdapter {

    private final List<HospitalPackageBean> packages;
    private String layoutMode = "list";

    public PackageListAdapter(Context context) {
        super(context, "packageItem");
        this.packages = null;
    }

    public PackageListAdapter(Context context, List<HospitalPackageBean> packages) {
        super(context, "packageItem");
        this.packages = packages;
    }

    public void setLayoutMode(String layoutMode) {
        this.layoutMode = layoutMode;
    }

    @Override
    public int getCount() {
        return packages == null ? super.getCount() : packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages == null ? super.getItem(position) : packages.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (packages == null) {
            return super.getView(position, convertView, parent);
        }
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        HospitalPackageBean p = packages.get(position);
        cell.setPadding(10, 10, 10, 10);
        cell.setText(p.getName() + ("grid".equals(layoutMode) ? "\n" : "  ") + "￥" + p.getPrice());
        return cell;
    }
}
