/*
 * Builds the unified-order payment request for an order and models the payment parameters that
 * come back. A request is made with the 4- or 5-argument constructor, or with the empty
 * constructor followed by create(). In that last case, create() must run first or body stays null.
 * BusinessTypeEnum supplies the code strings used as the business type. Response holds the
 * returned signing values, a payment string and a QR-code URL.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;
import com.google.gson.annotations.SerializedName;

/**
 * 支付问诊订单 ,统一下单
 */
public class PayVisitOrderData extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/OrderPay/UnifiedOrder";
    NetReqBody body;

    /**
     * Replaces any body set earlier. The argument is kept by reference, so later changes to its
     * public fields still show in this request.
     */
    public void create(NetReqBody netReqBody) {
        body = netReqBody;
    }

    /**
     * body is null after this constructor until create() is called.
     */
    public PayVisitOrderData() {
        // 空构造器时，创建对象后，还需要手动调用create方法，填入 NetReqBody 对象
    }

    public PayVisitOrderData(String orderId, String payType, String businessType, String addressId) {
        body = new NetReqBody(orderId, payType, businessType, addressId);
    }

    /**
     * Same as the 4-argument form plus the remark; the 4-argument form leaves FRemark null.
     */
    public PayVisitOrderData(String orderId, String payType, String businessType, String addressId, String fRemark) {
        body = new NetReqBody(orderId, payType, businessType, addressId, fRemark);
    }

    /**
     * Public static with public fields, so callers outside the package can build it with the
     * public no-arg constructor, assign fields and pass it to create(). The argument constructors
     * are package-private.
     */
    public static class NetReqBody extends BaseNetReqBody {
        public String OrderId;//订单编号（专家服务为订单号，签约服务见支持类型说明）
        public String Drugstore;//门店名称
        public String DrugstoreId;//门店ID
        public String DrugstoreAddress;//门店地址
        public String Receiver;//收货人
        public String ReceiverAddress;//收货地址
        public String ReceiverPhone;//手机号码
        public String PayType;//支付方式 支付方式WX:微信支付 AL:支付宝支付
        /**
         * Meant to hold a BusinessTypeEnum code, for example "1" from TYPE_VISIT.getCode(). Being
         * a plain String, it accepts any value.
         */
        public String BusinessType;
        public String AddressId;
        public String FRemark;
        /**
         * As a primitive it is 0 whenever nothing sets it, and neither argument constructor does.
         */
        public int FType;//配送方式 0 到店自取 1送货上门

        /**
         * Neither argument constructor fills the drugstore, receiver or FType fields; they keep
         * their defaults of null or 0.
         */
        NetReqBody(String orderId, String payType, String businessType, String addressId, String FRemark) {
            this.OrderId = orderId;
            this.PayType = payType;
            this.BusinessType = businessType;
            this.AddressId = addressId;
            this.FRemark = FRemark;
        }

        NetReqBody(String orderId, String payType, String businessType, String addressId) {
            this.OrderId = orderId;
            this.PayType = payType;
            this.BusinessType = businessType;
            this.AddressId = addressId;
        }

        public NetReqBody() {
        }
    }

    public static class Response extends BaseAspResp {
        private String FOrderNo;
        private String appid;
        private String noncestr;

        /**
         * The returned key "package" is a Java keyword, so Gson maps it onto packageid through
         * this annotation. getPackageId and setPackageId read and write it.
         */
        @SerializedName("package")
        private String packageid;
        private String partnerid;
        private String prepayid;
        private String timestamp;
        private String paySign;
        /**
         * The setter's parameter shares this name, which is why setPayType writes through
         * this.PayType.
         */
        private String PayType;
        private String Paystr;//支付宝微信支付订单信息
        private String payurl;//返回PC端微信扫码支付二维码地址
        private String SpecCode;

        /**
         * SpecCode, payurl and Paystr have getters but no setters.
         */
        public String getSpecCode() {
            return SpecCode;
        }

        public String getPayurl() {
            return payurl;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getFOrderNo() {
            return FOrderNo;
        }

        public void setFOrderNo(String FOrderNo) {
            this.FOrderNo = FOrderNo;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getPackageId() {
            return packageid;
        }

        public void setPackageId(String packageid) {
            this.packageid = packageid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPaySign() {
            return paySign;
        }

        public void setPaySign(String paySign) {
            this.paySign = paySign;
        }

        public String getPayType() {
            return PayType;
        }

        public void setPayType(String PayType) {
            this.PayType = PayType;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getPaystr() {
            return Paystr;
        }
    }

    /**
     * Codes are strings, not numbers: TYPE_VISIT is "1", TYPE_GOODS is "2" and TYPE_DRUG is "4".
     * For example, TYPE_DRUG.getCode() gives "4" for the BusinessType argument.
     */
    public enum BusinessTypeEnum {
        TYPE_VISIT("1", "问诊订单"),
        TYPE_GOODS("2", "商品订单"),
        TYPE_DRUG("4", "药品订单");
        String code;
        String businessTypeName;

        BusinessTypeEnum(String code, String businessTypeName) {
            this.code = code;
            this.businessTypeName = businessTypeName;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getBusinessTypeName() {
            return businessTypeName;
        }

        public void setBusinessTypeName(String businessTypeName) {
            this.businessTypeName = businessTypeName;
        }
    }
}
