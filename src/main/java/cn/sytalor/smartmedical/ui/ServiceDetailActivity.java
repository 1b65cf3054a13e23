/*
 * Shows one purchasable service passed in as the "service" parcelable extra, then fetches its full
 * info and its evaluations from the server. bindServiceInfo fills in the name, icon, price and
 * struck-through original price from the extra straight away. loadServiceInfo requests the
 * server's record by the service's hosSerId and hands it to ServiceInfoCallback. The evaluation
 * tabs filter requests on a second client by rating, and the order button opens
 * ServiceOrderConfirmActivity with this single service. Because the detail and evaluation requests
 * use separate HttpRequest clients, their callbacks never replace each other.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.EvaluationAdapter;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.client.HospitalListRequest;
import cn.sytalor.smartmedical.protocol.bean.ServiceBean;
import cn.sytalor.smartmedical.protocol.bean.ServiceEvaluation;
import cn.sytalor.smartmedical.protocol.platform.GetBaseServiceInfoMessage;
import cn.sytalor.smartmedical.protocol.platform.GetSerViceEvaluationMessage;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

@SuppressWarnings("deprecation")
public class ServiceDetailActivity extends BaseActivity implements
		View.OnClickListener {

	@InjectView(R.id.service_image)
	ImageView serviceImage;

	@InjectView(R.id.service_name)
	TextView serviceName;

	@InjectView(R.id.service_price)
	TextView servicePrice;

	@InjectView(R.id.service_oriprice)
	TextView oriPrice;

	@InjectView(R.id.service_orders)
	TextView serviceOrders;

	@InjectView(R.id.service_address_town)
	GridView addressGrid;

	@InjectView(R.id.view_pager)
	ViewPager viewPager;

	@InjectView(R.id.service_description)
	TextView serviceDescription;

	private TextView evaluateAllTab;
	TextView orderCountView;
	
	TextView goodCountView;
	TextView middleCountView;
	private LinearLayout goodTab;
	private LinearLayout middleTab;
	private LinearLayout badTab;

	PullToRefreshListView evaluateList;

	ServiceBean service;
	private String account;

	private HttpRequest detailClient;
	private HttpRequest evaluationClient;

	List<ServiceEvaluation> evaluations;

	EvaluationAdapter evaluationAdapter;

	HospitalListRequest serviceTask;

	/**
	 * Rating filter sent with evaluation requests: "" for all, "0" good, "1" middle, "2" bad, set
	 * by the tab clicks in onClick.
	 */
	private String evaluateFilter = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_service_detail);
		setTitle(R.string.healthy_mall_service_item_info_title);

		detailClient = new HttpRequest(this, true);
		evaluationClient = new HttpRequest(this, true);

		evaluations = new ArrayList<ServiceEvaluation>();
		evaluationAdapter = new EvaluationAdapter(this, evaluations);
		// The service must come from the extras, since loadServiceInfo reads its hosSerId right
		// after binding.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			service = (ServiceBean) extras.getParcelable("service");
			account = service.getAccount();
		}

		bindServiceInfo();
		loadServiceInfo(service.getHosSerId());
	}

	private void bindServiceInfo() {
		if (service != null) {
			serviceName.setText(service.getName());
			// The service code picks the icon. "mftw" also hides the order button, and an unknown
			// code keeps the layout's default image.
			if ("zx".equals(service.getCode())) {
				serviceImage.setImageResource(R.drawable.expert_ask_ic);
			} else if ("smfw".equals(service.getCode())) {
				serviceImage.setImageResource(R.drawable.visiting_service_ic);
			} else if ("yczd".equals(service.getCode())) {
				serviceImage.setImageResource(R.drawable.remote_diagnosis_ic);
			} else if ("mftw".equals(service.getCode())) {
				serviceImage.setImageResource(R.drawable.free_ask_ic);
				serviceOrders.setVisibility(View.GONE);
			} else if ("pgjy".equals(service.getCode())) {
				serviceImage
						.setImageResource(R.drawable.assessment_suggestions_id);
			}
			// The price is parsed as a double, so "0.00" counts as free: the order button is
			// hidden and the text shows "免费", while "12.5" shows "￥12.5".
			if (Double.parseDouble(service.getPrice()) > 0) {
				servicePrice.setText("￥" + service.getPrice());
			} else {
				serviceOrders.setVisibility(View.GONE);
				servicePrice.setText("免费");
			}
			oriPrice.setText("￥" + service.getOriPrice());
			// setFlags replaces the paint's flags with strike-through alone.
			oriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			serviceOrders.setOnClickListener(this);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.service_detail:
			viewPager.setCurrentItem(0);
			break;

		case R.id.service_evaluate:
			viewPager.setCurrentItem(1);
			break;

		case R.id.service_orders:
			// The order screen receives a one-element "services" list together with "type" 1.
			List<ServiceBean> services = new ArrayList<ServiceBean>();
			services.add(service);

			Intent newIntent = new Intent(this, ServiceOrderConfirmActivity.class);
			newIntent.putExtra("type", 1);
			newIntent.putParcelableArrayListExtra("services",
					(ArrayList) services);
			startActivity(newIntent);
			break;

		case R.id.service_address_layout:
			// Each click toggles the address grid between shown and gone.
			if (addressGrid.isShown()) {
				addressGrid.setVisibility(View.GONE);
			} else {
				addressGrid.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.evaluate_all:
			// A tab reloads only when it was not already selected. It then clears the other three
			// tabs and requests page 1 of 20 with its filter.
			if (!evaluateAllTab.isSelected()) {
				evaluateAllTab.setSelected(true);
				goodTab.setSelected(false);
				middleTab.setSelected(false);
				badTab.setSelected(false);
				evaluateFilter = "";
				loadEvaluations(service.getHosSerId(), evaluateFilter, 20, 1);
			}
			break;

		case R.id.evaluate_good_layout:
			if (!goodTab.isSelected()) {
				evaluateAllTab.setSelected(false);
				goodTab.setSelected(true);
				middleTab.setSelected(false);
				badTab.setSelected(false);
				evaluateFilter = "0";
				loadEvaluations(service.getHosSerId(), evaluateFilter, 20, 1);
			}
			break;

		case R.id.evaluate_middle_layout:
			if (!middleTab.isSelected()) {
				evaluateAllTab.setSelected(false);
				goodTab.setSelected(false);
				middleTab.setSelected(true);
				badTab.setSelected(false);
				evaluateFilter = "1";
				loadEvaluations(service.getHosSerId(), evaluateFilter, 20, 1);
			}
			break;

		case R.id.evaluate_bad_layout:
			if (!badTab.isSelected()) {
				evaluateAllTab.setSelected(false);
				goodTab.setSelected(false);
				middleTab.setSelected(false);
				badTab.setSelected(true);
				evaluateFilter = "2";
				loadEvaluations(service.getHosSerId(), evaluateFilter, 20, 1);
			}
			break;
		}
	}

	private void loadServiceInfo(String serviceId) {
		detailClient.request(
				"/hrs/servlet/getServiceInfo",
				new GetBaseServiceInfoMessage(serviceId));
		detailClient.setCallback(new ServiceInfoCallback(this));
	}

	private void loadEvaluations(String searcHosSerIdh, String evalVal,
			int pageSize, int pageNo) {

		// Sends the filter, then sets a new EvaluationCallback carrying evalVal, which replaces
		// the previous callback on this client.
		evaluationClient.request("/hrs/servlet/getSerCommForDeptOrDocManage",
				new GetSerViceEvaluationMessage(searcHosSerIdh, evalVal,
						pageSize, pageNo));

		evaluationClient.setCallback(new EvaluationCallback(this, evalVal));
	}
}
