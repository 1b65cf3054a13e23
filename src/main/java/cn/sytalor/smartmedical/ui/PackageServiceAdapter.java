/*
 * Lists packages as checkboxes labelled with name and price. The adapter keeps the ticked ones in
 * its own selected list, which getSelectedPackages hands to callers. Each row's listener adds or
 * removes its package as the box changes, and getView restores each tick from that list.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.sytalor.smartmedical.protocol.bean.PackageServiceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Service packages to choose from: each its name and price, ticked to be bought together.
 */
public class PackageServiceAdapter extends BaseAdapter {

	private final Context context;
	private final List<PackageServiceBean> packages;
	/**
	 * Owned by the adapter and returned as it is, so callers see later ticks; contains and remove
	 * match beans through their equals method.
	 */
	private final ArrayList<PackageServiceBean> selected = new ArrayList<PackageServiceBean>();

	public PackageServiceAdapter(PackageServiceFragment fragment, Context context, List<PackageServiceBean> packages) {
		this.context = context;
		this.packages = packages;
	}

	/** The packages ticked. */
	public List<PackageServiceBean> getSelectedPackages() {
		return selected;
	}

	@Override
	public int getCount() {
		return packages.size();
	}

	@Override
	public PackageServiceBean getItem(int position) {
		return packages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new CheckBox is built on every call instead of reusing convertView, so no earlier
		// listener stays attached to a reused row.
		CheckBox row = new CheckBox(context);
		final PackageServiceBean p = packages.get(position);
		row.setText(p.getName() + "  ￥" + p.getPrice());
		// The tick is restored before the listener is set, so restoring it does not add the
		// package a second time.
		row.setChecked(selected.contains(p));
		row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (checked) {
					selected.add(p);
				} else {
					selected.remove(p);
				}
			}
		});
		return row;
	}
}
