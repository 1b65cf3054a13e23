/*
 * Shows the hospitals a user has bought services from as swipeable pages with dot indicators.
 * loadHospitals posts the filter and order to the server and registers HospitalListCallback for
 * the reply. showHospitals builds one page and one dot per hospital and fully binds only the first
 * page. bindHospital fills a page's name, speciality, image and department list, and gives each of
 * four tappable views its own HospitalClickListener. The HTTP clients and the list are all created
 * in onViewCreated, so any load must come after it.
 */
package cn.sytalor.smartmedical.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.DeptListAdapter;
import cn.sytalor.smartmedical.adapter.FacePagerAdapter;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;
import cn.sytalor.smartmedical.protocol.platform.GetBoughtHospitalMessage;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class MyHospitalBoughtFragment extends BaseFragment {
	@InjectView(R.id.view_group) ViewGroup viewGroup;
	@InjectView(R.id.view_pager) ViewPager viewPager;
	
	HospitalFragmentCallback callback;
	List<HospitalBean> hospitals;
	/**
	 * Holds the dots, index-aligned with the hospital pages, and is rebuilt on each showHospitals
	 * call.
	 */
	ImageView[] indicators;
	private HttpRequest requestClient;
	private HttpRequest secondaryClient;
	private HttpRequest tertiaryClient;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.my_hospital_signing_list, container, false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		hospitals = new ArrayList<HospitalBean>();
		requestClient = new HttpRequest(getActivity(), true);
		secondaryClient = new HttpRequest(this.getActivity(), false);
		tertiaryClient = new HttpRequest(this.getActivity(), false);
	}
	
	@SuppressLint("InflateParams")
	void showHospitals(List<HospitalBean> hospitals) {
		List<View> pages = new ArrayList<View>();
		indicators = new ImageView[hospitals.size()];
		// Removing the old dots first stops them accumulating over repeated loads. An empty list
		// leaves the group empty and the pager with no pages.
		viewGroup.removeAllViews();
		for (int i = 0; i < hospitals.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setPadding(5, 5, 5, 5);
			indicators[i] = imageView;
			// Page 0 is bound and gets the pressed dot; later pages stay as bare inflated layouts.
			// With two hospitals, only the first page shows data at this point.
			View layout = getActivity().getLayoutInflater().inflate(R.layout.my_bought_hospital_list_item, null);
			if (i == 0) {
				bindHospital(hospitals.get(i), layout);
				indicators[i].setBackgroundResource(R.drawable.scroll_circle_pressed);
			} else {
				indicators[i].setBackgroundResource(R.drawable.scroll_circle_normal);
			}
			viewGroup.addView(indicators[i]);
			pages.add(layout);
		}
		FacePagerAdapter pagerAdapter = new FacePagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		
		// The listener receives the same hospitals and pages lists, keeping its positions aligned
		// with these indexes.
		viewPager.setOnPageChangeListener(new HospitalPageChangeListener2(this, hospitals, pages));
	}
	
	void bindHospital(HospitalBean hospital, View view) {
		RelativeLayout contentLayout = (RelativeLayout) view.findViewById(R.id.hospital_content_layout);
		ImageView hospitalImageView = (ImageView) view.findViewById(R.id.hospital_image);
		TextView purchaseService = (TextView) view.findViewById(R.id.hospital_purchase_service);
		TextView nameView = (TextView) view.findViewById(R.id.hospital_name);
		TextView expertView = (TextView) view.findViewById(R.id.hospital_expert_area);
		TextView mapView = (TextView) view.findViewById(R.id.hospital_map);
		TextView noticeView = (TextView) view.findViewById(R.id.hospital_notice);
		LinearLayout allServiceLayout = (LinearLayout) view.findViewById(R.id.all_service_layout);
		LinearLayout deptServiceLayout = (LinearLayout) view.findViewById(R.id.dept_service_layout);
		ListView allServiceListView = (ListView) view.findViewById(R.id.service_listview);
		TextView allServiceEmptyView = (TextView) view.findViewById(R.id.comm_empty);
		// The service list shows the shared empty view whenever it has no adapter or no items;
		// this method never sets its adapter.
		allServiceListView.setEmptyView(allServiceEmptyView);
		ListView deptListView = (ListView) view.findViewById(R.id.dept_list_view);
		
		// Each of the four views gets its own listener, which holds that view and the hospital.
		bindClickListener(hospital, purchaseService);
		bindClickListener(hospital, mapView);
		bindClickListener(hospital, noticeView);
		bindClickListener(hospital, contentLayout);
		
		nameView.setText(hospital.getName());
		expertView.setText("医院特色：" + hospital.getExpertArea());
		// A null or blank URL shows the watermark drawable; otherwise the watermark is also passed
		// to the loader.
		if (hospital.getPicUrl() == null || hospital.getPicUrl().trim().isEmpty()) {
			hospitalImageView.setImageResource(R.drawable.e_watermark);
		} else {
			ImageLoader.display(hospitalImageView, hospital.getPicUrl(), R.drawable.e_watermark);
		}
		// Department rows come straight from the hospital's department list, and taps on them go
		// to HospitalItemClickListener2 along with the hospital.
		deptListView.setAdapter(new DeptListAdapter(getActivity(), hospital.getDeptList()));
		deptListView.setOnItemClickListener(new HospitalItemClickListener2(this, hospital));
	}
	
	private void bindClickListener(HospitalBean hospital, View view) {
		view.setOnClickListener(new HospitalClickListener(this, view, hospital));
	}
	
	/**
	 * 加载医院列表
	 */
	public void loadHospitals(int filter, int order) {
		// Must run after onViewCreated, which creates requestClient; unlike loadDoctors, nothing
		// here creates it lazily.
		requestClient.send("/hrs/servlet/getUserHospitalsServlet", new GetBoughtHospitalMessage(filter, order));
		requestClient.setResponseListener(new HospitalListCallback(this));
	}
	
	public void setCallback(HospitalFragmentCallback callback) {
		this.callback = callback;
	}
}
