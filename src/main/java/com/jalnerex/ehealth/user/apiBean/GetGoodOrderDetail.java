/*
 * Builds the product order detail request from an order id and portal id. It also describes the
 * reply: payment, receiver, amount and refund fields, plus the ordered items as
 * MyOrderBean.MallOrder entries.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.MyOrderBean;

import java.util.List;

/**
 * 获取商品订单详情
 */
public class GetGoodOrderDetail extends BaseAspReq {

    public static final String ADDRESS = "/ehealth.portalapi/api/OrderPay/GetGoodOrderDetail";

    private RequestBody body;

    //<editor-fold desc="构造">
    public GetGoodOrderDetail(String OrderId, String PortalId) {
        // ClinicId is not taken from the caller, so every request built here carries the fixed
        // string "90000".
        this.body = new RequestBody(OrderId, PortalId, "90000");
    }
    //</editor-fold>

    // 请求类
    private static class RequestBody {
        String OrderId;
        String PortalId;
        String ClinicId;

        public RequestBody(String OrderId, String PortalId, String ClinicId) {
            this.OrderId = OrderId;
            this.PortalId = PortalId;
            this.ClinicId = ClinicId;
        }
    }

    public static class Response extends BaseAspResp {

        /**
         * PayType, OrderState and RefundState are ints and read 0 when never assigned. Amounts and
         * quantities such as FAllMoney, FSumEntryMoney and FAllqty stay strings, and nothing in
         * this class parses them.
         */
        public int PayType;  //支付类型
        public String OrderBilNo; //订单编号
        public String ImageUrl; //订单商品图片
        public String Receiver; //收货人
        public String ReceiverPhone;    // 收货人电话
        public String ReceiverAddress;  // 收货人地址
        public String FAllMoney;
        public String FAllqty;
        public String OrderDate;
        public int OrderState;  //订单状态
        public String OrderStateName;//订单状态名称
        public String FSumEntryMoney;

        public int RefundState;  //退款状态
        public String RefundStateName;
        public String RefundReason;
        public String Reason;
        public List<MyOrderBean.MallOrder> listEntryOrder;		//订单的商品详情
        public String FRemark;  //备注



    }
}
