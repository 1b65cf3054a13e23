package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.protocol.bean.BindingEquipment;

/**
 * A bound device's unbind button: the screen asks, naming the device; its 确定 unbinds this one.
 */
public class UnbindClickListener implements View.OnClickListener {

	private final BindingEquipmentActivity activity;
	private final int position;
	private final BindingEquipment equipment;

	public UnbindClickListener(BindingEquipmentActivity activity, int position, BindingEquipment equipment) {
		this.activity = activity;
		this.position = position;
		this.equipment = equipment;
	}

	@Override
	public void onClick(View v) {
		activity.unbindEquipmentNo = equipment.getSerialNum();
		activity.unbindPosition = position;
		activity.unbindMessageText.setText("确定解除绑定设备" + equipment.getSerialNum() + "？");
		activity.unbindDialog.show();
	}
}
