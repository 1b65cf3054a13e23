/*
 * Shows the current user's QR code page. Name and avatar come straight from shared preferences.
 * The stored portal id is then posted to the server; a good reply loads the QR image and shows the
 * referral code after "ID: ". startAction opens the web view activity with a url, not this screen.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetMyQRCodeMessage;
import com.jalnerex.ehealth.user.ui.home.ActivityInfoWebViewActitvity;

/**
 *
 * <p>我的二维码<p/>
 */
public class MyQRCodeActivity extends BaseActivity {

	/**
	 * Starts ActivityInfoWebViewActitvity and passes the url under the extra key "url".
	 */
	public static void startAction(Activity launchActivity,String url){
		Intent intent = new Intent(launchActivity, ActivityInfoWebViewActitvity.class);
		intent.putExtra("url",url);
		launchActivity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_qrcode);

	}
	/**
	 * 基本界面
	 */
	ImageView ivHeadPhoto;
	ImageView ivQRCode;
	TextView tvName;
	TextView tvID;
	
	@Override
	public void initViewIds() {
		super.initViewIds();
		ivHeadPhoto = findViewById(R.id.iv_qrcode_headPhoto);
		ivQRCode = findViewById(R.id.iv_qrcode);
		tvName = findViewById(R.id.tv_qrcode_name);
		tvID = findViewById(R.id.tv_qrcode_id);
	}

	@Override
	protected void initView() {
		setTitle("我的二维码");
		loadData();
	}

	/**
	 * 描述：加载数据
	 */
	private void loadData() {
		// 基本界面这块数据
		String name = SharedPreferenceUtil.getString("NAME", "");
		tvName.setText(name);
		String url = SharedPreferenceUtil.getString("USER_AVATAR_URL", "");
		// The avatar is loaded only when a stored URL exists; otherwise the image view keeps its
		// layout default.
		if (!TextUtils.isEmpty(url)) {
			PhotoGlideUtil.loadCirclePatientAvatar(mBaseActivity, url, ivHeadPhoto);
		}
		String personId = SharedPreferenceUtil.getString("PORTAL_ID");
		AsyncHttpClientUtils aApiHttpClientUtils = new AsyncHttpClientUtils(this, true);
		aApiHttpClientUtils.httpPost("/ehealth.portalapi/api/PersonInfo/GetPortalQRCodeInfo", new GetMyQRCodeMessage(personId));
		// the second argument carries the response body on success and the error message on failure
		aApiHttpClientUtils.setOnResultListener((isOk, content, result) -> {
			if (isOk) {
				GetMyQRCodeMessage.Response response = CoreGsonUtil.json2bean(content, GetMyQRCodeMessage.Response.class);
				// When the reply is not OK nothing is shown: the QR image and ID text stay blank,
				// with no toast.
				if (response.isOk()) {
					PhotoGlideUtil.loadImage(mBaseActivity, response.getPersonQRCodeUrl(), ivQRCode);
					tvID.setText("ID: " + response.getPersonRefferalCode());
				}
			} else {
				// On a failed request the message is toasted only when it is non-empty.
				if (!TextUtils.isEmpty(content)) {
					showShortToast(content);
				}
			}
		});


	}
}
