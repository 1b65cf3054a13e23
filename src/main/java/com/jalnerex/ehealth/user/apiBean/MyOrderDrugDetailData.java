/*
 * Builds a request for the drug-order detail path in ADDRESS from one order id, and declares the
 * Response for that order. The response holds drug items in listDrugOrder and activities in
 * listActivity. It also holds amounts, fees and quantity, state and dates, pickup or delivery
 * details with coordinates, remark fields, and the linked visit and drugstore order numbers.
 * Accessors only read and write fields, and some fields have getters only.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;
import com.jalnerex.ehealth.user.bean.ActivityBean;
import com.jalnerex.ehealth.user.bean.DrugOrderBean;

import java.util.List;

public class MyOrderDrugDetailData extends BaseAspReq {
    public static String ADDRESS = "/ehealth.portalapi/api/OrderPay/GetDrugOrderDetail";
    private NetReqBody body;

    public MyOrderDrugDetailData(String orderId) {
        // The order id is passed into NetReqBody unchanged. NetReqBody is static here, so building
        // it needs no outer instance.
        this.body = new NetReqBody(orderId);
    }

    public static class Response extends BaseAspResp {
        private String FRemark;
        /**
         * FRemarkState is an int that reads 0 when unset. Nothing here checks that it agrees with
         * the FRemark text.
         */
        private int FRemarkState;
        private String ImageUrl;
        private String Drugstore;
        private String DrugstoreAddress;
        /**
         * OrderState holds a code and OrderStateName holds its display text; this class does not
         * map one to the other.
         */
        private String OrderState;
        /**
         * FSumEntryMoney, ExpressFee, FeeForTake and FAllMoney are all strings, so any arithmetic
         * on them needs parsing first; this class computes none of these totals.
         */
        private String FSumEntryMoney;
        private String FOrderNo;
        private String OrderStateName;
        private String OrderDate;
        private String VisitId;
        /**
         * ServerTime is kept beside OrderDate as a plain string, so comparing the two means
         * parsing both.
         */
        private String ServerTime;
        private String VisitType;
        /**
         * The getters for listDrugOrder and listActivity return the stored lists themselves, and
         * the setters store the caller's list without copying.
         */
        private List<DrugOrderBean> listDrugOrder;
        private List<ActivityBean> listActivity;
        private String OrderHintText;
        private String PayType;
        private String FeeForTake;
        private String Receiver;
        private String ReceiverPhone;
        private String ReceiverAddress;
        private String ExpressFee;
        /**
         * Latitude and Longitude stay strings, and any consumer has to parse them.
         */
        private String Latitude;
        private String Longitude;
        /**
         * FAllqty is the only int among the totals, so it reads 0 when unset.
         */
        private int FAllqty;
        private String FAllMoney;
        /**
         * DrugStoreOrderNo is kept separately from FOrderNo; nothing here links the two numbers.
         */
        private String DrugStoreOrderNo;
        private String FGetDrugWay;

        /**
         * FGetDrugWay, OrderHintText, FeeForTake and PayType have getters but no setters, so
         * outside code cannot assign them through this class.
         */
        public String getFGetDrugWay() {
            return FGetDrugWay;
        }

        public void setListActivity(List<ActivityBean> listActivity) {
            this.listActivity = listActivity;
        }

        public String getOrderHintText() {
            return OrderHintText;
        }

        public String getFeeForTake() {
            return FeeForTake;
        }

        public List<ActivityBean> getListActivity() {
            return listActivity;
        }


        public String getPayType() {
            return PayType;
        }

        public String getVisitType() {
            return VisitType;
        }

        public void setVisitType(String visitType) {
            VisitType = visitType;
        }

        public String getServerTime() {
            return ServerTime;
        }

        public void setServerTime(String serverTime) {
            ServerTime = serverTime;
        }

        public String getVisitId() {
            return VisitId;
        }

        public void setVisitId(String visitId) {
            VisitId = visitId;
        }

        public String getFSumEntryMoney() {
            return FSumEntryMoney;
        }

        public void setFSumEntryMoney(String fSumEntryMoney) {
            FSumEntryMoney = fSumEntryMoney;
        }

        public String getOrderState() {
            return OrderState;
        }

        public void setOrderState(String orderState) {
            OrderState = orderState;
        }

        public int getFRemarkState() {
            return FRemarkState;
        }

        public void setFRemarkState(int fRemarkState) {
            FRemarkState = fRemarkState;
        }

        public String getOrderDate() {
            return OrderDate;
        }

        public void setOrderDate(String orderDate) {
            OrderDate = orderDate;
        }

        public List<DrugOrderBean> getListDrugOrder() {
            return listDrugOrder;
        }

        public void setListDrugOrder(List<DrugOrderBean> listDrugOrder) {
            this.listDrugOrder = listDrugOrder;
        }

        public String getOrderStateName() {
            return OrderStateName;
        }

        public void setOrderStateName(String orderStateName) {
            OrderStateName = orderStateName;
        }

        public String getFOrderNo() {
            return FOrderNo;
        }

        public void setFOrderNo(String fOrderNo) {
            FOrderNo = fOrderNo;
        }

        public String getFRemark() {
            return FRemark;
        }

        public void setFRemark(String fRemark) {
            FRemark = fRemark;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }

        public String getDrugstore() {
            return Drugstore;
        }

        public void setDrugstore(String drugstore) {
            Drugstore = drugstore;
        }

        public String getDrugstoreAddress() {
            return DrugstoreAddress;
        }

        public void setDrugstoreAddress(String drugstoreAddress) {
            DrugstoreAddress = drugstoreAddress;
        }

        public String getReceiver() {
            return Receiver;
        }

        public void setReceiver(String receiver) {
            Receiver = receiver;
        }

        public String getReceiverAddress() {
            return ReceiverAddress;
        }

        public void setReceiverAddress(String receiverAddress) {
            ReceiverAddress = receiverAddress;
        }

        public String getReceiverPhone() {
            return ReceiverPhone;
        }

        public void setReceiverPhone(String receiverPhone) {
            ReceiverPhone = receiverPhone;
        }

        public String getExpressFee() {
            return ExpressFee;
        }

        public void setExpressFee(String expressFee) {
            ExpressFee = expressFee;
        }

        public String getLatitude() {
            return Latitude;
        }

        public void setLatitude(String latitude) {
            Latitude = latitude;
        }

        public String getLongitude() {
            return Longitude;
        }

        public void setLongitude(String longitude) {
            Longitude = longitude;
        }

        public int getFAllqty() {
            return FAllqty;
        }

        public void setFAllqty(int fAllqty) {
            FAllqty = fAllqty;
        }

        public String getFAllMoney() {
            return FAllMoney;
        }

        public void setFAllMoney(String fAllMoney) {
            FAllMoney = fAllMoney;
        }

        public String getDrugStoreOrderNo() {
            return DrugStoreOrderNo;
        }

        public void setDrugStoreOrderNo(String drugStoreOrderNo) {
            DrugStoreOrderNo = drugStoreOrderNo;
        }
    }

    /**
     * NetReqBody adds only OrderId to whatever BaseNetReqBody already carries.
     */
    public static class NetReqBody extends BaseNetReqBody {

        public NetReqBody(String orderId) {
            OrderId = orderId;
        }

        String OrderId;
    }
}
