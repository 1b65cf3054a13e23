/*
 * Looks up the payment details of one visit by order id. The id goes into a body that extends
 * BaseNetReqBody. The reply gives doctor, patient and service fields as public strings, plus a
 * list of image URLs and a list of ActivityBean entries.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;
import com.jalnerex.ehealth.user.bean.ActivityBean;

import java.util.ArrayList;
import java.util.List;

public class GetMyVisitPayInfo extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalApi/api/OrderPay/GetMyVisitPayInfo";
    /**
     * Set only by the constructor; the order id is its single field.
     */
    private BodyReqNetBody body;

    public GetMyVisitPayInfo(String OrderId) {
        this.body = new BodyReqNetBody(OrderId);
    }

    private static class BodyReqNetBody extends BaseNetReqBody {
        private String OrderId;

        public BodyReqNetBody(String OrderId) {
            this.OrderId = OrderId;
        }
    }

    public static class Response extends BaseAspResp {
        public String VisitId;
        public String DoctorId;
        public String DoctorName;
        public String PatientId;
        public String PatientName;
        public String PatientAge;
        public String AgeText;
        public String PatientGender;
        public String PatientPhone;
        public String PatientAddress;
        public String ServiceTime;
        public String Allergy;
        public String HealthInfo;
        public List<String> listImageUrl;
        /**
         * Declared as ArrayList rather than List, so any value assigned to it must be an
         * ArrayList.
         */
        public ArrayList<ActivityBean> listActivity;
        public String VisitType;
        /**
         * The price is text and must be parsed before any arithmetic.
         */
        public String ServicePrice;
        public String FOrderNo;
    }
}
