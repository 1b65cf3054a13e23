/*
 * Shows hospital details supplied as an HTML fragment in the "content" extra, inside a WebView.
 * initView wraps the fragment in a page template whose CSS caps image width at a size derived from
 * the screen. It falls back to a placeholder paragraph when the extra is missing or empty. A
 * WebViewClient then blocks every navigation from inside the page.
 */
package com.jalnerex.ehealth.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;

/**
 * 医院详情页面
 */
public class HospitalDetailActivity extends BaseActivity {
    WebView                           mWebView;
    /**
     * Static, so the width is worked out once and reused by every later instance of this activity.
     */
    private static int MAX_WIDTH;

    /**
     * Takes two %s slots in order: the image max width in CSS pixels, then the body HTML.
     */
    private static final String MATCHER_STR = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>暂无内容</title><style type=\"text/css\">\n" +
                                              "body{ font-size:auto; line-height:auto;}img{max-width:%spx;height:auto;}</style> </head><body>%s</body></html>";
    private static final String DEFAULT_STR = "<p>该医院暂未更新内容!</p>";

    public static void startHospitalDetailsActivity(Activity activity, String content) {
        Intent intent = new Intent(activity, HospitalDetailActivity.class);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_detail);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        mWebView = (WebView) findViewById(R.id.wvAHD);
    }

    @Override
    protected void initView() {
        setTitle("医院详情");
        String str = getIntent().getStringExtra("content");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(str)) {
            str = DEFAULT_STR;
        }
        if (MAX_WIDTH <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager manager     = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display       display     = manager.getDefaultDisplay();
            display.getMetrics(dm);
            // Takes the shorter screen side, so the cap does not depend on orientation. Example:
            // 1080x1920 at density 3 gives 1080, then 1080/3 - 15 = 345, so images are capped at
            // 345px.
            MAX_WIDTH = dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;
            MAX_WIDTH = (int) (MAX_WIDTH / dm.density - 15);
        }

        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // The MIME type and the default encoding are both UTF-8, so the Chinese text in the
        // template and the content displays correctly.
        mWebView.loadData(String.format(MATCHER_STR, MAX_WIDTH, str), "text/html;charset=UTF-8", null);
        mWebView.setWebViewClient(
                new WebViewClient()
                {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) { // 拦截页面内的所有跳转
                        // Returning true consumes every link click, so the WebView stays on the
                        // loaded content.
                        return true;
                    }
                }
        );
    }
}
