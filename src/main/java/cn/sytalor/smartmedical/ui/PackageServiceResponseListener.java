/*
 * Parses the package-list reply and turns each package into a two-line label of name and price for
 * the department's grid. It then sets a click listener that opens the tapped package's detail
 * screen. The listener captures the same list the labels were built from, so grid positions index
 * it directly. A failure toasts the message.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import cn.sytalor.smartmedical.protocol.bean.PackageServiceBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetPackageServiceMessage.PackageServiceResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A department without services of its own: its service packages fill the grid; a tap opens the
 * package's detail.
 */
public class PackageServiceResponseListener extends HttpCallback {

	private final DeptHomeActivity activity;

	public PackageServiceResponseListener(DeptHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		PackageServiceResponse response = new Gson().fromJson(packet, PackageServiceResponse.class);
		// A null list becomes an empty one, so the grid gets an empty adapter instead of the loop
		// throwing.
		final List<PackageServiceBean> packages = response.getList() == null
				? new ArrayList<PackageServiceBean>() : response.getList();
		List<String> names = new ArrayList<String>();
		for (PackageServiceBean p : packages) {
			// For example, name Checkup and price 100 give the label "Checkup" with "￥100" on the
			// line below.
			names.add(p.getName() + "\n￥" + p.getPrice());
		}
		activity.deptServiceGrid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		activity.deptServiceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, PackageServiceDetailActivity.class);
				intent.putExtra("packageService", packages.get(position));
				activity.startActivity(intent);
			}
		});
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
