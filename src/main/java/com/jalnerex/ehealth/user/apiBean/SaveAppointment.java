/*
 * Creates or edits an appointment. The constructor copies twelve String arguments, in order, into
 * a private body for the SaveAppointment endpoint. No response type of its own is declared, so
 * results come only through the base types.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

/**
 * 点击立即预约;创建预约
 */
public class SaveAppointment extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/Appointment/SaveAppointment";
    private RequestBody body;

    /**
     * All twelve parameters are Strings taken by position. A misordered call, such as passing
     * period where periodId belongs, compiles and sends wrong data. Keep the order identical to
     * RequestBody's constructor.
     */
    public SaveAppointment(String portalId, String clinicId, String employeeId, String personName, String aptDate, String telephone, String periodId, String opshiftId, String memberId, String aptType, String aptId, String period) {
        this.body = new RequestBody(portalId, clinicId, employeeId, personName, aptDate, telephone, periodId, opshiftId, memberId, aptType, aptId, period);
    }

    private class RequestBody {
        private String PortalId;
        private String ClinicId;//签约ID
        private String EmployeeId;//签约医生ID
        private String PersonName;//姓名
        private String AptDate;//预约日期
        private String Telephone;//联系电话
        /**
         * PeriodId and Period describe the same half-day in two forms: an id such as 0599 and a
         * code such as MO. Nothing here checks that the two agree.
         */
        private String PeriodId;//时间段ID(上午=0599,下午=0600)
        private String OpshiftId;//班别ID
        private String MemberId;//成员档案ID
        private String AptType;//预约流程(签约服务=CTC,公卫服务=PHC,就医服务=MED)
        private String AptId;// 预约ID(有值就修改无值就创建新预约)
        private String Period;//预约时段(MO=上午,AF=下午)

        /**
         * Plain one-to-one copy; null or empty arguments are stored unchanged.
         */
        public RequestBody(String portalId, String clinicId, String employeeId, String personName, String aptDate, String telephone, String periodId, String opshiftId, String memberId, String aptType, String aptId, String period) {
            PortalId = portalId;
            ClinicId = clinicId;
            EmployeeId = employeeId;
            PersonName = personName;
            AptDate = aptDate;
            Telephone = telephone;
            PeriodId = periodId;
            OpshiftId = opshiftId;
            MemberId = memberId;
            AptType = aptType;
            AptId = aptId;
            Period = period;

        }
    }
}
