/*
 * Shows a doctor's home page built from the DoctorBean passed in the "doctor" extra: photo, name,
 * title, hospital and department, plus a favourite toggle added to the title bar. onCreate reads
 * the bean first, because initFavourite and every later step read it. It then fixes a booking
 * window from today to ten days ahead, binds the click handlers and asks for the doctor's first
 * page of services. The consultation and details clicks open other screens, and the appointment
 * click queries registration dates. The date query and the favourite save and delete go through
 * the shared protocolClient, which sets its response listener right after each send and is
 * cancelled in onDestroy.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.bean.DoctorBean;
import cn.sytalor.smartmedical.protocol.bean.RegsDurDateBean;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.DeleteFavoriteByTypeMessage;
import cn.sytalor.smartmedical.protocol.platform.GetServiceMessage;
import cn.sytalor.smartmedical.protocol.platform.GetServiceMessage.ServeiceBean;
import cn.sytalor.smartmedical.protocol.platform.RegsDurDateMessage;
import cn.sytalor.smartmedical.protocol.platform.SaveFavoriteMessage;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

/**
 * 医生主页
 * 
 */
public class DoctorActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.doctor_photo)
	ImageView photoView;

	@InjectView(R.id.doctor_name)
	TextView nameView;

	@InjectView(R.id.doctor_title)
	TextView titleView;

	@InjectView(R.id.doctor_hospital)
	TextView hospitalView;

	@InjectView(R.id.doctor_dept_name)
	TextView deptView;

	@InjectView(R.id.doctor_details)
	TextView detailsView;

	@InjectView(R.id.doctor_consultation)
	ImageView consultationView;

	@InjectView(R.id.doctor_services)
	ListView servicesList;

	@InjectResource(R.array.doctor_title)
	String[] titleArray;

	/**
	 * Filled from the "doctor" extra in onCreate and read there without a null check, so the extra
	 * is required.
	 */
	DoctorBean doctor;
	/**
	 * yyyy-MM-dd bounds of the booking window, set once in onCreate and passed to queryRegsDurDate
	 * on each appointment click.
	 */
	private String startDate;
	private String endDate;

	List<RegsDurDateBean> regsDurDates;
	private ProtocolClient protocolClient;

	/**
	 * Read from the IS_REGISTER preference, false when the key is absent.
	 */
	boolean isRegistered;
	String userId;
	ImageView favouriteView;

	List<ServeiceBean> services = new ArrayList<ServeiceBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_medical_doctor);
		setTitle(R.string.doctor_home_page);

		// Shared by queryRegsDurDate, saveFavourite and deleteFavourite, and cancelled in
		// onDestroy; loadServices uses its own client instead.
		protocolClient = new ProtocolClient(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			doctor = (DoctorBean) bundle.getSerializable("doctor");
		}

		regsDurDates = new ArrayList<RegsDurDateBean>();

		// Must come after the bundle is read, since the favourite state is looked up on the
		// doctor.
		initFavourite();

		nameView.setText(doctor.getName());

		if (doctor.getPicUrl() != null && !doctor.getPicUrl().trim().isEmpty()) {
			ImageLoader.displayImage(photoView, doctor.getPicUrl(),
					R.drawable.default_doctor_photo);
		}

		// A number n within 1..titleArray.length shows titleArray[n - 1], so "3"
		// shows the third entry. Any other title is shown as it stands.
		int titleIndex;
		try {
			// The title is trimmed first, so " 3 " also selects the third entry.
			titleIndex = Integer.parseInt(doctor.getTitle().trim());
		} catch (NumberFormatException e) {
			titleIndex = 0;
		}
		if (titleIndex > 0 && titleIndex <= titleArray.length) {
			titleView.setText(titleArray[titleIndex - 1]);
		} else {
			titleView.setText(doctor.getTitle());
		}

		hospitalView.setText(doctor.getHospitalName());
		deptView.setText(doctor.getDeptName());

		// 获取预约日历日期
		Calendar calendar = Calendar.getInstance();
		// Adding zero days keeps today as the start; the next add moves the same calendar ten days
		// on, so the window spans eleven calendar days counting both ends.
		calendar.add(Calendar.DATE, 0);
		startDate = formatDate(calendar.getTime());
		calendar.add(Calendar.DATE, 10);
		endDate = formatDate(calendar.getTime());

		bindListeners();
		// Asks for page 1 with 20 rows of this doctor's services.
		loadServices(20, 1);
	}

	public void initFavourite() {
		isRegistered = PreferenceUtil.getBoolean("IS_REGISTER", false);
		// The user id as text, which isFavourite is checked against.
		userId = String.valueOf(SmartMedicalApplication.getInstance().getUserId());
		favouriteView = new ImageView(this);
		favouriteView
				.setBackgroundResource(R.drawable.hospital_doctor_favourite_selector);
		// Copies the quick-nav button's layout params so the new icon is sized like it; index 0
		// puts it first among the title buttons.
		favouriteView.setLayoutParams(showQuickNavBtn.getLayoutParams());

		titleBtns.addView(favouriteView, 0);

		// Selected, which picks the selector drawable's selected look, only when the doctor has an
		// id and is a favourite of this user.
		if (doctor.getId() != null && doctor.isFavourite(userId)) {
			favouriteView.setSelected(true);
		} else {
			favouriteView.setSelected(false);
		}
		favouriteView.setOnClickListener(new DoctorFavouriteClickListener(this));
	}

	public void bindListeners() {
		consultationView.setOnClickListener(this);
		detailsView.setOnClickListener(this);
		servicesList.setOnItemClickListener(new DoctorServiceItemClickListener(this));
	}

	/**
	 * Builds a new formatter on each call and gives zero-padded dates such as year-MM-dd with
	 * two-digit month and day.
	 */
	public String formatDate(Date date) {
		SimpleDateFormat formatDate = new SimpleDateFormat();
		formatDate.applyPattern("yyyy-MM-dd");
		return formatDate.format(date);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.doctor_consultation: // 发起会话
			Intent chatIntent = new Intent(this, ChatActivity.class);
			// The doctor's account string becomes the chat intent's data URI.
			chatIntent.setData(Uri.parse(doctor.getAccount()));
			chatIntent.putExtra("type", "ordinary");
			chatIntent.putExtra("alias", doctor.getName());
			chatIntent.putExtra("avatar", doctor.getPicUrl());
			chatIntent.putExtra("fromDoctor", true);
			startActivity(chatIntent);
			break;
		case R.id.doctor_details: // 医生详情
			Intent intent = new Intent(this, DoctorDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("doctor", doctor);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.doctor_appointment:// 预约
			// Sends the hospital code and the doctor's code with the ten-day window.
			queryRegsDurDate(doctor.getHospitalcode(), doctor.getCode(),
					startDate, endDate);
			break;
		}
	}

	public void queryRegsDurDate(String hospid, String depid, String begdate,
			String enddate) {

		// The request goes out before the listener is set on the same client; saveFavourite,
		// deleteFavourite and loadServices follow the same order.
		protocolClient.sendRequest("/hrs/servlet/getRegsDurDate",
				new RegsDurDateMessage(hospid, depid, begdate, enddate, "yygh"));
		protocolClient.setListener(new RegsDurDateResponseListener(this));

	}

	/**
	 * Turns each bean into a map with five keys, bound by position to the five TextViews of the
	 * list item; null data gives an empty list inside the dialog.
	 */
	public void showRegsDurDateDialog(List<RegsDurDateBean> data) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.regs_dur_date_dialog, null);

		ListView regDateList = (ListView) view.findViewById(R.id.reg_date_list);

		List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("regDate", data.get(i).getRegDate());
				map.put("weekDay", data.get(i).getWeekDay());
				map.put("timeFlag", data.get(i).getTimeFlag());
				map.put("leaveCount", data.get(i).getLeaveCount());
				map.put("totalCount", data.get(i).getTotalCount());

				listData.add(map);
			}
		}

		SimpleAdapter adapter = new SimpleAdapter(this, listData,
				R.layout.regs_dur_date_list_item, new String[] { "regDate",
						"weekDay", "timeFlag", "leaveCount", "totalCount" },
				new int[] { R.id.reg_date, R.id.week_day, R.id.time_flag,
						R.id.leave_count, R.id.total_count });

		regDateList.setAdapter(adapter);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		// show() both builds and displays the dialog; the dialog and the raw bean list go to the
		// item listener so a picked row can be tied back to its bean.
		final AlertDialog dialog = builder.show();

		regDateList.setOnItemClickListener(new RegDateItemClickListener(this,
				dialog, data));

	}

	public void saveFavourite(String id, final DoctorBean bean) {

		// Favourite type 2 is used by both save and delete, with the arguments in opposite order
		// in the two message constructors.
		protocolClient.sendRequest("/hrs/servlet/saveUserFavorite",
				new SaveFavoriteMessage(2, id));
		protocolClient.setListener(new SaveFavoriteResponseListener(this, bean));
	}

	public void deleteFavourite(String id, final DoctorBean bean) {

		protocolClient.sendRequest("/hrs/servlet/deleteUserFavoriteByType",
				new DeleteFavoriteByTypeMessage(id, 2));
		protocolClient.setListener(new DeleteFavoriteResponseListener(this, bean));
	}

	public void loadServices(int rows, int page) {
		// A separate client with the false flag, kept only in this local, so onDestroy does not
		// cancel it.
		ProtocolClient protocolClient = new ProtocolClient(this, false);
		protocolClient.sendRequest("/hrs/servlet/getHospitalServices",
				new GetServiceMessage(null, doctor.getId(), rows, page));
		protocolClient.setListener(new DoctorServicesResponseListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (protocolClient != null) {
			protocolClient.cancel();
		}

	}

}
