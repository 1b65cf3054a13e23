/*
 * A doctor-search screen with area, hospital and department filter bars, a name box and a search
 * button over a pull-to-refresh doctor list. onViewCreated wires the bars and button to onClick,
 * builds the list, which sends a first search for page 1 with 20 rows and only the typed name,
 * builds the hospital picker popup, and sets a date window running from today to ten days ahead.
 * Every request goes through the one ProtocolClient made in onCreate: a method calls request with
 * a server path and message, then execute with a callback that is handed this fragment. The filter
 * codes and selected beans are package-visible fields, and onClick reads them when a search is
 * run. onDestroy cancels the client.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.DoctorListAdapter;
import cn.sytalor.smartmedical.adapter.HospitalPopupAdapter;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.client.RequestTask;
import cn.sytalor.smartmedical.protocol.bean.DeptTreeBean;
import cn.sytalor.smartmedical.protocol.bean.DoctorBean;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;
import cn.sytalor.smartmedical.protocol.bean.RegsDurDateBean;
import cn.sytalor.smartmedical.protocol.platform.MedicalDoctorListMessage;
import cn.sytalor.smartmedical.protocol.platform.MedicalHospitalListMessage;
import cn.sytalor.smartmedical.protocol.platform.RegsDurDateMessage;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;
import cn.sytalor.smartmedical.util.FileManager;
import cn.sytalor.smartmedical.widget.AreaPopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

public class MedicalDoctorFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Injected view fields; every use of them in this class comes after super.onViewCreated has
	 * run.
	 */
	@InjectView(R.id.doctor_list)
	PullToRefreshListView doctorList;
	@InjectView(R.id.search_area_layout)
	LinearLayout searchAreaLayout;
	@InjectView(R.id.search_name_layout)
	LinearLayout searchNameLayout;
	@InjectView(R.id.search_dept_layout)
	LinearLayout searchDeptLayout;
	@InjectView(R.id.search_area_text)
	TextView searchAreaText;
	@InjectView(R.id.search_name_text)
	TextView searchNameText;
	@InjectView(R.id.search_dept_text)
	TextView searchDeptText;
	@InjectView(R.id.doctor_name)
	EditText doctorNameInput;

	@InjectView(R.id.search)
	TextView searchButton;

	RequestTask protocolRequest;
	List<DoctorBean> doctorDataList;
	List<HospitalBean> hospitalDataList;
	List<RegsDurDateBean> regsDurDateList;
	DoctorListAdapter doctorAdapter;
	HospitalPopupAdapter hospitalPopupAdapter;
	private AreaPopupWindow areaPopup;
	PopupWindow hospitalPopup;
	/**
	 * These filter codes start null, so pressing search before choosing anything sends null
	 * filters.
	 */
	String areaCode;
	String districtCode;
	String hospitalCode;
	String deptCode;
	String jobTitle;
	DeptTreeBean selectedDept;
	/**
	 * The department popup in onClick opens only once this holds a hospital whose code is not
	 * null.
	 */
	HospitalBean selectedHospital;
	DoctorBean selectedDoctor;

	FileManager appSettings;
	private ProtocolClient protocolClient;
	String keyword = "";
	
	/**
	 * Both dates are yyyy-MM-dd strings set in onViewCreated: startDate is today and endDate is
	 * ten days later.
	 */
	String startDate;
	String endDate;

	/**
	 * Created with the fragment itself, so it already exists when initList gives it to the doctor
	 * adapter and the area popups receive it.
	 */
	private Handler handler = new DoctorHandler(MedicalDoctorFragment.this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appSettings = FileManager.getInstance();
		// The client is made here, before any view exists, because onViewCreated sends a search
		// straight away through initList.
		protocolClient = new ProtocolClient(this.getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater
				.inflate(R.layout.medical_doctor_list, container, false);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		searchAreaLayout.setOnClickListener(this);
		searchNameLayout.setOnClickListener(this);
		searchDeptLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		// initList must run first because it creates hospitalDataList, which initHospitalPopup
		// passes to the popup adapter.
		initList();
		initHospitalPopup();
		
		Calendar cal = Calendar.getInstance();
		// Adding zero days leaves the calendar at the current time. The second add then moves it
		// ten days on, and Calendar carries past month and year ends.
		cal.add(Calendar.DATE, 0);
		startDate = formatDate(cal.getTime());
		cal.add(Calendar.DATE, 10);
		endDate = formatDate(cal.getTime());

	}
	
	/**
	 * Uses a new SimpleDateFormat with the yyyy-MM-dd pattern on each call, so no formatter is
	 * shared between calls.
	 */
	public String formatDate(Date date) {
		SimpleDateFormat bartDateFormat = new SimpleDateFormat();
		bartDateFormat.applyPattern("yyyy-MM-dd");
		return bartDateFormat.format(date);
	}

	public void initList() {

		// All three lists are created here, so they exist before the first search and before any
		// adapter receives one.
		doctorDataList = new ArrayList<DoctorBean>();
		hospitalDataList = new ArrayList<HospitalBean>();
		regsDurDateList = new ArrayList<RegsDurDateBean>();

		// The first request is sent before the adapter and the listeners are set. It uses the name
		// box text, passes null for all five filters, and asks for 20 rows of page 1.
		searchDoctors(doctorNameInput.getText().toString(), null, null,
				null, null, null, 20, 1);

		doctorAdapter = new DoctorListAdapter(this.getActivity(), handler,
				doctorDataList, R.layout.medical_doctor_list_item);
		doctorList.setAdapter(doctorAdapter);

		doctorList.setOnItemClickListener(new DoctorItemClickListener(
				MedicalDoctorFragment.this));

		doctorList
				.setOnRefreshListener(new DoctorRefreshListener(MedicalDoctorFragment.this));

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.search:
			// This always restarts at page 1 with 20 rows, using the current name text and
			// whatever filter codes are set at that moment.
			searchDoctors(doctorNameInput.getText().toString(), areaCode,
					districtCode, hospitalCode, deptCode, jobTitle, 20, 1);
			doctorAdapter.notifyDataSetInvalidated();
			break;

		case R.id.search_area_layout:
			// A popup is built here only if none exists yet. onResume normally makes one before
			// any tap.
			if (areaPopup == null) {
				areaPopup = new AreaPopupWindow(MedicalDoctorFragment.this.getActivity(),
						handler, searchAreaLayout);
			}
			areaPopup.show();
			break;

		case R.id.search_name_layout:
			// This sends a hospital search with the current area codes. It does not open the popup
			// itself; showHospitalPopup is the method that does that.
			searchHospitals(areaCode, districtCode, hospitalCode);
			break;
		case R.id.search_dept_layout:
			// The department popup is built fresh on each tap and is not stored. It needs a
			// hospital code, so nothing happens until a hospital with a code has been chosen.
			if (selectedHospital != null && selectedHospital.getCode() != null) {
				new DeptPopupWindow(MedicalDoctorFragment.this.getActivity(),
						handler, selectedHospital.getCode(), searchDeptLayout);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The arguments go into MedicalDoctorListMessage in the order given. onClick passes areaCode,
	 * districtCode and hospitalCode as searchArea, searchCode and searchRegtype.
	 */
	public void searchDoctors(String doctorName, String searchArea,
			String searchCode, String searchRegtype, String deptCode,
			String jobTitle, int pageSize, int pageNo) {

		protocolClient.request("/hrs/servlet/searchDoctorList",
				new MedicalDoctorListMessage(doctorName, searchArea, searchCode,
						searchRegtype, deptCode, jobTitle, pageSize, pageNo));
		protocolClient.execute(new DoctorSearchCallback(this));

	}

	/**
	 * This asks for up to 100 hospitals on page 1. The first and fifth message slots are null, and
	 * the three codes fill the slots between them.
	 */
	public void searchHospitals(String areaCode, String districtCode,
			String trainCode) {

		protocolClient.request("/hrs/servlet/searchHospitalList",
				new MedicalHospitalListMessage(null, areaCode, districtCode, trainCode,
						null, 100, 1));
		protocolClient.execute(new HospitalSearchCallback(this));
	}

	public void initHospitalPopup() {

		View popupView = LayoutInflater.from(
				MedicalDoctorFragment.this.getActivity()).inflate(
				R.layout.base_popup_window, null);

		// Drawable alpha runs from 0 to 255, so 70 makes the root background about 27% opaque.
		popupView.getBackground().setAlpha(70);
		hospitalPopup = new PopupWindow(popupView,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		hospitalPopup.setBackgroundDrawable(MedicalDoctorFragment.this.getActivity()
				.getResources().getDrawable(R.drawable.search_popupwindow_bg));
		// Because a background drawable is set, outside-touchable lets a tap outside the popup
		// close it.
		hospitalPopup.setOutsideTouchable(true);
		hospitalPopup.setAnimationStyle(android.R.style.Animation_Dialog);

		hospitalPopup.update();
		hospitalPopup.setTouchable(true); // 设置popupwindow可点击

		hospitalPopup.setFocusable(true); // 设置popupwindow获取焦点
		ListView list = (ListView) popupView.findViewById(R.id.list);

		// The adapter is bound to the hospitalDataList object that initList created.
		hospitalPopupAdapter = new HospitalPopupAdapter(
				MedicalDoctorFragment.this.getActivity(), hospitalDataList,
				R.layout.base_popup_window_item);
		list.setAdapter(hospitalPopupAdapter);

		list.setOnItemClickListener(new HospitalPopupItemClickListener(
				MedicalDoctorFragment.this));// 单击选项时获得列表中选项的下标

		popupView.setOnTouchListener(new PopupTouchListener2(
				MedicalDoctorFragment.this, list));
	}

	/**
	 * The null check covers any call made before initHospitalPopup has run.
	 */
	public void showHospitalPopup() {

		if (hospitalPopup != null) {
			hospitalPopup.showAsDropDown(searchNameLayout);
		}
	}

	public void loadRegsDurDate(String trainCode, String deptCode,
			String doctorCode, String weekFlag) {

		// This asks for the schedule of one doctor in a given department and hospital, with
		// weekFlag and the fixed string yygh.
		protocolClient.request("/hrs/servlet/getRegsDurDate",
				new RegsDurDateMessage(trainCode, deptCode, doctorCode,
						weekFlag, "yygh"));
		protocolClient.execute(new RegsDurDateCallback(this));
	}

	public void showRegsDurDateDialog(List<RegsDurDateBean> regsDurDates) {

		View dialogView = LayoutInflater.from(
				MedicalDoctorFragment.this.getActivity()).inflate(
				R.layout.regs_dur_date_dialog, null);

		ListView list = (ListView) dialogView.findViewById(R.id.reg_date_list);

		// Each bean becomes a map under the five keys. SimpleAdapter binds these keys, in order,
		// to the five TextView ids, so keys and ids must stay paired. A null list gives an empty
		// dialog.
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

		if (regsDurDates != null) {
			for (int i = 0; i < regsDurDates.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("regDate", regsDurDates.get(i).getRegDate());
				map.put("weekDay", regsDurDates.get(i).getWeekDay());
				map.put("timeFlag", regsDurDates.get(i).getTimeFlag());
				map.put("leaveCount", regsDurDates.get(i).getLeaveCount());
				map.put("totalCount", regsDurDates.get(i).getTotalCount());
				listItems.add(map);
			}
		}

		SimpleAdapter simpleAdapter = new SimpleAdapter(this.getActivity(),
				listItems, R.layout.regs_dur_date_list_item, new String[] {
						"regDate", "weekDay", "timeFlag", "leaveCount",
						"totalCount" }, new int[] { R.id.reg_date,
						R.id.week_day, R.id.time_flag, R.id.leave_count,
						R.id.total_count });

		list.setAdapter(simpleAdapter);

		AlertDialog.Builder builder = new AlertDialog.Builder(
				MedicalDoctorFragment.this.getActivity());
		builder.setView(dialogView);
		// builder.show creates and shows the dialog in one step. The dialog it returns is passed
		// to the item listener together with the bean list whose order matches the rows.
		final AlertDialog infoDialog = builder.show();

		list.setOnItemClickListener(new RegsDurDateItemClickListener(
				MedicalDoctorFragment.this, infoDialog, regsDurDates));

	}

	@Override
	public void onDestroy() {
		// The shared client is cancelled when the fragment is destroyed.
		super.onDestroy();
		if (protocolClient != null) {
			protocolClient.cancel();
		}
	}

	@Override
	public void onResume() {

		super.onResume();

		// Each resume replaces the area popup with a new one.
		areaPopup = new AreaPopupWindow(MedicalDoctorFragment.this.getActivity(),
				handler, searchAreaLayout);
		// This uses doctorAdapter from initList, which is safe because onViewCreated runs before
		// onResume.
		doctorAdapter.refresh();
		doctorAdapter.notifyDataSetChanged();

	}

}
