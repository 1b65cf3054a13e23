/*
 * Shows one package service: a header with price and image, a collapsible list of the services
 * inside it, and a two-page pager holding a description page and an evaluations page. onCreate
 * reads the package from the intent extras, binds what it already holds, wires listeners, then
 * requests the full package info and registers PackageInfoCallback for the reply. fillPackageInfo
 * fills the detail fields and the contents list. Evaluations load through a separate client, using
 * a filter chosen in onClick: "" for all, and "0", "1" or "2" for the good, middle and bad tabs.
 * The order button opens ServiceOrderConfirmActivity with this package as a one-item list.
 */
package cn.sytalor.smartmedical.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.EvaluationAdapter;
import cn.sytalor.smartmedical.adapter.FacePagerAdapter;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.client.HospitalListRequest;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.bean.PackageServiceBean;
import cn.sytalor.smartmedical.protocol.bean.ServiceBean;
import cn.sytalor.smartmedical.protocol.bean.ServiceEvaluation;
import cn.sytalor.smartmedical.protocol.platform.GetPackageServiceInfoMessage;
import cn.sytalor.smartmedical.protocol.platform.GetSerViceEvaluationMessage;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;
import cn.sytalor.smartmedical.widget.MedicalTabButton;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

@SuppressLint("InflateParams")
public class PackageServiceDetailActivity extends RequireLoginActivity implements View.OnClickListener {
	@InjectView(R.id.service_image) ImageView serviceImage;
	@InjectView(R.id.service_name) TextView serviceName;
	@InjectView(R.id.service_price) TextView servicePrice;
	@InjectView(R.id.service_oriprice) TextView oriPrice;
	@InjectView(R.id.service_orders) TextView ordersButton;
	
	@InjectView(R.id.package_service_number) TextView numberText;
	@InjectView(R.id.package_service_limit) TextView limitText;
	@InjectView(R.id.package_service_seller) TextView sellerText;
	@InjectView(R.id.package_service_content_layout) RelativeLayout contentLayout;
	@InjectView(R.id.package_service_content_list) ListView contentList;
	
	@InjectView(R.id.service_detail) MedicalTabButton detailTab;
	@InjectView(R.id.service_evaluate) MedicalTabButton evaluateTab;
	@InjectView(R.id.view_pager) ViewPager viewPager;
	@InjectView(R.id.service_description) TextView descriptionText;

	/**
	 * Parcelable read from the "packageService" extra; bindPackage, onClick and both load calls
	 * read it.
	 */
	PackageServiceBean packageService;
	private FacePagerAdapter pagerAdapter;
	private PackageContentAdapter contentAdapter;
	EvaluationAdapter evaluationAdapter;
	String account;
	/**
	 * Created by createDetailView and createEvaluateView during bindPackage, and null until then.
	 */
	private TextView descView, allCountView;
	TextView goodCountView, middleCountView, badCountView;
	private LinearLayout goodLayout, middleLayout, badLayout;
	PullToRefreshListView evaluateList;
	HospitalListRequest queryClient;
	private HttpRequest requestClient;
	private HttpRequest evaluationClient;

	/**
	 * Current rating filter: "" means all, and "0", "1" and "2" come from the good, middle and bad
	 * tabs.
	 */
	String evaluateFilter = "";
	private List<View> pages;
	private List<ServiceBean> contents;
	List<ServiceEvaluation> evaluations;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_package_service_detail);
		setTitle(R.string.healthy_mall_package_item_info_title);

		requestClient = new HttpRequest(this, true);
		// A second client, so evaluation requests and package-info requests each keep their own
		// response listener.
		evaluationClient = new HttpRequest(this, true);
		evaluations = new ArrayList<ServiceEvaluation>();
		// The list and adapter are created before bindPackage, because createEvaluateView attaches
		// this adapter to the evaluation list.
		evaluationAdapter = new EvaluationAdapter(this, evaluations);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras, packageService stays null, bindPackage does nothing and account
			// stays unset.
			packageService = bundle.getParcelable("packageService");
			account = packageService.getAccount();
		}
		// bindPackage builds the pager pages and evaluation views that setListeners and onClick
		// rely on.
		bindPackage();
		setListeners();
		loadPackage(packageService.getId());
	}

	private void setListeners() {
		contentLayout.setOnClickListener(this);
		ordersButton.setOnClickListener(this);
		detailTab.setOnClickListener(this);
		evaluateTab.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new PackagePageChangeListener(this));
	}
	
	private void bindPackage() {
		if (packageService != null) {
			serviceName.setText(packageService.getName());
			// Only a positive price is shown with "￥". Zero or less shows "免费" and hides the order
			// button; for example, 0.0 gives "免费" and no order button.
			if (packageService.getPrice() > 0) {
				servicePrice.setText("￥" + packageService.getPrice());
			} else {
				servicePrice.setText("免费");
				ordersButton.setVisibility(View.GONE);
			}
			oriPrice.setText("￥" + packageService.getOriPrice());
			oriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			if (packageService.getPicUrl() == null
					|| packageService.getPicUrl().trim().isEmpty()) {
				serviceImage.setImageResource(R.drawable.user_default);
			} else {
				ImageLoader.display(serviceImage, packageService.getPicUrl(), R.drawable.user_default);
			}
			// Page 0 is the description and page 1 the evaluations; the tab clicks in onClick rely
			// on this order.
			pages = new ArrayList<View>();
			pages.add(createDetailView());
			pages.add(createEvaluateView());
			pagerAdapter = new FacePagerAdapter(pages);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(0);
			detailTab.setSelected(true);
			evaluateTab.setSelected(false);
		}
	}
	
	private View createDetailView() {
		// Kept in a field so fillPackageInfo can set its text later.
		descView = new TextView(this);
        ViewGroup.LayoutParams Params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descView.setLayoutParams(Params);
        descView.setPadding(10, 10, 10, 10);
		return descView;
	}
	
	private View createEvaluateView() {
		View view = LayoutInflater.from(this).inflate(R.layout.service_evaluate_list, null);
		allCountView = (TextView) view.findViewById(R.id.evaluate_all);
		goodCountView = (TextView) view.findViewById(R.id.evaluate_good);
		middleCountView = (TextView) view.findViewById(R.id.evaluate_middle);
		badCountView = (TextView) view.findViewById(R.id.evaluate_bad);
		goodLayout = (LinearLayout) view.findViewById(R.id.evaluate_good_layout);
		middleLayout = (LinearLayout) view.findViewById(R.id.evaluate_middle_layout);
		badLayout = (LinearLayout) view.findViewById(R.id.evaluate_bad_layout);
		evaluateList = (PullToRefreshListView) view.findViewById(R.id.service_evaluate_list);
		allCountView.setOnClickListener(this);
		goodLayout.setOnClickListener(this);
		middleLayout.setOnClickListener(this);
		badLayout.setOnClickListener(this);
		// The "all" tab starts selected, matching the initial empty evaluateFilter.
		allCountView.setSelected(true);
		evaluateList.setAdapter(evaluationAdapter);
		// Pull-to-refresh goes to EvaluateRefreshListener, which receives this activity.
		evaluateList.setOnRefreshListener(new EvaluateRefreshListener(this));
		return view;
	}
	
	/**
	 * Needs bindPackage to have run, since it writes to descView. packageService.getList() must be
	 * non-null, because addAll rejects null.
	 */
	final void fillPackageInfo() {
		numberText.setText("套餐编号：" + packageService.getCode());
		limitText.setText("有效期：" + packageService.getValidMonth() + "个月");
		sellerText.setText("商家：" + packageService.getSeller());
		descriptionText.setText(packageService.getDescription());
		descView.setText(packageService.getDescription());
		contents = new ArrayList<ServiceBean>();
		// Copies the package's services into a new list that backs this activity's content
		// adapter.
		contents.addAll(packageService.getList());
		contentAdapter = new PackageContentAdapter(this, contents);
		contentList.setAdapter(contentAdapter);
		// Runs after the adapter is set, because fitListHeight measures the rows through the
		// adapter.
		fitListHeight(contentList);
	}
	
	/**
	 * Sets the list's height to the sum of its rows and dividers, so all rows fit without the list
	 * scrolling on its own. A null list or a list without an adapter is left unchanged.
	 */
	public void fitListHeight(ListView list) {
		if (list != null) {
			ListAdapter adapter = list.getAdapter();
			if (adapter != null) {
				int totalHeight = 0;
				for (int i = 0; i < adapter.getCount(); i++) {
					View listItem = adapter.getView(i, null, list);
					// measure(0, 0) passes an UNSPECIFIED spec, so each row reports its natural
					// height.
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = list.getLayoutParams();
				// Dividers sit only between rows: 3 rows of 40 px with a 2 px divider give 120 + 2
				// × 2 = 124. Math.max keeps an empty adapter at 0 rather than a negative divider
				// count.
				params.height = totalHeight + (list.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
				list.setLayoutParams(params);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.package_service_content_layout:
				// isShown is also false when an ancestor is hidden; in that case the tap makes the
				// list visible.
				if (contentList.isShown()) {
					contentList.setVisibility(View.GONE);
				} else {
					contentList.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.service_detail:
				viewPager.setCurrentItem(0);
				break;
			case R.id.service_evaluate:
				viewPager.setCurrentItem(1);
				break;
			case R.id.service_orders:
				// Wraps the single package in a one-item list and sends the same "type" 2 and
				// "services" extras that PackageServiceFragment sends for a multi-package
				// purchase.
				List<PackageServiceBean> packages = new ArrayList<PackageServiceBean>();
				packages.add(packageService);
				Intent intent = new Intent(this, ServiceOrderConfirmActivity.class);
				intent.putExtra("type", 2);
				// The cast holds because packages is an ArrayList.
				intent.putParcelableArrayListExtra("services", (ArrayList<? extends Parcelable>) packages);
				startActivity(intent);
				break;
			case R.id.evaluate_all:
				// A tap on the filter that is already selected does nothing, so no repeat request
				// is sent.
				if (allCountView.isSelected()) break;
				allCountView.setSelected(true);
				goodLayout.setSelected(false);
				middleLayout.setSelected(false);
				badLayout.setSelected(false);
				evaluateFilter = "";
				// Every filter change reloads from page 1 with 20 items per page.
				loadEvaluations(packageService.getId(), evaluateFilter, 20, 1);
				break;
			case R.id.evaluate_good_layout:
				if (goodLayout.isSelected()) break;
				allCountView.setSelected(false);
				goodLayout.setSelected(true);
				middleLayout.setSelected(false);
				badLayout.setSelected(false);
				evaluateFilter = "0";
				loadEvaluations(packageService.getId(), evaluateFilter, 20, 1);
				break;
			case R.id.evaluate_middle_layout:
				if (middleLayout.isSelected()) break;
				allCountView.setSelected(false);
				goodLayout.setSelected(false);
				middleLayout.setSelected(true);
				badLayout.setSelected(false);
				evaluateFilter = "1";
				loadEvaluations(packageService.getId(), evaluateFilter, 20, 1);
				break;
			case R.id.evaluate_bad_layout:
				if (badLayout.isSelected()) break;
				allCountView.setSelected(false);
				goodLayout.setSelected(false);
				middleLayout.setSelected(false);
				badLayout.setSelected(true);
				evaluateFilter = "2";
				loadEvaluations(packageService.getId(), evaluateFilter, 20, 1);
				break;
		}
	}
	
	private void loadPackage(String packageId) {
		requestClient.send("/hrs/servlet/getServicePackageInfo", new GetPackageServiceInfoMessage(packageId));
		// PackageInfoCallback receives this activity for the reply.
		requestClient.setResponseListener(new PackageInfoCallback(this));
	}

	final void loadEvaluations(String packageId, String goodLevel, int size, int curPage) {
		// Each call installs a new EvaluationCallback on the evaluation client.
		evaluationClient.send("/hrs/servlet/getSerCommForDeptOrDocManage", 
		 		new GetSerViceEvaluationMessage(packageId, goodLevel, size, curPage));
		evaluationClient.setResponseListener(new EvaluationCallback(this));
	}
}
