/*
 * Hosts a web page in a WebView and connects it to native scanning, face checking, title and close
 * functions. start stores the caller's callback in a static field and launches with url and color
 * extras. baseInit and initView configure the WebView, expose this activity to page scripts as
 * "Native" and wire the clients and buttons, and onStart loads the url once. Scan results return
 * through onActivityResult and face results through onResult; each is injected back into the page
 * as a call to a Hybrid function. The ifError flag is shared by the WebViewClient and
 * WebChromeClient so that the refresh view stays up after a load error.
 */
package hc.mhis.paic.com.essclibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pingan.ai.request.biap.bean.CheckPhotoBean;
import com.pingan.ai.request.biap.bean.CheckPhotoReultBean;
import com.pingan.ai.request.biap.net.LogUtils;
import com.pingan.ai.request.biap.net.OkHttpUtils;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.R;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;
import hc.mhis.paic.com.essclibrary.listener.PingAnFaceLitener;
import hc.mhis.paic.com.essclibrary.utils.StateViewUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class ESSCMainActivity extends ESSCBaseActivity implements PingAnFaceLitener {
    private WebView webView;
    private String url;
    private String color;

    private View refreshLayout;
    private ProgressBar progressBar;
    private View refreshBtn;

    /**
     * Set by onReceivedError and cleared only by the refresh button it installs; while it is true,
     * progress updates never reveal the WebView or hide the refresh layout.
     */
    private boolean ifError = false;

    /**
     * Guards the first load in onStart, because onStart runs again whenever the activity returns
     * to the foreground.
     */
    private boolean isFirst = true;
    /**
     * Static so that start can hand the callback to the instance it launches; it holds only the
     * callback from the latest start call, shared by every instance.
     */
    private static ESSCCallBack esscCallBackL;
    private TextView mtvScan;
    private RelativeLayout title;
    private TextView mtvTitle;
    private LinearLayout indentityCode;


    /**
     * The color string is later passed to Color.parseColor, so it must be in a form that method
     * accepts, or initView throws.
     */
    public static void start(Context context, String url, ESSCCallBack esscCallBack, String color) {
        esscCallBackL = esscCallBack;
        Intent intent = new Intent(context, ESSCMainActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("color", color);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.essc_activity_main;
    }

    @Override
    protected void baseInit(Bundle savedInstanceState) {
        EsscSDK.addDestoryActivity(this, "ess");//加入页面集合中，每个页面都加
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        color = intent.getStringExtra("color");
        initView();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.essc_web_content);
        title = (RelativeLayout) findViewById(R.id.rl_toolbar);
        mtvScan = (TextView) findViewById(R.id.tv_scan);
        mtvTitle = (TextView) findViewById(R.id.tv_title);
        if (color != null) {
            setTitleColor(color);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is turned on only when the host app is built debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        WebSettings ws = webView.getSettings();
        ws.setDomStorageEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setJavaScriptEnabled(true);
        webView.getSettings().setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {//设置webview推荐使用的窗口
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);//设置webview推荐使用的窗口，设置为禁用硬件加速
        }
        // Always returns false, so every key event continues to normal handling.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN) {
                }

                return false;
            }
        });

        // Page scripts reach the @JavascriptInterface methods below as Native.*; those calls run
        // off the UI thread, which is why the view-changing bridge methods post to handler.
        webView.addJavascriptInterface(this, "Native");
        // These clients use refreshLayout, refreshBtn and progressBar, which are only assigned
        // further down; this works because callbacks start after onStart's loadUrl.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.e(url);
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    mtvTitle.setText(title);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("SS", description);
                ifError = true;
                webView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                refreshBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressBar.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                        ifError = false;
                    }
                });
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                Request request = new Request.Builder()
                        .url(view.getUrl())
                        .build();
                Call call = OkHttpUtils.getInstance().newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        //如果请求失败，则解除等待，不信任网页
                        handler.cancel();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        //证书校验未通过，解除等待，不信任网页
                        handler.cancel();
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = Uri.parse(url).getHost();
                if (url.startsWith("http") && host != null && !host.equalsIgnoreCase(Uri.parse(ESSCMainActivity.this.url).getHost())) {
                    //其他站点交给浏览器打开，不在带Native接口的webview中加载
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        LogUtils.e(url);
                    }
                    return true;
                }
                return false;
            }


        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: progress 95 with ifError false hides the bar and shows the WebView;
                // with ifError true only the bar is hidden.
                if (!ifError) {
                    refreshLayout.setVisibility(View.GONE);
                }
                progressBar.setProgress(newProgress);
                if (newProgress > 90) {
                    progressBar.setVisibility(View.GONE);
                    if (!ifError) {
                        webView.setVisibility(View.VISIBLE);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshBtn = refreshLayout.findViewById(R.id.btn_view_bottom);
        // This first listener only reloads; onReceivedError later replaces it with the version
        // that also resets ifError and the progress bar.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(url);
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progress);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Destroys the WebView before asking EsscSDK to close the SDK.
                webView.destroy();
                EsscSDK.getInstance().closeSDK();
            }
        });
        mtvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EsscSDK.getInstance().startScanCode(ESSCMainActivity.this, color);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in initView means the page starts only after all views and
        // clients are wired.
        if (isFirst) {
            isFirst = false;
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used by ESSCScanCodeActivity.toScanActivity; a null data
        // intent is ignored.
        if (requestCode == 1 && data != null) {
            String result = data.getStringExtra("scanresult");
            LogUtils.e("scan", result);
            Object value;
            try {
                // Scanned text that is valid JSON is passed on as a structure; anything that fails
                // to parse is passed on as a string. Both are re-serialized as a JavaScript
                // literal.
                value = JSON.parse(result);
            } catch (Exception e) {
                value = result;
            }
            // Percent signs are escaped because loadUrl treats a javascript: URL as a URL; for
            // example, text 50%off becomes "50%25off" in the URL and reaches the script as 50%off.
            webView.loadUrl("javascript:Hybrid.nativTojsScanWithJson(" + JSON.toJSONString(value).replace("%", "%25") + ")");
        }
    }

    @JavascriptInterface
    public void callPingAnFaceSDK(String json) {
        // Empty or null input shows a Toast and stops without starting face checking.
        if (TextUtils.isEmpty(json)) {
            Toast.makeText(ESSCMainActivity.this, "传参错误", Toast.LENGTH_LONG).show();
            return;
        }
        // The same JSON is parsed twice: as a Map only to read the X-TOKEN key, and as the bean
        // for every other field.
        Map map = JSONObject.parseObject(json, Map.class);
        CheckPhotoBean checkPhotoBean = JSONObject.parseObject(json, CheckPhotoBean.class);
        // faceType 2 requires channelNo and signNo, 3 requires nothing, and any other value
        // requires channelNo, aac002 and aac003.
        if (checkPhotoBean.getFaceType() == 2) {
            if (TextUtils.isEmpty(checkPhotoBean.getChannelNo()) || TextUtils.isEmpty(checkPhotoBean.getSignNo())) {
                Toast.makeText(ESSCMainActivity.this, "渠道号，签发号不能为空！", Toast.LENGTH_LONG).show();
                return;
            }
        } else if (checkPhotoBean.getFaceType() == 3) {
            LogUtils.e("face", "实人认证");
        } else {
            if (TextUtils.isEmpty(checkPhotoBean.getChannelNo()) || TextUtils.isEmpty(checkPhotoBean.getAac002()) || TextUtils.isEmpty(checkPhotoBean.getAac003())) {
                Toast.makeText(ESSCMainActivity.this, "渠道号，姓名，社会保障号码不能为空！", Toast.LENGTH_LONG).show();
                return;
            }
        }
        checkPhotoBean.setToken((String) map.get("X-TOKEN"));
        LogUtils.e("face", json);
        // Passes this activity as the listener, so the outcome comes back through onResult.
        EsscSDK.getInstance().startPaFace(ESSCMainActivity.this, checkPhotoBean, this, color);
    }

    @JavascriptInterface
    public void callScanCodeSDK() {
        EsscSDK.getInstance().startScanCode(ESSCMainActivity.this, color);
    }

    @JavascriptInterface
    public void h5closeSDK() {
        EsscSDK.getInstance().closeSDK();
    }

    @JavascriptInterface
    public void jsCallToNativeWithDict(String json) {
        if (esscCallBackL != null) {
            esscCallBackL.onResult(json);
        }
    }

    @JavascriptInterface
    public void setNativeTitle(final String title) {
        // Posted because bridge calls arrive on a WebView thread and views may only be touched on
        // the UI thread; an empty title keeps the current one.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(title)) {
                    mtvTitle.setText(title);
                }
            }
        });
    }

    @JavascriptInterface
    public void setNativeScan(final boolean flag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (flag) {
                    mtvScan.setVisibility(View.VISIBLE);
                } else {
                    mtvScan.setVisibility(View.GONE);
                }
            }
        });
    }

    @JavascriptInterface
    public void callSceneTypeToNativeJsonStr(String json) {
        LogUtils.e(json);
        if (esscCallBackL != null) {
            esscCallBackL.onSceneResult(json);
        }
    }

    /**
     * Created during activity construction, so it is bound to the main thread's looper.
     */
    Handler handler = new Handler();


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the activity, even when the WebView has history to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            canBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void canBack() {
        finish();
    }

    @Override
    public void onResult(CheckPhotoReultBean checkPhotoReultBean) {
        // Serializes the face result bean with fastjson and hands it to the page's
        // Hybrid.nativTojsParamWithJson.
        webView.loadUrl("javascript:Hybrid.nativTojsParamWithJson(" + JSONObject.toJSONString(checkPhotoReultBean) + ")");
    }

    /**
     * set title and status bar background color
     *
     * @param color
     */
    public void setTitleColor(String color) {
        // The same parsed color is used for the toolbar background and the status bar.
        title.setBackgroundColor(Color.parseColor(color));
        StateViewUtil.setSVColor(this, Color.parseColor(color));
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is detached from its parent first, then stopped, stripped of JavaScript,
            // cleared and destroyed before the activity itself is torn down.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
