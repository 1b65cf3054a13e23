/*
 * Opens the announcement page from the configured server in a WebView with JavaScript, zoom
 * controls and no caching. The scheme, host and port come from preferences, with defaults used
 * when they are unset. A progress dialog and a handler are set up for StatementWebClient and
 * StatementChromeClient, which both receive this activity. The page is requested only after every
 * field is set.
 */
package cn.sytalor.smartmedical.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.util.PreferenceUtil;

public class StatementActivity extends BaseActivity {
    private WebView webView;
    private String url;
    Handler handler;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);
        setTitle(R.string.statement);
        webView = (WebView) this.findViewById(R.id.webview);
        // The clients receive this activity, whose progressDialog and handler fields are assigned
        // below. Loading starts only at the end of onCreate.
        webView.setWebViewClient(new StatementWebClient(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加载中...");
        handler = new StatementHandler(this);
        webView.setWebChromeClient(new StatementChromeClient(this));
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(true);

        settings.setSupportZoom(true);// 设置支持缩放
        settings.setBuiltInZoomControls(true);// 设置显示缩放按钮

        // Every load goes to the network and ignores cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        url = PreferenceUtil.getString("HTTP_SCHEME", "http") + "://"
                + PreferenceUtil.getString("HTTP_SERVER", "www.portal.example") + ":"
                + PreferenceUtil.getString("HTTP_PORT", "80")
                + "/chims/mobilePage/announce.jsp";
        loadUrl(webView, url);
    }

    private void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

}
