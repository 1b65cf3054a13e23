/*
 * Lists the user's past remote-diagnosis service logs, filtered by search text, type, evaluation
 * status and date range. Every filter change calls searchServices, which sends all current filters
 * with page size 20 and page 1 through the shared requestClient and hands the reply to
 * ServiceListCallback. In onCreate, requestClient is created first because setDefaultRange already
 * searches. setDefaultRange runs before initDatePicker, which reads beginDate and endDate. A
 * FinishReceiver listens for "remote.diagnosis.finish" while the activity exists. onResume
 * refreshes after an evaluation made in RemoteDiagnosisDetailActivity.
 */
package cn.sytalor.smartmedical.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.PopupListAdapter;
import cn.sytalor.smartmedical.adapter.ServiceHistoryAdapter;
import cn.sytalor.smartmedical.protocol.client.HospitalListRequest;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.bean.ServiceHistoryBean;
import cn.sytalor.smartmedical.protocol.platform.GetRemoteDiagnosisResultMessage;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;
import cn.sytalor.smartmedical.widget.CalendarDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import roboguice.inject.InjectView;

public class RemoteDiagnosisResultActivity extends RequireLoginActivity
		implements View.OnClickListener {

	@InjectView(R.id.search_input)
	EditText searchInput;

	@InjectView(R.id.type_doctor)
	TextView doctorType;

	@InjectView(R.id.type_dept)
	TextView deptType;

	@InjectView(R.id.calendar_layout)
	RelativeLayout calendarLayout;

	@InjectView(R.id.begin_time)
	TextView beginTime;

	@InjectView(R.id.end_time)
	TextView endTime;

	@InjectView(R.id.nearly_week)
	TextView nearlyWeek;

	@InjectView(R.id.nearly_month)
	TextView nearlyMonth;

	@InjectView(R.id.service_status_layout)
	RelativeLayout serviceStatusLayout;

	@InjectView(R.id.service_list)
	PullToRefreshListView serviceList;
	
	@InjectView(R.id.driver_line)
	View driverLine;
	
	@InjectView(R.id.empty)
	TextView emptyView;

	/**
	 * Dropdown for the evaluation status filter, built by initStatusPopup and shown under
	 * driverLine.
	 */
	PopupWindow statusPopup;

	/**
	 * The current range as zero-padded year-month-day strings, sent with every search and shown in
	 * beginTime and endTime.
	 */
	String beginDate, endDate;

	private Calendar calendar = null;
	/**
	 * Today's date, set by setDefaultRange; month is zero-based as in Calendar. setNearlyWeekRange
	 * reuses these fields and calendar, so setDefaultRange must run first.
	 */
	private int year, month, day;

	CalendarDialog calendarDialog;

	List<ServiceHistoryBean> services;
	ServiceHistoryAdapter serviceAdapter;
	HospitalListRequest serviceRequestTask;

	private HttpRequest requestClient;

	/**
	 * An empty statusFilter sends no status; typeFilter is "2" for doctor and "1" for department,
	 * set in initList and onClick.
	 */
	String statusFilter = "";
	String typeFilter = "";

	private BroadcastReceiver finishReceiver = new FinishReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_history);
		setTitle(R.string.remote_diagnosis_result);
		requestClient = new HttpRequest(this, true);
		bindListeners();
		initList();
		initStatusPopup();
		setDefaultRange();
		initDatePicker();
		registerFinishReceiver();
	}
	
	/**
	 * Paired with unregisterReceiver in onDestroy and called once from onCreate.
	 */
	public void registerFinishReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("remote.diagnosis.finish");
		registerReceiver(finishReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
	}

	private void bindListeners() {
		doctorType.setOnClickListener(this);
		deptType.setOnClickListener(this);
		calendarLayout.setOnClickListener(this);
		nearlyWeek.setOnClickListener(this);
		nearlyMonth.setOnClickListener(this);
		serviceStatusLayout.setOnClickListener(this);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
	}

	@SuppressWarnings("static-access")
	private void initList() {
		// Doctor type is selected by default, so the first search sends type "2".
		doctorType.setSelected(true);
		typeFilter = "2";
		services = new ArrayList<ServiceHistoryBean>();
		serviceAdapter = new ServiceHistoryAdapter(this, services);
		serviceList.setAdapter(serviceAdapter);
		serviceList.setEmptyView(emptyView);

		serviceList.setOnItemClickListener(new ServiceItemClickListener(this));
		serviceList.setOnRefreshListener(new ServiceRefreshListener(this));
	}

	@SuppressWarnings("static-access")
	public void setDefaultRange() {
		calendar = Calendar.getInstance();
		year = calendar.get(calendar.YEAR);
		month = calendar.get(calendar.MONTH);
		day = calendar.get(calendar.DATE);
		// January (month 0) gives the previous year with month "12" as begin and month "01" as
		// end, both on today's day. Otherwise, on the 31st of May month is 4: begin becomes month
		// "04" with monthAgo's day 30, and end becomes "05-31".
		if (month == 0) {
			beginDate = (year - 1)
					+ "-"
					+ String.format("%02d", 12)
					+ "-"
					+ String.format("%02d",
							day);
			endDate = year
					+ "-"
					+ String.format("%02d", 1)
					+ "-"
					+ String.format("%02d",
							day);
		} else {
			Calendar monthAgo = (Calendar) calendar.clone();
			monthAgo.add(Calendar.MONTH, -1);
			beginDate = year
					+ "-"
					+ String.format("%02d", month)
					+ "-"
					+ String.format("%02d",
							monthAgo.get(Calendar.DATE));
			endDate = year
					+ "-"
					+ String.format("%02d", month + 1)
					+ "-"
					+ String.format("%02d",
							day);
		}
		beginTime.setText(beginDate);
		endTime.setText(endDate);
		searchServices(searchInput.getText().toString(), typeFilter,
				statusFilter, beginDate, endDate, 20, 1);
	}

	@SuppressWarnings("static-access")
	public void setNearlyWeekRange() {
		// The range ends today and starts seven days earlier. The local year, month and day shadow
		// the fields, so on the 3rd of a month the begin date falls in the previous month, or in
		// the previous year in January.
		endDate = year + "-" + String.format("%02d", month + 1) + "-"
				+ String.format("%02d", day);
		// 向前七天
		Calendar weekAgo = (Calendar) calendar.clone();
		weekAgo.add(Calendar.DAY_OF_YEAR, -7);
		int year = weekAgo.get(Calendar.YEAR);
		int month = weekAgo.get(Calendar.MONTH);
		int day = weekAgo.get(Calendar.DATE);
		beginDate = year + "-" + String.format("%02d", month + 1) + "-"
				+ String.format("%02d", day);
		beginTime.setText(beginDate);
		endTime.setText(endDate);
		searchServices(searchInput.getText().toString(), typeFilter,
				statusFilter, beginDate, endDate, 20, 1);
	}

	public void initDatePicker() {

		// The dialog starts with the range set by setDefaultRange, and CalendarSelectListener
		// receives the picked range.
		calendarDialog = new CalendarDialog(this, beginDate, endDate,
				R.style.MyCalendarDialog);
		calendarDialog.setOnSelectListener(new CalendarSelectListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.calendar_layout:
			// Opens the dialog on the current range, which may have changed since initDatePicker.
			calendarDialog.showRange(beginDate, endDate);
			break;
		case R.id.nearly_week:
			setNearlyWeekRange();
			break;
		case R.id.nearly_month:
			// "Nearly month" reuses setDefaultRange, which also reads today's date again.
			setDefaultRange();
			break;
		case R.id.service_status_layout:
			statusPopup.showAsDropDown(driverLine);
			break;
		case R.id.type_doctor:
			// Switching type goes back to page 1 and keeps the search text, status and dates.
			doctorType.setSelected(true);
			deptType.setSelected(false);
			typeFilter = "2";
			searchServices(searchInput.getText().toString(), typeFilter,
					statusFilter, beginDate, endDate, 20, 1);
			break;
		case R.id.type_dept:
			doctorType.setSelected(false);
			deptType.setSelected(true);
			typeFilter = "1";
			searchServices(searchInput.getText().toString(), typeFilter,
					statusFilter, beginDate, endDate, 20, 1);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("static-access")
	public void initStatusPopup() {
		// The popup labels, in order, are all, not evaluated, evaluated and unprocessed.
		// PopupItemClickListener gets the adapter so it can read the chosen item.
		String[] sortConfig = new String[] { "全部", "未评价", "已评价", "未处理" };
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View popupView = layoutInflater.inflate(R.layout.base_popup_window,
				null);
		// Alpha 70 of 255 makes the full-screen popup background mostly see-through. The popup
		// root gets its own PopupTouchListener, which also holds the list.
		popupView.getBackground().setAlpha(70);
		statusPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		statusPopup.setOutsideTouchable(true);
		statusPopup.setAnimationStyle(android.R.style.Animation_Dialog);
		statusPopup.update();
		statusPopup.setTouchable(true);
		statusPopup.setFocusable(true);

		ListView sortList = (ListView) popupView.findViewById(R.id.list);
		PopupListAdapter<String> sortListAdapter = new PopupListAdapter<String>(
				this, Arrays.asList(sortConfig),
				R.layout.base_popup_window_item, 0);
		sortList.setAdapter(sortListAdapter);
		sortList.setOnItemClickListener(new PopupItemClickListener(this,
				sortListAdapter));

		popupView.setOnTouchListener(new PopupTouchListener(this, sortList));
	}

	final void searchServices(String search, String type, String evaStatus,
			String beginTime, String endTime, int pageSize, int pageNo) {
		// Sends the request and then sets a new ServiceListCallback on the shared client, so each
		// search replaces the previous callback.
		requestClient.request("/hrs/servlet/searchYczdHistoryServiceLogsByUser",
				new GetRemoteDiagnosisResultMessage(search, type, evaStatus,
						beginTime, endTime, pageSize, pageNo));

		requestClient.setCallback(new ServiceListCallback(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 with RESULT_OK reloads page 1 with the current filters.
		if (resultCode == RESULT_OK && requestCode == 0) {
			searchServices(searchInput.getText().toString(), typeFilter,
					statusFilter, beginDate, endDate, 20, 1);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads when RemoteDiagnosisDetailActivity has recorded an evaluation, then clears its
		// flag so later resumes skip the reload.
		if (RemoteDiagnosisDetailActivity.getInstance() != null && RemoteDiagnosisDetailActivity.getInstance().evaluated) {
			searchServices(searchInput.getText().toString(), typeFilter,
					statusFilter, beginDate, endDate, 20, 1);
			RemoteDiagnosisDetailActivity.getInstance().evaluated = false;
		}
	}
}
