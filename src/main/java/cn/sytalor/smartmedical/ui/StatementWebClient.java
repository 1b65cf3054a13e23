package cn.sytalor.smartmedical.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The statement page: links open in the same view; the progress dialog shows while a page loads.
 */
public class StatementWebClient extends WebViewClient {

	private final StatementActivity activity;

	public StatementWebClient(StatementActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.handler.sendEmptyMessage(StatementHandler.HIDE_PROGRESS);
	}
}
