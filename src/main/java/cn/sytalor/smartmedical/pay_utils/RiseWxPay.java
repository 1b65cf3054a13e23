/*
 * Turns a WxPayBean into a payment request and sends it to the WeChat app through its open SDK,
 * using one new instance per payment.
 */
package cn.sytalor.smartmedical.pay_utils;

import android.app.Activity;

import cn.sytalor.smartmedical.pay_bean.WxPayBean;

import com.jalnerex.ehealth.commonlib.constants.DefConstant;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class RiseWxPay {

    private Activity mContext;
    private WxPayBean mBean;

    private RiseWxPay(Activity context, WxPayBean bean) {
        this.mContext = context;
        this.mBean = bean;
    }

    public static RiseWxPay getInstance(Activity activity, WxPayBean bean) {
        return new RiseWxPay(activity, bean);
    }

    public void pay() {
        // 初始化一个WXAPI实例
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this.mContext, mBean.appId);
        PayReq req = new PayReq();

        // Overwrites the shared app id, so WxPayBean instances created afterwards default to this
        // bean's appId.
        DefConstant.WX_APP_ID = mBean.appId;
        req.appId = mBean.appId;// 必须与后台，微信的app id一样。
        req.prepayId = mBean.prepayId;
        req.packageValue = mBean.packageId;
        req.timeStamp = mBean.time_stamp;
        req.partnerId = mBean.partnerid;
        // The bean's nonc_time and time_stamp fields feed nonceStr and timeStamp respectively.
        req.nonceStr = mBean.nonc_time;
        req.sign = mBean.sign;

        // 调用微信支付
        msgApi.sendReq(req);
    }
}
