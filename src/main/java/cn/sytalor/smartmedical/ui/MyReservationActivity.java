/*
 * Lists the user's reservations, filtered by month and status. onCreate calls initDatePicker,
 * which puts the current year and month into the header text and builds the month dialog. It then
 * calls loadReservations, which requests page 1 of 20 records for that month and binds an adapter
 * over a list that starts empty. All requests go through one lazily created ProtocolClient, with
 * ReservationListCallback attached, and onDestroy cancels it. The status popup and the dialog's
 * listeners receive this activity. The query button re-sends using the header text, with "/"
 * turned into "-", and the current statusFilter.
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
import cn.sytalor.smartmedical.adapter.ReservationAdapter;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.client.RequestTask;
import cn.sytalor.smartmedical.protocol.bean.MyReservationBean;
import cn.sytalor.smartmedical.protocol.platform.RegRecordListMessage;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;
import cn.sytalor.smartmedical.widget.StatusPopupMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

public class MyReservationActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	@InjectView(R.id.calendar_image) ImageView calendarImage;
	@InjectView(R.id.calendar_text) TextView calendarText;
	@InjectView(R.id.calendar_check) CheckBox calendarCheck;
	@InjectView(R.id.status_check) CheckBox statusCheck;
	@InjectView(R.id.show_state) TextView showStateView;
	@InjectView(R.id.btn_inquiry) Button inquiryButton;
	@InjectView(R.id.reservation_list_view) PullToRefreshListView reservationListView;
	@InjectResource(R.array.reservation_status) String[] statusArray;
	
	RequestTask requestTask;
	
	List<MyReservationBean> reservations;
	ReservationAdapter reservationAdapter;
	StatusPopupMenu statusPopup;
	DatePickerDialog datePickerDialog;
	private Calendar calendar;
	private int year;
	private int month;
	private ProtocolClient requestClient;
	/**
	 * Null until the status popup changes it. A null status is passed to the request unchanged.
	 */
	String statusFilter = null;
	DatePickerDialog.OnDateSetListener dateSetListener = new ReservationDateSetListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_reservation);
		setTitle(R.string.personal_center_my_reservation);
		initDatePicker();
		loadReservations();
		inquiryButton.setOnClickListener(this);
		showStateView.setOnClickListener(this);
		statusCheck.setOnClickListener(this);
		statusPopup = new StatusPopupMenu(this);
		statusPopup.setItems(statusArray);
		statusPopup.setOnStatusSelectListener(new StatusSelectListener2(this));
		statusPopup.setOnStatusConfirmListener(new StatusConfirmListener(this));
	}


	public void initDatePicker(){
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so month 2 is shown and sent as "03".
		month = calendar.get(Calendar.MONTH);//0-11
        calendarText.setText(year + "/" + String.format("%02d", month + 1));
        calendarText.setOnClickListener(this);
        calendarImage.setOnClickListener(this);
        calendarCheck.setOnClickListener(this);
        calendarCheck.setOnCheckedChangeListener(this);
        
        // The day is fixed at 1; only the year and month of the picker are used by this screen.
        datePickerDialog = new ReservationDatePickerDialog(this, this, dateSetListener, year, month, 1);
        datePickerDialog.setTitle(year + "年" + (month + 1) + "月");
        datePickerDialog.setOnDismissListener(new StatusDismissListener2(this));

	}
	
	private void loadReservations(){
		reservations = new ArrayList<MyReservationBean>();
		// Builds the query month as "YYYY-MM", the same form the query button gets by swapping "/"
		// in the header text.
		requestReservations(year+"-"+String.format("%02d", month + 1), statusFilter , 20, 1); //查询条件统一用"-"和"0X"
		reservationAdapter = new ReservationAdapter(this, reservations);
		reservationListView.setAdapter(reservationAdapter);
		reservationListView.setOnRefreshListener(new ReservationRefreshListener(this));
	}
	
	
	public void requestReservations(String month, String status, int rows, int page){
		// Created once and reused, so every query goes through the client that onDestroy cancels.
		if (requestClient == null)
			requestClient = new ProtocolClient(this);
		requestClient.request("/hrs/servlet/getRegRecordList", 
				new RegRecordListMessage(null, month, status, null, rows, page));
		// The callback is set again on every request, each time with a new ReservationListCallback
		// for this activity.
		requestClient.setCallback(new ReservationListCallback(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestClient != null)
			requestClient.cancel();
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// Only the calendar checkbox is handled, and only when it becomes checked. Unchecking does
		// nothing here.
		switch ( button.getId() ){
		case R.id.calendar_check:

			if (checked){
				// The dialog is shown first so its window decor exists before the DatePicker is
				// searched for.
				datePickerDialog.show();
			    //删除不需要的控件
				DatePicker datePicker = findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());
				if(datePicker != null){
					// Hides one internal child of the picker by position, and the position depends
					// on the platform version. Below 11 it is child 1 of the first child; from 11
					// to 14 it is child 2; above 14 it is child 2 one level deeper. A parse
					// failure gives version 0, which takes the first branch.
					if(getSdkVersion() < 11){
						((ViewGroup)datePicker.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
					}else if(getSdkVersion() >= 11 && getSdkVersion() <= 14){
						((ViewGroup)datePicker.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
					}else if(getSdkVersion() > 14){
						((ViewGroup)((ViewGroup)datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
					}
				}
			}
			
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.calendar_text:
		case R.id.calendar_image:
		case R.id.calendar_check:
			// The calendar views act only through the checkbox. setChecked(true) fires
			// onCheckedChanged only when the box was unchecked.
			calendarCheck.setChecked(true);
			break;
		case R.id.show_state:
		case R.id.status_check:
			statusCheck.setChecked(true);
			statusPopup.show(findViewById(R.id.show_state));
			break;
		case R.id.btn_inquiry:
			// Uses the header text, e.g. "YYYY/03" becomes "YYYY-03", and asks for page 1 of 20
			// rows.
			requestReservations(calendarText.getText().toString().replaceAll("/", "-"), statusFilter, 20, 1);
			break;
		default :
			break;
		}
	}
	
	/**
	 * Depth-first search that returns the first DatePicker in child order. It returns null for a
	 * null group or when none is found.
	 */
	public DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child =  group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				}else if(child instanceof ViewGroup){
					DatePicker result=findDatePicker((ViewGroup) child);
					if(result!=null)
						return result;
				}
			}
		}
		return null;
	}
	
	/**
	 * Parses the string form of Build.VERSION.SDK. A NumberFormatException leaves the result at 0.
	 */
	public static int getSdkVersion() {
		int version = 0;
		try {
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return version;
	}

	
}
