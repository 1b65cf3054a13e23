/*
 * Lists the user's applications, filtered by month and status, in a pull-to-refresh list. The
 * month comes from a month-only date picker dialog, opened through a checkbox. The status comes
 * from a popup menu filled from the status string array. Each query goes through one lazily
 * created ProtocolClient, with ApplicationListCallback as its callback. The client is cancelled in
 * onDestroy. The list and its adapter share the same applications list.
 */
package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.ApplicationListAdapter;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.client.RequestTask;
import cn.sytalor.smartmedical.protocol.bean.MyApplicationBean;
import cn.sytalor.smartmedical.protocol.platform.GetApplicationListMessage;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;
import cn.sytalor.smartmedical.widget.StatusPopupMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

/**
 * 我的申请
 * 
 */
public class MyApplicationActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	@InjectView(R.id.calendar_image) ImageView calendarImage;
	@InjectView(R.id.calendar_text) TextView calendarText;
	@InjectView(R.id.calendar_check) CheckBox calendarCheck;
	@InjectView(R.id.status_check) CheckBox statusCheck;
	@InjectView(R.id.show_state) TextView showStateText;
	@InjectView(R.id.btn_inquiry) Button inquiryButton;

	@InjectView(R.id.application_list_view) PullToRefreshListView applicationListView;

	/**
	 * Index 0 of this array matches status -1, the initial "no filter" value, because entries are
	 * read at status + 1.
	 */
	@InjectResource(R.array.application_status) String[] statusArray;

	RequestTask pendingRequest;

	List<MyApplicationBean> applications;
	ApplicationListAdapter applicationAdapter;
	StatusPopupMenu statusMenu;
	DatePickerDialog datePickerDialog;
	/**
	 * year and month hold the current date when the screen opens. month is zero-based, as Calendar
	 * returns it.
	 */
	private Calendar calendar;
	private int year;
	private int month;

	private ProtocolClient requestSender;

	/**
	 * -1 is the starting status filter sent with the first request, before any choice is made in
	 * the menu.
	 */
	int status = -1;

	DatePickerDialog.OnDateSetListener dateSetListener = new DateSetHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_my_application);
		this.setTitle(R.string.personal_center_my_application);
		initCalendar();
		setupList();
		inquiryButton.setOnClickListener(this);
		showStateText.setOnClickListener(this);
		statusCheck.setOnClickListener(this);

		// 初始化状态筛选菜单
		statusMenu = new StatusPopupMenu(this);
		statusMenu.setItems(statusArray);
		statusMenu.setOnItemSelectListener(new StatusSelectListener(this));
		statusMenu.setOnDismissListener(new StatusDismissListener(this));
	}

	// 初始化日期区域
	public void initCalendar() {
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		// Shows the month as year/MM with a leading zero. For example, zero-based month 2 becomes
		// "/03". This text is later turned into the query date.
		calendarText.setText(year + "/"
				+ String.format("%02d", (month + 1)));
		calendarText.setOnClickListener(this);
		calendarImage.setOnClickListener(this);
		calendarCheck.setOnClickListener(this);
		calendarCheck.setOnCheckedChangeListener(this);

		// The picker's day is fixed at 1, since only the year and month are used.
		datePickerDialog = new MonthPickerDialog(this, this, dateSetListener,
				year, month, 1);
		datePickerDialog.setTitle(year + "年" + (month + 1) + "月");
		datePickerDialog.setOnDismissListener(new DatePickerDismissListener(this));
	}

	private void setupList() {
		applications = new ArrayList<MyApplicationBean>();
		// The first request asks for page 1 with 20 items, for the current month and status -1, in
		// "yyyy-MM" form.
		requestApplications(year + "-" + String.format("%02d", (month + 1)), status,
				20, 1);

		// The adapter is handed the same list the request callback can fill.
		applicationAdapter = new ApplicationListAdapter(this, applications);
		this.applicationListView.setAdapter(applicationAdapter);
		this.applicationListView.setOnRefreshListener(new PullRefreshListener(this));
	}

	public void requestApplications(String date, int status, final int pagesize, final int pageindex) {
		// The client is created once and reused, so the cancel in onDestroy reaches the last
		// request sent.
		if (this.requestSender == null) {
			this.requestSender = new ProtocolClient(this);
		}
		// The callback is replaced on each call, so each new request gets a new
		// ApplicationListCallback instance.
		requestSender.request("/hrs/servlet/getUserJtbcApplyList",
				new GetApplicationListMessage(null, date, status, "", pagesize, pageindex));
		requestSender.setCallback(new ApplicationListCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestSender != null) {
			requestSender.cancel();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.show_state:
		// Both the status label and its checkbox open the menu anchored under the label. The
		// checkbox is forced on while the menu is open.
		case R.id.status_check:
			// 打开状态筛选选项框
			statusCheck.setChecked(true);

			View anchorHeaderView = this.findViewById(R.id.show_state);
			statusMenu.showAsDropDown(anchorHeaderView);

			break;
		case R.id.calendar_text:
		case R.id.calendar_image:
		case R.id.calendar_check:
			// Setting the checkbox to true triggers onCheckedChanged, which opens the date dialog.
			// If the box is already checked, no change event fires and the dialog does not open.
			calendarCheck.setChecked(true);
			break;
		case R.id.btn_inquiry:
			requestApplications(
					calendarText.getText().toString().replaceAll("/", "-"),
					status, 20, 1);
			break;
		default:
			break;
		}

	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {

		case R.id.calendar_check:
			if (isChecked) {
				datePickerDialog.show();
				// The DatePicker is looked up inside the shown dialog's window so one of its
				// columns can be hidden.
				DatePicker datePicker = findDatePicker((ViewGroup) datePickerDialog
						.getWindow().getDecorView());
				if (datePicker != null) {
					// 根据系统版本隐藏 DatePicker 内部的日期列
					if (getSdkVersion() < 11) {
						((ViewGroup) datePicker.getChildAt(0)).getChildAt(1)
								.setVisibility(View.GONE);
					} else if (getSdkVersion() >= 11 && getSdkVersion() <= 14) {
						((ViewGroup) datePicker.getChildAt(0)).getChildAt(2)
								.setVisibility(View.GONE);
					} else if (getSdkVersion() > 14) {
						((ViewGroup) ((ViewGroup) datePicker.getChildAt(0))
								.getChildAt(0)).getChildAt(2).setVisibility(
								View.GONE);
					}
				}

			}
			break;

		default:
			break;
		}
	}

	/**
	 * Depth-first search that returns the first DatePicker found in child order, or null when the
	 * group is null or contains none.
	 */
	public DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}

		}
		return null;
	}
	
	
	public static int getSdkVersion() {
		int sdkVersion = 0;
		try {
			// Reads the platform API level. Zero is the fallback value if the conversion fails.
			sdkVersion = Integer.valueOf(Build.VERSION.SDK_INT);
		} catch (NumberFormatException e) {

		}
		return sdkVersion;
	}

}
