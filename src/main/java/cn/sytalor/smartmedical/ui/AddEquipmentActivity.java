/*
 * Binds a device to the current user. The serial number is either typed in or filled in from a
 * scan result that comes back through onActivityResult. The scan button and the inherited save
 * button share one click listener built with this activity, and submitEquipment posts the stored
 * user id and the trimmed serial to the device-binding servlet. The reply is handed to a callback
 * that also holds this activity.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.client.RequestClient;
import cn.sytalor.smartmedical.protocol.platform.AddEquipment;
import cn.sytalor.smartmedical.protocol.platform.AddEquipment.AddEquipmentResponse;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import roboguice.inject.InjectView;

/**
 * 添加设备
 */
public class AddEquipmentActivity extends BaseActivity {
	@InjectView(R.id.scan)
	Button scanButton;
	@InjectView(R.id.equipment_serial_num_et)
	EditText serialNumberEdit;
	
	boolean enabled = true;

	AddEquipmentResponse response = null;
	public static boolean pendingScan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_equipment);
		setupViews();
	}

	private void setupViews() {
		setTitle("添加设备");
		scanButton.setOnClickListener(clickListener);
		// saveBtn comes from BaseActivity. Here it is made visible and wired to the same listener
		// as the scan button.
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setOnClickListener(clickListener);
	}

	/**
	 * 提交设备信息
	 */
	final void submitEquipment() {
		RequestClient request = new RequestClient(this);
		// 请求的URL
		request.setRequest("/chims/servlet/pcArBindDeviceManage", new AddEquipment(PreferenceUtil.getString("USER_ID", ""), serialNumberEdit.getText().toString().trim()));
		// 请求动作
		request.send(new AddEquipmentResponseCallback(this));
	}

	private View.OnClickListener clickListener = new AddEquipmentClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only request code 1 is handled. A cancelled result leaves the serial field unchanged,
		// and a successful one replaces it with the "result" extra.
		case 1:
			if (resultCode == RESULT_OK) {
				String result = data.getExtras().getString("result");
				serialNumberEdit.setText(result);
			}
			break;
		}
	}

}
