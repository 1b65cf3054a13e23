/*
 * Changes how a prescription's drugs are obtained, at the Health/EditGetDrugWay endpoint. The body
 * carries the order ID, address ID, drugstore ID and a type value, and Response returns an express
 * fee.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

/**
 * 修改处方单取药方式
 */
public class EditGetDrugWayData extends BaseAspReq {
    public static String ADDRESS = "/ehealth.portalApi/api/Health/EditGetDrugWay";
    NetReqBody body;

    public EditGetDrugWayData(String orderId, String addressId, String drugstoreId, String fType) {
        body = new NetReqBody(orderId, addressId, drugstoreId, fType);
    }

    public class NetReqBody extends BaseNetReqBody {
        String OrderId;
        String AddressId;
        String DrugstoreId;
        String FType;

        public NetReqBody(String orderId, String addressId, String drugstoreId, String fType) {
            OrderId = orderId;
            AddressId = addressId;
            DrugstoreId = drugstoreId;
            FType = fType;
        }
    }


    public static class Response extends BaseAspResp {

        /**
         * ExpressFee is kept as a String, so any arithmetic on it needs parsing first.
         */
        private String ExpressFee;

        public String getExpressFee() {
            return ExpressFee;
        }

        public void setExpressFee(String ExpressFee) {
            this.ExpressFee = ExpressFee;
        }
    }
}
