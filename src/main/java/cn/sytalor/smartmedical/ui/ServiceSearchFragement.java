/*
 * Builds a paged, filterable search over services that have not been bought. When the view is
 * created, the fragment sets up one shared HttpRequest, the service list with its adapter, and
 * popup lists for hospitals, doctor titles and departments, then requests page 1 with 20 rows. In
 * onClick, each filter tap either requests the services again with the current field values, opens
 * a popup, or fetches the hospital or department list; every callback is given this fragment. The
 * "serviceType" argument goes both to the list adapter and to every service request. Each load
 * method re-targets the shared requester with setRequest before calling execute.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.HospitalAdapter;
import cn.sytalor.smartmedical.adapter.PopupListAdapter;
import cn.sytalor.smartmedical.adapter.ServiceListAdapter;
import cn.sytalor.smartmedical.protocol.bean.DeptGroupInfo;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;
import cn.sytalor.smartmedical.protocol.bean.ProvinceBean;
import cn.sytalor.smartmedical.protocol.bean.ServiceNotBoughtBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.platform.GetNotBoughtServicesMessage;
import cn.sytalor.smartmedical.protocol.platform.MedicalHospitalListMessage;
import cn.sytalor.smartmedical.protocol.platform.SearchBaseDeptListMessage;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;
import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.widget.AreaSelectPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

public class ServiceSearchFragement extends BaseFragment implements OnClickListener{

	@InjectView(R.id.service_list)
	PullToRefreshListView serviceList;
	@InjectView(R.id.comm_empty)
	private TextView emptyView;
	@InjectView(R.id.location)
	TextView locationView;
	@InjectView(R.id.search_input)
	EditText searchInput;

	/**
	 * 筛选
	 */
	@InjectView(R.id.type_doctor)
	private View doctorTypeView;
	@InjectView(R.id.type_office)
	private View officeTypeView;
	// 省市
	@InjectView(R.id.filter_area)
	private View areaFilterView;
	// 医院
	@InjectView(R.id.filter_hospital)
	private View hospitalFilterView;
	// 科室
	@InjectView(R.id.filter_dept)
	private View deptFilterView;
	// 职称
	@InjectView(R.id.filter_level)
	private View levelFilterView;
	// 价格筛选父view
	@InjectView(R.id.filter_price_wrap)
	private View priceWrapView;
	@InjectView(R.id.filter_price)
	private View priceView;
	// 筛选bar
	@InjectView(R.id.filter_layout)
	private View filterLayout;

	@InjectResource(R.array.doctor_title)
	private String[] doctorTitles;
	
	HttpRequest requester;
	HttpCallback httpCallback;
	
	ServiceListAdapter serviceAdapter;
	List<ServiceNotBoughtBean> services;
	List<ServiceNotBoughtBean> searchResults;
	
	private AreaSelectPopup locationPicker;
	private String typeCode = "2";// 服务类型，"1":科室， "2":医生
	/**
	 * The id and code fields start as empty strings and are passed unchanged, in this order, into
	 * each loadServices call made by this class.
	 */
	String areaId = "";// 市
	String cityId = ""; // 区
	String hospitalId = "";// 医院
	private String doctorTitle = "";// 职称
	String deptCode = ""; // 科室
	String doctorCode = "";// 医生code
	String serviceType;
	/**
	 * onClick flips this value together with priceView's selected state: selecting gives "1" and
	 * deselecting gives "0".
	 */
	private String priceFilter = "0";//1升序;0:降序
	
	/**
	 * These lists back hospitalAdapter and deptAdapter, so onViewCreated must create them before
	 * the popups are built.
	 */
	List<HospitalBean> hospitals;
	List<DeptGroupInfo> depts;
	
	PopupWindow doctorTitlePopup;
	private PopupWindow areaPopup;
	PopupWindow hospitalPopup;
	PopupWindow deptPopup;
	List<ProvinceBean.AreaBean> areas;
	HospitalAdapter hospitalAdapter;
	PopupListAdapter deptAdapter;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.base_service_search, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// One request object is shared by all three loaders. Each loader overwrites its target
		// before executing.
		requester = new HttpRequest(getActivity(), true);
		
		Bundle bundle = getArguments();
		if(bundle != null){
			// Without an arguments bundle, serviceType stays null, and null is then handed to the
			// adapter and to every request.
			serviceType = bundle.getString("serviceType");
		}
		
		// The picker must exist before bindListeners runs, because bindListeners registers
		// LocationChangeListener on it.
		locationPicker = new AreaSelectPopup(getActivity(), locationView);
		areas = new ArrayList<ProvinceBean.AreaBean>();
		hospitals = new ArrayList<HospitalBean>();
		depts = new ArrayList<DeptGroupInfo>();
		
		// The order matters. Listeners need locationPicker, the popups need the lists created
		// above, and the first request is sent only once the adapter exists.
		bindListeners();
		initServiceList();
		initHospitalPopup();
		initDoctorTitlePopup();
		initDeptPopup();
		// The first page uses size 20 and number 1. The search box text goes into the deptName
		// slot.
		loadServices(serviceType, searchInput.getEditableText().toString(), deptCode, areaId, cityId, hospitalId, doctorCode, 20, 1);
	}

	
	private void bindListeners(){
		// The doctor type starts selected, matching the initial typeCode "2". priceView also
		// starts selected.
		doctorTypeView.setSelected(true);
		doctorTypeView.setOnClickListener(this);
		officeTypeView.setOnClickListener(this);
		priceWrapView.setOnClickListener(this);
		locationView.setOnClickListener(this);
		priceView.setSelected(true);
		
		areaFilterView.setOnClickListener(this);
		hospitalFilterView.setOnClickListener(this);
		deptFilterView.setOnClickListener(this);
		levelFilterView.setOnClickListener(this);
		locationPicker.setOnLocationChangeListener(new LocationChangeListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
	}
	
	/**
	 * 初始化列表
	 */
	private void initServiceList() {
		// The list shows this text view whenever its adapter reports no rows.
		emptyView.setText("没有查询到相关信息");
		serviceList.setEmptyView(emptyView);
		// services is the list handed to serviceAdapter; searchResults is a separate list.
		services = new ArrayList<ServiceNotBoughtBean>();
		searchResults = new ArrayList<ServiceNotBoughtBean>();
		serviceAdapter = new ServiceListAdapter(getActivity(), serviceType, services);
		serviceList.setAdapter(serviceAdapter);
		serviceList.setOnRefreshListener(new ServiceRefreshListener(this));
		serviceList.setOnItemClickListener(new ServiceItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		// The two type toggles switch the selection between doctorTypeView and officeTypeView, set
		// typeCode, and request page 1 again with the current filters.
		switch (v.getId()) {
		case R.id.type_doctor:
			doctorTypeView.setSelected(true);
			officeTypeView.setSelected(false);

			typeCode = "2";
			loadServices(serviceType, searchInput.getEditableText().toString(), deptCode, areaId, cityId, hospitalId, doctorCode, 20, 1);
			break;
		case R.id.type_office:
			officeTypeView.setSelected(true);
			doctorTypeView.setSelected(false);

			typeCode = "1";
			loadServices(serviceType, searchInput.getEditableText().toString(), deptCode, areaId, cityId, hospitalId, doctorCode, 20, 1);
			break;
		case R.id.location:
			locationPicker.show();
			break;
		case R.id.filter_area:
			// With an empty area list, the user gets a toast and no popup opens.
			if(areas.size() == 0) {
				ToastUtil.show(getActivity(), "未选择城市或地区列表数据为空！");
				return;
			}
			showAreaPopup();
			break;
		case R.id.filter_hospital:
			// The hospital list is fetched again on every tap. areaId, cityId and hospitalId fill
			// the province, city and district slots.
			loadHospitalList(areaId, cityId, hospitalId);
			break;
		case R.id.filter_dept:
			// More than one cached department counts as loaded, so the popup opens straight away.
			// With zero or one entry (for example a single cached group), the list is requested
			// again instead.
			if(depts != null && depts.size() > 1){
				showDeptPopup();
				return;
			}
			loadDeptList();
			break;
		case R.id.filter_level:
			showDoctorTitlePopup();
			break;
		case R.id.filter_price_wrap:
			// If priceView was unselected, it becomes selected and the value is "1". If it was
			// selected, it is cleared and the value is "0". Either way, page 1 is requested again.
			if(!priceView.isSelected()){
				priceView.setSelected(true);
				priceFilter = "1";
			}else{
				priceView.setSelected(false);
				priceFilter = "0";
			}
			loadServices(serviceType, searchInput.getEditableText().toString(), deptCode, areaId, cityId, hospitalId, doctorCode, 20, 1);
			break;
		}
	}
	
	/**
	 * 显示区域筛选浮层
	 */
	public void showAreaPopup() {
		// Nothing happens while areaPopup is null.
		if(areaPopup != null) {
			areaPopup.showAsDropDown(filterLayout);
		}
	}

	/**
	 * 职称选择popup
	 */
	public void initDoctorTitlePopup() {
		// The popup view is inflated from base_popup_window. Its background alpha is set to 70 of
		// 255, about 27% opaque, and it is wrapped in a full-screen PopupWindow. The list shows
		// the doctor_title string array.
		View popupView = LayoutInflater.from(getActivity()).inflate(
				R.layout.base_popup_window, null);
		popupView.getBackground().setAlpha(70);

		doctorTitlePopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		doctorTitlePopup.setOutsideTouchable(true);
		doctorTitlePopup.setAnimationStyle(android.R.style.Animation_Dialog);
		doctorTitlePopup.update();
		doctorTitlePopup.setTouchable(true);
		// A focusable popup takes key events, so the back key dismisses it instead of reaching the
		// activity.
		doctorTitlePopup.setFocusable(true);

		ListView popupListView = (ListView) popupView.findViewById(R.id.list);
		PopupListAdapter listAdapter = new PopupListAdapter<String>(
				getActivity(), Arrays.asList(doctorTitles),
				R.layout.base_popup_window_item, 0);
		listAdapter.setSelectedPosition(-1);
		popupListView.setAdapter(listAdapter);
		popupListView.setOnItemClickListener(new TitleItemClickListener(this, listAdapter));
		popupView.setOnTouchListener(new TitlePopupTouchListener(this, popupListView));
	}
	
	public void showDoctorTitlePopup() {
		if(doctorTitlePopup != null) {
			// The popup is anchored just below the filter bar.
			doctorTitlePopup.showAsDropDown(filterLayout);
		}
	}

	/**
	 * 医院列表弹出层
	 */
	public void initHospitalPopup() {
		View popupView = LayoutInflater.from(getActivity()).inflate(
				R.layout.base_popup_window, null);
		popupView.getBackground().setAlpha(70);

		hospitalPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		hospitalPopup.setOutsideTouchable(true);
		hospitalPopup.setAnimationStyle(android.R.style.Animation_Dialog);
		hospitalPopup.update();
		hospitalPopup.setTouchable(true);
		hospitalPopup.setFocusable(true);

		ListView popupListView = (ListView) popupView.findViewById(R.id.list);
		// The adapter is built over the shared hospitals list, which starts empty.
		hospitalAdapter = new HospitalAdapter(getActivity(), hospitals, R.layout.base_popup_window_item);
		popupListView.setAdapter(hospitalAdapter);
		popupListView.setOnItemClickListener(new HospitalItemClickListener(this));
		popupView.setOnTouchListener(new HospitalPopupTouchListener(this, popupListView));
	}
	
	/**
	 * 科室popup
	 */
	public void initDeptPopup() {
		View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.base_popup_window, null);
		popupView.getBackground().setAlpha(70);

		deptPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		deptPopup.setOutsideTouchable(true);
		deptPopup.setAnimationStyle(android.R.style.Animation_Dialog);
		deptPopup.update();
		deptPopup.setTouchable(true);
		deptPopup.setFocusable(true);

		ListView popupListView = (ListView) popupView.findViewById(R.id.list);
		// The department popup follows the same setup as the hospital popup, over the shared depts
		// list.
		deptAdapter = new PopupListAdapter<DeptGroupInfo>(getActivity(), depts, R.layout.base_popup_window_item, 0);
		popupListView.setAdapter(deptAdapter);
		popupListView.setOnItemClickListener(new DeptItemClickListener(this));
		popupView.setOnTouchListener(new DeptPopupTouchListener(this, popupListView));
	}
	
	public void showHospitalPopup() {
		if(hospitalPopup != null) {
			hospitalPopup.showAsDropDown(filterLayout);
		}
	}
	
	public void showDeptPopup(){
		if(deptPopup != null){
			deptPopup.showAsDropDown(filterLayout);
		}
	}
	
	/**
	 * 获取科室列表
	 */
	private void loadDeptList() {
		// The message carries no parameters. DeptListCallback receives this fragment.
		requester.setRequest("/hrs/servlet/searchBaseDeptList", new SearchBaseDeptListMessage());
		requester.execute(new DeptListCallback(this));
	}

	/**
	 * 加载并切换至医院列表
	 */
	public void loadHospitalList(String provinceId, String cityId, String districtId) {
		// The message uses fixed paging of 100 rows, page 1, and empty strings in its first and
		// fifth slots.
		MedicalHospitalListMessage message = new MedicalHospitalListMessage("", provinceId, cityId, districtId, "", 100, 1);
		requester.setRequest("/hrs/servlet/searchHospitalList", message);
		requester.execute(new HospitalListCallback(this));
	}
	
	/**
	 * 获取服务
	 */
	final void loadServices(String serviceType, String deptName, String deptCode, String provinceId, String cityId, String districtId, String chargeId, int pageSize, int pageNumber) {		
		// The message is built only from the arguments, not from the fields, so callers must pass
		// the current filter values. The callback also receives cityId, districtId and chargeId.
		GetNotBoughtServicesMessage message = new GetNotBoughtServicesMessage(serviceType, deptName, deptCode, provinceId, cityId, districtId, chargeId, pageSize, pageNumber);
		requester.setRequest("/hrs/servlet/getServiceByDocOrDeptServlet", message);
		requester.execute(new ServicesCallback(this, cityId, districtId, chargeId));
	}
	
}
