/*
 * Shows one product's detail page and starts its purchase. The product id comes from the intent
 * extras or the saved state, and getCommodityDetail fetches the detail off the main thread.
 * fillContent then fills the banner, name, price and an HTML description, and builds mRsp, a
 * GetHealthServiceDetail.Response that carries the product, its price, its images and the chosen
 * quantity. The quantity and buy buttons only act once that load has succeeded and while no
 * address request is running. Buying sends a logged-out user to the login page. Otherwise it
 * fetches the default receive address, copies it into mRsp and passes mRsp to
 * MallBillActivity.toBill.
 */
package com.jalnerex.ehealth.user.ui.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.http.http.NetWorkOperationUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetDefaultReceiveAddress;
import com.jalnerex.ehealth.user.apiBean.GetHealthServiceDetail;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetCommodityDetailReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.CommodityDetailResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;
import com.jalnerex.ehealth.user.ui.home.LoginUiUpgradeActivity;
import com.jalnerex.ehealth.user.utils.BannerImageLoader;
import com.jalnerex.ehealth.user.widget.FixateHeightWebView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class CommodityDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Same key is used for the launch extra and for the saved instance state, so onCreate can read
     * the id from either source.
     */
    private static final String KEY_STUFF_ID = "KEY_STUFF_ID";

    private String mStuffId;
    private List<String> mImgs = new ArrayList<>();
    /**
     * Page template for the description: the first %s takes MAX_WIDTH as the maximum image width
     * and the second takes the description HTML. Because the viewport is device-width, CSS px here
     * track dp, which is why MAX_WIDTH is kept in dp.
     */
    private static final String MATCHER_STR = "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"><title>暂无内容</title><style type=\"text/css\">\nbody{ font-size:auto; line-height:auto;}img{max-width:%spx;height:auto;}</style> </head><body>%s</body></html>";
    private static final String DEFAULT_STR = "<p align=\"center\">该商品暂无更多描述！</p>";
    /**
     * Static, so it is computed once per process in initView and shared by every instance; a value
     * of 0 or less means it is not yet computed.
     */
    private static int MAX_WIDTH;
    /**
     * Set only after fillContent returns, so a failed or pending load leaves every button in
     * onClick inert.
     */
    private boolean isGedSuccess = false;
    /**
     * True while the default-address request is running; it blocks a second request and all button
     * clicks until the callback clears it.
     */
    private boolean isAdd = false;

    //==========================================================================================UI
    Banner bannerCommodity;
    TextView tvNameCommodity;
    TextView tvPriceCommodity;
    TextView btnCutCommodity;
    TextView btnAddCommodity;
    TextView tvCountCommodity;
    TextView tvStockCommodity;
    TextView tvDragLookMore;
    View vFootCommodity;
    Button btnBuyCommodity;
    View vFillCommodity;
    LinearLayout llCommodityBuy;
    ScrollView slCommodityContainer;
    LinearLayout llCommodityInfo;
    FixateHeightWebView wvCommodityInfo;

    public static void startActivity(Activity contextThiz, String stuffId) {
        Intent it = new Intent(contextThiz, CommodityDetailActivity.class);
        Bundle data = new Bundle();
        {
            data.putString(KEY_STUFF_ID, stuffId);
        }
        it.putExtras(data);
        contextThiz.startActivity(it);
    }

    private void getDataFromBundle(Bundle data) {
        mStuffId = data.getString(KEY_STUFF_ID);
    }

    // =========================================================================================
    // Override method
    // =========================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isGedSuccess = false;
        // The saved state wins over the launch extras, so the id survives recreation; it is read
        // first because initView sends it in the detail request.
        Bundle data = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        getDataFromBundle(data);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_commodity_detail);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_STUFF_ID, mStuffId);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();

        bannerCommodity = (Banner) findViewById(R.id.banner_commodity);
        tvNameCommodity = (TextView) findViewById(R.id.tv_name_commodity);
        tvPriceCommodity = (TextView) findViewById(R.id.tv_price_commodity);
        btnCutCommodity = (TextView) findViewById(R.id.btn_cut_commodity);
        tvCountCommodity = (TextView) findViewById(R.id.tv_count_commodity);
        btnAddCommodity = (TextView) findViewById(R.id.btn_add_commodity);
        tvStockCommodity = (TextView) findViewById(R.id.tv_stock_commodity);
        tvDragLookMore = (TextView) findViewById(R.id.tv_drag_look_more);
        vFootCommodity = (View) findViewById(R.id.v_foot_commodity);
        btnBuyCommodity = (Button) findViewById(R.id.btn_buy_commodity);
        vFillCommodity = (View) findViewById(R.id.v_fill_commodity);
        llCommodityBuy = (LinearLayout) findViewById(R.id.ll_commodity_buy);
        slCommodityContainer = (ScrollView) findViewById(R.id.sl_commodity_container);
        llCommodityInfo = (LinearLayout) findViewById(R.id.ll_commodity_info);
        wvCommodityInfo = (FixateHeightWebView) findViewById(R.id.wv_commodity_info);
    }

    @Override
    protected void initView() {
        setTitle("商品详情");

        // 初始化轮播
        initBanner();
        // 初始化图文详情
        if (MAX_WIDTH <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(dm);
            // Takes the shorter screen side so the width does not depend on orientation, then
            // converts px to dp and leaves a 15 margin. Example: 1080x1920 at density 3 gives 1080
            // / 3 - 15 = 345.
            MAX_WIDTH = (dm.widthPixels > dm.heightPixels ?
                    dm.heightPixels : dm.widthPixels);
            // 动态计算：px = dp*density
            MAX_WIDTH = (int) (MAX_WIDTH / dm.density - 15);
        }
        // WebView settings are applied before the request whose success path calls loadData.
        initWebView();
        getCommodityDetail();
    }

    private void initBanner() {
        bannerCommodity.setBannerStyle(1);
// 设置图片加载器
        bannerCommodity.setImageLoader(new BannerImageLoader());
//轮播是否自动播放
        bannerCommodity.isAutoPlay(true);
//设置轮播时间
        bannerCommodity.setDelayTime(3500);
//设置指示器位置
        bannerCommodity.setIndicatorGravity(6);
    }

    private void initWebView() {
        final WebSettings settings = wvCommodityInfo.getSettings();
        settings.setJavaScriptEnabled(false);
        settings.setDefaultTextEncodingName("UTF-8");
    }


    @Override
    protected void onResume() {
        // Autoplay is started in onResume and stopped in onStop, so the banner only cycles while
        // the page is shown.
        super.onResume();
        // 开始轮播
        bannerCommodity.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 结束轮播
        bannerCommodity.stopAutoPlay();
    }

    private void getCommodityDetail() {
        showLoading();
        // onSuccess fills the views and only then sets isGedSuccess; the loading indicator is
        // dismissed in doFinal.
        NetWorkOperationUtil.getApi(JavaApi.class)
                .getCommodityDetail(new GetCommodityDetailReq(mStuffId))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<CommodityDetailResp>(mRxLifeManager) {
                    @Override
                    public void doFinal() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(CommodityDetailResp param) throws Exception {
                        fillContent(param);
                        isGedSuccess = true;
                    }

                    @Override
                    public void onCodeError(CommodityDetailResp response) throws Exception {
                        // On an error code only the server's reason is shown; isGedSuccess stays
                        // false, so the buttons do nothing.
                        showShortToast(response.obtainReason());
                    }
                });
    }

    /**
     * Order data handed to the bill page; it stays null until fillContent runs and is completed
     * with the address in getDefaultAddress.
     */
    private GetHealthServiceDetail.Response mRsp;

    private void fillContent(CommodityDetailResp param) {
        mRsp = new GetHealthServiceDetail.Response();
        CommodityDetailResp.DataBean serviceDetail = param.getData();
        // Quantity starts at 1; onClick keeps buyCount equal to the number shown in
        // tvCountCommodity.
        mRsp.buyCount = 1;
        mRsp.payWay = 1;

        tvNameCommodity.setVisibility(View.VISIBLE);
        tvPriceCommodity.setVisibility(View.VISIBLE);
        tvStockCommodity.setVisibility(View.VISIBLE);

        tvNameCommodity.setText(serviceDetail.getName());
        tvPriceCommodity.setText(StringUtils.handleMoney(serviceDetail.getPrice()));
        tvStockCommodity.setVisibility(View.GONE);

        setTitle(serviceDetail.getName());
        mImgs.clear();
        // The photo paths go to the banner through mImgs and to the order through list; a null
        // photo list counts as empty.
        List<String> list = new ArrayList<>();
        if (serviceDetail.getServicephotos() != null) {
            for (CommodityDetailResp.DataBean.ServicephotosBean bean : serviceDetail.getServicephotos()) {
                list.add(bean.getOpath());
            }
        }
        if (list.size() > 0) {
            mImgs.addAll(list);
            mRsp.StuffImagePath = list.get(0);
        } else {
            // With no photos the banner gets one empty path so it still has a page; StuffImagePath
            // stays unset and ListImageUrl gets the empty list.
            mImgs.add("");
        }
        bannerCommodity.setImages(mImgs);
        bannerCommodity.start();

        // An empty or null description is replaced by the placeholder paragraph; because this
        // writes back into the bean, mRsp.Description later gets the placeholder too.
        if (TextUtils.isEmpty(serviceDetail.getDescription())) {
            serviceDetail.setDescription(DEFAULT_STR);
        }
        wvCommodityInfo.loadData(String.format(MATCHER_STR, MAX_WIDTH,
                serviceDetail.getDescription()), "text/html;charset=UTF-8", null);

        // TEXT_AUTOSIZING exists only from KitKat on, so older versions fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wvCommodityInfo.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            wvCommodityInfo.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        // Returning true keeps the WebView from navigating, so tapping a link in the description
        // does nothing.
        wvCommodityInfo.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return true;
            }
        });

        mRsp.Description = serviceDetail.getDescription();
        // Stores list rather than mImgs, so the order never carries the banner's empty placeholder
        // path.
        mRsp.ListImageUrl = list;
        mRsp.StuffId = mStuffId;
        mRsp.StuffName = serviceDetail.getName();
        mRsp.RetailPrice = serviceDetail.getPrice();
    }

    @Override
    protected void initListener() {
        btnAddCommodity.setOnClickListener(this);
        btnCutCommodity.setOnClickListener(this);
        btnBuyCommodity.setOnClickListener(this);
    }

    private void getDefaultAddress() {
        // Guard against a second concurrent request; isAdd is reset at the start of the callback,
        // whatever the outcome.
        if (!isAdd) {
            isAdd = true;
            AsyncHttpClientUtils asyncUtil = new AsyncHttpClientUtils(this, true);
            asyncUtil.setOnResultListener((isSuccess, resultStr, apiUrl) -> {
                isAdd = false;

                if (isSuccess) {
                    GetDefaultReceiveAddress.Response response = CoreGsonUtil.json2bean(resultStr, GetDefaultReceiveAddress.Response.class);
                    // Only an OK response fills the address fields and opens the bill page;
                    // otherwise the server's reason is shown and the user stays here.
                    if (response.isOk()) {
                        mRsp.AddressId = response.AddressId;
                        mRsp.ContactMan = response.ContactMan;
                        mRsp.PhoneNumber = response.PhoneNumber;
                        mRsp.DetailAddress = response.DetailAddress;
                        MallBillActivity.toBill(CommodityDetailActivity.this, mRsp);
                    } else {
                        showShortToast(response.getReason());
                    }
                } else {
                    showShortToast("获取信息失败，请检查网络状态后重试！");
                }

            });
            // The request body carries the stored PORTAL_ID, or an empty string when none is
            // stored.
            asyncUtil.httpPost("/ehealth.portalapi/api/OrderPay/GetDefaultReceiveAddress",
                    new GetDefaultReceiveAddress(
                            SharedPreferenceUtil.getString("PORTAL_ID", "")));
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores all clicks until the detail has loaded or while the address request is running.
        if (!isGedSuccess || isAdd) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_add_commodity:
                // The displayed count is the source of the quantity: for example "2" becomes 3,
                // which is written back to the view and to mRsp.buyCount.
                int numAdd = (Integer.valueOf(tvCountCommodity.getText().toString()) + 1);
                tvCountCommodity.setText(numAdd + "");
                mRsp.buyCount = numAdd;
                break;
            case R.id.btn_cut_commodity:
                int numCut = Integer.valueOf(tvCountCommodity.getText().toString());
                // Quantity never drops below 1; at 1 only a toast is shown.
                if (numCut == 1) {
                    showShortToast("购买数量不能少于1");
                    return;
                }
                numCut -= 1;
                tvCountCommodity.setText((numCut + ""));
                mRsp.buyCount = numCut;
                break;
            case R.id.btn_buy_commodity:
                // A logged-out user is sent to the login page with a "from" extra naming this
                // class, and must tap buy again after logging in.
                if (!SharedPreferenceUtil.isLogin()) {
                    Intent it = new Intent(CommodityDetailActivity.this, LoginUiUpgradeActivity.class);
                    it.putExtra("from", CommodityDetailActivity.class.getSimpleName());
                    startActivity(it);
                    return;
                }
                getDefaultAddress();
                break;
        }
    }

}
