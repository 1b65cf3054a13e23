/*
 * Lets the user pick one of two payment ways and returns it to the caller as the int extra
 * "payWay", either 1 or 2. The current way comes from launch extras or saved state, is read before
 * the base onCreate runs, and is shown by swapping selected and unselected icons. Tapping either
 * the icon or its row marks that way and closes the screen with RESULT_OK at once.
 */
package com.jalnerex.ehealth.user.ui.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;

public class ChoicePayWayActivity extends BaseActivity implements View.OnClickListener {

    private static final int TYPE_WECHAT = 1;
    private static final int TYPE_ZHIFUBAO = 2;

    /**
     * Defaults to TYPE_WECHAT, which is also the fallback when the bundle lacks CURRENT_WAY.
     */
    private int mCurrentType = TYPE_WECHAT;

    private static final String CURRENT_WAY = "CURRENT_WAY";

    /**
     * @param activity
     * @param currentWay    当前方式
     * @param requestCode   请求码，返回的 payWay 为 1 或 2
     */
    public static void choicePayWay(Activity activity, int currentWay, int requestCode) {
        Intent intent = new Intent(activity, ChoicePayWayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(CURRENT_WAY, currentWay);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    private void getData(Bundle savedInstanceState) {
        mCurrentType = savedInstanceState.getInt(CURRENT_WAY, TYPE_WECHAT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fresh launches read the value the caller passed to choicePayWay; recreated ones read
        // what onSaveInstanceState stored.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        getData(bundle);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choice_pay_way);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_WAY, mCurrentType);
    }

    ImageView ivWechatPay;

    LinearLayout llWechatPay;

    ImageView ivZhifubaoPay;

    LinearLayout llZhifubaoPay;

    @Override
    public void initViewIds() {
        super.initViewIds();
        ivWechatPay = (ImageView) findViewById(R.id.iv_wechat_pay);
        llWechatPay = (LinearLayout) findViewById(R.id.ll_wechat_pay);
        ivZhifubaoPay = (ImageView) findViewById(R.id.iv_zhifubao_pay);
        llZhifubaoPay = (LinearLayout) findViewById(R.id.ll_zhifubao_pay);
    }

    @Override
    protected void initView() {
        setTitle("支付方式");
        // With isExit false, only the icons are set for the initial value and no result is
        // returned.
        choiceWay(mCurrentType, false);
    }

    @Override
    protected void initListener() {
        ivWechatPay.setOnClickListener(this);
        ivZhifubaoPay.setOnClickListener(this);
        llWechatPay.setOnClickListener(this);
        llZhifubaoPay.setOnClickListener(this);
    }

    private void choiceWay(int type, boolean isExit) {
        // A type other than 1 or 2 changes no icons.
        switch (type) {
            case TYPE_WECHAT:
                ivZhifubaoPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                ivWechatPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_selected));
                break;
            case TYPE_ZHIFUBAO:
                ivZhifubaoPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_selected));
                ivWechatPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                break;
        }
        // When exiting, the chosen type is sent back unchanged, so the caller receives 1 for
        // TYPE_WECHAT or 2 for TYPE_ZHIFUBAO.
        if (isExit) {
            Intent intent = new Intent();
            intent.putExtra("payWay", type);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The icon and the row of the same way share a case, so tapping either has the same
        // effect.
        switch (v.getId()) {
            case R.id.iv_wechat_pay:
            case R.id.ll_wechat_pay:
                choiceWay(TYPE_WECHAT, true);
                break;

            case R.id.iv_zhifubao_pay:
            case R.id.ll_zhifubao_pay:
                choiceWay(TYPE_ZHIFUBAO, true);
                break;
        }
    }
}
