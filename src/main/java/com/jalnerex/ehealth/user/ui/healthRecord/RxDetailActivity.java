/*
 * Shows one prescription as HTML in a WebView, fetched by the visit id passed to startAction.
 * onCreate reads the id, and initView sets zoom and the initial scale. getData then calls
 * AspApi.getPrescriptionDetail through RxScheduler.ioMainScheduler, with an observer built on
 * mRxLifeManager. The loading dialog opened before the call is dismissed in onResponse on both
 * outcomes, and onDestroy releases the WebView through WebViewUtil.
 */
package com.jalnerex.ehealth.user.ui.healthRecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.AbstractNetWorkOperationObserver;
import cn.sytalor.http.http.NetWorkOperationUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetRxDetail;
import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi;
import com.jalnerex.ehealth.user.utils.WebUtil;
import com.jalnerex.ehealth.user.utils.WebViewUtil;

import io.reactivex.disposables.Disposable;

/**
 * 处方详情
 */
public class RxDetailActivity extends BaseActivity {

	private static String PARAM_VISIT_ID = "param_visit_id";

	//views
	WebView webView;

	//fields
	private String mVisitId = "";

	public static void startAction(Context context , String visitId){
		Intent intent = new Intent(context , RxDetailActivity.class);
		intent.putExtra(PARAM_VISIT_ID , visitId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mVisitId = getIntent().getStringExtra(PARAM_VISIT_ID);
		setContentView(R.layout.activity_medical_record_detail);
	}

	@Override
	public void initViewIds() {
		super.initViewIds();
		webView = findViewById(R.id.webView);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initView() {
		setTitle("处方详情");
		initWebView();
		getData();
	}

	@SuppressWarnings("deprecation")
	private void initWebView() {
		webView = (WebView) super.findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		// 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The initial scale is a percent; for example, a 720 px wide screen gives 144, so the page
		// starts at 144%.
		int mDensity = displayMetrics.widthPixels / 5;
		//设置显示比例
		webView.setInitialScale(mDensity);
	}

	/**
	 * 加载处方详情
	 */
	public void getData() {
		// An empty id stops here with a toast, before any loading dialog is shown.
		if(TextUtils.isEmpty(mVisitId)){
			showShortToast("请求失败，VisitId不可为空");
			return;
		}

		showLoading();

		NetWorkOperationUtil.getApi(AspApi.class)
				.getPrescriptionDetail(new GetRxDetail(mVisitId))
				.compose(RxScheduler.ioMainScheduler())
				.subscribe(new AbstractNetWorkOperationObserver<GetRxDetail.Response>(mRxLifeManager) {
					@Override
					public void onResponse(boolean isSuccess, GetRxDetail.Response data, String message,
										   Disposable disposable) {
						// The dialog is dismissed first, so it closes on success and failure
						// alike.
						dismissLoading();
						if(isSuccess){
							// The cache is cleared before each load, and the fixed base URL lets
							// relative references in the HTML resolve against it.
							webView.clearCache(true);
							webView.loadDataWithBaseURL("http://portal.example", WebUtil.sourceCreateHtml(data.getHtmlContent()),
									"text/html",
									"utf-8", null);
						}else{
							// On failure the observer's message is shown and the WebView keeps
							// whatever it already displays.
							showShortToast(message);
						}
					}
		});
	}

	@Override
	protected void onDestroy() {
		WebViewUtil.onDestroy(webView);
		super.onDestroy();
	}
}
