/*
 * Builds a visit-order submission and models the created order returned for it. The full
 * constructor copies twelve strings into a BaseNetReqBody subclass. The short one takes only
 * doctor, visit type, money and drug store from its arguments, reads the patient id from shared
 * preferences and fixes the rest. The reply exposes the new order id, order code and a returned
 * money value as public fields.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;

public class SubmitVisitOrder extends BaseAspReq {
    //接口地址
    public static final String ADDRESS="/ehealth.PortalApi/api/Visit/SubmitVisitOrder";
    private BodyReqNetBody body;

    public SubmitVisitOrder(String doctorId, String imageUrl, String visitType, String patientId, String healthInfo, String sectionId, String sectionDate, String cashCard, String drugStoreId,String allergy,String isPresVisit,String isThreeLion){

        // The cashCard argument lands in the FMoney field, so the name differs between the
        // constructor and the body.
        this.body = new BodyReqNetBody(doctorId,imageUrl,visitType,patientId,healthInfo,sectionId,sectionDate,cashCard,drugStoreId,allergy,isPresVisit,isThreeLion);

    }

    public SubmitVisitOrder(String doctorId, String visitType, String cashCard, String drugStoreId){

        // For example, new SubmitVisitOrder("12", "1", "50", "7") sends DoctorId 12, VisitType 1,
        // FMoney 50 and DrugStoreId 7. PatientId is read under the PORTAL_ID key with "" as the
        // default, IsPresVisit is "0", IsThreeLion is "1", and every other field is an empty
        // string.
        this.body = new BodyReqNetBody(doctorId,"",visitType, SharedPreferenceUtil.getString("PORTAL_ID",""),"","","",cashCard,drugStoreId,"","0","1");

    }

    private static class BodyReqNetBody extends BaseNetReqBody {
//        - DoctorId	是	int	医生Id，如果要预约某个医生需要传递医生的ID编号；
//                VisitType	是	int	0，预约网络问诊，1：预约三甲专家
//        - PatientId	是	string	就诊人portalID
//        - SectionId	是	string	科室ID
//        - drugStoreId	是	string	药店ID

        String DoctorId;
        String ImageUrl;
        String VisitType;
        String PatientId;
        String HealthInfo;
        String SectionId;
        String SectionDate;
        String FMoney;
        String DrugStoreId;
        String Allergy;
        String IsPresVisit;
        String IsThreeLion;



        public BodyReqNetBody(String doctorId, String imageUrl, String visitType, String patientId, String healthInfo, String sectionId, String sectionDate, String fMoney, String drugStoreId,String allergy,String isPresVisit,String isThreeLion) {
            DoctorId = doctorId;
            ImageUrl = imageUrl;
            VisitType = visitType;
            PatientId = patientId;
            HealthInfo = healthInfo;
            SectionId = sectionId;
            SectionDate = sectionDate;
            FMoney = fMoney;
            DrugStoreId = drugStoreId;
            Allergy = allergy;
            IsPresVisit = isPresVisit;
            IsThreeLion = isThreeLion;
        }
    }

    public static class Response extends BaseAspResp {
        public String OrderId;
        public String OrderCode;
        public String FMoneyReturn;
    }
}
