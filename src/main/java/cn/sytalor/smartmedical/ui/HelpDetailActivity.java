package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.util.LogUtil;
import cn.sytalor.smartmedical.util.ToastUtil;

import roboguice.inject.InjectView;

/**
 * 使用帮助详情
 */
public class HelpDetailActivity extends BaseActivity {
	public static String logTag = "HelpDetailActivity";

	@InjectView(R.id.help_webview)
	WebView helpWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_help_detail);

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String loadUrl = intent.getStringExtra("url");
		
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		} else {
			setTitle(R.string.app_name);
		}

		// 初始化webview
		LogUtil.debug(logTag, "url: " + loadUrl);
		if (!TextUtils.isEmpty(loadUrl)) {
			helpWebView.getSettings().setJavaScriptEnabled(true);
			helpWebView.loadUrl(loadUrl);
		} else {
			ToastUtil.show(this, "参数错误！");
		}

	}
}
