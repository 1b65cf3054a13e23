/*
 * A service-search screen that shows its results either as hospitals or as doctors. Two
 * pull-to-refresh lists share the screen, and the hospital and doctor check boxes act as a two-way
 * switch between them. serviceType is "1" for the hospital view and "2" for the doctor view.
 * onResume and onClick always set it together with which list is visible, and searchServices sends
 * it in the request and also hands it to ServiceSearchCallback. Every resume resets the screen to
 * the hospital view and searches with only the typed name. The search button resends with the
 * current area and rank codes. The name box suggests entries from the services string array.
 */
package cn.sytalor.smartmedical.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.DoctorListAdapter;
import cn.sytalor.smartmedical.adapter.HospitalListAdapter;
import cn.sytalor.smartmedical.adapter.StringPopupAdapter;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.client.RequestTask;
import cn.sytalor.smartmedical.protocol.bean.DoctorBean;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;
import cn.sytalor.smartmedical.protocol.platform.MedicalServiceListMessage;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;
import cn.sytalor.smartmedical.util.FileManager;
import cn.sytalor.smartmedical.widget.AreaPopupWindow;
import cn.sytalor.smartmedical.widget.MyAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

public class MedicalServiceFragment extends BaseFragment implements
		View.OnClickListener {

	@InjectView(R.id.service_hospital_list)
	PullToRefreshListView hospitalServiceList;
	@InjectView(R.id.service_doctor_list)
	PullToRefreshListView doctorServiceList;
	@InjectView(R.id.search_area_layout)
	LinearLayout searchAreaLayout;
	@InjectView(R.id.search_rank_layout)
	LinearLayout searchRankLayout;
	@InjectView(R.id.search_area_text)
	TextView searchAreaText;
	@InjectView(R.id.search_rank_text)
	TextView searchRankText;
	@InjectView(R.id.hospital_name)
	MyAutoCompleteTextView serviceNameInput;

	@InjectView(R.id.search_hospital_radio)
	CheckBox hospitalRadio;
	@InjectView(R.id.search_doctor_radio)
	CheckBox doctorRadio;

	@InjectView(R.id.search)
	TextView searchButton;

	@InjectResource(R.array.hospital_rank)
	String[] hospitalRanks;

	RequestTask hospitalProtocolRequest;
	RequestTask doctorProtocolRequest;

	List<HospitalBean> hospitalDataList;
	List<DoctorBean> doctorDataList;

	HospitalListAdapter hospitalAdapter;

	DoctorListAdapter doctorAdapter;

	PopupWindow rankPopup;
	private AreaPopupWindow areaPopup;

	FileManager appSettings;
	private ProtocolClient protocolClient;

	/**
	 * This holds "1" while the hospital list is shown and "2" while the doctor list is shown. It
	 * stays null until onResume sets it.
	 */
	String serviceType;
	String areaCode;
	String cityCode;
	String districtCode;
	String rankCode;

	private Handler handler = new ServiceHandler(
			MedicalServiceFragment.this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appSettings = FileManager.getInstance();
		// The client must exist before onResume, which sends the first search.
		protocolClient = new ProtocolClient(this.getActivity());
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater
				.inflate(R.layout.medical_service_list, container, false);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		// Both lists are created before the init methods hand them to adapters.
		hospitalDataList = new ArrayList<HospitalBean>();
		doctorDataList = new ArrayList<DoctorBean>();

		initRankPopup();
		// Unlike the other search screens, neither list setup sends a request. The first search
		// comes from onResume.
		initHospitalList();
		initDoctorList();

		bindClickListeners();

		// The suggestions come from the services array, one line per entry, and feed the name box.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_dropdown_item_1line,
				getResources().getStringArray(R.array.services));
		serviceNameInput.setAdapter(adapter);

		serviceNameInput.setOnClickListener(new ServiceNameClickListener(this));
	}

	public void bindClickListeners() {
		searchAreaLayout.setOnClickListener(this);
		searchRankLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		hospitalRadio.setOnClickListener(this);
		doctorRadio.setOnClickListener(this);
	}

	public void initHospitalList() {
		hospitalAdapter = new HospitalListAdapter(this.getActivity(),
				hospitalDataList, R.layout.medical_hospital_list_item);
		hospitalServiceList.setAdapter(hospitalAdapter);
		hospitalServiceList
				.setOnItemClickListener(new ServiceHospitalItemClickListener(
						MedicalServiceFragment.this));
		hospitalServiceList
				.setOnRefreshListener(new ServiceHospitalRefreshListener(
						MedicalServiceFragment.this));
	}

	public void initDoctorList() {
		// The doctor adapter also receives the handler, as on the doctor screen.
		doctorAdapter = new DoctorListAdapter(this.getActivity(), handler,
				doctorDataList, R.layout.medical_doctor_list_item);
		doctorServiceList.setAdapter(doctorAdapter);
		doctorServiceList
				.setOnItemClickListener(new ServiceDoctorItemClickListener(
						MedicalServiceFragment.this));
		doctorServiceList
				.setOnRefreshListener(new ServiceDoctorRefreshListener(
						MedicalServiceFragment.this));

	}

	@Override
	public void onResume() {
		super.onResume();

		// Each resume builds a new area popup, replacing any earlier one.
		areaPopup = new AreaPopupWindow(MedicalServiceFragment.this.getActivity(),
				handler, searchAreaLayout);

		hospitalAdapter.refresh();
		hospitalAdapter.notifyDataSetChanged();
		doctorAdapter.refresh();
		doctorAdapter.notifyDataSetChanged();

		// The boxes keep their state with setSelected and isSelected, not the checked state, and
		// onClick tests the same selected flag.
		hospitalRadio.setSelected(true);
		doctorRadio.setSelected(false);
		serviceType = "1";
		hospitalServiceList.setVisibility(View.VISIBLE);
		doctorServiceList.setVisibility(View.GONE);
		// This search sends only the name and null codes, even when area or rank codes are still
		// held in the fields.
		searchServices(serviceNameInput.getText().toString(), null, null, null,
				null, serviceType, 20, 1);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.search:
			// This uses whichever view serviceType currently names, with page 1 and 20 rows.
			searchServices(serviceNameInput.getText().toString(), areaCode,
					cityCode, districtCode, rankCode, serviceType, 20, 1);
			break;

		case R.id.search_area_layout:
			if (areaPopup == null) {
				areaPopup = new AreaPopupWindow(MedicalServiceFragment.this.getActivity(),
						handler, searchAreaLayout);
			}
			areaPopup.show();
			break;

		case R.id.search_rank_layout:
			showRankPopup();
			break;

		case R.id.search_hospital_radio:
			// This acts only when the hospital box is not already selected. It flips both flags,
			// shows the hospital list, hides the doctor list and searches again with type "1".
			// Tapping the selected box does nothing.
			if (!hospitalRadio.isSelected()) {
				hospitalRadio.setSelected(true);
				doctorRadio.setSelected(false);
				serviceType = "1";
				hospitalServiceList.setVisibility(View.VISIBLE);
				doctorServiceList.setVisibility(View.GONE);
				searchServices(serviceNameInput.getText().toString(), areaCode,
						cityCode, districtCode, rankCode, serviceType, 20, 1);
			}
			break;

		case R.id.search_doctor_radio:
			// This mirrors the hospital case: it switches to the doctor list and searches with
			// type "2" only when the doctor view was not already active.
			if (!doctorRadio.isSelected()) {
				hospitalRadio.setSelected(false);
				doctorRadio.setSelected(true);
				serviceType = "2";
				hospitalServiceList.setVisibility(View.GONE);
				doctorServiceList.setVisibility(View.VISIBLE);
				searchServices(serviceNameInput.getText().toString(), areaCode,
						cityCode, districtCode, rankCode, serviceType, 20, 1);
			}
			break;

		default:
			break;
		}
	}

	public void initRankPopup() {

		View popupView = LayoutInflater.from(
				MedicalServiceFragment.this.getActivity()).inflate(
				R.layout.base_popup_window, null);

		// Drawable alpha is on a 0 to 255 scale, so 70 is about 27% opaque. With a background set,
		// a tap outside the popup closes it.
		popupView.getBackground().setAlpha(70);
		rankPopup = new PopupWindow(popupView,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		rankPopup.setBackgroundDrawable(MedicalServiceFragment.this.getActivity()
				.getResources().getDrawable(R.drawable.search_popupwindow_bg));
		rankPopup.setOutsideTouchable(true);
		rankPopup.setAnimationStyle(android.R.style.Animation_Dialog);

		rankPopup.update();
		rankPopup.setTouchable(true); // 设置popupwindow可点击

		rankPopup.setFocusable(true); // 设置popupwindow获取焦点
		ListView list = (ListView) popupView.findViewById(R.id.list);

		// The rank labels are wrapped by Arrays.asList, and the same adapter is given to the item
		// listener so it can read the chosen entry.
		StringPopupAdapter rankAdapter = new StringPopupAdapter(
				MedicalServiceFragment.this.getActivity(),
				Arrays.asList(hospitalRanks), R.layout.base_popup_window_item, 0);
		list.setAdapter(rankAdapter);

		list.setOnItemClickListener(new ServiceRankPopupItemClickListener(
				MedicalServiceFragment.this, rankAdapter));// 单击选项时获得列表中选项的下标

		popupView.setOnTouchListener(new ServiceRankPopupTouchListener(
				MedicalServiceFragment.this, list));
	}

	public void showRankPopup() {
		// The null check covers any call made before initRankPopup has run.
		if (rankPopup != null) {
			rankPopup.showAsDropDown(searchRankLayout);
		}
	}

	public void searchServices(String serviceName, String areaCode,
			String cityCode, String districtCode, String rankCode,
			String serviceType, int pageSize, int pageNo) {

		protocolClient.request("/hrs/servlet/searchHospitalServices",
				new MedicalServiceListMessage(serviceName, areaCode, cityCode,
						districtCode, rankCode, serviceType, pageSize, pageNo));
		// serviceType goes into the message and is also passed to the callback, so the callback is
		// told which kind of search it is answering.
		protocolClient.execute(new ServiceSearchCallback(this, serviceType));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The shared client is cancelled when the fragment is destroyed.
		if (protocolClient != null) {
			protocolClient.cancel();
		}
	}

}
