/*
 * Shows the doctors a user has bought services from as swipeable pages, with a row of dot
 * indicators. loadDoctors posts the filter and order to the server and registers
 * DoctorListCallback for the reply. showDoctors builds one page and one dot per doctor, binds only
 * the first page, and hands the doctor and page lists to the page-change listener. saveFavorite
 * and deleteFavorite reuse the same HttpRequest as the list load, each installing its own response
 * listener. The client is created in onViewCreated, or lazily by loadDoctors if that runs first.
 */
package cn.sytalor.smartmedical.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.DeptServiceGridAdapter;
import cn.sytalor.smartmedical.adapter.FacePagerAdapter;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.bean.DoctorBean;
import cn.sytalor.smartmedical.protocol.bean.ServiceBean;
import cn.sytalor.smartmedical.protocol.platform.DeleteFavoriteByTypeMessage;
import cn.sytalor.smartmedical.protocol.platform.GetBoughtDoctorServiceMessage;
import cn.sytalor.smartmedical.protocol.platform.SaveFavoriteMessage;
import cn.sytalor.smartmedical.util.DescriptionUtil;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class MyDoctorBoughtFragment extends BaseFragment {
	
	@InjectView(R.id.view_group) ViewGroup viewGroup;
	@InjectView(R.id.view_pager) ViewPager viewPager;
	
	DoctorFragmentCallback callback;
	DoctorDataListener dataListener;
	/**
	 * Starts empty in onViewCreated; showDoctors works from its own parameter of the same name,
	 * not from this field.
	 */
	List<DoctorBean> doctors;
	/**
	 * Holds one dot per page, index-aligned with the doctors and pages built by showDoctors, and
	 * is replaced on every call.
	 */
	ImageView[] indicators;
	private HttpRequest requestClient;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.my_doctor_signing_list, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		requestClient = new HttpRequest(getActivity(), true);
		doctors = new ArrayList<DoctorBean>();
	}
	
	@SuppressLint("InflateParams")
	void showDoctors(List<DoctorBean> doctors) {
		List<View> pages = new ArrayList<View>();
		indicators = new ImageView[doctors.size()];
		// Clearing the group first stops dots from an earlier call piling up. An empty list leaves
		// no dots and an adapter with no pages.
		viewGroup.removeAllViews();
		for (int i = 0; i < doctors.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setPadding(5, 5, 5, 5);
			indicators[i] = imageView;
			// Every page gets its own inflated layout, but only page 0 is filled in here. For
			// three doctors, pages 1 and 2 stay as bare layouts and dots 1 and 2 show the normal
			// circle.
			View layout = getActivity().getLayoutInflater().inflate(R.layout.activity_medical_doctor, null);
			if (i == 0) {
				bindDoctor(doctors.get(i), layout);
				indicators[i].setBackgroundResource(R.drawable.scroll_circle_pressed);
			} else {
				indicators[i].setBackgroundResource(R.drawable.scroll_circle_normal);
			}
			viewGroup.addView(indicators[i]);
			pages.add(layout);
		}
		FacePagerAdapter pagerAdapter = new FacePagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		
		// The listener gets the same doctors and pages lists, so its page positions line up with
		// these indexes.
		viewPager.setOnPageChangeListener(new DoctorPageChangeListener2(this, doctors, pages));
	}
	
	/**
	 * Fills one inflated doctor page with the avatar, text fields and online badge. When the
	 * doctor has a service list, it also fills the service grid and wires the favourite button.
	 */
	void bindDoctor(DoctorBean doctor, View view) {
		view.findViewById(R.id.doctor_content_layout).setVisibility(View.VISIBLE);
		ImageView avatarView = (ImageView) view.findViewById(R.id.doctor_image);
		TextView nameView = (TextView) view.findViewById(R.id.doctor_name);
		TextView titleView = (TextView) view.findViewById(R.id.doctor_title);
		TextView hospitalDeptView = (TextView) view.findViewById(R.id.doctor_hospital_dept);
		TextView serviceEmpty = (TextView) view.findViewById(R.id.doctor_service_empty);
		GridView serviceGrid = (GridView) view.findViewById(R.id.doctor_service);
		TextView expertAreaView = (TextView) view.findViewById(R.id.doctor_expert_area);
		TextView detailsView = (TextView) view.findViewById(R.id.doctor_details);
		TextView purchaseService = (TextView) view.findViewById(R.id.purchase_service);
		TextView onlineView = (TextView) view.findViewById(R.id.doctor_online);
		ImageView favouriteView = (ImageView) view.findViewById(R.id.doctor_favourite);
		
		// A null or blank URL such as "  " skips the loader and shows the default avatar;
		// otherwise the same default is passed to the loader.
		if (doctor.getPicUrl() == null
				|| doctor.getPicUrl().trim().isEmpty()) {
			avatarView.setImageResource(R.drawable.user_default);
		} else {
			ImageLoader.display(avatarView, doctor.getPicUrl(), R.drawable.user_default);
		}
		nameView.setText(doctor.getName());
		hospitalDeptView.setText(doctor.getHospitalName() + "  " + doctor.getDeptName());
		titleView.setText(doctor.getTitle());
		expertAreaView.setText(doctor.getExpertArea());
		detailsView.setText(DescriptionUtil.format(doctor.getDescription()));
		// The empty view also appears when no adapter is set, which is what happens for a null
		// service list.
		serviceGrid.setEmptyView(serviceEmpty);
		
		// Only the exact string "1" counts as online ("在线"). Any other value shows offline ("离线")
		// with the view selected, so the selected state marks offline.
		if (doctor.getIsOnline().equals("1")) {
			onlineView.setSelected(false);
			onlineView.setText("在线");
		} else {
			onlineView.setSelected(true);
			onlineView.setText("离线");
		}
		
		// The service grid, purchase link and favourite button are wired only inside this branch.
		// A doctor with a null service list gets no favourite listener and no selection state.
		if (doctor.getServiceList() != null) {
			List<ServiceBean> services = new ArrayList<ServiceBean>();
			for (ServiceBean service : doctor.getServiceList()) {
				// Stamps the doctor's account onto each service bean in place, so the beans in the
				// doctor's own list change too.
				service.setAccount(doctor.getAccount());
				services.add(service);
			}
			DeptServiceGridAdapter gridAdapter = new DeptServiceGridAdapter(getActivity(), services, true, false);
			gridAdapter.setDoctorInfo(doctor.getName(), doctor.getAccount(), doctor.getPicUrl());
			serviceGrid.setAdapter(gridAdapter);
			// The purchase view is hidden here but still gets its listener.
			purchaseService.setVisibility(View.GONE);
			purchaseService.setOnClickListener(new DoctorPurchaseClickListener(this, doctor));
			favouriteView.setOnClickListener(new DoctorFavoriteClickListener(this, doctor, favouriteView));
			// Sets the icon's selected state from isFavourite on every bind, so a re-bound page
			// shows the current value.
			if (doctor.isFavourite()) {
				favouriteView.setSelected(true);
			} else {
				favouriteView.setSelected(false);
			}
		}		
	}
	
	/**
	 * 加载医生列表
	 */
	public void loadDoctors(int filter, int order) {
		// Creates the client here when this runs before onViewCreated.
		if (requestClient == null) {
			requestClient = new HttpRequest(getActivity(), true);
		}
		// The reply goes to DoctorListCallback, which receives this fragment.
		requestClient.send("/hrs/servlet/getUserDoctors", new GetBoughtDoctorServiceMessage(filter, order));
		requestClient.setResponseListener(new DoctorListCallback(this));
	}
	
	public void setCallback(DoctorFragmentCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Needs requestClient to exist already, from onViewCreated or loadDoctors. The shared client's
	 * response listener becomes SaveFavoriteCallback in place of the list callback.
	 */
	public void saveFavorite(String doctorId, DoctorBean doctor, View view) {
		requestClient.send("/hrs/servlet/saveUserFavorite", new SaveFavoriteMessage(2, doctorId));
		requestClient.setResponseListener(new SaveFavoriteCallback(this, view, doctor));
	}
	
	public void deleteFavorite(String doctorId, DoctorBean doctor, View view) {
		// The argument order differs from SaveFavoriteMessage: the id comes first and the value 2
		// second.
		requestClient.send("/hrs/servlet/deleteUserFavoriteByType", new DeleteFavoriteByTypeMessage(doctorId, 2));
		requestClient.setResponseListener(new DeleteFavoriteCallback(this, view, doctor));
	}
	
	public void setDataListener(DoctorDataListener listener) {
		this.dataListener = listener;
	}
}
