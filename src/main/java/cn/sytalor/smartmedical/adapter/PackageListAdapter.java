package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.protocol.bean.HospitalPackageBean;

import java.util.List;

/**
 * A hospital's service packages: in the grid mode the name over the price, in the list mode on
 * one line.
 */
public class PackageListAdapter extends BaseAdapter {

	private final Context context;
	private final List<HospitalPackageBean> packages;
	private String layoutMode = "list";

	public PackageListAdapter(Context context, List<HospitalPackageBean> packages) {
		this.context = context;
		this.packages = packages;
	}

	public void setLayoutMode(String layoutMode) {
		this.layoutMode = layoutMode;
	}

	@Override
	public int getCount() {
		return packages.size();
	}

	@Override
	public HospitalPackageBean getItem(int position) {
		return packages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		HospitalPackageBean p = packages.get(position);
		cell.setPadding(10, 10, 10, 10);
		cell.setText(p.getName() + ("grid".equals(layoutMode) ? "\n" : "  ") + "￥" + p.getPrice());
		return cell;
	}
}
