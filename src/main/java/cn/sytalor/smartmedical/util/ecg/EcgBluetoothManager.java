package cn.sytalor.smartmedical.util.ecg;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import cn.sytalor.smartmedical.ui.ECGMeasureActivity;
import cn.sytalor.smartmedical.ui.ECGMonitoringActivity;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * The Bluetooth ECG device: a paired device whose name holds "ECG", over a serial (RFCOMM) link.
 * The app writes A5 01 to start a measurement and A5 02 to stop. The device answers in frames
 * A5, type, payload length, payload: 0x10 its settings (gain x 10, filter: 128 with smoothing),
 * 0x20 samples (12-bit, two bytes each, high byte first), 0x30 the measurement's end. The samples
 * are drawn live on an open ECGMeasureActivity; the whole measurement is analysed and kept by
 * EcgFileStore. The screen learns of each step through its handler2: 1 connecting, 2 connected,
 * 3 a record kept (obj: its time), 4 failed (obj: why), 5 disconnected.
 */
public class EcgBluetoothManager {

	public static final int MSG_CONNECTING = 1;
	public static final int MSG_CONNECTED = 2;
	public static final int MSG_RECORD_SAVED = 3;
	public static final int MSG_FAILED = 4;
	public static final int MSG_DISCONNECTED = 5;

	static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	static final int FRAME_START = 0xA5;
	static final int FRAME_SETTINGS = 0x10;
	static final int FRAME_SAMPLES = 0x20;
	static final int FRAME_END = 0x30;

	private final ECGMonitoringActivity activity;
	private final BluetoothAdapter adapter;
	private volatile BluetoothSocket socket;

	public EcgBluetoothManager(ECGMonitoringActivity activity) {
		this.activity = activity;
		adapter = BluetoothAdapter.getDefaultAdapter();
	}

	public boolean isBluetoothEnabled() {
		return adapter != null && adapter.isEnabled();
	}

	public void enableBluetooth() {
		if (adapter != null) {
			adapter.enable();
		}
	}

	public void disableBluetooth() {
		if (adapter != null) {
			adapter.disable();
		}
	}

	public void connect() {
		BluetoothDevice device = null;
		for (BluetoothDevice d : adapter.getBondedDevices()) {
			if (d.getName() != null && d.getName().toUpperCase().contains("ECG")) {
				device = d;
			}
		}
		if (device == null) {
			activity.handler2.obtainMessage(MSG_FAILED, "未找到已配对的心电设备").sendToTarget();
			return;
		}
		activity.handler2.sendEmptyMessage(MSG_CONNECTING);
		final BluetoothDevice target = device;
		new Thread(new Runnable() {
			@Override
			public void run() {
				measure(target);
			}
		}, "ecg-bluetooth").start();
	}

	public void disconnect() {
		BluetoothSocket s = socket;
		if (s != null) {
			try {
				s.getOutputStream().write(new byte[] { (byte) FRAME_START, 2 });
			} catch (IOException e) {
				// the link is already gone
			}
			close(s);
		}
	}

	private void measure(BluetoothDevice device) {
		BluetoothSocket s = null;
		try {
			s = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
			s.connect();
		} catch (IOException e) {
			if (s != null) {
				close(s);
			}
			activity.handler2.obtainMessage(MSG_FAILED, "连接心电设备失败").sendToTarget();
			return;
		}
		socket = s;
		activity.handler2.sendEmptyMessage(MSG_CONNECTED);
		boolean saving = false;
		try {
			OutputStream out = s.getOutputStream();
			DataInputStream in = new DataInputStream(s.getInputStream());
			out.write(new byte[] { (byte) FRAME_START, 1 });
			out.flush();
			EcgRecord record = new EcgRecord(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			while (true) {
				if (in.readUnsignedByte() != FRAME_START) {
					continue;
				}
				int type = in.readUnsignedByte();
				byte[] payload = new byte[in.readUnsignedByte()];
				in.readFully(payload);
				if (type == FRAME_SETTINGS) {
					record.setGain((payload[0] & 0xFF) / 10f);
					record.setFilter(payload[1] & 0xFF);
				} else if (type == FRAME_SAMPLES) {
					for (int i = 0; i + 1 < payload.length; i += 2) {
						int sample = ((payload[i] & 0x0F) << 8) | (payload[i + 1] & 0xFF);
						record.getData().add(sample);
						showLive(sample, record.getGain());
					}
				} else if (type == FRAME_END) {
					break;
				}
			}
			saving = true;
			EcgAnalyzer.analyse(record);
			new EcgFileStore(activity).saveRecord(record);
			activity.handler2.obtainMessage(MSG_RECORD_SAVED, record.getTime()).sendToTarget();
		} catch (IOException e) {
			if (saving) {
				activity.handler2.obtainMessage(MSG_FAILED, "保存心电记录失败").sendToTarget();
			}
			// otherwise disconnected, by the user or the device
		} finally {
			close(s);
			socket = null;
			activity.handler2.sendEmptyMessage(MSG_DISCONNECTED);
		}
	}

	/** Draws the sample on the measuring screen once its wave is laid out. */
	private void showLive(int sample, float gain) {
		ECGMeasureActivity measuring = ECGMeasureActivity.getInstance();
		if (measuring != null && !measuring.isFinishing() && measuring.waveView.samples != null
				&& measuring.waveView.samples.length > 0) {
			measuring.waveView.addSample(sample, gain);
		}
	}

	private static void close(BluetoothSocket s) {
		try {
			s.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
