package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Message;

import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.util.ecg.EcgBluetoothManager;

/**
 * On the main thread: what the ECG device's manager reports. The connect button turns into a
 * disconnect button while a link is being made or stands.
 */
public class EcgMonitoringHandler extends Handler {

	private final ECGMonitoringActivity activity;

	public EcgMonitoringHandler(ECGMonitoringActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case EcgBluetoothManager.MSG_CONNECTING:
			activity.isConnecting = true;
			activity.connectedView.setText("正在连接…");
			break;
		case EcgBluetoothManager.MSG_CONNECTED:
			activity.connectedView.setText("断开设备");
			ToastUtil.show(activity, "心电设备已连接，正在测量");
			break;
		case EcgBluetoothManager.MSG_RECORD_SAVED:
			activity.loadRecords();
			ToastUtil.show(activity, "测量完成，已保存");
			break;
		case EcgBluetoothManager.MSG_FAILED:
			activity.isConnecting = false;
			activity.connectedView.setText("连接设备");
			ToastUtil.show(activity, (String) msg.obj);
			break;
		case EcgBluetoothManager.MSG_DISCONNECTED:
			activity.isConnecting = false;
			activity.connectedView.setText("连接设备");
			break;
		default:
			break;
		}
	}
}
