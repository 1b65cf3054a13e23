/*
 * Builds a hospital's home screen from the serialized hospital passed in the "hospital" extra: it
 * titles the screen, adds a favorite toggle to the title bar and asks the server for the first
 * page of the hospital's services, handing the reply to a ServicesCallback. addServiceViews lays
 * out only the services whose codes are in selectedServiceCodes, so that list has to be filled
 * before it runs. Every click on this screen goes through onClick. Service entries go through
 * startServiceActivity, which sends users without the registration flag to login instead. Saving
 * and deleting favorites share one ProtocolClient that lives from onCreate to onDestroy.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;
import cn.sytalor.smartmedical.protocol.platform.DeleteFavoriteByTypeMessage;
import cn.sytalor.smartmedical.protocol.platform.GetServiceMessage;
import cn.sytalor.smartmedical.protocol.platform.SaveFavoriteMessage;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * 医院首页
 */
public class HospitalActivity extends RequireLoginActivity implements
		View.OnClickListener {

	@InjectView(R.id.hospital_introduction)
	TextView introductionView;
	@InjectView(R.id.hospital_map)
	TextView mapView;
	@InjectView(R.id.hospital_purchase_service)
	TextView purchaseServiceView;
	@InjectView(R.id.hospital_service_contain)
	LinearLayout serviceContainer;

	/**
	 * Built in code rather than inflated. Its selected state mirrors whether the hospital is a
	 * favorite of userId, and FavoriteClickListener handles taps.
	 */
	ImageView favoriteButton;
	TextView firstHospitalizationView, firstInterrogationView, familyBedView,
			expertConsultationView, caseInquiryView, resultsInquiryView,
			appointmentToRegisterView, appointmentDoorView,
			appointmentExaminationView, networkConsultationView,
			remoteDiagnosisView, diseaseFollowUpView;

	/**
	 * Read from the "hospital" extra in onCreate and dereferenced by the title, the favorite
	 * check, the service request and every outgoing intent.
	 */
	HospitalBean hospital;
	List<GetServiceMessage.ServeiceBean> services = new ArrayList<GetServiceMessage.ServeiceBean>();
	/**
	 * Compared with each service view's tag in addServiceViews; a view is shown only when its tag
	 * equals one of these strings.
	 */
	List<String> selectedServiceCodes = new ArrayList<String>();
	private int serviceIndex = 0;
	/**
	 * Copy of the "IS_REGISTER" preference taken once in initFavoriteButton, so
	 * startServiceActivity sees the value from when the screen was created.
	 */
	boolean registered2;
	Map<String, Integer> serviceTypes = new HashMap<String, Integer>();
	String userId;
	/**
	 * Shared by saveFavorite and deleteFavorite; loadServices builds its own client instead.
	 */
	private ProtocolClient protocolClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_medical_hospital);

		// Created before the favorite button is added, so saveFavorite and deleteFavorite have a
		// client whenever they are called after onCreate.
		protocolClient = new ProtocolClient(this);

		Bundle b = getIntent().getExtras();
		if (b != null) {
			hospital = (HospitalBean) b.getSerializable("hospital");
			this.setTitle(hospital.getName());
		}

		// Must come after the hospital is read, because the favorite state is looked up on it.
		initFavoriteButton();

		((TextView) this.findViewById(R.id.hospital_name)).setText(hospital
				.getName() + "欢迎您");

		introductionView.setOnClickListener(this);
		mapView.setOnClickListener(this);
		purchaseServiceView.setOnClickListener(this);

		// Requests page 1 with a page size of 20.
		loadServices(20, 1);
	}

	/**
	 * Inserts the button at index 0 of titleBtns so it sits before the buttons the base screen
	 * already holds. It starts selected only when the hospital has an id and isFavourite(userId)
	 * is true; the id test comes first, so isFavourite is never asked about a hospital without
	 * one.
	 */
	public void initFavoriteButton() {
		registered2 = PreferenceUtil.getBoolean("IS_REGISTER", false);
		userId = SmartMedicalApplication.getInstance().getUserAccount();
		favoriteButton = new ImageView(this);
		favoriteButton
				.setBackgroundResource(R.drawable.hospital_doctor_favourite_selector);

		// Reuses showQuickNavBtn's layout params so the new button takes the same size as the
		// existing title button.
		LayoutParams lp = showQuickNavBtn.getLayoutParams();
		favoriteButton.setLayoutParams(lp);
		titleBtns.addView(favoriteButton, 0);

		if (hospital.getId() != null && hospital.isFavourite(userId)) {
			favoriteButton.setSelected(true);
		} else {
			favoriteButton.setSelected(false);
		}

		favoriteButton.setOnClickListener(new FavoriteClickListener(this));
	}

	/**
	 * Inflates hospital_service_layout only as a source of the twelve service TextViews, then
	 * moves the offered ones into horizontal rows of three inside serviceContainer. With four
	 * offered services, the first row is added after the third match; the fourth sits alone until
	 * the padding step adds two blank cells. With none offered, one row of three blanks is added.
	 * With exactly three or six, the last row stays empty and no padding row is added.
	 */
	public void addServiceViews() {
		View view = this.getLayoutInflater().inflate(
				R.layout.hospital_service_layout, null);

		appointmentDoorView = (TextView) view
				.findViewById(R.id.appointment_door);
		appointmentExaminationView = (TextView) view
				.findViewById(R.id.appointment_examination);
		firstHospitalizationView = (TextView) view
				.findViewById(R.id.first_hospitalization);
		firstInterrogationView = (TextView) view
				.findViewById(R.id.first_interrogation);
		familyBedView = (TextView) view.findViewById(R.id.family_bed);
		diseaseFollowUpView = (TextView) view
				.findViewById(R.id.disease_follow_up);
		appointmentToRegisterView = (TextView) view
				.findViewById(R.id.appointment_to_register);
		networkConsultationView = (TextView) view
				.findViewById(R.id.network_consultation);
		expertConsultationView = (TextView) view
				.findViewById(R.id.expert_consultation);
		remoteDiagnosisView = (TextView) view.findViewById(R.id.remote_diagnosis);
		caseInquiryView = (TextView) view.findViewById(R.id.case_inquiry);
		resultsInquiryView = (TextView) view
				.findViewById(R.id.results_inquery);

		// Listeners are set on the view objects before they are moved, so they stay with the views
		// in their new rows.
		setServiceClickListeners();

		// This order, not the field order, decides placement left to right and then row by row.
		List<TextView> serviceViews = new ArrayList<TextView>();

		serviceViews.add(appointmentDoorView);
		serviceViews.add(appointmentExaminationView);
		serviceViews.add(firstHospitalizationView);
		serviceViews.add(firstInterrogationView);
		serviceViews.add(familyBedView);
		serviceViews.add(diseaseFollowUpView);
		serviceViews.add(appointmentToRegisterView);
		serviceViews.add(remoteDiagnosisView);
		serviceViews.add(expertConsultationView);
		serviceViews.add(networkConsultationView);
		serviceViews.add(caseInquiryView);
		serviceViews.add(resultsInquiryView);

		LinearLayout.LayoutParams serviceRowLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Margins of 10 on the left, top and right separate each row from its neighbours and from
		// the container edges; there is none at the bottom.
		serviceRowLayoutParams.setMargins(10, 10, 10, 0);
		LinearLayout.LayoutParams serviceRowParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LinearLayout serviceRowView = new LinearLayout(this);
		serviceRowView.setLayoutParams(serviceRowParams);
		serviceRowView.setOrientation(LinearLayout.HORIZONTAL);
		// Weight 1.0 on every cell makes the three cells in a row share its width equally, which
		// is why a short last row is padded with blank cells instead of being left with fewer.
		LinearLayout.LayoutParams serviceViewParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		serviceViewParams.setMargins(2, 0, 2, 0);

		// Rows of three: only services offered by the hospital are shown
		int fullRows = 0;
		// Each view is detached from the inflated layout, whether shown or not, because Android
		// refuses to add a view that still has a parent.
		for (TextView serviceView : serviceViews) {
			((ViewGroup) serviceView.getParent()).removeView(serviceView);

			// contains uses equals, so the tag set in the layout must be a String identical to one
			// of the codes.
			if (selectedServiceCodes.contains(serviceView.getTag())) {
				serviceView.setLayoutParams(serviceViewParams);
				serviceRowView.addView(serviceView);
			}

			// Checked after every view, but the count only grows when a view is added, so a row is
			// flushed the moment it gets its third cell.
			if (serviceRowView.getChildCount() == 3) {
				serviceContainer.addView(serviceRowView, serviceRowLayoutParams);
				fullRows++;
				// A new row is needed because the full one now belongs to serviceContainer.
				serviceRowView = new LinearLayout(this);
				serviceRowView.setLayoutParams(serviceRowParams);
				serviceRowView.setOrientation(LinearLayout.HORIZONTAL);
			}
		}

		// Fill the last row with empty cells
		if (serviceRowView.getChildCount() != 0 || fullRows == 0) {
			while (serviceRowView.getChildCount() != 3) {
				TextView serviceView = new TextView(this);
				serviceView.setLayoutParams(serviceViewParams);
				serviceRowView.addView(serviceView);
			}
			serviceContainer.addView(serviceRowView, serviceRowLayoutParams);
		}
	}

	/**
	 * Every service view reports to this activity's onClick, including ones that onClick has no
	 * case for.
	 */
	public void setServiceClickListeners() {
		firstHospitalizationView.setOnClickListener(this);
		firstInterrogationView.setOnClickListener(this);
		familyBedView.setOnClickListener(this);
		expertConsultationView.setOnClickListener(this);
		caseInquiryView.setOnClickListener(this);
		resultsInquiryView.setOnClickListener(this);
		appointmentToRegisterView.setOnClickListener(this);
		appointmentDoorView.setOnClickListener(this);
		appointmentExaminationView.setOnClickListener(this);
		networkConsultationView.setOnClickListener(this);
		remoteDiagnosisView.setOnClickListener(this);
		diseaseFollowUpView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Built for every click, though only the first three cases use them directly.
		Intent i = new Intent();
		Bundle b = new Bundle();
		switch (v.getId()) {
		case R.id.hospital_map:
			i.setClass(this, HospitalMapActivity.class);
			b.putSerializable("hospital", hospital);
			i.putExtras(b);
			startActivity(i);
			break;
		case R.id.hospital_introduction:
			i.setClass(this, HospitalDetailActivity.class);
			b.putSerializable("hospital", hospital);
			i.putExtras(b);
			startActivity(i);
			break;
		// Sends only the hospital id, as a String extra named "hospitalId", which is the key
		// HospitalPackageActivity reads.
		case R.id.hospital_purchase_service:
			i.setClass(this, HospitalPackageActivity.class);
			i.putExtra("hospitalId", hospital.getId());
			startActivity(i);
			break;
		// Each service case passes the localized service name and a fixed service code. Ids
		// without a case, such as expert_consultation, case_inquiry or network_consultation, fall
		// through and nothing happens.
		case R.id.first_hospitalization:
			String firstHospitalizationText = getResources().getString(
					R.string.first_hospitalization);
			startServiceActivity(firstHospitalizationView,
					ApplicationActivity.class, firstHospitalizationText, "yyzy");
			break;
		case R.id.first_interrogation:
			String firstInterrogationText = getResources().getString(
					R.string.first_interrogation);
			startServiceActivity(firstInterrogationView,
					ApplicationActivity.class, firstInterrogationText, "yywz");
			break;
		case R.id.appointment_to_register:
			String appointmentText = getResources().getString(
					R.string.appointment_to_register);
			startServiceActivity(appointmentToRegisterView,
					DeptDoctorActivity.class, appointmentText, "yygh");
			break;
		case R.id.family_bed:
			String familyBedText = getResources().getString(R.string.family_bed);
			startServiceActivity(familyBedView, ApplicationActivity.class,
					familyBedText, "jtbc");
			break;
		case R.id.appointment_door:
			String appointmentDoorText = getResources().getString(
					R.string.appointment_door);
			startServiceActivity(appointmentDoorView,
					ApplicationActivity.class, appointmentDoorText, "yysm");
			break;
		case R.id.appointment_examination:
			String appointmentExaminationText = getResources().getString(
					R.string.appointment_examination);
			startServiceActivity(appointmentExaminationView,
					ApplicationActivity.class, appointmentExaminationText,
					"yytj");
			break;
		case R.id.remote_diagnosis:
			String remoteDiagnosisText = getResources().getString(
					R.string.remote_diagnosis);
			startServiceActivity(appointmentToRegisterView,
					DeptDoctorActivity.class, remoteDiagnosisText, "yczd");
			break;
		}
	}

	/**
	 * The first argument is not read. Without registration the user is sent to LoginActivity and
	 * nothing else starts; otherwise the target screen receives the hospital, the service name and
	 * code, and a serviceType of 1.
	 */
	public void startServiceActivity(View startView,
			Class<?> applicationActivity, String serviceName, String serviceCode) {
		if (!registered2) {
			Intent i = new Intent();
			i.setClass(this, LoginActivity.class);
			this.startActivity(i);
			return;
		}
		Intent intent = new Intent(this, applicationActivity);
		Bundle bundle = new Bundle();
		bundle.putSerializable("hospital", hospital);
		bundle.putString("serviceName", serviceName);
		bundle.putString("serviceCode", serviceCode);
		bundle.putInt("serviceType", 1);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Uses a separate client built with a false flag and sends the hospital id, a null second
	 * field and the given page size and number. The reply goes to ServicesCallback.
	 */
	public void loadServices(int pageSize, int pageNum) {
		ProtocolClient protocolClient = new ProtocolClient(this, false);
		GetServiceMessage getServiceMessage = new GetServiceMessage(
				hospital.getId(), null, pageSize, pageNum);
		protocolClient
				.sendRequest("/hrs/servlet/getHospitalServices", getServiceMessage);
		protocolClient.setCallback(new ServicesCallback(this));
	}

	/**
	 * Sends favorite type 1 with the given id on the shared client and installs a
	 * SaveFavoriteCallback that receives the hospital. deleteFavorite mirrors this, with the id
	 * first and the type second in its message.
	 */
	public void saveFavorite(String id, final HospitalBean hospital) {
		SaveFavoriteMessage m = new SaveFavoriteMessage(1, id);
		protocolClient.sendRequest("/hrs/servlet/saveUserFavorite", m);
		protocolClient.setCallback(new SaveFavoriteCallback(this, hospital));
	}

	public void deleteFavorite(String id, final HospitalBean hospital) {
		DeleteFavoriteByTypeMessage m = new DeleteFavoriteByTypeMessage(id, 1);
		protocolClient.sendRequest("/hrs/servlet/deleteUserFavoriteByType", m);
		protocolClient.setCallback(new DeleteFavoriteCallback(this, hospital));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (protocolClient != null) {
			protocolClient.release();
		}
	}
}
