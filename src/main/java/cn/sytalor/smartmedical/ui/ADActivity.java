/*
 * Shows a web page inside a WebView, with the page address taken from the launching intent's
 * "adURL" extra. onCreate builds the web view client, a spinner progress dialog and a handler,
 * each given a reference to this activity, then applies the web settings and only after that loads
 * the address. That order means the first page load already runs with JavaScript enabled, the
 * script bridge attached and the chrome client set.
 */
package cn.sytalor.smartmedical.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.util.MyJavaScriptInterface;

/**
 * 网页广告页面
 */
public class ADActivity extends BaseActivity {

	private String adUrl;
	private WebView webView;
	Handler handler;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_service_layout);
		setTitle(getResources().getString(R.string.app_name));

		webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new AdWebViewClient(this));
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在加载中...");

		initWebSettings();
		handler = new AdHandler(this);
		Intent intent = getIntent();
		// The address is copied only when the extra exists, so adUrl holds whatever the intent
		// carried under that key.
		if (intent.hasExtra("adURL")) {
			adUrl = intent.getStringExtra("adURL");
		}
		loadUrl(webView, adUrl);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initWebSettings() {
		// The settings turn on JavaScript, saved form data and passwords, and pinch and built-in
		// zoom, and they bypass the cache so every load goes to the network.
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSaveFormData(true);
		settings.setSavePassword(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The bridge object is exposed to page scripts under the name "returnBut", and it is built
		// from the application context rather than the activity.
		webView.addJavascriptInterface(new MyJavaScriptInterface(getApplicationContext()), "returnBut");

		webView.setWebChromeClient(new AdWebChromeClient(this));
	}

	private void loadUrl(WebView view, String url) {
		view.loadUrl(url);
	}
}
