/*
 * ECG monitoring hub for the logged-in user. On creation it turns Bluetooth on if it was off,
 * builds a one-month date range shown as text with start and end date pickers, binds the click
 * handlers and lists stored records by file name. The connect button connects or disconnects
 * depending on isConnecting. On destroy it disconnects when connecting and switches Bluetooth back
 * off only if it was off at start. The static instance, returned by initViews, is set after the
 * login check and cleared in onDestroy.
 */
package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.util.ecg.EcgBluetoothManager;
import cn.sytalor.smartmedical.util.ecg.EcgFileStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * 心电监控
 * 
 */
public class ECGMonitoringActivity extends UserSelectActivityBase implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private static ECGMonitoringActivity instance;

	@InjectView(R.id.user_name)
	TextView userNameView;

	@InjectView(R.id.ecg_measure)
	TextView measureView;

	@InjectView(R.id.ecg_connected)
	public TextView connectedView;

	@InjectView(R.id.calendar_image)
	ImageView calendarImage;

	@InjectView(R.id.calendar_text)
	TextView calendarText;

	@InjectView(R.id.calendar_check)
	CheckBox calendarCheck;

	@InjectView(R.id.history_transpond_icon)
	CheckBox transpondIcon;

	@InjectView(R.id.select_receiver)
	TextView receiverView;

	@InjectView(R.id.check_all)
	CheckBox checkAllBox;

	@InjectView(R.id.ecg_records_list)
	ListView recordsList;

	// 蓝牙管理器
	private EcgBluetoothManager ecgManager;
	private DatePickerDialog startDatePicker; // 开始时间选择对话框
	DatePickerDialog endDatePicker; // 结束时间选择对话框

	private Calendar calendar; // 实例化日期类

	int year;// 年份
	int month;// 月份
	int day;// 每月几号

	String startDate;// 开始时间
	String endDate;// 结束时间

	private EcgRecordAdapter recordAdapter; // 自定义适配器
	List<Map<String, Object>> records; // 列表内容
	ProgressDialog progressDialog2;

	/**
	 * True when Bluetooth was already on at start; onDestroy turns Bluetooth off only when this is
	 * false.
	 */
	private boolean isEcgConnected = false; // 启动时蓝牙是否已打开

	/**
	 * Transpond mode shows the select-all box and receiver picker; toggled by the transpond icon.
	 */
	boolean isTranspond = false; // 是否处于转发状态

	/**
	 * Returns the live instance, or null before a registered onCreate or after onDestroy.
	 */
	public static ECGMonitoringActivity initViews() {
		return instance;
	}

	/**
	 * Only read in this class, by the connect button and onDestroy.
	 */
	public boolean isConnecting = false; // 是否正在连接

	// 处理心电设备的消息
	public Handler handler2 = new EcgMonitoringHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!registered) { // the login comes first; after it the screen is made anew
			return;
		}

		// Set only after the login check, so an unregistered start leaves the previous value.
		instance = this;
		setContentView(R.layout.activity_ecg_monitoring);
		setTitle(R.string.examination_ecg_monitoring);

		userNameView.setText(currentUser.getXm());

		initEcgManager();

		// Must run before refreshUserMenu, which reads the year, month, day and date strings it
		// fills.
		loadUserMenu();
		refreshUserMenu(); // 显示日期范围并初始化日期选择框

		requestRelatives(); // 监听用户点击事件

		loadRecords();
		initProgressDialog();
	}

	private void initProgressDialog() {
		progressDialog2 = new ProgressDialog(this);
	}

	/**
	 * 初始化蓝牙设备
	 */
	private void initEcgManager() {
		// 当页面首次加载时,默认打开蓝牙
		ecgManager = new EcgBluetoothManager(this);
		if (ecgManager.isBluetoothEnabled()) {
			isEcgConnected = true;
		} else {
			isEcgConnected = false;
			ecgManager.enableBluetooth();
		}
	}

	/**
	 * Calendar months are 0-based, so month alone is the previous month's 1-based number and month
	 * + 1 the current one. In January (month 0) the range runs from December of last year to
	 * January 1st-based of this year, on the same day.
	 */
	public void loadUserMenu() {
		// 获取上个月同一天到今天的时间
		this.calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);// 获取年
		month = calendar.get(Calendar.MONTH);// 获取月份
		day = calendar.get(Calendar.DATE);// 获取日
		// 判断一月份时
		if (month == 0) {
			startDate = (year - 1) + "-" + String.format("%02d", 12) + "-"
					+ String.format("%02d", day);
			endDate = year + "-" + String.format("%02d", 1) + "-"
					+ String.format("%02d", day);
		} else {
			Calendar start = (Calendar) calendar.clone();
			start.add(Calendar.MONTH, -1);
			// The start day comes from a clone moved back one month, which clamps it; on March 31
			// that gives the end of February and an end date of March 31.
			startDate = year + "-" + String.format("%02d", month) + "-"
					+ String.format("%02d", start.get(Calendar.DAY_OF_MONTH));
			endDate = year + "-" + String.format("%02d", month + 1) + "-"
					+ String.format("%02d", day);
		}
	}

	/**
	 * Date pickers also take 0-based months, so the end picker opens on today and the start picker
	 * a month earlier, wrapping January to month 11 of the previous year.
	 */
	public void refreshUserMenu() {
		// 显示日期范围
		calendarText.setText(startDate + "至" + endDate);
		// 实例化EndDatePickerDialog
		endDatePicker = new DatePickerDialog(this, new EcgEndDateSetListener(this),
				year, month, day);
		// 开始日期默认为上个月,一月份时年份也减1
		int proMonth = month - 1;
		int proYear = year;
		if (month == 0) {
			proMonth = 11;
			proYear = year - 1;
		}
		// 实例化StartDatePickerDialog
		startDatePicker = new DatePickerDialog(this,
				new EcgStartDateSetListener(this), proYear, proMonth, day);
		// Both pickers get dismiss listeners, which take over once a picker closes.
		startDatePicker.setOnDismissListener(new EcgStartDateDismissListener(this));
		endDatePicker.setOnDismissListener(new EcgEndDateDismissListener(this));
	}

	public void requestRelatives() {
		calendarText.setOnClickListener(this);
		calendarImage.setOnClickListener(this);
		calendarCheck.setOnClickListener(this);
		// The checkbox gets both a click and a checked-change listener; only the checked change
		// opens the start picker.
		calendarCheck.setOnCheckedChangeListener(this);

		checkAllBox.setOnCheckedChangeListener(this);

		transpondIcon.setOnClickListener(this);

		receiverView.setOnClickListener(this);

		measureView.setOnClickListener(this);
		connectedView.setOnClickListener(this);
	}

	/**
	 * 加载本地测量数据
	 */
	public void loadRecords() {
		// One row per stored record, keyed "time" with the file name, bound to R.id.time.
		EcgFileStore fileStore = new EcgFileStore(this);
		File[] files = fileStore.listRecords();

		records = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		for (File file : files) {
			map = new HashMap<String, Object>();
			map.put("time", file.getName());
			records.add(map);
		}
		String[] keys = new String[] { "time" };
		int[] resIds = new int[] { R.id.time };
		recordAdapter = new EcgRecordAdapter(this, this, records,
				R.layout.ecg_list_item, keys, resIds);
		recordsList.setAdapter(recordAdapter);
		recordsList.setOnItemClickListener(new EcgRecordItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Disconnects only while connecting, then restores Bluetooth to the state found at start.
		if (isConnecting && ecgManager != null) {
			ecgManager.disconnect();
		}

		if (!isEcgConnected && ecgManager != null) {
			ecgManager.disableBluetooth();
		}
		// Cleared only if still this object, so a newer instance that already replaced it keeps
		// its value.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the ecg_measure case uses this intent.
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.calendar_image: // 点击日历控制 和日历checkbox的操作保持一致
		case R.id.calendar_check:
		case R.id.calendar_text:
			// Setting checked fires onCheckedChanged only on a change, so from the image or text
			// the start picker opens only when the box was unchecked. A click on the box toggles
			// it first, so it always ends checked with the picker shown.
			calendarCheck.setChecked(true);
			break;
		case R.id.history_transpond_icon: // 记录转发控制
			if (isTranspond) {
				isTranspond = false;
				checkAllBox.setVisibility(View.GONE);
				receiverView.setVisibility(View.GONE);
				transpondIcon.setText("转发");
			} else {
				isTranspond = true;
				checkAllBox.setVisibility(View.VISIBLE);
				receiverView.setVisibility(View.VISIBLE);
				transpondIcon.setText("取消");
			}
			break;
		case R.id.ecg_measure:
			// Sends "ecg_measure", for which ECGMeasureActivity loads no stored record.
			intent.setClass(this, ECGMeasureActivity.class);
			intent.putExtra("type", "ecg_measure");
			startActivity(intent);
			break;
		case R.id.ecg_connected:
			if (!isConnecting) {
				// Connects only with Bluetooth on, otherwise shows a toast; while connecting, the
				// same button disconnects.
				if (ecgManager.isBluetoothEnabled()) {
					ecgManager.connect();
				} else {
					ToastUtil.show(this, "蓝牙未打开");
				}
			} else {
				ecgManager.disconnect();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
		case R.id.calendar_check:
			// 先选择开始时间再选择结束时间
			if (isChecked)
				startDatePicker.show();
			break;
		default:
			break;
		}
	}

	/*
	 * 父类方法
	 */
	@Override
	protected void refreshUserName() {
		// Shows the current user's name again, as onCreate does.
		userNameView.setText(currentUser.getXm());
	}

	@Override
	protected void onUserLoaded() {

	}

	@Override
	protected void onUserLoadFailed() {

	}
}
