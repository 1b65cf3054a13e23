/*
 * A hospital-search screen with area and rank filter bars, a name box and a search button over a
 * pull-to-refresh hospital list. onViewCreated creates hospitalDataList, builds the rank popup
 * from the hospital_rank string array, and then builds the list, which sends a first search for
 * page 1 with 20 rows and only the typed name. Each search goes through the ProtocolClient made in
 * onCreate, and the reply goes to a HospitalListCallback that is handed this fragment. The filter
 * codes are package-visible fields that onClick reads when search is pressed. onDestroy cancels
 * the client.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.HospitalListAdapter;
import cn.sytalor.smartmedical.adapter.StringPopupAdapter;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.client.RequestTask;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;
import cn.sytalor.smartmedical.protocol.platform.MedicalHospitalListMessage;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;
import cn.sytalor.smartmedical.util.FileManager;
import cn.sytalor.smartmedical.widget.AreaPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

public class MedicalHospitalFragment extends BaseFragment implements
		View.OnClickListener {

	@InjectView(R.id.hospital_list)
	PullToRefreshListView hospitalList;
	@InjectView(R.id.search_area_layout)
	LinearLayout searchAreaLayout;
	@InjectView(R.id.search_rank_layout)
	LinearLayout searchRankLayout;
	@InjectView(R.id.search_area_text)
	TextView searchAreaText;
	@InjectView(R.id.search_rank_text)
	TextView searchRankText;
	@InjectView(R.id.hospital_name)
	EditText hospitalNameInput;

	@InjectView(R.id.search)
	TextView searchButton;

	/**
	 * These are the rank labels, and the rank popup lists them in array order.
	 */
	@InjectResource(R.array.hospital_rank)
	String[] hospitalRanks;

	RequestTask protocolRequest;
	List<HospitalBean> hospitalDataList;

	HospitalListAdapter hospitalAdapter;

	PopupWindow rankPopup;
	private AreaPopupWindow areaPopup;
	FileManager appSettings;
	private ProtocolClient protocolClient;
	/**
	 * These filter codes start null, so a search made before any choice sends no filters.
	 */
	String rankCode;
	String areaCode;
	String cityCode;
	String districtCode;

	/**
	 * This handler is given to each AreaPopupWindow this fragment creates.
	 */
	private Handler handler = new HospitalHandler(
			MedicalHospitalFragment.this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appSettings = FileManager.getInstance();
		// The client is created here because initList, called from onViewCreated, sends a request
		// at once.
		protocolClient = new ProtocolClient(this.getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.medical_hospital_list, container,
				false);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		// The list has to exist before initList passes it to the adapter.
		hospitalDataList = new ArrayList<HospitalBean>();

		searchAreaLayout.setOnClickListener(this);
		searchRankLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		initRankPopup();
		initList();
	}

	public void initList() {

		// The first request goes out before the adapter and listeners are attached, with every
		// filter null, 20 rows and page 1.
		searchHospitals(hospitalNameInput.getText().toString(), null,
				null, null, null, 20, 1);

		hospitalAdapter = new HospitalListAdapter(this.getActivity(),
				hospitalDataList, R.layout.medical_hospital_list_item);

		hospitalList.setAdapter(hospitalAdapter);

		hospitalList
				.setOnItemClickListener(new HospitalItemClickListener(
						MedicalHospitalFragment.this));

		hospitalList
				.setOnRefreshListener(new HospitalRefreshListener(
						MedicalHospitalFragment.this));

	}

	@Override
	public void onResume() {

		super.onResume();

		// Each resume builds a new area popup, replacing any earlier one.
		areaPopup = new AreaPopupWindow(MedicalHospitalFragment.this.getActivity(),
				handler, searchAreaLayout);
		// This uses hospitalAdapter, which exists because onViewCreated runs before onResume.
		hospitalAdapter.refresh();
		hospitalAdapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.search:
			// This always restarts at page 1 with 20 rows, using the current name and filter
			// codes.
			searchHospitals(hospitalNameInput.getText().toString(), areaCode,
					cityCode, districtCode, rankCode, 20, 1);
			hospitalAdapter.notifyDataSetInvalidated();
			break;

		case R.id.search_area_layout:
			// A popup is built here only if onResume has not built one yet.
			if (areaPopup == null) {
				areaPopup = new AreaPopupWindow(MedicalHospitalFragment.this.getActivity(),
						handler, searchAreaLayout);
			}
			areaPopup.show();
			break;

		case R.id.search_rank_layout:
			showRankPopup();
			break;

		default:
			break;
		}
	}

	public void initRankPopup() {

		View popupView = LayoutInflater.from(
				MedicalHospitalFragment.this.getActivity()).inflate(
				R.layout.base_popup_window, null);

		// Drawable alpha is on a 0 to 255 scale, so 70 gives a background about 27% opaque.
		popupView.getBackground().setAlpha(70);
		rankPopup = new PopupWindow(popupView,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		rankPopup.setBackgroundDrawable(MedicalHospitalFragment.this.getActivity()
				.getResources().getDrawable(R.drawable.search_popupwindow_bg));
		// Because a background drawable is set, a tap outside the popup closes it.
		rankPopup.setOutsideTouchable(true);
		rankPopup.setAnimationStyle(android.R.style.Animation_Dialog);

		rankPopup.update();
		rankPopup.setTouchable(true); // 设置popupwindow可点击

		rankPopup.setFocusable(true); // 设置popupwindow获取焦点
		ListView list = (ListView) popupView.findViewById(R.id.list);

		// Arrays.asList wraps the injected rank array as a fixed-size list, so this method relies
		// on the resource already being injected.
		StringPopupAdapter rankAdapter = new StringPopupAdapter(
				MedicalHospitalFragment.this.getActivity(),
				Arrays.asList(hospitalRanks), R.layout.base_popup_window_item, 0);
		list.setAdapter(rankAdapter);

		// The item listener receives the same adapter, so it can read the entry at the tapped
		// position.
		list.setOnItemClickListener(new RankPopupItemClickListener(
				MedicalHospitalFragment.this, rankAdapter));// 单击选项时获得列表中选项的下标

		popupView.setOnTouchListener(new RankPopupTouchListener(
				MedicalHospitalFragment.this, list));
	}

	public void showRankPopup() {
		// The null check covers any call made before initRankPopup has run.
		if (rankPopup != null) {
			rankPopup.showAsDropDown(searchRankLayout);
		}
	}

	/**
	 * The arguments go into MedicalHospitalListMessage in the same order. The request is set with
	 * its path before execute starts it with a new callback.
	 */
	public void searchHospitals(String hospitalName, String areaCode,
			String cityCode, String districtCode, String rankCode,
			int pageSize, int pageNo) {

		protocolClient.request("/hrs/servlet/searchHospitalList",
				new MedicalHospitalListMessage(hospitalName, areaCode,
						cityCode, districtCode, rankCode, pageSize, pageNo));
		protocolClient.execute(new HospitalListCallback(this));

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
