/*
 * Builds a request for the medical-record detail path in ADDRESS from one order id, and declares
 * the Response for a single record. The record covers diagnosis, patient details, health info and
 * images, the linked drug order and visit ids, receiver and drugstore details with coordinates, a
 * remark and its state, two order state fields, and a list of DrugMsgBean entries. Response is a
 * plain holder whose getters and setters read and write fields with no checks or conversion.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;
import com.jalnerex.ehealth.user.bean.DrugMsgBean;

import java.util.List;

public class MyMedicalRecordsDetailData extends BaseAspReq {

    public static final String ADDRESS = "/ehealth.portalapi/api/Health/GetMyMedicalDetail";

    private NetReqBody body;

    /**
     * The order id goes into NetReqBody unchanged; null or empty values are not checked here.
     */
    public MyMedicalRecordsDetailData(String orderId) {
        this.body = new NetReqBody(orderId);
    }

    public static class Response extends BaseAspResp {

        private String OrderId;
        private String Diagnosis;
        private String PatientName;
        private String PatientGender;
        /**
         * PatientAge and AgeText are separate strings. AgeText has a getter but no setter, so
         * outside code cannot assign it through this class.
         */
        private String PatientAge;
        private String PatientId;
        private String PatientAddress;
        private String PatientPhone;
        /**
         * HealthInfo is free text kept as it arrives; nothing here parses or trims it.
         */
        private String HealthInfo;
        private String DrugOrderId;
        private String VisitId;
        /**
         * Receiver, ReceiverPhone and ReceiverAddress are kept apart from the patient's own phone
         * and address, and the two sets are never compared.
         */
        private String Receiver;
        private String ReceiverPhone;
        private String ReceiverAddress;
        private String Drugstore;
        private String DrugstoreAddress;
        /**
         * Longitude and Latitude are strings, so map or distance code has to parse them and handle
         * blank or malformed values.
         */
        private String Longitude;
        private String Latitude;
        private String ImageUrl;
        private String FRemark;
        /**
         * OrderState and OrderStatus are two distinct fields with their own accessors, and this
         * class does not relate them.
         */
        private String OrderState;
        private String OrderStatus;
        /**
         * FRemarkState is an int, unlike the string fields around it, so it reads 0 when unset.
         * Nothing here checks that it agrees with the FRemark text.
         */
        private int FRemarkState;
        /**
         * listImageUrl holds several image URLs and ImageUrl holds one; both are kept and exposed
         * separately.
         */
        private List<String> listImageUrl;
        private String AgeText;

        public String getAgeText() {
            return AgeText;
        }

        /**
         * The getter returns this DrugMsgBean list itself, and the setter stores the caller's list
         * without copying it, so both sides share one list.
         */
        private List<DrugMsgBean> listEHealthMedical;

        public String getDiagnosis() {
            return Diagnosis;
        }

        public void setDiagnosis(String diagnosis) {
            Diagnosis = diagnosis;
        }

        public List<DrugMsgBean> getListEHealthMedical() {
            return listEHealthMedical;
        }

        public void setListEHealthMedical(List<DrugMsgBean> listEHealthMedical) {
            this.listEHealthMedical = listEHealthMedical;
        }

        public String getFRemark() {
            return FRemark;
        }

        public void setFRemark(String fRemark) {
            FRemark = fRemark;
        }

        public int getFRemarkState() {
            return FRemarkState;
        }

        public void setFRemarkState(int fRemarkState) {
            FRemarkState = fRemarkState;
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

        public String getOrderId() {
            return OrderId;
        }

        public void setOrderId(String orderId) {
            OrderId = orderId;
        }

        /**
         * DrugOrderId and VisitId link this record to its drug order and its visit. They are plain
         * strings with no validation.
         */
        public String getDrugOrderId() {
            return DrugOrderId;
        }

        public void setDrugOrderId(String drugOrderId) {
            DrugOrderId = drugOrderId;
        }

        public String getVisitId() {
            return VisitId;
        }

        public void setVisitId(String visitId) {
            VisitId = visitId;
        }


        public String getHealthInfo() {
            return HealthInfo;
        }

        public void setHealthInfo(String healthInfo) {
            HealthInfo = healthInfo;
        }

        /**
         * Returns the stored list, which is null if it was never set; there is no fallback to an
         * empty list.
         */
        public List<String> getListImageUrl() {
            return listImageUrl;
        }

        public void setListImageUrl(List<String> listImageUrl) {
            this.listImageUrl = listImageUrl;
        }

        /***
         * 患者姓名
         */
        public String getPatientName() {
            return PatientName;
        }

        public void setPatientName(String patientName) {
            PatientName = patientName;
        }

        /***
         * 性别
         */
        public String getPatientGender() {
            return PatientGender;
        }

        public void setPatientGender(String patientGender) {
            PatientGender = patientGender;
        }

        /***
         * 年龄(岁)
         */
        public String getPatientAge() {
            return PatientAge;
        }

        public void setPatientAge(String patientAge) {
            PatientAge = patientAge;
        }

        public String getPatientId() {
            return PatientId;
        }

        public void setPatientId(String patientId) {
            PatientId = patientId;
        }

        /***
         * 家庭地址
         */
        public String getPatientAddress() {
            return PatientAddress;
        }

        public void setPatientAddress(String patientAddress) {
            PatientAddress = patientAddress;
        }

        /***
         * 手机号码
         */
        public String getPatientPhone() {
            return PatientPhone;
        }

        public void setPatientPhone(String patientPhone) {
            PatientPhone = patientPhone;
        }

        public String getOrderStatus() {
            return OrderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            OrderStatus = orderStatus;
        }

        public String getOrderState() {
            return OrderState;
        }

        public void setOrderState(String orderState) {
            OrderState = orderState;
        }
    }

    /**
     * NetReqBody is an inner class, so it needs an enclosing MyMedicalRecordsDetailData, which the
     * constructor's implicit this provides. OrderId is the only field it adds to BaseNetReqBody.
     */
    public class NetReqBody extends BaseNetReqBody {

        public NetReqBody(String orderId) {
            OrderId = orderId;
        }

        String OrderId;
    }

}
