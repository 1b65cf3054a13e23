/*
 * Shows and changes the user's message-notification setting through two endpoints keyed by the
 * stored PORTAL_ID. initView disables the checkbox, attaches its listener and requests the current
 * mode. That response sets the box and only then enables it. isEnable gates the listener, so
 * changes made by code never post setMessageMode, and only the user's later clicks do.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.os.Bundle;
import android.widget.CheckBox;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetMessgeTip;
import com.jalnerex.ehealth.user.apiBean.SetMessgeTip;

/**
 * 个人中心--- 消息设置
 */
public class MessageTipActivity extends BaseActivity {
    CheckBox cbMessageTip;
    /**
     * Read once in initView and sent with both the get and the set request.
     */
    private String PortalId;
    //初始化完成前cb不可用，勾选变化不触发设置
    private boolean isEnable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_tip);
    }


    @Override
    public void initViewIds() {
        super.initViewIds();
        cbMessageTip = findViewById(R.id.cb_message_tip);
    }

    @Override
    protected void initView() {
        setTitle("消息设置");
        PortalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
        cbMessageTip.setEnabled(isEnable);
        // setChecked made by code also fires this listener, which is why it checks isEnable before
        // posting.
        cbMessageTip.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isEnable) {
                //选中为1，未选中为0
                setMessageMode(isChecked ? "1" : "0");
            }
        });
        getMessageMode();
    }

    private void getMessageMode() {
        AsyncHttpClientUtils util = new AsyncHttpClientUtils(this, true);
        GetMessgeTip message = new GetMessgeTip(PortalId);
        util.httpPost("/ehr.appservice/PersonInfo.aspx?command=getMessageMode", message);
        util.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {

            @Override
            public void onResult(boolean success, String result, AsyncHttpClientUtils.PagingResult pagingResult) {
                if (success) {
                    GetMessgeTip.GetMessgeTipResponse response = CoreGsonUtil.json2bean(result, GetMessgeTip.GetMessgeTipResponse.class);
                    if (response.isOk()) {
                        // "1" checks the box and "0" clears it; any other mode leaves it as it is,
                        // and the box is enabled in every isOk case.
                        if ("1".equals(response.getMessagemode())) {

                            if (!cbMessageTip.isChecked()) {
                                cbMessageTip.setChecked(true);
                            }
                        } else if ("0".equals(response.getMessagemode())) {
                            if (cbMessageTip.isChecked()) {
                                cbMessageTip.setChecked(false);
                            }
                        }
                        // Enabled only after the box reflects the server; a failed or rejected get
                        // leaves it disabled for the rest of the screen's life.
                        isEnable = true;
                        cbMessageTip.setEnabled(isEnable);
                    } else {
                        String reason = response.getReason();
                        showShortToast(reason);
                    }
                }
            }
        });
    }

    private void setMessageMode(String messageMode) {
        AsyncHttpClientUtils util = new AsyncHttpClientUtils(this, true);
        SetMessgeTip message = new SetMessgeTip(PortalId, messageMode);
        util.httpPost("/ehr.appservice/PersonInfo.aspx?command=setMessageMode", message);
        util.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {

            @Override
            public void onResult(boolean success, String result, AsyncHttpClientUtils.PagingResult pagingResult) {
                if (success) {
                    // A response that isOk shows "设置成功"; otherwise the server's reason text is
                    // shown.
                    BaseAspResp response = CoreGsonUtil.json2bean(result, BaseAspResp.class);
                    if (response.isOk()) {
                        if (response.isOk()) {
                            showShortToast("设置成功");
                        } else {
                            String reason = response.getReason();
                            showShortToast(reason);
                        }
                    } else {
                        String reason = response.getReason();
                        showShortToast(reason);
                    }
                } else {
                    // A rejected or failed request puts the box back to the state the server kept.
                    isEnable = false;
                    // Sets the box to the opposite of the requested mode; for example, a failed
                    // request for "1" leaves the box unchecked.
                    cbMessageTip.setChecked(!"1".equals(messageMode));
                    isEnable = true;
                }
            }
        });
    }
}
