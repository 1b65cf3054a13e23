/*
 * Passes the order type, portal id, clinic id, order state and page number straight into a private
 * body in that order. It reads back a page of MyOrderBean entries together with the page count and
 * a server time string.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.MyOrderBean;

import java.util.List;

/**
 * 我的健康订单列表接口
 */

public class GetMyOrderList extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/OrderPay/GetOrderList";
    private RequestBody body;

    /**
     * Four String parameters sit side by side, so the compiler cannot catch two of them being
     * swapped; only PageNumber differs in type.
     */
    public GetMyOrderList(String OrderType, String PortalId, String ClinicId, String OrderState, int PageNumber) {
        this.body = new RequestBody(OrderType, PortalId, ClinicId, OrderState, PageNumber);
    }

    private static final class RequestBody {
        String OrderType;
        String PortalId;
        String ClinicId;
        String OrderState;
        int PageNumber;

        public RequestBody(String OrderType, String PortalId, String ClinicId, String OrderState, int PageNumber) {
            this.OrderType = OrderType;
            this.PortalId = PortalId;
            this.ClinicId = ClinicId;
            this.OrderState = OrderState;
            this.PageNumber = PageNumber;
        }
    }

    public static class Response extends BaseAspResp {
        /**
         * Kept as text, so it must be parsed before it is compared with device time.
         */
        public String serverTime;
        public int pageCount;
        public List<MyOrderBean> listOrder;
    }
}
