/*
 * Shows a service package's details and starts its purchase. toDetail passes the item id in the
 * intent; initView reads it, configures the image banner and requests the detail, showing a
 * loading state until the request ends. A successful reply fills the name, price, HTML description
 * and banner images, while an error reply shows its reason. The buy button opens the order screen
 * for a logged-in user and otherwise opens the login screen.
 */
package com.jalnerex.ehealth.user.ui.healthMall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.NetWorkOperationUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetCommodityDetailReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.CommodityDetailResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;
import com.jalnerex.ehealth.user.ui.home.LoginUiUpgradeActivity;
import com.jalnerex.ehealth.user.ui.home.MainActivity;
import com.jalnerex.ehealth.user.utils.BannerImageLoader;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康商城服务套餐详情
 */
public class ServiceComboDetailActivity extends BaseActivity {

    Button btnBuy;
    Banner banner;
    TextView tvName;
    TextView tvPrice;
    TextView tvDes;
    RelativeLayout rlRoot;

    /**
     * Read from the intent in initView; it is used both for the detail request and for the order
     * screen.
     */
    private String mId;
    private static final String KEY_ID = "id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_service_combo_detail);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        btnBuy = (Button) findViewById(R.id.btnBuyServiceCombo);
        banner = findViewById(R.id.bannerServiceCombo);
        tvName = findViewById(R.id.tvNameServiceCombo);
        tvPrice = findViewById(R.id.tvPriceServiceCombo);
        tvDes = findViewById(R.id.tvDesServiceCombo);
        rlRoot = findViewById(R.id.rlServiceCombo);
        // The buy button's click is wired here, so tapping it calls onViewClicked.
        findViewById(R.id.btnBuyServiceCombo).setOnClickListener(view -> onViewClicked());
    }

    /**
     * Callers must use this to open the screen, because initView expects the id under KEY_ID.
     */
    public static void toDetail(Activity context, String id) {
        Intent intent = new Intent(context, ServiceComboDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Only sets style, loader, auto-play and timing; images are supplied later in loadLayout once
     * the detail arrives.
     */
    private void initBanner() {
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(BannerImageLoader.getInstance(2));
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(5000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }

    @Override
    protected void initView() {
        // The id must be read before getData runs, since the request is built from it.
        mId = getIntent().getStringExtra(KEY_ID);
        //设置banner图片
        initBanner();
        setTitle("商品详情");
        getData();
    }

    private void loadLayout(CommodityDetailResp resp) {
        // The root layout becomes visible only here, after a successful reply.
        rlRoot.setVisibility(View.VISIBLE);
        CommodityDetailResp.DataBean data = resp.getData();
        tvName.setText(data.getName());
        tvPrice.setText(StringUtils.handleMoney(data.getPrice()));
        tvDes.setText(Html.fromHtml(data.getDescription()));
        List<String> images = new ArrayList<>();
        // Each service photo contributes its opath to the banner. With no photos, the list gets
        // one empty entry instead of staying empty.
        if (data.getServicephotos() != null && data.getServicephotos().size() > 0) {
            for (CommodityDetailResp.DataBean.ServicephotosBean bean : data.getServicephotos()) {
                images.add(bean.getOpath());
            }
        } else {
            images.add("");
        }
        banner.setImages(images);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        // The title set in initView is replaced by the item name once the data loads.
        setTitle(data.getName());
    }

    private void getData() {
        // The loading state opened here is closed in doFinal, whatever the outcome.
        showLoading();
        NetWorkOperationUtil.getApi(JavaApi.class)
                .getCommodityDetail(new GetCommodityDetailReq(mId))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<CommodityDetailResp>(mRxLifeManager) {
                    @Override
                    public void doFinal() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(CommodityDetailResp data) throws Exception {
                        loadLayout(data);
                    }

                    @Override
                    public void onCodeError(CommodityDetailResp data) throws Exception {
                        showShortToast(data.obtainReason());
                    }
                });
    }

    public void onViewClicked() {
        // A user who is not logged in is sent to the login screen and this screen stays open. A
        // logged-in user opens the order screen for mId, and this screen is finished.
        if (!SharedPreferenceUtil.isLogin()) {
            jumpToLogin();
            return;
        }
        ServiceComboOrderActivity.open(this, mId);
        finish();
    }

    private void jumpToLogin() {
        Intent intent = new Intent(this, LoginUiUpgradeActivity.class);
        // The "from" extra carries MainActivity's simple class name to the login screen.
        intent.putExtra("from", MainActivity.class.getSimpleName());
        startActivity(intent);
    }
}
