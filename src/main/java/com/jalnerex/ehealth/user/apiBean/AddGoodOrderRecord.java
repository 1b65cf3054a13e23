/*
 * Builds the request for adding a goods order at the OrderPay/AddGoodOrderRecord endpoint. The
 * constructor packs the item, account, quantity, address and remark into a nested body. Response
 * carries the created order ID together with the delivery contact details returned for it.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

/**
 * 添加商品订单
 */
public class AddGoodOrderRecord extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/OrderPay/AddGoodOrderRecord";
    private RequestBody body;

    public AddGoodOrderRecord(String stuffId, String portalId, int qty, String addressId, String remark) {
        body = new RequestBody(stuffId, portalId, qty, addressId, remark);
    }

    private static class RequestBody {
        final String ClinicId;
        String StuffId;
        String PortalId;
        int Fqty;
        String AddressId;
        String FRemark;

        public RequestBody(String stuffId, String portalId, int qty, String addressId, String remark) {
            // ClinicId is final and always set to the string 90000, so no caller can choose it.
            ClinicId = "90000";
            StuffId = stuffId;
            PortalId = portalId;
            // The int quantity is stored as given; nothing here rejects zero or negative values.
            Fqty = qty;
            AddressId = addressId;
            FRemark = remark;
        }
    }

    public static class Response extends BaseAspResp {
        public String OrderId;
        public String AddressId;
        public String PhoneNumber;
        public String ContactMan;
        public String DetailAddress;
    }
}
