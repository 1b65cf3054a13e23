/*
 * Shows one hospital's home screen: header information, a favourite toggle, a department list with
 * tabs, and links to the map, notices, purchasable services and details. Everything depends on a
 * HospitalBean passed as the "hospital" parcelable extra, and without it nothing is set up. One
 * HttpRequest is shared by the department load and by adding or removing the favourite, and each
 * call installs its own callback. A static instance and the public needRefresh flag let other
 * screens reach this activity; HospitalFragment reads and clears that flag on resume.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.adapter.DeptListAdapter;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean.HospitalDeptBean;
import cn.sytalor.smartmedical.protocol.platform.DeleteFavoriteByTypeMessage;
import cn.sytalor.smartmedical.protocol.platform.GetHospitalBaseDeptMessage;
import cn.sytalor.smartmedical.protocol.platform.SaveFavoriteMessage;
import cn.sytalor.smartmedical.util.PreferenceUtil;
import cn.sytalor.smartmedical.widget.MedicalTabButton;
import cn.sytalor.smartmedical.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class HospitalHomeActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this activity, so
	 * destroying an older copy does not wipe a newer one.
	 */
	private static HospitalHomeActivity instance;
	@InjectView(R.id.hospital_content_layout)
	RelativeLayout contentLayout;
	@InjectView(R.id.hospital_image)
	ImageView hospitalImage;
	@InjectView(R.id.hospital_name)
	TextView nameText;
	@InjectView(R.id.hospital_favourite)
	ImageView favouriteIcon;
	@InjectView(R.id.hospital_expert_area)
	TextView expertAreaText;
	@InjectView(R.id.hospital_map)
	TextView mapText;
	@InjectView(R.id.hospital_notice)
	TextView noticeText;
	@InjectView(R.id.dept_service)
	MedicalTabButton deptTab;
	@InjectView(R.id.doctor_service)
	MedicalTabButton doctorTab;
	@InjectView(R.id.hospital_purchase_service)
	TextView purchaseText;

	@InjectView(R.id.view_pager)
	NoScrollViewPager viewPager;

	@InjectView(R.id.dept_list_view)
	ListView deptListView;

	HospitalBean hospital;

	/**
	 * isRegistered and userId are filled in setupFavourite from preferences and the application's
	 * user id.
	 */
	boolean isRegistered;
	String userId;

	private HttpRequest request;

	DeptListAdapter deptAdapter;
	List<HospitalDeptBean> deptList;

	// 为 true 时，医院列表在恢复显示时重新加载
	public boolean needRefresh = false;

	public static HospitalHomeActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.my_bought_hospital_list_item);
		request = new HttpRequest(this, true);

		Bundle datas = getIntent().getExtras();
		if (datas != null) {
			// When extras are present they must carry "hospital", because getName() is called on
			// it right away.
			hospital = (HospitalBean) datas.getParcelable("hospital");
			setTitle(hospital.getName());
		}
		// With no hospital, the views, listeners and department load are all skipped.
		if (hospital != null) {
			fillHospitalInfo();
			setupFavourite();
			bindClicks();
			loadDepts(hospital.getCode());
		}
	}

	private void bindClicks() {
		contentLayout.setOnClickListener(this);
		mapText.setOnClickListener(this);
		noticeText.setOnClickListener(this);
		purchaseText.setOnClickListener(this);

		deptTab.setOnClickListener(this);
		doctorTab.setOnClickListener(this);

		viewPager.setOnPageChangeListener(new HomePageChangeListener(this));
	}

	/**
	 * 初始化/更新收藏按钮
	 */
	public void setupFavourite() {
		isRegistered = PreferenceUtil.getBoolean(
				"IS_REGISTER", false);
		userId = String.valueOf(SmartMedicalApplication.getInstance().getUserId());
		favouriteIcon.setVisibility(View.VISIBLE);
		// The icon shows as selected only when the bean has a server id and is flagged as a
		// favourite.
		if (hospital.getId() != null && hospital.isFavourite()) {
			favouriteIcon.setSelected(true);
		} else {
			favouriteIcon.setSelected(false);
		}
		favouriteIcon.setOnClickListener(new FavouriteClickListener(this));
	}

	/**
	 * Resets the pager to page 0 with the department tab selected and fills the header. A null or
	 * blank picture URL falls back to the watermark drawable, which also serves as the loading
	 * placeholder. initDeptList creates the empty list and adapter before onCreate calls
	 * loadDepts.
	 */
	private void fillHospitalInfo() {
		viewPager.setCurrentItem(0);
		deptTab.setSelected(true);
		doctorTab.setSelected(false);

		nameText.setText(hospital.getName());
		expertAreaText.setText("医院特色：" + hospital.getExpertArea());
		if (hospital.getPicUrl() != null
				&& !hospital.getPicUrl().trim().isEmpty()) {
			ImageLoader.display(hospitalImage, hospital.getPicUrl(),
					R.drawable.e_watermark);
		} else {
			hospitalImage.setImageResource(R.drawable.e_watermark);
		}
		initDeptList();
	}

	private void initDeptList() {
		deptList = new ArrayList<HospitalDeptBean>();
		deptAdapter = new DeptListAdapter(this, deptList);
		deptListView.setAdapter(deptAdapter);
		deptListView.setOnItemClickListener(new DeptItemClickListener(this));
	}

	/**
	 * The argument is the hospital's code, not its id.
	 */
	private void loadDepts(String hospitalId) {
		request.post("/hrs/servlet/getOneHospitalBaseDept",
				new GetHospitalBaseDeptMessage(hospitalId));
		request.setCallback(new DeptListCallback(this));
	}

	/**
	 * The tabs only switch pager pages. Map, detail and purchase pass the whole bean as
	 * "hospital", and purchase also sets isShowPrice. Notice passes only the id string as
	 * "hospitalId".
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle datas = new Bundle();
		switch (v.getId()) {
		case R.id.dept_service:
			viewPager.setCurrentItem(0);
			break;
		case R.id.doctor_service:
			viewPager.setCurrentItem(1);
			break;
		case R.id.hospital_map:
			intent.setClass(this, HospitalMapActivity.class);
			datas.putParcelable("hospital", hospital);
			intent.putExtras(datas);
			startActivity(intent);
			break;
		case R.id.hospital_notice:
			intent.putExtra("hospitalId", hospital.getId());
			intent.setClass(this, HospitalNoticeActivity.class);
			startActivity(intent);
			break;
		case R.id.hospital_purchase_service:
			intent.setClass(this, HospitalServiceActivity.class);
			datas.putParcelable("hospital", hospital);
			datas.putBoolean("isShowPrice", true);
			intent.putExtras(datas);
			startActivity(intent);
			break;
		case R.id.hospital_content_layout:
			intent.setClass(this, HospitalDetailActivity.class);
			datas.putParcelable("hospital", hospital);
			intent.putExtras(datas);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Favourite type code 1 comes first in SaveFavoriteMessage, but DeleteFavoriteByTypeMessage
	 * takes the id first and the type 1 second. Each call swaps the shared request's callback, and
	 * the callback gets the bean.
	 */
	public void addFavourite(String realUserId, HospitalBean bean) {
		request.post("/hrs/servlet/saveUserFavorite", new SaveFavoriteMessage(1, bean.getId()));
		request.setCallback(new AddFavouriteCallback(this, bean));
	}

	public void removeFavourite(String realUserId, HospitalBean bean) {
		request.post("/hrs/servlet/deleteUserFavoriteByType",
				new DeleteFavoriteByTypeMessage(bean.getId(), 1));
		request.setCallback(new RemoveFavouriteCallback(this, bean));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (request != null) {
			request.cancel();
		}
		// Only clears the static reference it owns, see the instance field.
		if (instance == this) {
			instance = null;
		}
	}
}
