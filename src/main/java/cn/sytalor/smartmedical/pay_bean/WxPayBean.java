/*
 * Serializable holder for the fields RiseWxPay copies into a payment request. appId takes the
 * shared app id at the moment the bean is constructed.
 */
package cn.sytalor.smartmedical.pay_bean;

import com.jalnerex.ehealth.commonlib.constants.DefConstant;

import java.io.Serializable;

public class WxPayBean implements Serializable {

    public String appId = DefConstant.WX_APP_ID;
    public String partnerid;
    public String prepayId;
    public String packageId = "Sign=WXPay";
    public String nonc_time;
    public String time_stamp;
    public String sign;

    private static final long serialVersionUID = 1L;
}
