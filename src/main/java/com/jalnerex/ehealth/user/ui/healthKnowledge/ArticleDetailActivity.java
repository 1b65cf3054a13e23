/*
 * Shows one article in a WebView by loading the URL passed in through startAction's extras, and
 * offers a bottom sheet for sharing that article to WeChat or QQ through the Umeng share SDK.
 * startAction packs the title, id, category title, URL and summary into the Intent. initView reads
 * them back, titles the screen with the category title and points the WebView at the URL.
 * BottomDialogClickListener opens the share sheet, which reuses the same summary, category title
 * and URL. onActivityResult forwards results to UMShareAPI so share callbacks can finish after the
 * user returns from the other app.
 */
package com.jalnerex.ehealth.user.ui.healthKnowledge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ArticleDetailActivity extends BaseActivity {

    /**
     * The extra keys written here must match the ones initView reads. The category title travels
     * under "sortTitle" and lands in sortTitleId, which becomes both the screen title and the
     * shared title.
     */
    public static void startAction(Activity activity, String title, String artileId,String sortTitle,String url,String sumary) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("articleId", artileId);
        intent.putExtra("sortTitle", sortTitle);
        intent.putExtra("url", url);
        intent.putExtra("summary", sumary);
        activity.startActivity(intent);
    }

    /**
     * Static, so all instances share it: it is computed from the first display measured and then
     * reused for as long as the process lives.
     */
    private static int MAX_WIDTH = 0;
    private static String SCALE = "300%";

    private static final String MATCHER_STR = "<DOCTYPE html><html><head><meta charset='utf-8'><title>  </title>" +
            "<style type=\"text/css\">\n" +
            "body{" +
            " font-size:auto; line-height:auto;" +
            "}" +
            "img{max-width:" + "%s" + "px;" +
            "height:auto;" +
            "}" +
            "</style>" +
            " </head><body>" +
            "%s" +
            "</body></html></DOCTYPE>";

    private static final String DEFAULT_STR = "<p>  </p>";
    private String title;
    private String articleId;
    private String sortTitleId;
    private String url;
    private String summary;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
    }
    WebView mWebView;
    @Override
    public void initViewIds() {
        super.initViewIds();
        mWebView = (WebView)this.findViewById(R.id.article_webview);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        title = getIntent().getStringExtra("title");
        articleId = getIntent().getStringExtra("articleId");
        sortTitleId = getIntent().getStringExtra("sortTitle");
        url = getIntent().getStringExtra("url");
        summary = getIntent().getStringExtra("summary");
        setTitle(sortTitleId);
        if(TextUtils.isEmpty(content)) {
            content = DEFAULT_STR;
        }
        // Runs only while the cached width is unset. For example, a 1080x1920 screen at density 3
        // has a short edge of 1080, and 1080/3 - 15 gives 345. Later instances skip this block.
        if(MAX_WIDTH<=0){
            // 取屏幕短边换算为dp，作为图片最大宽度
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            MAX_WIDTH = dm.widthPixels> dm.heightPixels? dm.heightPixels:dm.widthPixels;
            MAX_WIDTH = (int)(MAX_WIDTH/dm.density - 15);
        }

        WebSettings set = mWebView.getSettings();
        set.setDefaultTextEncodingName("UTF-8");// 设置文本编码
        set.setJavaScriptEnabled(true);
        // Returning true stops every link tap inside the page from navigating, so the WebView
        // stays on the URL loaded below.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        // url comes straight from the Intent extra with no check, so a null or empty value reaches
        // loadUrl unchanged.
        mWebView.loadUrl(url);

    }

    public ArticleDetailActivity() {
    }


    /**
     * Builds a share sheet anchored to the bottom of the screen, styled by BottomDialogNoTitle. A
     * share row is inflated into the top container and a plain cancel label goes into the bottom
     * container. Each of the three actions cancels the dialog when tapped.
     */
    public void showBottomDialog(Context context){
        final AlertDialog dialog = new AlertDialog.Builder(context,R.style.BottomDialogNoTitle).create();

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_bottom_container, null);
        LinearLayout con_top = contentView.findViewById(R.id.containerTop);
        LinearLayout con_bottom = contentView.findViewById(R.id.containerBottom);

        // Inflating against con_top without attaching gives the row that container's layout
        // params, and the row is then added explicitly further down.
        View topView = inflater.inflate(R.layout.item_share_bottom_dialog, con_top, false);
        TextView tv_weixin = (TextView) topView.findViewById(R.id.tv_share_weixin);
        TextView tv_qq = (TextView) topView.findViewById(R.id.tv_share_qq);
        tv_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the summary as text, the category title as title and the article URL as
                // the link. The dialog is cancelled right after share() is called, without waiting
                // for a result.
                new ShareAction(ArticleDetailActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText(summary)
                        .withTitle(sortTitleId)
                        .withTargetUrl(url)
                        .share();
                dialog.cancel();
            }
        });
        tv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(ArticleDetailActivity.this)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withText(summary)
                        .withTitle(sortTitleId)
                        .withTargetUrl(url)
                        .share();
                dialog.cancel();
            }
        });

        con_top.addView(topView);

        TextView tView = new TextView(context);
        tView.setText("取消");
        tView.setTextColor(Color.parseColor("#999999"));
        tView.setTextSize(18);
        tView.setPadding(5, 30, 5, 30);
        tView.setGravity(Gravity.CENTER);
        tView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        con_bottom.addView(tView);

        Window win = dialog.getWindow();

        // All sizing and showing happens inside this check, so if getWindow returns null the
        // dialog is never shown.
        if (win != null) {
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.BottomDialogStyle);

            WindowManager.LayoutParams params = win.getAttributes();
            // 92% of the screen width in pixels, truncated; a 1080 px wide screen gives 993 px.
            params.width = (int)(context.getResources().getDisplayMetrics().widthPixels*0.92f);
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            // With bottom gravity, y lifts the sheet 70 px above the bottom edge of the screen.
            params.y = 70;
            params.x = 0;
            // show() runs before setContentView because AlertDialog installs its own layout when
            // first shown, which would replace content set earlier. The attributes are also
            // applied after show so they override the dialog's own setup.
            dialog.show();
            dialog.setContentView(contentView);
            win.getDecorView().setPadding(0, 0, 0, 0);//消除边距
            win.setAttributes(params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Umeng SDK needs this forward so that share results delivered back to this activity
        // reach its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
