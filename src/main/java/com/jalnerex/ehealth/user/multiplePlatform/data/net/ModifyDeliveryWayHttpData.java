/*
 * Builds the request that changes how an order's drugs are obtained. The constructor puts the
 * order id, the way code and the address id into a private NetReqBody, which is sent to the
 * relative path in URL.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

/**
 * 设置配送方式、快递时传入收货信息Id
 */
public class ModifyDeliveryWayHttpData extends BaseAspReq {

    public static final String URL = "/ehealth.portalApi/api/Health/HealthEditGetDrugWay";

    private NetReqBody body = new NetReqBody();


    /**
     * getDrugway is stored in the FGetDrugway field. addressId is stored even when null or empty,
     * and nothing here ties it to the chosen way.
     */
    public ModifyDeliveryWayHttpData(String orderId, String getDrugway, String addressId) {
        body.setOrderId(orderId);
        body.setFGetDrugway(getDrugway);
        body.setAddressId(addressId);
    }

    private class NetReqBody extends BaseNetReqBody {

        String AddressId;
        String OrderId;
        String FGetDrugway;


        public void setAddressId(String addressId) {
            AddressId = addressId;
        }

        private void setOrderId(String orderId) {
            OrderId = orderId;
        }

        private void setFGetDrugway(String getDrugway) {
            FGetDrugway = getDrugway;
        }
    }
}
