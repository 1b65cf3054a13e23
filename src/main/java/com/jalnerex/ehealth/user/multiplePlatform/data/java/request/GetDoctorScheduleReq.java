/*
 * Requests a doctor's schedule within one department over a start and end date range, copying each
 * value into a nested body.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;

public class GetDoctorScheduleReq extends BaseJavaReq {

    private Body body = new Body();

    /**
     * Arguments come in the order doctor, department, start, end. The order of the setter calls
     * below does not matter because each writes a separate field. Dates are not parsed or
     * compared, so an end date before the start date is stored as given.
     */
    public GetDoctorScheduleReq(String doctorno, String deptcode, String outpdateStart, String outpdateEnd) {
        body.setDeptcode(deptcode);
        body.setDoctorno(doctorno);
        body.setOutpdateStart(outpdateStart);
        body.setOutpdatEnd(outpdateEnd);
    }

    private static class Body {
        private String outpdateStart;//挂号日期，格式：2016-04-26
        private String outpdatEnd;//挂号截止日期，格式：2016-04-26
        private String deptcode;//科室代码
        private String doctorno;//医生代码

        public String getOutpdateStart() {
            return outpdateStart;
        }

        public void setOutpdateStart(String outpdateStart) {
            this.outpdateStart = outpdateStart;
        }

        public String getOutpdatEnd() {
            return outpdatEnd;
        }

        /**
         * The field and its setter both use the spelling outpdatEnd, without the second "e", and
         * the getter follows the same spelling.
         */
        public void setOutpdatEnd(String outpdatEnd) {
            this.outpdatEnd = outpdatEnd;
        }

        public String getDeptcode() {
            return deptcode;
        }

        public void setDeptcode(String deptcode) {
            this.deptcode = deptcode;
        }

        public String getDoctorno() {
            return doctorno;
        }

        public void setDoctorno(String doctorno) {
            this.doctorno = doctorno;
        }
    }
}
