/*
 * Records how an order's medicine is delivered or picked up, and updates the order through
 * SetDrugStoreByOrderId. Three constructors fill different subsets of one body. The 3-argument
 * form sends only the type, user and order. The 6-argument form adds the receiver's delivery
 * details. The 8-argument form adds a chosen drugstore's id, name, address and map coordinates.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

/**
 * 保存药品信息和改变订单状态的调用接口
 */
public class SaveDrugInfo extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalApi/api/Visit/SetDrugStoreByOrderId";
    private RequestBody body;

    /**
     * Minimal form; all receiver and drugstore fields stay null.
     */
    public SaveDrugInfo(String fType, String portalId, String orderId) {
        this.body = new RequestBody(fType, portalId, orderId);
    }

    /**
     * Delivery form; the drugstore id, name, address and coordinates stay null.
     */
    public SaveDrugInfo(String fType, String portalId, String orderId, String receiver, String receiverPhone,
                        String receiverAddress) {
        this.body = new RequestBody(fType, portalId, orderId, receiver, receiverPhone, receiverAddress);
    }

    /**
     * Drugstore form; Receiver, ReceiverPhone and ReceiverAddress stay null. The coordinates are
     * passed as Strings and are not parsed here.
     */
    public SaveDrugInfo(String fType, String portalId, String orderId, String id, String drugStoreName, String drugStoreAddress, String mapLat, String mapLng) {
        this.body = new RequestBody(fType, portalId, orderId, id, drugStoreName, drugStoreAddress, mapLat, mapLng);
    }

    private static class RequestBody {
        /**
         * FType, PortalId and OrderId are the only fields every constructor sets.
         */
        private String FType;
        private String PortalId;//门户中心用户ID
        private String OrderId;//订单编号（专家服务为临时订单号，签约服务为住院服药记录ID）
        private String Receiver;//收货人
        private String ReceiverPhone;//手机号码
        private String ReceiverAddress;//收货地址
        /**
         * Final with an initializer, so every body carries this same value whichever constructor
         * runs, and no caller can change it.
         */
        private final String ClinicId = "90000";//诊所Id
        /**
         * These five are set only by the drugstore constructor and are null in the other two
         * forms.
         */
        private String id;
        private String drugStoreName;
        private String drugStoreAddress;
        private String mapLat;
        private String mapLng;

        public RequestBody(String fType, String portalId, String orderId, String receiver, String receiverPhone, String receiverAddress) {
            FType = fType;
            PortalId = portalId;
            OrderId = orderId;
            Receiver = receiver;
            ReceiverPhone = receiverPhone;
            ReceiverAddress = receiverAddress;
        }

        public RequestBody(String fType, String portalId, String orderId, String id, String drugStoreName, String drugStoreAddress, String mapLat, String mapLng) {
            FType = fType;
            PortalId = portalId;
            OrderId = orderId;
            this.id = id;
            this.drugStoreName = drugStoreName;
            this.drugStoreAddress = drugStoreAddress;
            this.mapLat = mapLat;
            this.mapLng = mapLng;
        }

        public RequestBody(String fType, String portalId, String orderId) {
            FType = fType;
            PortalId = portalId;
            OrderId = orderId;
        }
    }
}
