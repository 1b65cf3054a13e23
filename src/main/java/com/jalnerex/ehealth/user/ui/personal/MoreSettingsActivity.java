/*
 * Shows the settings screen. It is a list of rows that open the password change, address list,
 * feedback, device binding, about and message-alert screens, or run an app version check. It also
 * shows the installed version name and a feedback red point. The point starts from a boolean
 * launch extra and is then updated by UpdateFeedBackRedPointEvent delivered through EventBus. The
 * bus registration in onCreate is paired with the unregistration in onDestroy, so events reach the
 * activity only while it exists.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.AppVersionBean;
import com.jalnerex.ehealth.user.events.UpdateFeedBackRedPointEvent;
import com.jalnerex.ehealth.user.ui.mall.AddressListActivity;
import com.jalnerex.ehealth.user.utils.AppVersionUpdateUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 更多设置
 */
public class MoreSettingsActivity extends BaseActivity {

    RelativeLayout btnModifyPW;
    RelativeLayout settingMessageTipRL;
    TextView tvVersion;
    RelativeLayout rlUpdateApp;
    RelativeLayout rlReceiverAddress;
    RelativeLayout rlFeedbackMS;
    RelativeLayout rlBindDevices;
    RelativeLayout rlAboutUs;
    TextView tvFBredPoint;

    /**
     * @param isFeedbackMessage 产品反馈意见是否有消息
     */
    public static void startAction(Context context, boolean isFeedbackMessage) {
        Intent intent = new Intent(context, MoreSettingsActivity.class);
        // The extra key must stay identical to the one read in initView, or the red point will
        // always start hidden.
        intent.putExtra("isFreebackMessage", isFeedbackMessage);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_settings);
        // Registration lets onEventMainThread receive feedback events on the main thread; without
        // the matching unregister in onDestroy, the bus would keep delivering to a destroyed
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        btnModifyPW = (RelativeLayout) findViewById(R.id.btnModifyPW);
        settingMessageTipRL = (RelativeLayout) findViewById(R.id.btn_setting_message_tip);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        rlUpdateApp = (RelativeLayout) findViewById(R.id.rlUpdateApp);
        rlReceiverAddress = (RelativeLayout) findViewById(R.id.rlReceiverAddress);
        rlFeedbackMS = (RelativeLayout) findViewById(R.id.rlFeedbackMS);
        rlBindDevices = (RelativeLayout) findViewById(R.id.rlBindDevices);
        rlAboutUs = (RelativeLayout) findViewById(R.id.rlAboutUs);
        tvFBredPoint = (TextView) findViewById(R.id.iv_feed_back_red_point);
    }

    @Override
    protected void initView() {
        setTitle("软件设置");
        btnModifyPW.setOnClickListener(mClick);
        settingMessageTipRL.setOnClickListener(mClick);
        rlUpdateApp.setOnClickListener(mClick);
        rlFeedbackMS.setOnClickListener(mClick);
        rlReceiverAddress.setOnClickListener(mClick);
        rlBindDevices.setOnClickListener(mClick);
        rlAboutUs.setOnClickListener(mClick);
        // Stays empty if the package lookup fails, so the label then reads just "V"; a version
        // name of "2.1" shows as "V2.1".
        String versionName = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvVersion.setText("V" + versionName);
        // A missing extra defaults to false. INVISIBLE hides the point but keeps its layout space,
        // so the row does not shift when it toggles.
        if (getIntent() != null) {
            boolean isFeedbackMessage = getIntent().getBooleanExtra("isFreebackMessage", false);
            if (isFeedbackMessage) {
                tvFBredPoint.setVisibility(View.VISIBLE);
            } else {
                tvFBredPoint.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    protected void initListener() {
    }

    private View.OnClickListener mClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each row's view id selects the action; unknown ids fall through to the empty
            // default.
            switch (v.getId()) {
                case R.id.btnModifyPW:
                    startActivity(new Intent(MoreSettingsActivity.this, ModifyPasswordActivity.class));
                    break;
                case R.id.rlReceiverAddress:
                    //收货地址
                    AddressListActivity.managerAddr(MoreSettingsActivity.this);
                    break;
                case R.id.rlFeedbackMS:
                    //产品反馈意见
                    startActivity(new Intent(MoreSettingsActivity.this, FeedbackActivity.class));
                    break;
                case R.id.rlUpdateApp:
                    //更新应用
                    showLoading();
                    // Passing a weak reference lets the version-check utility reach the activity
                    // without keeping it alive. The loading indicator shown above is dismissed in
                    // the callback whatever the result. A message toast appears only when no
                    // update is needed, and retry returns false.
                    AppVersionUpdateUtil.versionCheck(new WeakReference<>(MoreSettingsActivity.this), mRxLifeManager, new AppVersionUpdateUtil.Callback() {
                        @Override
                        public void callback(boolean needVersionUpdate, String msg, AppVersionBean versionBean) {
                            dismissLoading();
                            if (!needVersionUpdate)
                                showShortToast(msg);
                        }

                        @Override
                        public boolean retry() {
                            return false;
                        }
                    });


                    break;
                case R.id.rlBindDevices:
                    //绑定设备
                    startActivity(new Intent(MoreSettingsActivity.this, BindingEquipmentActivity.class));
                    break;
                case R.id.rlAboutUs:
                    //关于我们
                    startActivity(new Intent(MoreSettingsActivity.this, AboutUsActivity.class));
                    break;
                case R.id.btn_setting_message_tip:
                    //消息提醒
                    startActivity(new Intent(MoreSettingsActivity.this, AppSettingActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 产品反馈意见发来消息
     */
    public void onEventMainThread(UpdateFeedBackRedPointEvent event) {
        // The else-if always holds when the first test fails, so every event either shows or hides
        // the point.
        if (event.isShowRedPoint()) {
            tvFBredPoint.setVisibility(View.VISIBLE);
        } else if (!event.isShowRedPoint()) {
            tvFBredPoint.setVisibility(View.INVISIBLE);
        }
    }

}
