package cn.sytalor.smartmedical.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The statement page's progress: the dialog while it loads, hidden at 100.
 */
public class StatementChromeClient extends WebChromeClient {

	private final StatementActivity activity;

	public StatementChromeClient(StatementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.handler.sendEmptyMessage(newProgress < 100 ? StatementHandler.SHOW_PROGRESS : StatementHandler.HIDE_PROGRESS);
	}
}
