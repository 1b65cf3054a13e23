/*
 * Shows one outpatient chart as HTML in a WebView, looked up by the visit id passed to
 * startAction. onCreate reads the id, and initView sets zoom and the initial scale before posting
 * the id. The returned content is wrapped by WebUtil.sourceCreateHtml and rendered, and onDestroy
 * releases the WebView through WebViewUtil before the base teardown.
 */
package com.jalnerex.ehealth.user.ui.healthRecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetChartDetail;
import com.jalnerex.ehealth.user.utils.WebUtil;
import com.jalnerex.ehealth.user.utils.WebViewUtil;

/**
 * 门诊病历详情
 */
public class MedicalRecordDetailActivity extends BaseActivity {

	private static String PARAM_VISIT_ID = "param_visit_id";

	//views
	WebView webView;

	//fields
	private String mVisitId = "";

	public static void startAction(Context context , String visitId){
		Intent intent = new Intent(context , MedicalRecordDetailActivity.class);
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
	protected void initView() {
		setTitle("门诊病历");
		initWebView();
		getData();
	}

	private void initWebView() {
		webView = (WebView) super.findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		// 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// setInitialScale takes a percent, so a fifth of the screen width is used as the zoom; for
		// example, 1080 px wide gives 216, a 216% start.
		int mDensity = displayMetrics.widthPixels / 5;
		//设置显示比例
		webView.setInitialScale(mDensity);
	}

	/**
	 * 加载就诊记录
	 */
	public void getData() {
		// getStringExtra yields null when the activity was opened without startAction, so the
		// request is skipped with a toast.
		if(TextUtils.isEmpty(mVisitId)){
			showShortToast("请求失败，VisitId不可为空");
			return;
		}
		AsyncHttpClientUtils httpClient = new AsyncHttpClientUtils(this , true);
		httpClient.httpPost("/ehealth.portalapi/api/PersonInfo/GetMedsheetDetail", new GetChartDetail(mVisitId));
		httpClient.setOnResultListener((isSuccess, string, pagingResult) -> {
            // Only a successful transport is parsed; a server rejection shows its reason, and a
            // transport failure shows nothing.
            if (isSuccess) {
                GetChartDetail.Response response = CoreGsonUtil.json2bean(string, GetChartDetail.Response.class);
                if (response.isOkResult()) {
                    showData(response.getRxContent());
                } else {
                    showShortToast(response.getReason());
                }
            }
        });
	}

	private void showData(String content){
		// The wrapped HTML is loaded with no base URL.
		webView.loadDataWithBaseURL(null, WebUtil.sourceCreateHtml(content), "text/html", "utf-8", null);
	}

	@Override
	protected void onDestroy() {
		// The WebView is released first, then the base teardown runs.
		WebViewUtil.onDestroy(webView);
		super.onDestroy();
	}
}
