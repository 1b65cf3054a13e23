/*
 * Displays one service order passed in as the "serviceOrder" parcelable extra and offers the
 * actions its status allows. onCreate stores the order in orderBean. showOrder then fills the
 * header and picks the visible buttons from the status code, and addOrderItem adds one row per
 * order item. Cancel and delete both go through cancelOrder with flag 2 or 1. Pay opens
 * ServiceOrderPaymentActivity with the order number, total price and account. Rows for package
 * items also start a getServicePackageInfo request whose callback gets that row's image view, and
 * the static instance field gives other code the live activity through getInstance.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.bean.ServiceBean;
import cn.sytalor.smartmedical.protocol.bean.ServiceOrderBean;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.platform.DelOrCancelServiceOrderMessage;
import cn.sytalor.smartmedical.protocol.platform.GetPackageServiceInfoMessage;

import roboguice.inject.InjectView;

/**
 * 服务订单详情页
 *
 */
public class ServiceOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Holds the most recently created instance and is set in onCreate. It stays null until the
	 * first onCreate and is cleared in that instance's onDestroy.
	 */
	private static ServiceOrderDetailActivity instance;
	/**
	 * Refers to the detail button of the most recently added row; each addOrderItem call
	 * overwrites it, so after showOrder it belongs to the last item.
	 */
	private TextView detailView;
	public boolean selected = false;
	/**
	 * Returns the activity set in onCreate, or null before any onCreate or after that activity has
	 * been destroyed.
	 */
	public static ServiceOrderDetailActivity getInstance() {
		return instance;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the reference only if it still points here, so destroying an older activity after
		// a newer one's onCreate keeps the newer reference.
		if (instance == this) {
			instance = null;
		}
	}

	@InjectView(R.id.order_no)
	TextView orderNoView;
	@InjectView(R.id.order_time)
	TextView orderTimeView;
	@InjectView(R.id.order_status)
	TextView orderStatusView;
	@InjectView(R.id.order_content_layout)
	LinearLayout orderContentLayout;
	@InjectView(R.id.package_service_content_layout)
	LinearLayout packageServiceContentLayout;
	@InjectView(R.id.service_content_layout)
	LinearLayout serviceContentLayout;
	@InjectView(R.id.order_cancel)
	TextView cancelView;

	@InjectView(R.id.order_delete)
	TextView deleteView;

	@InjectView(R.id.order_payment)
	TextView paymentView;

	@InjectView(R.id.order_provider_name)
	TextView providerNameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_service_order_detail);
		setTitle(R.string.my_order_info_title);
		// Without extras, orderBean stays null and none of the order fields are filled.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderBean = bundle.getParcelable("serviceOrder");
			showOrder(orderBean);
		}
		bindClickListeners();
	}

	/**
	 * Status 0 (awaiting payment) shows cancel and pay. Status 1 (paid) hides all three buttons,
	 * and 6 (cancelled) and 4 (closed) show only delete. Any other code leaves the status text and
	 * button visibility as the layout defines them.
	 */
	final void showOrder(ServiceOrderBean orderBean) {
		if (orderBean != null) {
			orderNoView.setText("订单号：" + orderBean.getOrderNo());
			orderTimeView.setText(orderBean.getCreateTime());
			if (orderBean.getStatus() == 0) {
				orderStatusView.setText("待付款");
				cancelView.setVisibility(View.VISIBLE);
				paymentView.setVisibility(View.VISIBLE);
				deleteView.setVisibility(View.GONE);
			} else if (orderBean.getStatus() == 1) {
				orderStatusView.setText("已付款");
				cancelView.setVisibility(View.GONE);
				paymentView.setVisibility(View.GONE);
				deleteView.setVisibility(View.GONE);
			} else if (orderBean.getStatus() == 6) {
				orderStatusView.setText("已取消");
				cancelView.setVisibility(View.GONE);
				paymentView.setVisibility(View.GONE);
				deleteView.setVisibility(View.VISIBLE);
			} else if (orderBean.getStatus() == 4) {
				orderStatusView.setText("交易关闭");
				cancelView.setVisibility(View.GONE);
				paymentView.setVisibility(View.GONE);
				deleteView.setVisibility(View.VISIBLE);
			}
			// The provider name header is rewritten for every item, so it ends up showing the last
			// item's provider; each item is appended with its index.
			for (int i = 0; i < orderBean.getOrderItems().size(); i++) {
				ServiceOrderBean.OrderItem orderItem = orderBean.getOrderItems()
						.get(i);
				providerNameView.setText(orderItem.getServiceProviderName());
				addOrderItem(orderContentLayout, orderItem, i);
			}
		}
	}

	/**
	 * Set in onCreate and read by onClick for the order number, price and account, and by
	 * addOrderItem for the status check.
	 */
	ServiceOrderBean orderBean;

	private void bindClickListeners() {
		cancelView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		paymentView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_cancel:
			// 2: 取消订单
			cancelOrder(orderBean.getOrderNo(), 2);
			break;
		case R.id.order_payment:
			// These extra keys must match what ServiceOrderPaymentActivity reads; no SERVICE_COUNT
			// is sent, so there the count defaults to 0 and the count row is hidden.
			Intent intent = new Intent();
			intent.setClass(this, ServiceOrderPaymentActivity.class);
			intent.putExtra("SERVICE_ORDERNO", orderBean.getOrderNo());
			intent.putExtra("SERVICE_PRICE", orderBean.getTotalPrice());
			intent.putExtra("SERVICE_ACCOUNT", orderBean.getUserAccount());
			startActivity(intent);
			break;
		case R.id.order_delete:
			// 1: 删除订单
			cancelOrder(orderBean.getOrderNo(), 1);
			break;
		}
	}

	/**
	 * The row is inflated without a parent and then added to the container. Flag 1 marks a single
	 * service, whose icon is chosen by an exact match on one of five names; an unmatched name
	 * keeps the layout's image. Any other flag marks a package, whose image is filled
	 * asynchronously. packageServiceContentLayout is one shared view, so the last item decides its
	 * visibility: items [package, single] end with it GONE.
	 */
	private void addOrderItem(ViewGroup container,
			ServiceOrderBean.OrderItem orderItem, int position) {
		if (orderItem != null) {
			View view = getLayoutInflater().inflate(
					R.layout.service_order_item, null);
			container.addView(view);
			ImageView image = (ImageView) view.findViewById(R.id.service_image);
			TextView name = (TextView) view.findViewById(R.id.service_name);
			TextView price = (TextView) view.findViewById(R.id.service_price);
			TextView providerName = (TextView) view
					.findViewById(R.id.service_provider_name);
			TextView hospitalDept = (TextView) view
					.findViewById(R.id.service_hospital_dept);
			detailView = (TextView) view.findViewById(R.id.service_detail_btn);
			// The detail button is made visible only for paid orders, but its click listener is
			// attached in every case.
			if (orderBean.getStatus() == 1) {
				detailView.setVisibility(View.VISIBLE);

			}
			detailView.setOnClickListener(new ServiceDetailClickListener(this,orderItem));
			if (orderItem.getFlag() == 1) {
				name.setText(orderItem.getServiceName());
				packageServiceContentLayout.setVisibility(View.GONE);
				if ("咨询".equals(orderItem.getServiceName())) {
					image.setImageResource(R.drawable.expert_ask_ic);
				} else if ("上门服务".equals(orderItem.getServiceName())) {
					image.setImageResource(R.drawable.visiting_service_ic);
				} else if ("远程诊断".equals(orderItem.getServiceName())) {
					image.setImageResource(R.drawable.remote_diagnosis_ic);
				} else if ("免费提问".equals(orderItem.getServiceName())) {
					image.setImageResource(R.drawable.free_ask_ic);
				} else if ("评估建议".equals(orderItem.getServiceName())) {
					image.setImageResource(R.drawable.assessment_suggestions_id);
				}
			} else {
				name.setText(orderItem.getServicePackageName());
				loadServicePackageInfo(orderItem.getServicePackageId(), image);
				packageServiceContentLayout.setVisibility(View.VISIBLE);
			}
			// The price is concatenated after the currency sign without any formatting.
			price.setText("￥" + orderItem.getPrice());
			hospitalDept.setText(orderItem.getServiceProviderHospitalName()
					+ " " + orderItem.getServiceProviderDeptName());
			providerName.setText(orderItem.getServiceProviderName());
			// setFlags replaces the paint's current flags instead of adding to them, leaving
			// underline as the only flag set.
			TextPaint paint = providerName.getPaint();
			paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
			providerName.setOnClickListener(new ProviderNameClickListener(this,
					orderItem));
		}
	}

	/**
	 * Builds the same row layout from a ServiceBean, using the same name-to-icon matching as
	 * single-service order items, but fills only the icon, name and price.
	 */
	private void addServiceItem(ViewGroup container, ServiceBean service) {
		if (service != null) {
			View view = getLayoutInflater().inflate(
					R.layout.service_order_item, null);
			container.addView(view);
			ImageView image = (ImageView) view.findViewById(R.id.service_image);
			TextView name = (TextView) view.findViewById(R.id.service_name);
			TextView price = (TextView) view.findViewById(R.id.service_price);
				if ("咨询".equals(service.getName())) {
					image.setImageResource(R.drawable.expert_ask_ic);
				} else if ("上门服务".equals(service.getName())) {
					image.setImageResource(R.drawable.visiting_service_ic);
				} else if ("远程诊断".equals(service.getName())) {
					image.setImageResource(R.drawable.remote_diagnosis_ic);
				} else if ("免费提问".equals(service.getName())) {
					image.setImageResource(R.drawable.free_ask_ic);
				} else if ("评估建议".equals(service.getName())) {
					image.setImageResource(R.drawable.assessment_suggestions_id);
				}

			name.setText(service.getName());
			price.setText("￥" + service.getPrice());
		}
	}

	/**
	 * Each call makes its own HttpRequest, so every package row has an independent request whose
	 * callback holds that row's ImageView.
	 */
	private void loadServicePackageInfo(String spId, final ImageView imageView) {
		HttpRequest request = new HttpRequest(this, false);
		GetPackageServiceInfoMessage msg = new GetPackageServiceInfoMessage(
				spId);
		request.setRequest("/hrs/servlet/getServicePackageInfo", msg);
		request.setCallback(new ServicePackageInfoCallback(this, imageView));
	}

	/**
	 * Flag 2 cancels and flag 1 deletes, as chosen in onClick; the callback gets the flag so it
	 * can tell which action it is answering.
	 */
	private void cancelOrder(String orderNo, int flag) {
		HttpRequest request = new HttpRequest(this, true);
		DelOrCancelServiceOrderMessage msg = new DelOrCancelServiceOrderMessage(
				orderNo, flag);
		request.setRequest("/hrs/servlet/delOrCancelServiceOrder", msg);
		request.setCallback(new CancelOrderCallback(this, flag));
	}
}
