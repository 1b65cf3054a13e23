/*
 * Opens PackageServiceDetailActivity for a tapped package row, passing the row's bean as the
 * "packageService" extra.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.protocol.bean.PackageServiceBean;

/**
 * A package of the list opens its detail.
 */
public class PackageItemClickListener implements AdapterView.OnItemClickListener {

	private final PackageServiceFragment fragment;

	public PackageItemClickListener(PackageServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(fragment.getActivity(), PackageServiceDetailActivity.class);
		// The cast requires the list's adapter to return PackageServiceBean items; any other item
		// type throws a ClassCastException here.
		intent.putExtra("packageService", (PackageServiceBean) parent.getItemAtPosition(position));
		fragment.startActivity(intent);
	}
}
