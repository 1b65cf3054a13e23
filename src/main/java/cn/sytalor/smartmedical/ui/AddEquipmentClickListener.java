package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * Adding a device: 扫描 scans its code (the code comes back as "result"); the title's save
 * button binds the code typed or scanned.
 */
public class AddEquipmentClickListener implements View.OnClickListener {

	private final AddEquipmentActivity activity;

	public AddEquipmentClickListener(AddEquipmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.scan) {
			Intent intent = new Intent();
			intent.setClass(activity, CatchPictureActivity.class);
			activity.startActivityForResult(intent, 1);
		} else if (TextUtils.isEmpty(activity.serialNumberEdit.getText().toString().trim())) {
			ToastUtil.show(activity, "请输入设备序列号");
		} else if (activity.enabled) {
			activity.enabled = false;
			activity.submitEquipment();
		}
	}
}
