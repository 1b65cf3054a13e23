/*
 * Sends every service on the department's grid to the order confirmation screen as type 1, or
 * shows a toast when there is nothing to buy.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

import cn.sytalor.smartmedical.adapter.DeptServiceGridAdapter;
import cn.sytalor.smartmedical.util.ToastUtil;

import java.util.ArrayList;

/**
 * The department's 购买服务: its services to the order's confirmation (one of each).
 */
public class PurchaseClickListener implements View.OnClickListener {

	private final DeptHomeActivity activity;

	public PurchaseClickListener(DeptHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// instanceof is false for a null adapter, and the || then skips isEmpty, so a missing
		// adapter also ends in the toast.
		if (!(activity.deptServiceGrid.getAdapter() instanceof DeptServiceGridAdapter)
				|| activity.deptServiceGrid.getAdapter().isEmpty()) {
			ToastUtil.show(activity, "暂无可购买的服务");
			return;
		}
		Intent intent = new Intent(activity, ServiceOrderConfirmActivity.class);
		intent.putExtra("type", 1);
		intent.putParcelableArrayListExtra("services",
				new ArrayList<>(((DeptServiceGridAdapter) activity.deptServiceGrid.getAdapter()).getServices()));
		activity.startActivity(intent);
	}
}
